/*
 * Models one OLT network element in the client. At construction it sets model flags from the
 * numeric model id and, if the CFM module exists, builds a CFM mediator. init() then reads the
 * board statuses of equipment indices "2" and "3", creates and wires the EnxofreView once, and
 * registers a VLAN-removal filter. Panel models are found through the view's tree nodes, or from a
 * cached GPONModelEnxofre when no view exists. Traps go first to the superclass; four trap types
 * also become asynchronous events on the shared EventManager, and executeCommand handles only the
 * RSTP disable command.
 */
package br.com.belsavo.componentsEnxofre.bussiness;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.ModuleUtils;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.Abstractequipament.NE;
import br.com.belsavo.client.cfm.model.MediatorCfmModels;
import br.com.belsavo.componentsEnxofre.model.EnxofreAbstractPanelModel;
import br.com.belsavo.componentsEnxofre.model.GPONModelEnxofre;
import br.com.belsavo.componentsEnxofre.model.StaticMultiGroupProfFilterValidateRemoveVlan;
import br.com.belsavo.componentsEnxofre.view.EnxofreTreeNode;
import br.com.belsavo.componentsEnxofre.view.EnxofreView;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.GeneralEquipmentConfigurationService;
import br.com.belsavo.service.neconfiguration.generalequipmentconfiguration.vo.Equipment;
import br.com.belsavo.service.neconfiguration.protectionswitching.ProtectionSwitchingService;
import br.com.belsavo.service.protectionswitching.vo.ProtectionSwitching;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rstp.RstpService;
import br.com.belsavo.service.rstp.vo.Rstp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class Enxofre extends AbstractEquipament {

    private int fonte0;

    private int fonte1;

    /**
     * Caches panel models keyed by the class's toString(). It is only used for GPONModelEnxofre
     * when no view is loaded, so that model survives between lookups.
     */
    private Map<String, EnxofreAbstractPanelModel> classMap = new HashMap<String, EnxofreAbstractPanelModel>();

    private boolean isBromo;

    private boolean isNiquel;

    private boolean isEnxofre;

    private boolean isItrio;

    private boolean isSilicio;

    private static Logger log = Logger.getLogger(Enxofre.class);

    private EventManager eventManager;

    private MediatorCfmModels mediatorCfmModel;

    /**
     * Any exception while reading the model id or building the mediator is logged and rethrown
     * unchecked, so construction either completes or fails outright.
     */
    public Enxofre(NE ne, String nome, boolean fast) {
        super(ne, nome, fast);

        this.eventManager = new EventManager();

        try {

            int modelId = AbstractEquipament.getEquipamentModel(this.getModel());
            // Each flag compares against a different id, so at most one is true; an id outside 0
            // to 4 leaves all five false.
            this.isNiquel = (modelId == 1);
            this.isBromo = (modelId == 2);
            this.isEnxofre = (modelId == 0);
            this.isItrio = (modelId == 3);
            this.isSilicio = (modelId == 4);

            // Stays null when the CFM module is missing, so callers of getMediatorCfmModel must
            // handle null.
            this.mediatorCfmModel = null;
            if (ModuleUtils.isModuleAvailable("CFM")) {
    			this.mediatorCfmModel = new MediatorCfmModels(this);
            }

        } catch (Exception e) {
            log.error(e);
            throw new RuntimeException(e);
        }
    }

    public Enxofre(NE ne, String nome) {
        this(ne, nome, false);
    }

    /**
     * @return true if is bromo
     */
    public boolean isBromo() {
        return this.isBromo;
    }

    /**
     * @return true if is niquel
     */
    public boolean isNiquel() {
        return this.isNiquel;
    }

    /**
     * @return true if is enxofre
     */
    public boolean isEnxofre() {
        return this.isEnxofre;
    }

    /**
     * @return true if is itrio
     */
    public boolean isItrio() {
        return this.isItrio;
    }

    /**
     * @return true if is silicio
     */
    public boolean isSilicio() {
        return this.isSilicio;
    }

    /**
     * Returns the amount of devices in the stack (1 or 2)
     */
    public int getTotalDevices() {
        // A model string containing any of the four substrings counts as a two-device stack. For
        // example, a model containing "28S" gives 2, and any other model gives 1.
        boolean ret = this.getModel().contains("10008") || this.getModel().contains("28S")
                || this.getModel().contains("48S") || this.getModel().contains("20008S");
        if (ret) {
            return 2;
        }
        return 1;
    }

    /**
     * @return the amount of PONs in the stack
     */
    public int getTotalPons() {
        return this.getIfInterfaceUtil().getListInterfacesGponAll().size();
    }

    /**
     * Does nothing until init() has created the view.
     */
    public void setVisibleView(boolean bln) {
        if (view != null) {
            view.setVisible(bln);
            view.requestFocus();
        }
    }

    @Override
    public JFrame getViewEquipaments() {
        return view;
    }

    /**
     * The view is created and registered as a trap listener only on the first call; later calls
     * reuse it and only re-run view.init().
     */
    public void init() {
        try {

            updateLedsFonts();

            if (this.view == null) {
                this.view = new EnxofreView(this);
                super.processTrap.addProcessTrapListener(this.view);
            }

            this.view.init();
            
            super.vlanListModel.addFilterValidateRemoveVlan(new StaticMultiGroupProfFilterValidateRemoveVlan(this));

        } catch (AcessSnmpException ex) {
            log.error(ex);
            if (this.view != null) {
                ((EnxofreView) this.view).setEnabledCurrentPanel(false);
            }
            throw new RuntimeException(ex);
        } catch (Exception ex) {
            log.error(ex);
            throw new RuntimeException(ex);
        } 
    }

    public void getAll() throws Exception {
        // Always throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setButtonsOnUnikeyEvent(boolean bln) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * @return the fonte0
     */
    public int getFonte0() {
        return fonte0;
    }

    /**
     * @param fonte0 the fonte0 to set
     */
    public void setFonte0(int fonte0) {
        this.fonte0 = fonte0;
    }

    /**
     * @return the fonte1
     */
    public int getFonte1() {
        return fonte1;
    }

    /**
     * @param fonte1 the fonte1 to set
     */
    public void setFonte1(int fonte1) {
        this.fonte1 = fonte1;
    }

    public void setEnabledButtonSaveConfig(boolean isEnable) {
        if (view != null) {
            ((EnxofreView) view).setEnabledButtonSaveConfig(isEnable);
        }
    }

    /**
     * Looks up the service from the RMI factory on every call. The status strings are parsed as
     * ints, so a non-numeric second status throws after fonte0 has already been updated, leaving
     * fonte1 unchanged.
     */
    public void updateLedsFonts() throws Exception {
        GeneralEquipmentConfigurationService generalEquipmentConfigurationService = RMIServiceFactory
                .getInstance().getObject(GeneralEquipmentConfigurationService.class);

        Equipment equipment1 = generalEquipmentConfigurationService.getEquipmentByIndex(this.getNE().getIp(), "2");
        Equipment equipment2 = generalEquipmentConfigurationService.getEquipmentByIndex(this.getNE().getIp(), "3");

        this.fonte0 = Integer.parseInt(equipment1.getBoardStatus());
        this.fonte1 = Integer.parseInt(equipment2.getBoardStatus());

    }

    public EventManager getEventManager() {
        return eventManager;
    }

    /**
     * Fast way of returning an model from the current panel. Returns null if the current panel
     * doesnt has an instance of the model.
     * 
     * @param c the model class
     */
    public EnxofreAbstractPanelModel getEnxofrePanelUpdatedModel(Class<? extends EnxofreAbstractPanelModel> c)
            throws ViewException, AcessSnmpException {

        // If the is no view loaded, return using gpon model...
        if ((view == null) && (c == GPONModelEnxofre.class)) {

            // If we already have the instance, just verify if is updated
            if (classMap.containsKey(c.toString())) {
                // Refreshed from the database only when isModelUpdated() reports false.
                GPONModelEnxofre model = (GPONModelEnxofre) classMap.get(c.toString());

                if (!model.isModelUpdated()) {
                    model.updateModelFromDatabase(this);
                }
                return model;

                // If not, create the new
            } else {
                // Put into the cache before updating, so the instance stays cached even if
                // updateModelFromDatabase throws.
                GPONModelEnxofre model = new GPONModelEnxofre();
                classMap.put(c.toString(), model);
                model.updateModelFromDatabase(this);
                return model;
            }
        }

        // If the view is loaded, use it
        List<EnxofreTreeNode> nodes = ((EnxofreView) view).getTreeStructure().getNodeList();
        // Returns the first node whose panel model is an instance of c, subclasses included. Nodes
        // without a panel view or model are skipped, and a stale model is refreshed through its
        // node before it is returned.
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i).getPanelView() != null && nodes.get(i).getPanelView().getModel() != null
                    && c.isInstance(nodes.get(i).getPanelView().getModel())) {

                if (!nodes.get(i).getPanelView().getModel().isModelUpdated()) {
                    nodes.get(i).updateModel(this);
                }
                return nodes.get(i).getPanelView().getModel();
            }
        }

        // Reached when no node holds a matching model.
        return null;
    }

    /**
     * Same node scan as getEnxofrePanelUpdatedModel, but it never refreshes the model and has no
     * cached path for a missing view.
     */
    public EnxofreAbstractPanelModel getEnxofrePanelModel(Class<? extends EnxofreAbstractPanelModel> c)
            throws ViewException, AcessSnmpException {

        List<EnxofreTreeNode> nodes = ((EnxofreView) view).getTreeStructure().getNodeList();
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i).getPanelView() != null && nodes.get(i).getPanelView().getModel() != null
                    && c.isInstance(nodes.get(i).getPanelView().getModel())) {

                return nodes.get(i).getPanelView().getModel();
            }
        }

        return null;
    }

	public MediatorCfmModels getMediatorCfmModel() {
		return mediatorCfmModel;
	}

    @Override
    public Object executeCommand(String command) throws Exception {
    	
        // Returns true when the device has no RSTP, or when the user agrees to disable it, in
        // which case RSTP is disabled on the device. Returns false when the user declines, or when
        // RSTP exists but is already disabled.
        if ("RstpModelCommand.disableRstp".equals(command)) {
            
        	boolean disableRing = false;
        	
            RstpService rstpService = RMIServiceFactory.getInstance().getObject(RstpService.class);
            Rstp rstp = rstpService.getRstp(this.getNE().getIp());
            
            if (rstp == null) {
                disableRing = true;
            }
            
            if (rstp != null && rstp.isEnable()) {
            	                
            	if (JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage(
                        "erps.disablerstp"), I18N.getInstance().getMessage("erps.createring"), JOptionPane.YES_NO_OPTION)) {
            		disableRing = true;
            		rstp.setEnable(false);
            		rstpService.updateRSTP(this.getNE().getIp(), rstp, this.getModel(), false);
            	} else {
                    disableRing = false;
            	}
            }                  
            return disableRing;
        } else {
            // Any other command string throws, so callers may send only this one command.
            throw new RuntimeException("Command " + command + " not implemented on Enxofre class.");
        }
    }
    
    @Override
	public void processTrap(Trap trap) {
		try {
			// Superclass handling runs first. Any exception, including an index past the end of a
			// short varbind list, is logged and swallowed.
			super.processTrap(trap);
			
			if (trap.getTypeTrap().equals(".1.3.6.1.4.1.6771.10.3.2.2.1") || trap.getTypeTrap().equals(".1.3.6.1.4.1.6771.10.3.3.1.1") ||
				trap.getTypeTrap().equals(".1.3.6.1.4.1.6771.10.3.4.1.1") || trap.getTypeTrap().equals(".1.3.6.1.4.1.6771.10.3.4.2.7")) {
				
	            List<String> varbinds = trap.getVarbinds();
	            // Varbind positions depend on the trap type: slot comes from index 4, 2 or 1 and
	            // port from 5, 3 or 2. For example, a .10.3.4.2.7 trap with varbinds [a, b, "1",
	            // "2", "5"] yields "1.2.5", while .10.3.3.1.1 gets no logical port part.
	            String slot = trap.getTypeTrap().equals(".1.3.6.1.4.1.6771.10.3.4.1.1") ? varbinds.get(4) : 
	            		trap.getTypeTrap().equals(".1.3.6.1.4.1.6771.10.3.4.2.7") ? varbinds.get(2) : varbinds.get(1);
	            String port = trap.getTypeTrap().equals(".1.3.6.1.4.1.6771.10.3.4.1.1") ? "." + varbinds.get(5) : 
	            		trap.getTypeTrap().equals(".1.3.6.1.4.1.6771.10.3.4.2.7") ? "." + varbinds.get(3) : varbinds.get(2);
	            String logicalPortNumber = trap.getTypeTrap().equals(".1.3.6.1.4.1.6771.10.3.2.2.1") ? "."
	            		+ varbinds.get(3) : trap.getTypeTrap().equals(".1.3.6.1.4.1.6771.10.3.4.1.1") ? "." + varbinds.get(6):
	            			trap.getTypeTrap().equals(".1.3.6.1.4.1.6771.10.3.4.2.7") ? "." + varbinds.get(4) : "";
				
	            // Fired asynchronously, so processTrap does not wait for observers to finish.
	            this.getEventManager().fireEvent(EventManager.Events.CONFIGONU_STATUS_RELOAD, slot + port + logicalPortNumber);
			}
			
			// This uses contains rather than equals, and this OID also matched the check above, so
			// such a trap fires both a status reload and a redundancy update.
			if(trap.getTypeTrap().contains(".1.3.6.1.4.1.6771.10.3.3.1.1")) {
				this.getEventManager().fireEvent(EventManager.Events.REDUNDANCY_UPDATE, "");
			}

		} catch (Exception e) {
			log.error(e);
		}
	}

    /**
     * Verify if the interface belongs to a pair.
     * 
     * @param iface
     * @return
     */
    @Override
    public boolean isIfaceInProtectionSwitching(String iface) {

        // Without the Protection Switching module every interface reports false.
        if (ModuleUtils.isModuleAvailable("Protection Switching")) {

            ProtectionSwitchingService protectionSwitchingService = RMIServiceFactory
                    .getInstance().getObject(ProtectionSwitchingService.class);
            List<ProtectionSwitching> protList = null;

            try {
                protList = protectionSwitchingService.getAll(this.getNE().getIp());

                // Only names starting with "gpon" can match; a null list or any other name gives
                // false.
                if ((protList != null) && iface.startsWith("gpon")) {
                    // Drops the "gpon" prefix, so "gpon1/2" becomes "1/2" to match
                    // the "slot/port" strings built below.
                    iface = iface.substring("gpon".length());

                    for (ProtectionSwitching p : protList) {
                        // Matches either the working side (slot1/port1) or the protect side
                        // (slot2/port2) of each pair. For example, "gpon1/2" matches a pair whose
                        // working slot is 1 and working port is 2.
                        if (((p.getInitWorkingSlot1() + "/" + p.getInitWorkingPort1()).equals(iface))
                                || ((p.getInitProtectSlot2() + "/" + p.getInitProtectPort2()).equals(iface))) {

                            // Found!
                            return true;
                        }
                    }
                }

                return false;
            } catch (ConfigurationException e) {
                // A configuration error is shown in an error dialog and logged, then treated as
                // not protected.
                JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_internal"), e);
                log.error(e.getMessage(), e);
                return false;
            }

        } else {
            return false;
        }
    }
    
    /**
     * Returns every interface from the interface utility, while getTotalPons counts only the GPON
     * ones.
     */
    public List<InterfaceEquipmentData> getListInterfaces() {
        return this.getIfInterfaceUtil().getInterfaces();
    }

}
