/*
 * Reads and writes per-interface inbound and outbound rate limits over SNMP through a facade taken
 * from the RMI service factory. A refresh walks the interface QoS subtree and groups values by
 * ifIndex into a sorted list; writing a limit validates it, sends both limits in one set, audits
 * each with its outcome, and only then patches the cached entry.
 */
package br.com.belsavo.client.qos.model;

import br.com.belsavo.abstractcomponent.utils.Accounting;
import br.com.belsavo.acesssnmp.InterfaceAcessSNMP;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.oids.GetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.SetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.AbstractModuleModel;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RateLimitModel extends AbstractModuleModel {
	public final String OID_IF_ENTRY = ".pkQoSIFEntry";
	/**
	 * setLimit and applyConfigurationToEquipment write to this equipment; a refresh reads from the
	 * one passed to it.
	 */
	private AbstractEquipament equip;
	private InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
	private List<QoSIFRateLimit> list = new ArrayList<QoSIFRateLimit>();
	
	public RateLimitModel(AbstractEquipament equip) {
		super();
		this.equip = equip;
	}

	@Override
	public void updateModelFromDatabase(AbstractEquipament equip) throws AcessSnmpException, Exception {
		Map<String, QoSIFRateLimit> m = new HashMap<String, QoSIFRateLimit>();
		List<String> variables = new ArrayList<String>();
		variables.add(OID_IF_ENTRY);
		GetTargetSnmp get = new GetTargetSnmp(equip);
		get.setValues(variables);
		get.setNameBean("br.com.belsavo.db.beans.BeanQoSIFTable");
		List<ValuesSnmp> ret = facade.getSnmpSubTree(get);
		// Entries are keyed by the index text: "pkQoSRateLimitIn.3" with value "512" creates or
		// reuses the entry for ifIndex 3 and sets its limitIn to 512. A name with another field
		// still creates the entry but sets nothing.
		for (ValuesSnmp v: ret) {
			// names come as "<field>.<ifIndex>"
			String[] str = v.getName().split("\\.");
			String field = str[0];
			String index = str[1];
			QoSIFRateLimit p = m.get(index);
			if (p == null) {
				p = new QoSIFRateLimit();
				p.setIfIndex(Integer.parseInt(index));
				m.put(index, p);
			}
			if ("pkQoSIFName".equals(field)) {
				p.setIfName(v.getValue());
			} else if("pkQoSRateLimitIn".equals(field)) {
				p.setLimitIn(Integer.parseInt(v.getValue()));
			} else if("pkQoSRateLimitOut".equals(field)) {
				p.setLimitOut(Integer.parseInt(v.getValue()));
			}
			
		}
		// The list is replaced only after the walk returned, so a failing SNMP call leaves the old
		// contents; sorting restores ifIndex order, which the HashMap does not keep.
		list.clear();
		list.addAll(m.values());
		Collections.sort(list);
	}

	/**
	 * The ifIndex is appended to these, e.g. 5 gives ".pkQoSRateLimitIn.5".
	 */
	private String OID_RATE_LIMIT_IN = ".pkQoSRateLimitIn.";
	private String OID_RATE_LIMIT_OUT = ".pkQoSRateLimitOut.";

	public void setLimit(QoSIFRateLimit l) throws AcessSnmpException, BusinessRulesException {
		// Runs before anything is built or sent, so an invalid limit reaches neither the device
		// nor the audit log.
		validateBusinessRules(l);
		List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();
		List<String> operations = new ArrayList<String>();

		values.add(new ValuesSnmp(Integer.toString(l.getLimitIn()), OID_RATE_LIMIT_IN+l.getIfIndex()));
		values.add(new ValuesSnmp(Integer.toString(l.getLimitOut()), OID_RATE_LIMIT_OUT+l.getIfIndex()));
		operations.add(I18N.getInstance().getMessage("qos.accounting.ratelimitin", new Object[]{l.getLimitIn()}));
		operations.add(I18N.getInstance().getMessage("qos.accounting.ratelimitout", new Object[]{l.getLimitOut()}));
		
		try {
			SetTargetSnmp set = new SetTargetSnmp(equip);
			set.setValues(values);
			set.setNameBean("BeanQoSBandwidthProf;BeanQoSIFTable;BeanQoSInterfacePolicy;BeanQoSInterfaceSchedule;BeanQoSPolicyMap;BeanQoSPriorityProf;BeanQoSSchedule");
			
			facade.setSnmp(set);						
			
			// Each audit message carries status 0 on success and 3 on failure, with the
			// equipment's IP; the failure path rethrows so callers still get the SNMP error.
			for (String op: operations) {
				Accounting.setAuditMessage(op, 0, equip.getNE().getIp(),  I18N.getInstance().getMessage("qos.ratelimit1"));
			}
		} catch(AcessSnmpException e) {
			for (String op: operations) {
				Accounting.setAuditMessage(op, 3, equip.getNE().getIp(),  I18N.getInstance().getMessage("qos.ratelimit1"));
			}
			throw e;
		}
		
		// Copies the accepted values into every cached entry with the same ifIndex; if none
		// matches, the list stays as it was until a refresh.
		for (int i=0;i<list.size();i++) {
			QoSIFRateLimit c = list.get(i);
			if (c.getIfIndex() == l.getIfIndex()) {
				c.setLimitIn(l.getLimitIn());
				c.setLimitOut(l.getLimitOut());
			}
		}
	}

	@Override
	public void applyConfigurationToEquipment(Object conf, AbstractEquipament equip) throws AcessSnmpException, Exception {
		// conf must be a QoSIFRateLimit, as it is cast directly; the write goes to the
		// constructor's equipment.
		setLimit((QoSIFRateLimit) conf);
	};
	public List<QoSIFRateLimit> getList() {
		return list;
	}
	@Override
	public void validateBusinessRules(Object obj) throws BusinessRulesException {
		QoSIFRateLimit p = (QoSIFRateLimit) obj;
		// ifIndex must be above 0 and each limit from 0 to 10000 inclusive, so 10000 passes while
		// 10001 or -1 is rejected.
		if (p.getIfIndex() <= 0) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("qosratelimit.error.index"));
		}
		if (p.getLimitIn()<0 || p.getLimitIn() > 10000) {   
			throw new BusinessRulesException(I18N.getInstance().getMessage("qosratelimit.error.limitin"));
		}
		if (p.getLimitOut()<0 || p.getLimitOut() > 10000) {   
			throw new BusinessRulesException(I18N.getInstance().getMessage("qosratelimit.error.limitout"));
		}
	}
	
}
