/*
 * Creates, edits, removes and lists ONU bandwidth profiles for a network element through
 * ConfigurationService. Every create, change and remove is recorded in the audit log as SUCCESS or
 * ERROR with localized messages. New profiles take the next free index from DBIndexService.
 * Listing parses the stored string fields into sorted GPONBandwidth objects. getById and getByName
 * search that freshly read list linearly, so each lookup reads all profiles again.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.OnuBandwidthCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONBandwidth;
import br.com.belsavo.service.neconfiguration.impl.DBIndexService;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.security.AuthAuditService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class GPONBandwidthServiceImpl implements GPONBandwidthService {

	@Inject
	private ConfigurationService cfgSvc;

	@Inject
	private DBIndexService dbIndexSvc;

	@Inject
	private AuthAuditService auditSvc;

	private static final String AUDIT_OP_REMOVE = "op_remove_bandwidth";

	private static final String AUDIT_CATEGORY = "category_bandwidth_prof";

	public int createOrUpdateBandwidthProfile(String ip, int id, String name, int type, int fixed,int assured,int maximum) throws ConfigurationException, BusinessRulesException {
		// An id of zero or less means create: the next free index is taken, used and returned. A
		// positive id edits the profile with that index.
		boolean edit = id > 0;
		if (!edit) {
			id = dbIndexSvc.getNextAvailableIndexFromDb(ip,OnuBandwidthCfg.class);
		}

		GPONBandwidth aux = new GPONBandwidth();
		// A temporary GPONBandwidth serves only to turn the numeric type into its display name for
		// the audit text.
		aux.setType(type);
		String typeName = aux.getTypeName();

		OnuBandwidthCfg obc = new OnuBandwidthCfg();
		obc.setIp(ip);
		obc.setProfIndex(Integer.toString(id));
		obc.setProfName(name);
		obc.setType(Integer.toString(type));
		// Non-positive bandwidth values leave the field unset. For example, fixed=0, assured=512
		// and maximum=1024 set only assured and maximum.
		if (fixed > 0) {
			obc.setFixedBwd(Integer.toString(fixed));
		}
		if (assured > 0) {
			obc.setAssuredBwd(Integer.toString(assured));
		}
		if (maximum > 0) {
			obc.setMaximumBwd(Integer.toString(maximum));
		}

		// Audit arguments come in this order: id, name, type name, then only the positive
		// bandwidths in assured, fixed, maximum order. That order differs from the field-setting
		// order above.
		List<String> operations = new ArrayList<String>();
		operations.add(Integer.toString(id));
		operations.add(name);
		operations.add(typeName);
		if (assured > 0) {
			operations.add(I18N.getInstance().getMessage("op_assured_bandwidth",assured));
		}
		if (fixed > 0) {
			operations.add(I18N.getInstance().getMessage("op_fixed_bandwidth",fixed));
		}
		if (maximum > 0) {
			operations.add(I18N.getInstance().getMessage("op_maximum_bandwidth",maximum));
		}

		try {
			if (!edit) {
				cfgSvc.create(obc);
			} else {
				cfgSvc.update(obc);
			}
			if (edit) {
				auditSvc.audit("SUCCESS", I18N.getInstance().getMessage(
						"op_change_bandwidth", operations.toArray()),
						ip,I18N.getInstance()
								.getMessage(AUDIT_CATEGORY));

			} else {
				auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("op_add_bandwidth",operations.toArray()),ip,I18N.getInstance().getMessage(AUDIT_CATEGORY));
			}
		} catch (Exception e) {
			if (edit) {
				auditSvc.audit("ERROR", I18N.getInstance().getMessage(
						"op_change_bandwidth", operations.toArray()),
						ip,I18N.getInstance()
								.getMessage(AUDIT_CATEGORY));
			} else {
				// After a failed create, remove is called for the newly taken index. If remove
				// itself throws, that exception propagates instead of e.
				auditSvc.audit("ERROR", I18N.getInstance().getMessage("op_add_bandwidth", operations.toArray()),ip,I18N.getInstance().getMessage(AUDIT_CATEGORY));
				remove(ip, id);
			}
			// The original exception is rethrown after the ERROR audit entry, so callers still see
			// the failure.
			throw e;
		}

		return id;
	}

	public void remove(String ip, int id) throws ConfigurationException, BusinessRulesException {
		// The profile is looked up before deletion so the audit message can name it; when no
		// profile matches, ":" is used in place of the name.
		GPONBandwidth bwd = getById(ip, id);
		OnuBandwidthCfg obc = new OnuBandwidthCfg();
		obc.setIp(ip);
		obc.setProfIndex(Integer.toString(id));

		try {
			cfgSvc.delete(obc);
			auditSvc.audit("SUCCESS", I18N.getInstance().getMessage(AUDIT_OP_REMOVE,(bwd!=null?bwd.getName():":")),ip,I18N.getInstance().getMessage(AUDIT_CATEGORY));
		} catch (Exception ex) {
			auditSvc.audit("ERROR", I18N.getInstance().getMessage("op_remove_bandwidth", (bwd!=null?bwd.getName():":")), ip,
					I18N.getInstance()
					.getMessage(AUDIT_CATEGORY));
			throw ex;
		}
	}

	public List<GPONBandwidth> getAll(String ip) throws ConfigurationException {
		List<OnuBandwidthCfg> list = cfgSvc.getAll(OnuBandwidthCfg.class, ip);

		List<GPONBandwidth> lbb = new ArrayList<GPONBandwidth>();

		for (OnuBandwidthCfg bwd : list) {
			GPONBandwidth gbd = new GPONBandwidth();
			gbd.setId(Integer.parseInt(bwd.getProfIndex()));
			gbd.setName(bwd.getProfName());
			gbd.setType(Integer.parseInt(bwd.getType()));

			// Null or empty bandwidth strings become 0, matching how create leaves non-positive
			// values unset.
			gbd.setFixed(bwd.getFixedBwd() != null && !"".equals(bwd.getFixedBwd())?Integer.parseInt(bwd.getFixedBwd()):0);
			gbd.setAssured(bwd.getAssuredBwd() != null && !"".equals(bwd.getAssuredBwd())?Integer.parseInt(bwd.getAssuredBwd()):0);
			gbd.setMaximum(bwd.getMaximumBwd() != null && !"".equals(bwd.getMaximumBwd())?Integer.parseInt(bwd.getMaximumBwd()):0);


			lbb.add(gbd);

		}

		// Sorted with GPONBandwidth's natural ordering, which getById and getByName then scan in.
		Collections.sort(lbb);

		return lbb;
	}

	public GPONBandwidth getById(String ip, int id) throws ConfigurationException {
		List<GPONBandwidth> l = getAll(ip);

		for (GPONBandwidth g : l) {
			// Returns the first profile with a matching id, or null when the element has none.
			if (g.getId() == id) {
				return g;
			}
		}
		return null;
	}

	public GPONBandwidth getByName(String ipNe, String name) throws ConfigurationException {
		List<GPONBandwidth> list = getAll(ipNe);
		for (GPONBandwidth gponBandwidth : list) {
			// The name match ignores case, so "Gold" finds "GOLD". Returns the first match in
			// sorted order, or null.
			if(gponBandwidth.getName().equalsIgnoreCase(name)){
				return gponBandwidth;
			}
		}

		return null;
	}

}
