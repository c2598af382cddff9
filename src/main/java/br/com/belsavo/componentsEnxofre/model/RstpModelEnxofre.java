/*
 * Holds the RSTP settings for the RSTP panel and pushes them to the equipment through an
 * RstpService obtained from the RMI service factory. updateModelFromDatabase only marks the model
 * updated and keeps the equipment. disableRings later reads that equipment, so
 * updateModelFromDatabase must run on the receiving model before applyConfigurationToEquipment.
 * Applying takes the Rstp from the model passed in, not from this one. It sends that Rstp with the
 * equipment's IP and model, plus the flag returned by disableRings.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.client.rstp.view.RstpPanel;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rstp.RstpService;
import br.com.belsavo.service.rstp.vo.Rstp;

import org.apache.log4j.Logger;

/**
 * Modelo Dados referente a {@link RstpPanel}
 */
public class RstpModelEnxofre extends EnxofreAbstractPanelModel{

    private RstpPanel view;
    private Rstp rstp;
    /**
     * Set by updateModelFromDatabase and read only by disableRings; being transient, it is left
     * out when the model is serialized.
     */
    private transient AbstractEquipament equip;

    private static Logger log = Logger.getLogger(RstpModelEnxofre.class);

    @Override
    public EnxofreAbstractPanelModel updateModelFromDatabase(AbstractEquipament equip) throws AcessSnmpException {
        setModelUpdated(true);
        this.equip = equip;

        return this;
    }

    @Override
    public EnxofreAbstractPanelModel updateModelFromAgent(AbstractEquipament equip) throws AcessSnmpException {
            return null;
    }

    @Override
    public void applyConfigurationToEquipment(EnxofreAbstractPanelModel conf, AbstractEquipament equip)
        throws BusinessRulesException,
                LockConfigurationException,
                TimeOutException,
                AcessSnmpException,
                Exception {


        // A model of any other class makes this cast throw ClassCastException.
        RstpModelEnxofre fromView = (RstpModelEnxofre) conf;
        Rstp rstp = fromView.getRstp();
        RstpService rstpService = RMIServiceFactory.getInstance().getObject(RstpService.class);
        // Arguments are evaluated left to right, so the ring-disable command runs on the stored
        // equipment before updateRSTP is invoked.
        rstpService.updateRSTP(equip.getNE().getIp(), rstp, equip.getModel(), disableRings());

    }

    @Override
    public void applyConfigurationToPanelByTrap(Trap trap) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    public RstpPanel getView() {
        return view;
    }

    public void setView(RstpPanel view) {
        this.view = view;
    }

    public Rstp getRstp() {
        return rstp;
    }

    public void setRstp(Rstp rstp) {
        this.rstp = rstp;
    }

    /**
     * Returns the Boolean from the equipment command. Any exception is logged and yields false,
     * including the NullPointerException from a missing equipment or from unboxing a null result.
     */
    private boolean disableRings() {
    	boolean disableRings = false;
    	try {
    		disableRings = (Boolean)equip.executeCommand("RingModelCommand.disableAllRings");
    	} catch (Exception e) {
			log.error("error no disableRings", e);
		}
    	return disableRings;
    }
}
