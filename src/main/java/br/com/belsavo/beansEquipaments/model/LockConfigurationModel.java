package br.com.belsavo.beansEquipaments.model;

import br.com.belsavo.acesssnmp.InterfaceAcessSNMP;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.oids.GetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import org.apache.log4j.Logger;

/**
 * Modelo do bloqueio de configuracao do equipamento, lido do OID
 * pkEquipmentLockConfiguration.
 */
public class LockConfigurationModel {

    /**
     * Indica que o equipamento  esta bloqueado.
     * 1 - Desbloqueado
     * 2 - Console Bloqueado
     * 3 - Web Bloqueado
     * 4 - Telnet Bloqueado
     * 5 - Ssh Bloqueado
     * 6 - Snmp Bloqueado
     */
    public final static String OID_LOCK_CONFIGURATION = "parksEquipments.pkEquipmentData.pkEquipmentLockConfiguration.0";

    /**
     * UNKNOWN holds any agent value outside 1..6.
     */
    public static enum TYPE_LOCK {
        UNLOCK, CONSOLE, WEB, TELNET, SSH, SNMP, UNKNOWN
    };

    private static Logger log = Logger.getLogger(LockConfigurationModel.class);
    /**
     * Variavel que indica o tipo de lock.
     */
    private TYPE_LOCK typeLock = TYPE_LOCK.UNLOCK;
    /**
     * Variavel que indica se o equipamento por esteja bloqueado.
     */
    private boolean isLock;
    /**
     * Referencia ao equipamento que esta sera atualizado.
     */
    private AbstractEquipament equip;

    /**
     * Leaves equip unset. updateLockConfiguration needs the constructor that takes the equipment.
     */
    public LockConfigurationModel() {
    }

    public LockConfigurationModel(AbstractEquipament equip) {
        this.equip = equip;
    }

    /**
     * Verificar se o equipamento eh um equipamento esta bloqueado
     * @return True se o equipamento por este bloqueado.
     */
    public boolean isIsLock() {
        return isLock;
    }

    /**
     * Everything except exactly "1" counts as locked, including unparsable text. A null value
     * throws NullPointerException.
     */
    public static boolean isLock(String value) {
        if (value.equals("1")) {
            return false;
        } else {
            return true;
        }
    }

    public TYPE_LOCK getTypeLock() {
        return typeLock;
    }

    /**
     * Keeps isLock consistent with the type: only UNLOCK clears it.
     */
    public void setTypeLock(TYPE_LOCK typeLock) {
        this.typeLock = typeLock;
        if (typeLock.equals(TYPE_LOCK.UNLOCK)) {
            isLock = false;
        } else {
            isLock = true;
        }
    }

    /**
     * Atualiza o modelo com o valor lido do agente SNMP.
     */
    public void updateLockConfiguration() throws AcessSnmpException {
        log.debug("UpdateLockConfiguration");
        InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
        GetTargetSnmp get = new GetTargetSnmp(equip);
        get.setValues(OID_LOCK_CONFIGURATION);
        ValuesSnmp values = facade.getSnmpValue(get);
        // A non-numeric agent value throws NumberFormatException here, before the model changes.
        this.setTypeLock(Integer.valueOf(Integer.parseInt(values.getValue())));
    }

    /**
     * Set to true first so that every branch but 1, including default, reports locked. For
     * example, 9 gives UNKNOWN with isLock true. A null value throws on unboxing.
     */
    public void setTypeLock(Integer value) {
        isLock = true;
        switch (value) {
            case 1:
                typeLock = TYPE_LOCK.UNLOCK;
                isLock = false;
                break;
            case 2:
                typeLock = TYPE_LOCK.CONSOLE;
                break;
            case 3:
                typeLock = TYPE_LOCK.WEB;
                break;
            case 4:
                typeLock = TYPE_LOCK.TELNET;
                break;
            case 5:
                typeLock = TYPE_LOCK.SSH;
                break;
            case 6:
                typeLock = TYPE_LOCK.SNMP;
                break;
            default:
                typeLock = TYPE_LOCK.UNKNOWN;
                break;
        }
    }

    /**
     * Retornar uma representação em String deste modelo.
     * @return O Valor deste modelo
     */
    @Override
    public String toString() {
        return I18N.getInstance().getMessage("info_lock_configuration") + " " + typeLock;
    }

}
