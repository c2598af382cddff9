package br.com.belsavo.service.topo.impl;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.mo.ManagedObjectParametersDB;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Methods used to manage NE settings.
 * Some of these settings are a sample: User credentials CLI, values Mibs, etc.
 */
class ManagedObjectParametersImpl implements ManagedObjectParameters {
    private static final Logger log = Logger.getLogger(ManagedObjectParametersImpl.class);

    private DBAccessService dbService;
    /**
     * Receives NE_PARAMETERS_CHANGED after setParameter and after removeAllParameters;
     * removeParameter alone sends nothing.
     */
    private NotificationService notification;

    public ManagedObjectParametersImpl(DBAccessService dbService, NotificationService ns) {
        this.dbService = dbService;
        notification = ns;
    }

    /**
     * Lists all the parameters of the eqipamento of idMo.
     * @param idMO Identifier of equipment to be consulted.
     * @return KeyValue of parameters to the given idMO.
     */
    @Override
    public List<KeyValue<String,String>> getParameters(String idMO) {
        InterfaceUtils.validateParametersInBlankAndNull(new String[]{idMO});
        Properties criteria = new Properties();
        criteria.put("IDMO", idMO);
        List<ManagedObjectParametersDB> moParameters =
                dbService.getObjects(ManagedObjectParametersDB.class, criteria);
        return convertToKeyValue(moParameters);
    }

    /**
     * Transforms a list of ManagedObjecteParametersDB to KeyValue list.
     * Intentionally removed idMO from keyvalue.
     * @param listFromDB List to be transformed.
     * @return KeyValue list. If the List is null it will return an empty list.
     */
    private List<KeyValue<String,String>> convertToKeyValue(List<ManagedObjectParametersDB> listFromDB) {
        List<KeyValue<String,String>> list = new ArrayList<KeyValue<String,String>>();
        if(listFromDB != null){
            for(ManagedObjectParametersDB mo : listFromDB) {
                // idMO is left out, so each pair is just parameter name to value.
                list.add(new KeyValue<String,String>(mo.getNameParameter(), mo.getValue()));
            }
        }
        return list;
    }
    /**
     * Persist a new parameter in the NE.
     * In case the same parameter already exists, it will be overwritten.
     * If nameParameter or idMO are not null is in blank a
     * IllegalArgumentException will be thrown.
     * @param idMO Id NE
     * @param nameParameter Name parameter to set.
     * @param valueParameter Value of parameter.
     * @throws BusinessRulesException 
     */
    @Override
    public void setParameter(String idMO, String nameParameter, String valueParameter) throws BusinessRulesException {
        InterfaceUtils.validateParametersNull(new Object[]{idMO});
        InterfaceUtils.validateParametersInBlankAndNull(new String[]{idMO, nameParameter});
        ManagedObjectParametersDB moParameters = new ManagedObjectParametersDB();
        moParameters.setIdMO(idMO);
        moParameters.setValue(valueParameter);
        moParameters.setNameParameter(nameParameter);
        // The notification goes out only after the save returns; if the save throws, listeners are
        // not told.
        dbService.saveOrUpdate(moParameters);
        // Notify clients about this change
        Properties prop = new Properties();
        // Properties rejects null values, so a null valueParameter throws NullPointerException
        // here, after the row is already saved.
        prop.put(nameParameter, valueParameter);
        notification.sendNotification("NE_PARAMETERS_CHANGED",
                builderParametersNotification("set", idMO, prop));
    }


    /**
     * Create a set of data for notification of changes to the parameters of the NE.
     * @param operation Perfomed operation.
     * <ul>
     * <li>set / remove </li>
     * </ul>
     * @param idMo Impacted idMO
     * @param prop Changed parameters.
     * @return Map filled with information.
     */
    private Map<String, Object> builderParametersNotification(String operation, String idMo, Properties prop) {
        Map<String, Object> ret = new HashMap<String, Object>();
        // Listeners read these exact key strings, including "paramters" as spelled; renaming any
        // key breaks them.
        ret.put("operation", operation);
        // For listener of general NE's
        ret.put("idmo", idMo);
        // Send data to service persist parameters
        ret.put("paramters", prop);
        // For listener of chang NE's
        ret.put("NE_PARAMETERS_CHANGED", idMo);
        return ret;
    }
    /**
     * Removes a parameter specified in the NE ip.
     * @param idMO IP of NE to be updated.
     * @param nameParameter Parameter to be removed.
     * @return TRUE if the parameter was deleted successfully.
     * FALSE otherwise.
     */
    @Override
    public boolean removeParameter(String idMO, String nameParameter) {
        boolean ret = false;
        try {
            // IllegalArgumentException from validation propagates to the caller; any other failure
            // is logged and yields false.
            ret = processRemoveConfiguration(idMO, nameParameter);
        } catch (IllegalArgumentException i) {
            // Must propagate exception in case of invalid parameters.
            throw i;
        } catch (Exception e) {
            log.error(e);
        }
        return ret;
    }
    /**
     * Removes a parameter from dabase.
     * @param idMO IP of NE to be updated.
     * @param nameParameter Parameter to be removed.
     * @return TRUE if the parameter was deleted successfully.
     * FALSE otherwise.
     */
    private boolean processRemoveConfiguration(String idMO, String nameParameter) {
        InterfaceUtils.validateParametersNull(new Object[]{idMO});
        InterfaceUtils.validateParametersInBlankAndNull(new String[]{idMO, nameParameter});
        // Only idMO and nameParameter are set; the value is not needed to identify the row to
        // remove.
        ManagedObjectParametersDB moParameters = new ManagedObjectParametersDB();
        moParameters.setIdMO(idMO);
        moParameters.setNameParameter(nameParameter);
        dbService.removeObject(moParameters);
        // True whenever removeObject returns without throwing.
        return true;
    }
    /**
     * Removes all parameters for a given NE identified by idMO.
     * @param idMO Identifier of NE.
     * @return TRUE if the parameters have been removed successfully.
     * FALSE otherwise.
     */
    @Override
    public boolean removeAllParameters(String idMO) {
        Properties criteria = new Properties();
        criteria.put("idMO", idMO);
        List<ManagedObjectParametersDB> listManagedObjectParametersDB =  dbService.getObjects(ManagedObjectParametersDB.class, criteria);
        boolean ret = true;
        // A null result skips the notification and returns true. An empty list still sends one
        // notification with no names.
        if (listManagedObjectParametersDB != null) {
            Properties prop = new Properties();
            for (ManagedObjectParametersDB mop : listManagedObjectParametersDB) {
                // &= keeps false once any removal fails, but the loop still tries the remaining
                // names.
                ret &= removeParameter(idMO, mop.getNameParameter());
                prop.put(mop.getNameParameter(), "");
            }
            // One notification covers the whole batch, each removed name mapped to "", and it is
            // sent even if some removals returned false.
            notification.sendNotification("NE_PARAMETERS_CHANGED",
                    builderParametersNotification("remove", idMO, prop));
        }
        return ret;
    }
}
