/*
 * Serves and edits LACP settings for one network element, identified by its IP, across four kinds
 * of stored rows: global parameters, per-interface table rows, port-aggregation rows and
 * aggregator rows. Reads come from the injected configuration service and are copied into value
 * objects. Parameter, interface-table and port edits validate the input, rebuild the full stored
 * row from the current value plus the changed fields, pass it to the configuration service, and
 * audit the old and new rows as SUCCESS or ERROR. Interface resets and aggregator-criteria edits
 * send SNMP sets directly, then patch the database through the DB access service. After a reset,
 * or after a port is disabled, the aggregator rows are re-read from the agent and saved, and each
 * aggregator's attached ID is pushed onto the ports in its list.
 */
package br.com.belsavo.service.neconfiguration.lacp;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.LacpAggCfg;
import br.com.belsavo.db.configuration.LacpIFTableCfg;
import br.com.belsavo.db.configuration.LacpParametersCfg;
import br.com.belsavo.db.configuration.LacpPortAggCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.lacp.LacpService;
import br.com.belsavo.service.lacp.vo.LacpIFTable;
import br.com.belsavo.service.lacp.vo.LacpParameters;
import br.com.belsavo.service.lacp.vo.LacpPortAgg;
import br.com.belsavo.service.lacp.vo.LacpPortCriteria;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.neconfiguration.util.EquipmentConfigurationException;
import br.com.belsavo.service.security.impl.AuthAuditServiceImpl;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.util.DBAccessService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.inject.Inject;

import org.apache.log4j.Logger;

/**
 * Holds no state of its own beyond the injected services. Every public method takes the element's
 * IP and reloads rows on each call, so nothing is cached between calls.
 */
public class LacpServiceImpl implements LacpService {
    /**
     * Written as the admin state and both link-notification flags when an interface is reset.
     * setLacpPort compares the new port-enable value against it to decide whether the aggregator
     * table is re-read from the agent.
     */
    private static final String DISABLED = "2";
    

    /** Configuration service. */ 
    @Inject
    private ConfigurationService cfgSvc;
    /** The snmp service. */
    @Inject
    private SNMPService snmpService;
    /** The db access service. */
    @Inject
    private DBAccessService dbAccessService;
    /** Audit service */
    @Inject
    private AuthAuditServiceImpl auditService;
    /** LOG. */
    private static Logger log = Logger.getLogger(LacpServiceImpl.class);


	/**
	 * Maps every interface row of the element into a value object, parsing the stored aggregation
	 * index string to an int; a non-numeric index aborts the call with NumberFormatException. The
	 * list is sorted by LacpIFTable's natural ordering before it is returned. An element with no
	 * rows yields an empty list.
	 */
	public List<LacpIFTable> getAllPortParameters(String ip)
			throws ConfigurationException {
		List<LacpIFTable> portParameters = new ArrayList<LacpIFTable>();
        List<LacpIFTableCfg> ifTableCfgs = cfgSvc.getAll(LacpIFTableCfg.class, ip);
        for (LacpIFTableCfg ifTableCfg : ifTableCfgs) {
            LacpIFTable portParameter = new LacpIFTable();
            portParameter.setIndex(Integer.parseInt(ifTableCfg.getAggIndex()));
            portParameter.setIFName(ifTableCfg.getLacpName());
            portParameter.setDataRate(ifTableCfg.getDataRate());
            portParameter.setAdminState(ifTableCfg.getAdminState());
            portParameter.setOperState(ifTableCfg.getOperState());
            portParameter.setIFInUcastPkts(ifTableCfg.getInUcastPkts());
            portParameter.setIFOutUcastPkts(ifTableCfg.getOutUcastPkts());
            portParameter.setLinkUpNotification(ifTableCfg.getLinkUpNotification());
            portParameter.setLinkDownNotification(ifTableCfg.getLinkDownNotification());
            portParameter.setAggName(ifTableCfg.getAggName());
            portParameters.add(portParameter);
        }
        Collections.sort(portParameters);
    	return portParameters;
	}
	
	/**
	 * Resets one interface on the device, then brings the database in line. The SNMP set runs
	 * first, and an AcessSnmpException is rethrown as ConfigurationException before any row is
	 * touched. Each stored row with a matching index gets aggregation name Undefined and DISABLED
	 * states, is saved, loses its aggregator row and is audited. The aggregator and port tables
	 * are re-read from the agent last, so they reflect the device after the reset. The method
	 * returns true whenever no exception escapes.
	 */
	public boolean resetInterface(int indexInterface, String ip)
            throws ConfigurationException,BusinessRulesException {
	    Properties p = new Properties();
        // The interface index is appended to the base OID to address that row, and the value 1 is
        // written.
        p.setProperty(".1.3.6.1.4.1.3893.1.17.2.1.14." + indexInterface,"1");
        try {
            this.snmpService.set(ip, p);
        } catch (AcessSnmpException e) {
            throw new ConfigurationException(e);
        }
        List<LacpIFTableCfg> tableCfgs = dbAccessService.getAllConfiguration(LacpIFTableCfg.class, ip);
        for (LacpIFTableCfg ifTableCfg : tableCfgs) {
            // Stored indexes are strings, so each one is parsed before it is compared with the int
            // argument.
            if (Integer.parseInt(ifTableCfg.getAggIndex()) == indexInterface){
                ifTableCfg.setAggName("Undefined");
                ifTableCfg.setAdminState(DISABLED);
                ifTableCfg.setLinkUpNotification(DISABLED);
                ifTableCfg.setLinkDownNotification(DISABLED);
                dbAccessService.saveOrUpdate(ifTableCfg);
                // Deletes the aggregator row whose index equals this interface index. It runs
                // inside the loop, once for each matching interface row.
                this.removeAggregation(ip, indexInterface);
                // The audit message names the interface, and the message and category texts come
                // from I18N.
                this.auditService.audit("SUCCESS", I18N.getInstance().getMessage("op_lacp_resetinterface", new Object[]{
                    ifTableCfg.getLacpName()}), ip, I18N.getInstance().getMessage("category_lacp"));
            }
        }
        // The aggregator refresh comes before the port refresh. The aggregator refresh also writes
        // selected aggregator IDs onto port rows through setLacpPort.
        this.updateAggregationFromAgent(ip);
        this.updatePortAggregationFromAgent(ip);
        return true;
	}
	
	/**
	 * Deletes from the database every aggregator row of the element whose parsed index equals
	 * aggIndex. Nothing happens when no row matches, and the device is not contacted.
	 */
	private void removeAggregation(String ip, int aggIndex) {
	    Properties cfgProp = new Properties();
        cfgProp.put("AGGINDEX", aggIndex);
        List<LacpAggCfg> aggCfgs = this.dbAccessService.getAllConfiguration(LacpAggCfg.class, ip);
        for (LacpAggCfg aggCfg : aggCfgs) {
            if (Integer.parseInt(aggCfg.getAggIndex()) == aggIndex) {
                this.dbAccessService.removeObject(aggCfg);
            }
        }
	}

	/**
	 * Reads only the first parameters row. An empty list makes get(0) throw
	 * IndexOutOfBoundsException, which this catch does not handle. A ConfigurationException from
	 * the lookup is logged and wrapped in a new one.
	 */
	public LacpParameters getLacpParameters(String ip) throws ConfigurationException {
		try {
			List<LacpParametersCfg> lacpParametersCfgs = cfgSvc.getAll(LacpParametersCfg.class, ip);
			LacpParameters parameter = new LacpParameters();
			parameter.setAggregationLimit(lacpParametersCfgs.get(0).getAggregationLimit());
			parameter.setRstpCompatibility(lacpParametersCfgs.get(0).getRstpCompatibility());
			return parameter;
		} catch (ConfigurationException e) {
			log.error(e.getMessage(), e);
			throw new ConfigurationException(e);
		}
	}
	
    
	/**
	 * Lists the interface rows that belong to an aggregation, skipping rows whose name is -- or
	 * Undefined, the two values this class treats as unassigned. Only the index, aggregation name
	 * and interface name are copied, and the stored order is kept.
	 */
	public List<LacpIFTable> getAllLacpIFTables(String ip)throws ConfigurationException {
		List<LacpIFTable> ifTables = new ArrayList<LacpIFTable>();
		List<LacpIFTableCfg> ifTableCfgs = cfgSvc.getAll(LacpIFTableCfg.class, ip);
		for (LacpIFTableCfg ifTableCfg : ifTableCfgs) {
			if (!"--".equals(ifTableCfg.getAggName()) && !"Undefined".equals(ifTableCfg.getAggName())) {
				LacpIFTable ifTable = new LacpIFTable();
				ifTable.setIndex(Integer.parseInt(ifTableCfg.getAggIndex()));
				ifTable.setAggName(ifTableCfg.getAggName());
				ifTable.setIFName(ifTableCfg.getLacpName());
				ifTables.add(ifTable);
			}
		}
		return ifTables;		
	}
	
	/**
	 * Uses the same filter as getAllLacpIFTables but collects only the distinct aggregation names.
	 * The HashSet drops repeats and has no ordering, so two interfaces in aggregation X yield a
	 * single X.
	 */
	public Set<String> getAllUniqueLacpIFTables(String ip)
            throws ConfigurationException {
	    Set<String> ifTables = new HashSet<String>();
        List<LacpIFTableCfg> ifTableCfgs = cfgSvc.getAll(LacpIFTableCfg.class, ip);
        for (LacpIFTableCfg ifTableCfg : ifTableCfgs) {
            if (!"--".equals(ifTableCfg.getAggName()) && !"Undefined".equals(ifTableCfg.getAggName())) {
                ifTables.add(ifTableCfg.getAggName());
            }
        }
        return ifTables;
	}

	/**
	 * Copies every port-aggregation row into a value object, parsing the numeric fields that are
	 * stored as strings; one unparsable field aborts the whole call. The index and the partner
	 * fields are not filled here.
	 */
	public List<LacpPortAgg> getAllLacpAggPorts(String ip) throws ConfigurationException {
		List<LacpPortAgg> ports = new ArrayList<LacpPortAgg>();
		List<LacpPortAggCfg> portsCfg = cfgSvc.getAll(LacpPortAggCfg.class, ip);
		for (LacpPortAggCfg portCfg : portsCfg) {
			LacpPortAgg p = new LacpPortAgg();
			p.setAggPortName(portCfg.getPortName());
			p.setPortChannelGroup(Integer.parseInt(portCfg.getPortChannelGroup()));
			p.setPortAggregateOrIndividual(Integer.parseInt(portCfg.getPortAggregateOrIndividual()));
			p.setPortChannelMode(Integer.parseInt(portCfg.getPortChannelMode()));
			p.setPortActorAdminState(portCfg.getPortActorAdminState());
			p.setPortActorAdminKey(Integer.parseInt(portCfg.getPortActorAdminKey()));
			p.setPortActorPortPriority(Integer.parseInt(portCfg.getPortActorPortPriority()));
			p.setPortActorSystemPriority(Integer.parseInt(portCfg.getPortActorSystemPriority()));
			p.setPortEnable(Integer.parseInt(portCfg.getPortEnable()));
			p.setPortAttachedAggID(portCfg.getPortAttachedAggID());
			p.setPortSelectedAggID(portCfg.getPortSelectedAggID());
			ports.add(p);
		}
		return ports;
	}
	
	/**
	 * Returns the first port row whose port name equals IFName, converted with the full converter,
	 * or null when none matches. IFName must be non-null because equals is called on it.
	 */
	public LacpPortAgg getAggPortsByIFName(String ip, String IFName) throws ConfigurationException {
		List<LacpPortAggCfg> portsCfg = cfgSvc.getAll(LacpPortAggCfg.class, ip);
		for (LacpPortAggCfg portCfg : portsCfg) {
		    if (IFName.equals(portCfg.getPortName())){
		        return this.convert(ip, portCfg);
		    }
		}
		return null;
	}
	
	/**
	 * Finds the interface row named IFName, then the port row with the same name, and returns that
	 * port as a value object. Returns null when either lookup fails. Unlike convert, this copy
	 * leaves out the actor oper key and the partner admin fields. The partner system ID passes
	 * through formatPortPartnerOperSystemID.
	 */
	public LacpPortAgg getAggPortsByName(String ip, String IFName)
            throws ConfigurationException {
	    List<LacpPortAggCfg> portsCfg = cfgSvc.getAll(LacpPortAggCfg.class, ip);
	    List<LacpIFTableCfg> ifTableCfgs = cfgSvc.getAll(LacpIFTableCfg.class, ip);
	    for (LacpIFTableCfg tableCfg : ifTableCfgs) {	        
	        if (IFName.equals(tableCfg.getLacpName())){
	            for (LacpPortAggCfg portCfg : portsCfg) {
	                if (tableCfg.getLacpName().equals(portCfg.getPortName())){
	                    LacpPortAgg p = new LacpPortAgg();
	                    p.setIndex(Integer.parseInt(portCfg.getPortIndex()));
	                    p.setAggPortName(portCfg.getPortName());
	                    p.setPortActorAdminKey(Integer.parseInt(portCfg.getPortActorAdminKey()));
	                    p.setPortActorPortPriority(Integer.parseInt(portCfg.getPortActorPortPriority()));
	                    p.setPortActorSystemPriority(Integer.parseInt(portCfg.getPortActorSystemPriority()));
	                    p.setPortChannelGroup(Integer.parseInt(portCfg.getPortChannelGroup()));
	                    p.setPortChannelMode(Integer.parseInt(portCfg.getPortChannelMode()));
	                    p.setPortAggregateOrIndividual(Integer.parseInt(portCfg.getPortAggregateOrIndividual()));
	                    p.setPortEnable(Integer.parseInt(portCfg.getPortEnable()));
	                    p.setPortActorAdminState(portCfg.getPortActorAdminState());
	                    p.setPortSelectedAggID(portCfg.getPortSelectedAggID());
	                    p.setPortAttachedAggID(portCfg.getPortAttachedAggID());
	                    p.setPortActorPort(portCfg.getPortActorPort());
	                    p.setPortActorSystemID(portCfg.getPortActorSystemID());
	                    p.setPortActorOperState(portCfg.getPortActorOperState());
	                    p.setPortPartnerOperSystemPriority(portCfg.getPortPartnerOperSystemPriority());
	                    p.setPortPartnerOperSystemID(formatPortPartnerOperSystemID(portCfg.getPortPartnerOperSystemID()));
	                    p.setPortPartnerOperKey(portCfg.getPortPartnerOperKey());
	                    p.setPortPartnerOperPort(portCfg.getPortPartnerOperPort());
	                    p.setPortPartnerOperPortPriority(portCfg.getPortPartnerOperPortPriority());
	                    p.setPortPartnerOperState(portCfg.getPortPartnerOperState());
	                    return p;
	                }
	            }
	        }
	    }
        return null;
	}

	/**
	 * Maps every aggregator row into a criteria object. The index is parsed to an int, and the
	 * port list, actor fields and partner fields are copied as stored strings.
	 */
	public List<LacpPortCriteria> getAllLacpAgg(String ip) throws ConfigurationException {
		List<LacpPortCriteria> ports = new ArrayList<LacpPortCriteria>();
		List<LacpAggCfg> portsCfg = cfgSvc.getAll(LacpAggCfg.class, ip);
		for (LacpAggCfg portCfg : portsCfg) {
			LacpPortCriteria p = new LacpPortCriteria();
			p.setIndex(Integer.parseInt(portCfg.getAggIndex()));
			p.setMACAddress(portCfg.getMACAddress());
			p.setAggregateOrIndividual(portCfg.getAggregateOrIndividual());
			p.setAggPortsAttached(portCfg.getPortList());
			p.setActorSystemID(portCfg.getActorSystemID());
			p.setActorOperKey(portCfg.getActorOperKey());
			p.setPartnerSystemID(portCfg.getPartnerSystemID());
			p.setPartnerSystemPriority(portCfg.getPartnerSystemPriority());
			p.setPartnerOperKey(portCfg.getPartnerOperKey());
			p.setAttachedAggID(portCfg.getAttachedAggID());
			p.setActorSystemPriority(portCfg.getActorSystemPriority());
			p.setActorAdminKey(portCfg.getActorAdminKey());
			p.setPortSelectionCriteria(portCfg.getSelectionCriteria());
			ports.add(p);
		}
		return ports;
	}
	
	 /**
	  * Builds a criteria object from the first aggregator row of the element only, whatever its
	  * index. Returns null when the element has no aggregator rows.
	  */
	 public LacpPortCriteria getLacpPortCriteria(String ip)
	            throws ConfigurationException {
	        List<LacpAggCfg> portsCfg = cfgSvc.getAll(LacpAggCfg.class, ip);
	        for (LacpAggCfg portCfg : portsCfg){
	            LacpPortCriteria p = new LacpPortCriteria();
	            p.setIndex(Integer.parseInt(portCfg.getAggIndex()));
	            p.setMACAddress(portCfg.getMACAddress());
	            p.setAggregateOrIndividual(portCfg.getAggregateOrIndividual());
	            p.setAggPortsAttached(portCfg.getPortList());
	            p.setActorSystemID(portCfg.getActorSystemID());
	            p.setActorOperKey(portCfg.getActorOperKey());
	            p.setPartnerSystemID(portCfg.getPartnerSystemID());
	            p.setPartnerSystemPriority(portCfg.getPartnerSystemPriority());
	            p.setPartnerOperKey(portCfg.getPartnerOperKey());
	            p.setAttachedAggID(portCfg.getAttachedAggID());
	            p.setActorSystemPriority(portCfg.getActorSystemPriority());
	            p.setActorAdminKey(portCfg.getActorAdminKey());
	            p.setPortSelectionCriteria(portCfg.getSelectionCriteria());
	            return p;
	        }			
		return null;
	}
	

    /** Returns true when the first eight characters are all '0' or '1'. */
    private boolean isInvalidBitsString(String bits){
		// Reads characters 0 through 7, so a string shorter than eight characters throws
		// StringIndexOutOfBoundsException. validateLacpPort calls this only after its length
		// check, so that case does not arise there.
		for (int i=0; i<8; i++){
			if (!String.valueOf(bits.charAt(i)).equals("0") && !String.valueOf(bits.charAt(i)).equals("1")){
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Unlike getLacpParameters, maps every parameters row and returns an empty list when there are
	 * none.
	 */
	public List<LacpParameters> getAllParameters(String ip) throws ConfigurationException {
		List<LacpParameters> parameters = new ArrayList<LacpParameters>();
		List<LacpParametersCfg> parametersCfg = cfgSvc.getAll(LacpParametersCfg.class, ip);
		for (LacpParametersCfg parameter : parametersCfg) {
			LacpParameters p = new LacpParameters();
			p.setAggregationLimit(parameter.getAggregationLimit());
			p.setRstpCompatibility(parameter.getRstpCompatibility());
			parameters.add(p);
		}
		return parameters;
	}
	
	/**
	 * Validation runs first, so bad input fails before any read or write. The current values are
	 * fetched and converted into the old row used for the audit. After a successful update, newCfg
	 * is rebuilt from the input before the SUCCESS audit. Any failure writes an ERROR audit and
	 * rethrows the same exception.
	 */
	public void setParameters(String ip, LacpParameters parameters)
			throws ConfigurationException, BusinessRulesException {
		this.validateParameters(parameters);
		LacpParameters oldVo = this.getLacpParameters(ip);
		LacpParametersCfg oldCfg = this.convert(oldVo,ip);
		LacpParametersCfg newCfg = this.convert(parameters,ip);
		try{
			cfgSvc.update(newCfg);
			newCfg = this.convert(parameters,ip);
			auditService.autoAudit(oldCfg, newCfg, "SUCCESS");
		}catch(Exception ex){
			newCfg = this.convert(parameters,ip);
			auditService.autoAudit(oldCfg, newCfg, "ERROR");
			// Rethrowing a caught Exception compiles because Java's precise rethrow limits ex to
			// the checked exceptions the try block can throw.
			throw ex;
		}
	}

	/**
	 * Builds a new parameters row that holds only the two values and the IP. It serves as both the
	 * old and the new audit snapshot.
	 */
	private LacpParametersCfg convert(LacpParameters p, String ip) {
		LacpParametersCfg cfg = new LacpParametersCfg();
		cfg.setAggregationLimit(p.getAggregationLimit());
		cfg.setRstpCompatibility(p.getRstpCompatibility());
		cfg.setIp(ip);
		return cfg;
	}

	/**
	 * The aggregation limit must be an integer from 1 to 8. An empty string and an out-of-range
	 * value raise the same message, and null or non-numeric text raises NumberFormatException from
	 * parseInt.
	 */
	private void validateParameters(LacpParameters parameters) throws BusinessRulesException {
		if ("".equals(parameters.getAggregationLimit())){
			throw new BusinessRulesException(I18N.getInstance().getMessage("lacp.error.betweennumber",
					new Object[]{"Aggregation Limit","1","8"}));
		}else{
			int aux = Integer.parseInt(parameters.getAggregationLimit());
			if (aux < 1 || aux > 8){
				throw new BusinessRulesException(I18N.getInstance().getMessage("lacp.error.betweennumber",
						new Object[]{"Aggregation Limit","1","8"}));
			}			
		}
		int aux = Integer.parseInt(parameters.getRstpCompatibility());
		// RSTP compatibility accepts 0, 1 or 2. For example, 3 fails the upper bound and -1 the
		// lower, while 0 skips the range test entirely.
		if (aux != 0 && (aux < 1 || aux > 2)) {
            throw new BusinessRulesException(I18N.getInstance().getMessage("lacp.error.betweennumber", 
                        new Object[] {"RSTP Compatibility", "1", "2"}));
        }
	}

	/**
	 * Updates the admin state, link notifications and aggregation name of one interface row. The
	 * stored row is looked up by the input's index and supplies every field the input does not
	 * change, so the update carries the full current row. Validation, the audit pairing and
	 * rethrow follow the same pattern as setParameters.
	 */
	public void setPortParameters(String ip, LacpIFTable ifTable)
            throws ConfigurationException, BusinessRulesException {
		validatePortParameters(ifTable);
		// This lookup is used because it is the only getter here that also fills description and
		// reset, which convert copies into the row.
		LacpIFTable ifTableDB = this.getIFTableByLacpIndex(ip, ifTable.getIndex());
		LacpIFTableCfg oldCfg = convert(ifTableDB,ip);
		LacpIFTableCfg newCfg = convertToNewCfg(ifTable, ifTableDB, ip);
		try{
			cfgSvc.update(newCfg);
			newCfg = convertToNewCfg(ifTable, ifTableDB, ip);
			auditService.autoAudit(oldCfg, newCfg, "SUCCESS");
		}catch(Exception ex){
			newCfg = convertToNewCfg(ifTable, ifTableDB, ip);
			auditService.autoAudit(oldCfg, newCfg, "ERROR");
			throw ex;
		}
	}

	/**
	 * Starts from a copy of the stored row and overwrites only the fields whose input value
	 * differs. An input aggregation name of -- is ignored. For example, stored LAG1 with input --
	 * keeps LAG1, while input LAG2 replaces it. Each input getter must be non-null because equals
	 * is called on it.
	 */
	private LacpIFTableCfg convertToNewCfg(LacpIFTable ifTable, LacpIFTable ifTableDB, String ip) {
	    LacpIFTableCfg newCfg = convert(ifTableDB,ip);
		if (!ifTable.getAdminState().equals(ifTableDB.getAdminState())){
			newCfg.setAdminState(ifTable.getAdminState());
		}
		if (!ifTable.getLinkUpNotification().equals(ifTableDB.getLinkUpNotification())){
			newCfg.setLinkUpNotification(ifTable.getLinkUpNotification());
		}
		if (!ifTable.getLinkDownNotification().equals(ifTableDB.getLinkDownNotification())){
			newCfg.setLinkDownNotification(ifTable.getLinkDownNotification());
		}
		if (!ifTable.getAggName().equals(ifTableDB.getAggName()) && !"--".equals(ifTable.getAggName())){
			newCfg.setAggName(ifTable.getAggName());
		}
		return newCfg;
	}

	/**
	 * Copies an interface value object into a new row for the given IP, turning the index back
	 * into a string. The name -- becomes Undefined, and every other aggregation name is kept as it
	 * is.
	 */
	private LacpIFTableCfg convert(LacpIFTable i, String ip) {
		LacpIFTableCfg cfg = new LacpIFTableCfg();
		cfg.setIp(ip);
		cfg.setAggIndex(Integer.toString(i.getIndex()));
		cfg.setAdminState(i.getAdminState());
		cfg.setLinkUpNotification(i.getLinkUpNotification());
		cfg.setLinkDownNotification(i.getLinkDownNotification());
		if ("--".equals(i.getAggName())){
			cfg.setAggName("Undefined");
		}else{
			cfg.setAggName(i.getAggName());
		}
		cfg.setLacpName(i.getIFName());
		cfg.setDataRate(i.getDataRate());
		cfg.setOperState(i.getOperState());
		cfg.setMACAddress(i.getMACAddress());
		cfg.setInUcastPkts(i.getIFInUcastPkts());
		cfg.setTimeOfLastOperChange(i.getTimeOfLastOperChange());
		cfg.setOutUcastPkts(i.getIFOutUcastPkts());
		cfg.setAggDescription(i.getDescription());
		cfg.setAggReset(i.getReset());
		return cfg;
	}

	/**
	 * The aggregation name must be 1 to 17 characters long; a null name raises
	 * NullPointerException. The three state fields are checked after it, in the order shown, so
	 * the first bad field decides the message.
	 */
	private void validatePortParameters(LacpIFTable portParameters) throws BusinessRulesException {
		if (portParameters.getAggName().length() < 1 || portParameters.getAggName().length() > 17){
			throw new BusinessRulesException(I18N.getInstance().getMessage("lacp.error.betweencharacters",
					new Object[]{"Aggregation Name","1","16"}));
		}
		
        // Admin state, link-up notification and link-down notification share one rule: 0 passes,
        // and any other value must be 1 or 2. Text that is not an integer raises
        // NumberFormatException.
        int aux = Integer.parseInt(portParameters.getAdminState());
        if (aux != 0 && (aux < 1 || aux > 2)) {
            throw new BusinessRulesException(I18N.getInstance().getMessage("lacp.error.betweennumber", 
                        new Object[] {"Status", "1", "2"}));
        }
        aux = Integer.parseInt(portParameters.getLinkUpNotification());
        if (aux != 0 && (aux < 1 || aux > 2)) {
            throw new BusinessRulesException(I18N.getInstance().getMessage("lacp.error.betweennumber", 
                        new Object[] {"Link Notification Up", "1", "2"}));
        }
        aux = Integer.parseInt(portParameters.getLinkDownNotification());
        if (aux != 0 && (aux < 1 || aux > 2)) {
            throw new BusinessRulesException(I18N.getInstance().getMessage("lacp.error.betweennumber", 
                        new Object[] {"Link Notification Down", "1", "2"}));
        }
	}
	
	
	
	/**
	 * Copies data rate, MAC address, last-change time and unicast packet counters into each stored
	 * row with the same index. Each row is saved directly through the DB access service, without
	 * the configuration service or an audit. When no row matches, nothing is saved.
	 */
	public void updateDB(String ip,LacpIFTable ifTable) throws BusinessRulesException {
	    List<LacpIFTableCfg> ifTableCfgs = dbAccessService.getAllConfiguration(LacpIFTableCfg.class, ip);
	    for (LacpIFTableCfg ifTableCfg : ifTableCfgs) {
	        if (Integer.parseInt(ifTableCfg.getAggIndex()) == ifTable.getIndex()){
	            ifTableCfg.setDataRate(ifTable.getDataRate());
	            ifTableCfg.setMACAddress(ifTable.getMACAddress());
	            ifTableCfg.setTimeOfLastOperChange(ifTable.getTimeOfLastOperChange());
	            ifTableCfg.setInUcastPkts(ifTable.getIFInUcastPkts());
	            ifTableCfg.setOutUcastPkts(ifTable.getIFOutUcastPkts());
	            dbAccessService.saveOrUpdate(ifTableCfg);
	        }
	    }
	}
	
	/**
	 * Uses the same index lookup and direct save as updateDB, but copies only the operational
	 * state.
	 */
	public void updateDBStatus(String ip,LacpIFTable ifTable)throws BusinessRulesException{
	    List<LacpIFTableCfg> ifTableCfgs = dbAccessService.getAllConfiguration(LacpIFTableCfg.class, ip);
        for (LacpIFTableCfg ifTableCfg : ifTableCfgs) {
            if (Integer.parseInt(ifTableCfg.getAggIndex()) == ifTable.getIndex()){
                ifTableCfg.setOperState(ifTable.getOperState());
                dbAccessService.saveOrUpdate(ifTableCfg);
            }
        }
	}
	
	/**
	 * Reads every aggregator row from the device through the element's configuration strategy and
	 * saves the whole batch. It then pushes each aggregator's attached ID onto the ports in its
	 * port list. The batch is saved before propagation, so removeAggregation calls made during
	 * propagation see the refreshed rows.
	 */
	public void updateAggregationFromAgent(String ip)
	        throws EquipmentConfigurationException, ConfigurationException, BusinessRulesException {
	    List<Serializable> toUpdate = new ArrayList<Serializable>();
	    toUpdate.addAll(cfgSvc.getConfigurationStrategy(
	            LacpAggCfg.class, ip).selectAll(
	                    LacpAggCfg.class, ip));
	    dbAccessService.saveOrUpdate(toUpdate);
	    for (Serializable item : toUpdate) {
	        // The cast holds because the strategy was asked for LacpAggCfg rows.
	        this.updatePortAggId(ip, (LacpAggCfg) item);
	    }
	}
	
    /**
     * Re-reads every port-aggregation row from the device and saves the batch. Unlike the
     * aggregator refresh, nothing is propagated afterwards.
     */
    public void updatePortAggregationFromAgent(String ip)
            throws EquipmentConfigurationException, ConfigurationException {
        List<Serializable> toUpdate = new ArrayList<Serializable>();
        toUpdate.addAll(cfgSvc.getConfigurationStrategy(
                LacpPortAggCfg.class, ip).selectAll(
                        LacpPortAggCfg.class, ip));
        dbAccessService.saveOrUpdate(toUpdate);
	}
	
	/**
	 * Turns the aggregator's port-list text into interface names. For each non-empty name, the
	 * port's selected aggregator ID is set to this aggregator's attached ID and saved through
	 * setLacpPort, which validates, updates and audits each port in turn.
	 */
	private void updatePortAggId(String ip, LacpAggCfg aggCfg)
            throws ConfigurationException, BusinessRulesException {
	    List<String> ports = this.getPkLacpAggPortListFormated(aggCfg.getPortList());
	    for (String iface : ports) {
	        // An empty attached group leaves a blank first piece. For example, 'Ports attached:
	        // Ports standby: ge1_3' gives an empty name, then giga-ethernet1/3. String.split
	        // already drops trailing empty pieces.
	        if (!iface.isEmpty()) {
	            LacpPortAgg pAgg = this.getAggPortsByIFName(ip, iface.toString());
	            pAgg.setPortSelectedAggID(aggCfg.getAttachedAggID());
	            this.setLacpPort(ip,pAgg);
	        }
	    }
	}
	
	/**
	 * Removes the attached label and replaces the standby label with a comma, so both groups split
	 * into one list. Each piece is then normalized by formatStringPortList. For example, 'Ports
	 * attached: ge1_1, ge1_2 Ports standby: ge1_3' becomes ' ge1_1, ge1_2 , ge1_3', which yields
	 * giga-ethernet1/1, giga-ethernet1/2 and giga-ethernet1/3. Null or empty input returns an
	 * empty list.
	 */
	private List<String> getPkLacpAggPortListFormated(String portList){        
        List<String> ifaces = new ArrayList<String>();
        if (portList !=null && !portList.equals("")){
            portList = portList.replaceAll("Ports attached:", "");
            portList = portList.replaceAll("Ports standby:", ",");
            String[] categoryPorts = portList.split("\\,"); 
            for(int i=0; i<categoryPorts.length; i++){ 
                ifaces.add(formatStringPortList(categoryPorts[i]));
            } 
            return ifaces;          
        }       
           return ifaces;
    }
	
	/**
	 * Rewrites the device's port shorthand into interface names. ge becomes giga-ethernet and xe
	 * becomes 10giga-ethernet, underscores become slashes and commas become newlines, and spaces
	 * and square brackets are removed. Neither inserted name contains ge or xe, so nothing is
	 * rewritten twice. Each pattern is a regular expression, which is why the brackets are
	 * escaped. For example, '[xe1_2]' becomes '10giga-ethernet1/2'.
	 */
	public String formatStringPortList(String portList){
        portList = portList.replaceAll("ge", "giga-ethernet");
        portList = portList.replaceAll("xe", "10giga-ethernet");
        portList = portList.replaceAll("_", "/");
        portList = portList.replaceAll(",", "\n");
        portList = portList.replaceAll(" ", "");
        portList = portList.replaceAll("\\[", "");
        portList = portList.replaceAll("\\]", "");
        return portList;
    }


	/**
	 * Validates the port, loads the stored port by index, and builds old and new rows for the
	 * update and the audit. When the enable value changed, the aggregator row whose index equals
	 * the port index is deleted. If the new value is also DISABLED, the aggregator table is
	 * re-read from the agent. Any failure writes an ERROR audit of the old row and a rebuilt new
	 * row, then rethrows.
	 */
	public void setLacpPort(String ip,LacpPortAgg lacpPort)
			throws ConfigurationException, BusinessRulesException {
		validateLacpPort(lacpPort);
		LacpPortAgg dbPort = getAggPortByIndex(ip, lacpPort.getIndex());
		LacpPortAggCfg oldCfg = convert(ip,dbPort);
		LacpPortAggCfg newCfg = convertToNewCfg(lacpPort, dbPort, ip);
		try{			
			cfgSvc.update(newCfg);
			newCfg = convertToNewCfg(lacpPort, dbPort, ip);
			// Both values are strings made with Integer.toString, so the comparison works by
			// value. The aggregator cleanup runs only after the configuration update has
			// succeeded.
			if (!oldCfg.getPortEnable().equals(newCfg.getPortEnable())){
			    this.removeAggregation(ip, Integer.parseInt(newCfg.getPortIndex()));
			    if (newCfg.getPortEnable().equals(DISABLED)){
			        this.updateAggregationFromAgent(ip);
			    }
			}
			auditService.autoAudit(oldCfg, newCfg, "SUCCESS");
		}catch(Exception ex){
			newCfg = convertToNewCfg(lacpPort, dbPort, ip);
			auditService.autoAudit(oldCfg, newCfg, "ERROR");
			throw ex;			
		}
	}

    /**
     * Starts from the stored port's full row and copies each editable field from lacpPort only
     * when it differs. Int fields are compared with != and the admin state with equals. A null
     * selected aggregator ID on lacpPort keeps the stored one; for example, stored 3 with input
     * null stays 3.
     */
    private LacpPortAggCfg convertToNewCfg(LacpPortAgg lacpPort,LacpPortAgg dbPort,String ip) {
		LacpPortAggCfg newCfg = convert(ip,dbPort);
		if (lacpPort.getPortActorSystemPriority() != dbPort.getPortActorSystemPriority()){
			newCfg.setPortActorSystemPriority(Integer.toString(lacpPort.getPortActorSystemPriority()));
		}
		if (lacpPort.getPortActorAdminKey() != dbPort.getPortActorAdminKey()){
			newCfg.setPortActorAdminKey(Integer.toString(lacpPort.getPortActorAdminKey()));
		}
		if (lacpPort.getPortAggregateOrIndividual() != dbPort.getPortAggregateOrIndividual()){
			newCfg.setPortAggregateOrIndividual(Integer.toString(lacpPort.getPortAggregateOrIndividual()));
		}
		if (lacpPort.getPortEnable() != dbPort.getPortEnable()){
			newCfg.setPortEnable(Integer.toString(lacpPort.getPortEnable()));
		}
		if (lacpPort.getPortChannelMode() != dbPort.getPortChannelMode()){
			newCfg.setPortChannelMode(Integer.toString(lacpPort.getPortChannelMode()));
		}
		if (lacpPort.getPortChannelGroup() != dbPort.getPortChannelGroup()){
			newCfg.setPortChannelGroup(Integer.toString(lacpPort.getPortChannelGroup()));
		}
		if (!lacpPort.getPortActorAdminState().equals(dbPort.getPortActorAdminState())){
			newCfg.setPortActorAdminState(lacpPort.getPortActorAdminState());
		}
		if (lacpPort.getPortSelectedAggID() != null
				&& !lacpPort.getPortSelectedAggID().equals(dbPort.getPortSelectedAggID())){
			newCfg.setPortSelectedAggID(lacpPort.getPortSelectedAggID());
		}
		return newCfg;
	}
	
	/**
	 * Maps an interface index to a port through the shared name. It first finds the interface row
	 * whose stored index string equals index, then the port row whose name equals that interface's
	 * name. Returns null when either step finds nothing. Matching is by string, so a stored '07'
	 * would not match 7.
	 */
	public LacpPortAgg getAggPortByIndex(String ip, int index) throws ConfigurationException {
	    List<LacpPortAggCfg> portsCfg = cfgSvc.getAll(LacpPortAggCfg.class, ip);
	    List<LacpIFTableCfg> ifTableCfgs = cfgSvc.getAll(LacpIFTableCfg.class, ip);
        for (LacpIFTableCfg tableCfg : ifTableCfgs) {
            if (Integer.toString(index).equals(tableCfg.getAggIndex())){
                for (LacpPortAggCfg portCfg : portsCfg) {
                    if (tableCfg.getLacpName().equals(portCfg.getPortName())){
                        return this.convert(ip, portCfg);
                    }
                }
            }
        }
        return null;
    }

	/**
	 * Builds a complete port row from a value object, turning the int fields back into strings for
	 * storage. Every field the reverse converter reads is written here, along with the three
	 * partner admin numeric fields.
	 */
	private LacpPortAggCfg convert(String ip,LacpPortAgg lacpPort) {
		LacpPortAggCfg cfg = new LacpPortAggCfg();
		cfg.setIp(ip);
		cfg.setPortIndex(Integer.toString(lacpPort.getIndex()));		
		cfg.setPortActorSystemPriority(Integer.toString(lacpPort.getPortActorSystemPriority()));
		cfg.setPortActorAdminKey(Integer.toString(lacpPort.getPortActorAdminKey()));
		cfg.setPortAggregateOrIndividual(Integer.toString(lacpPort.getPortAggregateOrIndividual()));
		cfg.setPortEnable(Integer.toString(lacpPort.getPortEnable()));
		cfg.setPortChannelMode(Integer.toString(lacpPort.getPortChannelMode()));
		cfg.setPortChannelGroup(Integer.toString(lacpPort.getPortChannelGroup()));
		cfg.setPortActorAdminState(lacpPort.getPortActorAdminState());
		cfg.setPortName(lacpPort.getPortName());
		cfg.setPortActorPortPriority(Integer.toString(lacpPort.getPortActorPortPriority()));
		cfg.setPortSelectedAggID(lacpPort.getPortSelectedAggID());
		cfg.setPortAttachedAggID(lacpPort.getPortAttachedAggID());
		cfg.setPortActorPort(lacpPort.getPortActorPort());
		cfg.setPortActorSystemID(lacpPort.getPortActorSystemID());
		cfg.setPortActorOperState(lacpPort.getPortActorOperState());
		cfg.setPortActorOperKey(lacpPort.getPortActorOperKey());
		cfg.setPortPartnerOperSystemPriority(lacpPort.getPortPartnerOperSystemPriority());
		cfg.setPortPartnerOperSystemID(lacpPort.getPortPartnerOperSystemID());
		cfg.setPortPartnerOperKey(lacpPort.getPortPartnerOperKey());
		cfg.setPortPartnerOperPort(lacpPort.getPortPartnerOperPort());
		cfg.setPortPartnerOperPortPriority(lacpPort.getPortPartnerOperPortPriority());
		cfg.setPortPartnerOperState(lacpPort.getPortPartnerOperState());
		cfg.setPortPartnerAdminState(lacpPort.getPortPartnerAdminState());
		cfg.setPortPartnerAdminSystemID(lacpPort.getPortPartnerAdminSystemID());
		cfg.setPortPartnerAdminKey(lacpPort.getPortPartnerAdminKey());
		cfg.setPortPartnerAdminPort(Integer.toString(lacpPort.getPortPartnerAdminPort()));
		cfg.setPortPartnerAdminPortPriority(Integer.toString(lacpPort.getPortPartnerAdminPortPriority()));
		cfg.setPortPartnerAdminSystemPriority(Integer.toString(lacpPort.getPortPartnerAdminSystemPriority()));
		return cfg;
	}
	
    /**
     * Reverses the row builder: each numeric string is parsed, and the partner system ID is
     * formatted for display. The partner admin port, port priority and system priority are not
     * copied back, so the value object keeps whatever those fields hold when it is created.
     */
    private LacpPortAgg convert(String ip, LacpPortAggCfg portCfg) {
        LacpPortAgg p = new LacpPortAgg();
        p.setIndex(Integer.parseInt(portCfg.getPortIndex()));
        p.setAggPortName(portCfg.getPortName());
        p.setPortActorAdminKey(Integer.parseInt(portCfg.getPortActorAdminKey()));
        p.setPortActorPortPriority(Integer.parseInt(portCfg.getPortActorPortPriority()));
        p.setPortActorSystemPriority(Integer.parseInt(portCfg.getPortActorSystemPriority()));
        p.setPortChannelGroup(Integer.parseInt(portCfg.getPortChannelGroup()));
        p.setPortChannelMode(Integer.parseInt(portCfg.getPortChannelMode()));
        p.setPortAggregateOrIndividual(Integer.parseInt(portCfg.getPortAggregateOrIndividual()));
        p.setPortEnable(Integer.parseInt(portCfg.getPortEnable()));
        p.setPortActorAdminState(portCfg.getPortActorAdminState());
        p.setPortSelectedAggID(portCfg.getPortSelectedAggID());
        p.setPortAttachedAggID(portCfg.getPortAttachedAggID());
        p.setPortActorPort(portCfg.getPortActorPort());
        p.setPortActorSystemID(portCfg.getPortActorSystemID());
        p.setPortActorOperState(portCfg.getPortActorOperState());
        p.setPortActorOperKey(portCfg.getPortActorOperKey());
        p.setPortPartnerOperSystemPriority(portCfg.getPortPartnerOperSystemPriority());
        p.setPortPartnerOperSystemID(this.formatPortPartnerOperSystemID(portCfg.getPortPartnerOperSystemID()));
        p.setPortPartnerOperKey(portCfg.getPortPartnerOperKey());
        p.setPortPartnerOperPort(portCfg.getPortPartnerOperPort());
        p.setPortPartnerOperPortPriority(portCfg.getPortPartnerOperPortPriority());
        p.setPortPartnerOperState(portCfg.getPortPartnerOperState());
        p.setPortPartnerAdminKey(portCfg.getPortPartnerAdminKey());
        p.setPortPartnerAdminState(portCfg.getPortPartnerAdminState());
        p.setPortPartnerAdminSystemID(portCfg.getPortPartnerAdminSystemID());
        return p;
    }

	/**
	 * Checks the fields in a fixed order and stops at the first failure. Channel group must be 0
	 * to 31. System priority, admin key and port priority must each be 0 to 65535. Aggregate type,
	 * LACP status and channel mode must each be 0, 1 or 2, and the empty branches are the accepted
	 * cases. Finally, the admin state must be exactly eight characters, each 0 or 1, such as
	 * 00111101; anything else raises the message under the timeout key.
	 */
	private void validateLacpPort(LacpPortAgg lacpPort) throws BusinessRulesException {
		if (lacpPort.getPortChannelGroup() < 0 || lacpPort.getPortChannelGroup() > 31){
			throw new BusinessRulesException(I18N.getInstance().getMessage("lacp.error.betweennumber",
					new Object[]{"Channel Group",0,31}));
		}else if (lacpPort.getPortActorSystemPriority() < 0 || lacpPort.getPortActorSystemPriority() > 65535){
			throw new BusinessRulesException(I18N.getInstance().getMessage("lacp.error.betweennumber",
					new Object[]{"System Priority",0,65535}));
		}else if (lacpPort.getPortActorAdminKey() < 0 || lacpPort.getPortActorAdminKey() > 65535){
			throw new BusinessRulesException(I18N.getInstance().getMessage("lacp.error.betweennumber",
					new Object[]{"Administrative Key",0,65535}));
		}else if (lacpPort.getPortActorPortPriority() < 0 || lacpPort.getPortActorPortPriority() > 65535){
			throw new BusinessRulesException(I18N.getInstance().getMessage("lacp.error.betweennumber",
					new Object[]{"Port Priority",0,65535}));
		}else if (lacpPort.getPortAggregateOrIndividual() == 0 || lacpPort.getPortAggregateOrIndividual() == 1
				|| lacpPort.getPortAggregateOrIndividual() == 2){
		}else{
			throw new BusinessRulesException(I18N.getInstance().getMessage("lacp.error.betweennumber",
					new Object[]{"Aggregate Type",1,2}));			
		}
		if (lacpPort.getPortEnable() == 0 || lacpPort.getPortEnable() == 1 || lacpPort.getPortEnable() == 2){
		}else{
			throw new BusinessRulesException(I18N.getInstance().getMessage("lacp.error.betweennumber",
					new Object[]{"LACP Status",1,2}));			
		}
		if (lacpPort.getPortChannelMode() == 0 || lacpPort.getPortChannelMode() == 1 || lacpPort.getPortChannelMode() == 2){
		}else{
			throw new BusinessRulesException(I18N.getInstance().getMessage("lacp.error.betweennumber",
					new Object[]{"Channel Mode",1,2}));	
		}
		// The length is tested first and && short-circuits, so the bit check never reads past the
		// end of a shorter string.
		if (lacpPort.getPortActorAdminState().length() == 8 && isInvalidBitsString(lacpPort.getPortActorAdminState())){
		}else{
			throw new BusinessRulesException(I18N.getInstance().getMessage("lacp.error.timeout"));
		}
	
		
	}

	/**
	 * Sends changed aggregator criteria to the device, then updates and audits the matching stored
	 * rows. Nothing at all happens when the element has no aggregator rows. Only the values that
	 * differ from the stored row go into the SNMP set. If that set fails, the wrapped
	 * ConfigurationException is thrown before the database is touched.
	 */
	public void setPortCriteria(String ip, LacpPortCriteria portCriteria)
			throws ConfigurationException, BusinessRulesException {
		validateCriteria(portCriteria);
		Properties cfgProp = new Properties();
        cfgProp.put("AGGINDEX", portCriteria.getIndex());
        LacpAggCfg oldCfg, newCfg;
        List<LacpAggCfg> aggCfgs = this.dbAccessService.getAllConfiguration(LacpAggCfg.class, ip);
        if (!aggCfgs.isEmpty()) {
            // The row compared against is the one whose index matches, falling back to the first
            // row when none does.
            LacpAggCfg cfg = aggCfgs.get(0);
            for (LacpAggCfg row : aggCfgs) {
                if (Integer.parseInt(row.getAggIndex()) == portCriteria.getIndex()) {
                    cfg = row;
                    break;
                }
            }
            Properties p = new Properties();
            if (!cfg.getActorSystemPriority().equals(portCriteria.getActorSystemPriority())){
                // Each OID is a base column plus the aggregator index, and the values are sent as
                // the strings given.
                p.setProperty(".1.3.6.1.4.1.3893.1.17.3.1.1.4." + portCriteria.getIndex(), portCriteria.getActorSystemPriority());
            }
            if (!cfg.getActorAdminKey().equals(portCriteria.getActorAdminKey())){
                p.setProperty(".1.3.6.1.4.1.3893.1.17.3.1.1.7." + portCriteria.getIndex(), portCriteria.getActorAdminKey());
            }
            if (!cfg.getSelectionCriteria().equals(portCriteria.getPortSelectionCriteria())){
                p.setProperty(".1.3.6.1.4.1.3893.1.17.3.1.1.14." + portCriteria.getIndex(), 
                        portCriteria.getPortSelectionCriteria());
            }           
            try {
                this.snmpService.set(ip, p);
                // Both variables are set here so they are definitely assigned before the catch
                // block below reads them.
                oldCfg = null;
                newCfg = null;
            } catch (AcessSnmpException e) {
                throw new ConfigurationException(e);
            } 
            try{
            	// Each row with the matching index is snapshotted with clone before it is changed
            	// in place, so the audit compares the prior values with the saved row. If a
            	// failure occurs, the catch audits the snapshot of the last matching row, or nulls
            	// if no row had matched yet.
            	for (LacpAggCfg aggCfg : aggCfgs){
                    if (Integer.parseInt(aggCfg.getAggIndex())==portCriteria.getIndex()){
                        oldCfg = clone(aggCfg);
                        aggCfg.setActorSystemPriority(portCriteria.getActorSystemPriority());
                        aggCfg.setActorAdminKey(portCriteria.getActorAdminKey());
                        aggCfg.setSelectionCriteria(portCriteria.getPortSelectionCriteria());
                        newCfg = aggCfg;
                        dbAccessService.saveOrUpdate(aggCfg);
                        auditService.autoAudit(oldCfg, newCfg, "SUCCESS");
                    }
                }
            }catch(Exception ex){
            	auditService.autoAudit(oldCfg, newCfg, "ERROR");
            	throw ex;
            }            
        }
	}

    /**
     * Copies the aggregator row's fields into a new object. The old snapshot used by the audit is
     * therefore not affected by the in-place edits that follow.
     */
    private LacpAggCfg clone(LacpAggCfg aggCfg) {
        LacpAggCfg cfg = new LacpAggCfg();
        cfg.setActorAdminKey(aggCfg.getActorAdminKey());
        cfg.setActorOperKey(aggCfg.getActorOperKey());
        cfg.setActorSystemID(aggCfg.getActorSystemID());
        cfg.setActorSystemPriority(aggCfg.getActorSystemPriority());
        cfg.setAggIndex(aggCfg.getAggIndex());
        cfg.setAggregateOrIndividual(aggCfg.getAggregateOrIndividual());
        cfg.setAttachedAggID(aggCfg.getAttachedAggID());
        cfg.setCollectorMaxDelay(aggCfg.getCollectorMaxDelay());
        cfg.setMACAddress(aggCfg.getMACAddress());
        cfg.setPartnerOperKey(aggCfg.getPartnerOperKey());
        cfg.setPartnerSystemID(aggCfg.getPartnerSystemID());
        cfg.setPartnerSystemPriority(aggCfg.getPartnerSystemPriority());
        cfg.setPortList(aggCfg.getPortList());
        cfg.setSelectionCriteria(aggCfg.getSelectionCriteria());
        cfg.setIp(aggCfg.getIp());
        return cfg;
    }

    /**
     * Each of the three fields is checked only when it is non-null. Blank text raises the
     * empty-field message, and non-numeric text raises NumberFormatException. System priority and
     * admin key must then be 0 to 65535. Load balance must be 0 or 1 to 6; for example, 7 raises
     * the invalid load-balance message.
     */
    private void validateCriteria(LacpPortCriteria portCriteria) throws BusinessRulesException {
	    String stAux = portCriteria.getActorSystemPriority();
        if (stAux != null) {
            if ("".equals(stAux.trim())) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("lacp.error.invalidemptygeneric",
                        new Object[]{"Actor System Priority"}));
            }
            int iAux = Integer.parseInt(portCriteria.getActorSystemPriority());
            if (iAux != 0 && (iAux < 0 || iAux > 65535)) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("lacp.error.betweennumber",
                        new Object[]{"Actor System Priority", "0", "65535"}));
            }
        }
        stAux = portCriteria.getActorAdminKey();
        if (stAux != null) {
            if (stAux != null && stAux.trim().equals("")) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("lacp.error.invalidemptygeneric",
                        new Object[]{"Actor Admin. Key"}));
            }
            int iAux = Integer.parseInt(portCriteria.getActorAdminKey());
            if (iAux != 0 && (iAux < 0 || iAux > 65535)) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("lacp.error.betweennumber",
                        new Object[]{"Actor Admin. Key", "0", "65535"}));
            }
        }
        stAux = portCriteria.getPortSelectionCriteria();
        if (stAux != null) {
            if (stAux != null && stAux.trim().equals("")) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("lacp.error.invalidemptygeneric",
                        new Object[]{"Load Balance"}));
            }
            int iAux = Integer.parseInt(portCriteria.getPortSelectionCriteria());
            if (iAux != 0 && (iAux < 1 || iAux > 6)) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("lacp.error.invalidloadbalance"));
            }
        }
	}

    /**
     * Finds the first interface row with the given interface name and returns a partial value
     * object: the three states, the aggregation name and the parsed index. Returns null when no
     * name matches.
     */
    public LacpIFTable getPortParameterByInterface(String ip, String interfaceName)
            throws ConfigurationException, BusinessRulesException {
        List<LacpIFTableCfg> ifTableCfgs = cfgSvc.getAll(LacpIFTableCfg.class, ip);
        for (LacpIFTableCfg ifTableCfg : ifTableCfgs) {
            if (ifTableCfg.getLacpName().equals(interfaceName)){
                LacpIFTable lacpPortParameters = new LacpIFTable();
                lacpPortParameters.setAdminState(ifTableCfg.getAdminState());
                lacpPortParameters.setLinkUpNotification(ifTableCfg.getLinkUpNotification());
                lacpPortParameters.setLinkDownNotification(ifTableCfg.getLinkDownNotification());
                lacpPortParameters.setAggName(ifTableCfg.getAggName());
                lacpPortParameters.setIndex(Integer.parseInt(ifTableCfg.getAggIndex()));
                return lacpPortParameters;              
            }
        }
        return null;
    }
    
    /**
     * Returns the first interface row whose aggregation name equals aggName, with states, names,
     * index, and traffic and status fields, or null when none matches. Several interfaces can
     * share one aggregation name; the one returned depends on the stored order.
     */
    public LacpIFTable getIFTableByAggName(String ip, String aggName)
            throws ConfigurationException, BusinessRulesException {
        List<LacpIFTableCfg> ifTableCfgs = cfgSvc.getAll(LacpIFTableCfg.class, ip);
        for (LacpIFTableCfg ifTableCfg : ifTableCfgs) {
            if (ifTableCfg.getAggName().equals(aggName)){
                LacpIFTable lacpPortParameters = new LacpIFTable();
                lacpPortParameters.setAdminState(ifTableCfg.getAdminState());
                lacpPortParameters.setLinkUpNotification(ifTableCfg.getLinkUpNotification());
                lacpPortParameters.setLinkDownNotification(ifTableCfg.getLinkDownNotification());
                lacpPortParameters.setAggName(ifTableCfg.getAggName());
                lacpPortParameters.setIndex(Integer.parseInt(ifTableCfg.getAggIndex()));
                lacpPortParameters.setIFName(ifTableCfg.getLacpName());
                lacpPortParameters.setDataRate(ifTableCfg.getDataRate());
                lacpPortParameters.setOperState(ifTableCfg.getOperState());
                lacpPortParameters.setMACAddress(ifTableCfg.getMACAddress());
                lacpPortParameters.setIFInUcastPkts(ifTableCfg.getInUcastPkts());
                lacpPortParameters.setTimeOfLastOperChange(ifTableCfg.getTimeOfLastOperChange());
                lacpPortParameters.setIFOutUcastPkts(ifTableCfg.getOutUcastPkts());              
                return lacpPortParameters;
            }
        }
        return null;
    }
    
    /**
     * Matches the stored index string against Integer.toString(index). This is the only getter
     * here that also fills description and reset, which setPortParameters needs to rebuild the
     * complete stored row.
     */
    public LacpIFTable getIFTableByLacpIndex(String ip, int index)
            throws ConfigurationException, BusinessRulesException {
        List<LacpIFTableCfg> ifTableCfgs = cfgSvc.getAll(LacpIFTableCfg.class, ip);
        for (LacpIFTableCfg ifTableCfg : ifTableCfgs) {
            if (ifTableCfg.getAggIndex().equals(Integer.toString(index))){
                LacpIFTable lacpPortParameters = new LacpIFTable();
                lacpPortParameters.setAdminState(ifTableCfg.getAdminState());
                lacpPortParameters.setLinkUpNotification(ifTableCfg.getLinkUpNotification());
                lacpPortParameters.setLinkDownNotification(ifTableCfg.getLinkDownNotification());
                lacpPortParameters.setAggName(ifTableCfg.getAggName());
                lacpPortParameters.setIndex(Integer.parseInt(ifTableCfg.getAggIndex()));
                lacpPortParameters.setIFName(ifTableCfg.getLacpName());
                lacpPortParameters.setDataRate(ifTableCfg.getDataRate());
                lacpPortParameters.setOperState(ifTableCfg.getOperState());
                lacpPortParameters.setMACAddress(ifTableCfg.getMACAddress());
                lacpPortParameters.setIFInUcastPkts(ifTableCfg.getInUcastPkts());
                lacpPortParameters.setTimeOfLastOperChange(ifTableCfg.getTimeOfLastOperChange());
                lacpPortParameters.setIFOutUcastPkts(ifTableCfg.getOutUcastPkts());
                lacpPortParameters.setDescription(ifTableCfg.getAggDescription());
                lacpPortParameters.setReset(ifTableCfg.getAggReset());
                return lacpPortParameters;
            }
        }
        return null;
    }
    
    /**
     * Despite the parameter name, matches on the interface name rather than the aggregation name.
     * Returns the first match without description or reset, or null.
     */
    public LacpIFTable getIFTableByLacpName(String ip, String aggName)
            throws ConfigurationException, BusinessRulesException {
        List<LacpIFTableCfg> ifTableCfgs = cfgSvc.getAll(LacpIFTableCfg.class, ip);
        for (LacpIFTableCfg ifTableCfg : ifTableCfgs) {
            if (ifTableCfg.getLacpName().equals(aggName)){
                LacpIFTable lacpPortParameters = new LacpIFTable();
                lacpPortParameters.setAdminState(ifTableCfg.getAdminState());
                lacpPortParameters.setLinkUpNotification(ifTableCfg.getLinkUpNotification());
                lacpPortParameters.setLinkDownNotification(ifTableCfg.getLinkDownNotification());
                lacpPortParameters.setAggName(ifTableCfg.getAggName());
                lacpPortParameters.setIndex(Integer.parseInt(ifTableCfg.getAggIndex()));
                lacpPortParameters.setIFName(ifTableCfg.getLacpName());
                lacpPortParameters.setDataRate(ifTableCfg.getDataRate());
                lacpPortParameters.setOperState(ifTableCfg.getOperState());
                lacpPortParameters.setMACAddress(ifTableCfg.getMACAddress());
                lacpPortParameters.setIFInUcastPkts(ifTableCfg.getInUcastPkts());
                lacpPortParameters.setTimeOfLastOperChange(ifTableCfg.getTimeOfLastOperChange());
                lacpPortParameters.setIFOutUcastPkts(ifTableCfg.getOutUcastPkts());
                return lacpPortParameters;
            }
        }
        return null;
    }
    
    /**
     * Collects every interface row in the given aggregation, in stored order. An unknown name
     * gives an empty list.
     */
    public List<LacpIFTable> getAllIFTablesByAggName(String ip, String aggName)
            throws ConfigurationException, BusinessRulesException {
        List<LacpIFTableCfg> ifTableCfgs = cfgSvc.getAll(LacpIFTableCfg.class, ip);
        List<LacpIFTable> ifTables = new ArrayList<LacpIFTable>();
        for (LacpIFTableCfg ifTableCfg : ifTableCfgs) {
            if (ifTableCfg.getAggName().equals(aggName)){
                LacpIFTable lacpPortParameters = new LacpIFTable();
                lacpPortParameters.setAdminState(ifTableCfg.getAdminState());
                lacpPortParameters.setLinkUpNotification(ifTableCfg.getLinkUpNotification());
                lacpPortParameters.setLinkDownNotification(ifTableCfg.getLinkDownNotification());
                lacpPortParameters.setAggName(ifTableCfg.getAggName());
                lacpPortParameters.setIndex(Integer.parseInt(ifTableCfg.getAggIndex()));
                lacpPortParameters.setIFName(ifTableCfg.getLacpName());
                lacpPortParameters.setDataRate(ifTableCfg.getDataRate());
                lacpPortParameters.setOperState(ifTableCfg.getOperState());
                lacpPortParameters.setMACAddress(ifTableCfg.getMACAddress());
                lacpPortParameters.setIFInUcastPkts(ifTableCfg.getInUcastPkts());
                lacpPortParameters.setTimeOfLastOperChange(ifTableCfg.getTimeOfLastOperChange());
                lacpPortParameters.setIFOutUcastPkts(ifTableCfg.getOutUcastPkts());
                ifTables.add(lacpPortParameters);
            }
        }
        return ifTables;
    }

    /**
     * Despite the method name, filters by aggregation name: for each interface row in aggName, it
     * adds every port row whose name equals that interface's name. A port whose name matches
     * several interface rows of the aggregation is added once per row.
     */
    public List<LacpPortAgg> getAllAggPortsByIFName(String ip, String aggName)
            throws ConfigurationException, BusinessRulesException {
        List<LacpPortAggCfg> portsCfg = cfgSvc.getAll(LacpPortAggCfg.class, ip);
        List<LacpIFTableCfg> ifTableCfgs = cfgSvc.getAll(LacpIFTableCfg.class, ip);
        List<LacpPortAgg> ports = new ArrayList<LacpPortAgg>();
        for (LacpIFTableCfg tableCfg : ifTableCfgs) {           
            if (aggName.equals(tableCfg.getAggName())){
                for (LacpPortAggCfg portCfg : portsCfg) {
                    if (tableCfg.getLacpName().equals(portCfg.getPortName())){
                        LacpPortAgg p = new LacpPortAgg();
                        p.setIndex(Integer.parseInt(portCfg.getPortIndex()));
                        p.setAggPortName(portCfg.getPortName());
                        p.setPortActorAdminKey(Integer.parseInt(portCfg.getPortActorAdminKey()));
                        p.setPortActorPortPriority(Integer.parseInt(portCfg.getPortActorPortPriority()));
                        p.setPortActorSystemPriority(Integer.parseInt(portCfg.getPortActorSystemPriority()));
                        p.setPortChannelGroup(Integer.parseInt(portCfg.getPortChannelGroup()));
                        p.setPortChannelMode(Integer.parseInt(portCfg.getPortChannelMode()));
                        p.setPortAggregateOrIndividual(Integer.parseInt(portCfg.getPortAggregateOrIndividual()));
                        p.setPortEnable(Integer.parseInt(portCfg.getPortEnable()));
                        p.setPortActorAdminState(portCfg.getPortActorAdminState());
                        p.setPortSelectedAggID(portCfg.getPortSelectedAggID());
                        p.setPortAttachedAggID(portCfg.getPortAttachedAggID());
                        p.setPortActorPort(portCfg.getPortActorPort());
                        p.setPortActorSystemID(portCfg.getPortActorSystemID());
                        p.setPortActorOperState(portCfg.getPortActorOperState());
                        p.setPortPartnerOperSystemPriority(portCfg.getPortPartnerOperSystemPriority());
                        p.setPortPartnerOperSystemID(this.formatPortPartnerOperSystemID(portCfg.getPortPartnerOperSystemID()));
                        p.setPortPartnerOperKey(portCfg.getPortPartnerOperKey());
                        p.setPortPartnerOperPort(portCfg.getPortPartnerOperPort());
                        p.setPortPartnerOperPortPriority(portCfg.getPortPartnerOperPortPriority());
                        p.setPortPartnerOperState(portCfg.getPortPartnerOperState());                        
                        ports.add(p);
                    }
                }
            }           
        }
        return ports;
    }
    
    /**
     * Returns the ID unchanged when it is empty or already contains a colon or a space. Otherwise
     * the text is decoded with InterfaceUtils.HexToString and then formatted with
     * convertToMacAddrees. A null ID throws NullPointerException on the first equals call.
     */
    private String formatPortPartnerOperSystemID(String portPartnerOperSystemID) {
        if (!portPartnerOperSystemID.equals("") && !portPartnerOperSystemID.contains(":")
                && !portPartnerOperSystemID.contains(" ")) {
            String address = InterfaceUtils.HexToString(portPartnerOperSystemID);
            return InterfaceUtils.convertToMacAddrees(address);
        }
        return portPartnerOperSystemID;
    }
}
