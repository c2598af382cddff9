/*
 * Manages NTP servers in two places: a global catalogue kept as NTPServerDB rows through
 * DBAccessService, and per-equipment associations kept as NtpServerCfg records through
 * ConfigurationService, keyed by the equipment ip. createOrUpdate, get and getAll() map between
 * NtpServer and the catalogue rows, while attach, detach and getAll(ip) map between NtpServer and
 * the association records. attach takes a fresh slot index from DBIndexService. Three mutators are
 * audited through the @Accounting annotation; remove writes its own SUCCESS or ERROR audit through
 * AuthAuditService.
 */
package br.com.belsavo.service.neconfiguration.ntp;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.NTPServerDB;
import br.com.belsavo.db.configuration.NtpServerCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.impl.DBIndexService;
import br.com.belsavo.service.neconfiguration.ntp.vo.NtpServer;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.util.DBAccessService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NTPServiceImpl implements NtpService {

	@Inject
	private DBAccessService dbSvc;
	
	@Inject
	private DBIndexService dbIndexSvc;
	@Inject
	private ConfigurationService cfgSvc;
	
	@Inject
	private AuthAuditService auditSvc;
	
	/**
	 * Message key for the remove audit, resolved through I18N together with the shared category
	 * key below.
	 */
	private static final String AUDIT_OP_REMOVE = "op_remove_ntpserver";
	private static final String AUDIT_CATEGORY = "category_services";
	
	@Override
	@Accounting(category = AUDIT_CATEGORY, operation = "op_add_ntpserver")
	public void createOrUpdate(NtpServer ntp) throws BusinessRulesException {
		NTPServerDB ntpServerDB = new NTPServerDB();
			
		// The VO's index becomes the row id, so the id decides which catalogue row the save
		// addresses; the name is stored here but never in an association.
		ntpServerDB.setId(ntp.getIndex());
		ntpServerDB.setIpAddress(ntp.getIpServer());
		ntpServerDB.setIpAddressType(ntp.getIpType());
		ntpServerDB.setName(ntp.getName());
		
		dbSvc.saveOrUpdate(ntpServerDB);
	}
	
	@Override
	@Accounting(category = AUDIT_CATEGORY, operation = "op_associate_ntp_server", object = "0")
	public void attach(String ip, NtpServer ntp) throws ConfigurationException, BusinessRulesException {
		// The index is computed per equipment ip, so each association of one equipment gets its
		// own slot; it is unrelated to the catalogue id of the server being attached.
		int index = dbIndexSvc.getNextAvailableIndexFromDb(ip, NtpServerCfg.class, true);
		NtpServerCfg c = new NtpServerCfg();			
		c.setIp(ip);
		// Stored as a string; getAll(ip) turns it back into an int with Integer.parseInt.
		c.setServerIndex(Integer.toString(index));
		c.setServerIpAddress(ntp.getIpServer());
		c.setServerIpAddressType(ntp.getIpType());
		cfgSvc.create(c);
	}

	@Override
	@Accounting(category = AUDIT_CATEGORY, operation = "op_disassociate_ntp_server", object = "0")
	public void detach(String ip, int id) throws ConfigurationException, BusinessRulesException {
		
		// Only ip and server index are set, so id must be the slot index reported by getAll(ip)
		// for that equipment, not the catalogue id.
		NtpServerCfg ntpServerCfg = new NtpServerCfg();
		ntpServerCfg.setIp(ip);
		ntpServerCfg.setServerIndex(Integer.toString(id));
		cfgSvc.delete(ntpServerCfg);
	}

	
	@Override
	public void remove(int id) throws BusinessRulesException {
		
		// Looked up before the delete because both audit messages need the server name, and a
		// deleted row would no longer be found.
		NtpServer srv = get(id);
		
		NTPServerDB ntpServerDB = new NTPServerDB();
		ntpServerDB.setId(id);
		
		try {
			dbSvc.removeObject(ntpServerDB);
			auditSvc.audit("SUCCESS", I18N.getInstance().getMessage(AUDIT_OP_REMOVE, new Object[]{srv.getName()}), null, I18N.getInstance().getMessage(AUDIT_CATEGORY));
		}
		catch (Exception ex) {
			// The failure is audited and then rethrown, so the caller still sees the original
			// exception.
			auditSvc.audit("ERROR", I18N.getInstance().getMessage(AUDIT_OP_REMOVE, new Object[]{srv.getName()}), null, I18N.getInstance().getMessage(AUDIT_CATEGORY));
			throw ex;
		}
	}


	/**
	 * Linear scan over a freshly loaded catalogue; the first server with a matching index wins,
	 * and null is returned when none matches.
	 */
	@Override
	public NtpServer get(int id) {

		NtpServer ret = null;
		for(NtpServer srv : getAll()) {
			if	(	srv.getIndex() == id) {
				ret = srv;
				break;
			}
		}
		return ret;
	}

	@Override
	public List<NtpServer> getAll() {
		
		// One VO per catalogue row, in the order the rows are returned; no rows gives an empty
		// list.
		List<NtpServer> ntpServers = new ArrayList<NtpServer>();
		
		List<NTPServerDB> serversDB =  dbSvc.getAll(NTPServerDB.class);
		for(NTPServerDB server : serversDB) {
			
			NtpServer ntpServer = new NtpServer();
			
			ntpServer.setIndex(server.getId());
			ntpServer.setName(server.getName());
			ntpServer.setIpServer(server.getIpAddress());
			ntpServer.setIpType(server.getIpAddressType());
			
			ntpServers.add(ntpServer);
		}
		
		return ntpServers;
	}

	@Override
	public List<NtpServer> getAll(String ip) throws ConfigurationException {
		
		// Names are left unset because association records carry only index, address and address
		// type; a non-numeric stored index makes parseInt throw NumberFormatException.
		List<NtpServer> ntpServers = new ArrayList<NtpServer>();
		
		List<NtpServerCfg> serversCfg = cfgSvc.getAll(NtpServerCfg.class, ip);
		for(NtpServerCfg server : serversCfg) {
			
			NtpServer ntpServer = new NtpServer();
			
			ntpServer.setIndex(Integer.parseInt(server.getServerIndex()));
			ntpServer.setIpServer(server.getServerIpAddress());
			ntpServer.setIpType(server.getServerIpAddressType());
			
			ntpServers.add(ntpServer);
		}
		
		return ntpServers;
	}

}
