/*
 * Reads, validates, creates and deletes QoS bandwidth profile entries on one equipment over SNMP,
 * keeping a local list of Bandwidth objects as a cache. updateModelFromDatabase rebuilds that list
 * from a table walk, and getList reads it. updateOrCreate validates a batch that shares one
 * profile index, writes each entry through the creator OIDs, deletes any entry it replaces and
 * records an audit message; removeBwd and removeBwdProfile delete entries by index. The SNMP
 * facade and the database index service both come from RMIServiceFactory.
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
import br.com.belsavo.service.DBGeneralService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class BandwidthModel extends AbstractModuleModel {

	//pkQoSBandwidthProfEntry
	public static final String OID_ENTRY = ".pkQoSBandwidthProfEntry";
	//pkQoSBandwidthProfCreatorProfIndex
	public static final String OID_BANDWIDTH_PROF_INDEX = ".pkQoSBandwidthProfCreatorProfIndex.0";
	//pkQoSBandwidthProfCreatorName
	public static final String OID_BANDWIDTH_PROF_NAME = ".pkQoSBandwidthProfCreatorName.0";
	//pkQoSBandwidthProfCreatorTrafficType
	public static final String OID_BANDWIDTH_PROF_TRAFFIC_TYPE = ".pkQoSBandwidthProfCreatorTrafficType.0";
	//pkQoSBandwidthProfCreatorFixedDownload
	public static final String OID_BANDWIDTH_PROF_FIXED = ".pkQoSBandwidthProfCreatorFixedDownload.0";
	//pkQoSBandwidthProfCreatorAssuredDownload
	public static final String OID_BANDWIDTH_PROF_ASSURED = ".pkQoSBandwidthProfCreatorAssuredDownload.0";
	//pkQoSBandwidthProfCreatorMaximumDownload
	public static final String OID_BANDWIDTH_PROF_MAXIMUM = ".pkQoSBandwidthProfCreatorMaximumDownload.0";
	//pkQoSBandwidthProfCreatorUpload
	public static final String OID_BANDWIDTH_PROF_UPLOAD = ".pkQoSBandwidthProfCreatorUpload.0";

	//pkQoSBandwidthProfCreate
	public static final String OID_BANDWIDTH_PROF_CREATE = ".pkQoSBandwidthProfCreate.0";
	//pkQoSBandwidthProfDelete
	public static final String OID_BANDWIDTH_PROF_DELETE = ".pkQoSBandwidthProfDelete.";
	
	/**
	 * Lower bounds that validateBusinessRules applies per traffic type: fixed for VOIP (1),
	 * assured for IPTV (2) and Management (3), maximum for Internet (4) and Unspecified (5).
	 * MAX_VALUE is the shared upper bound.
	 */
	public static final int VOIP_MIN_FIXED= 512;
	public static final int IPTV_MIN_ASSURED = 256;	
	public static final int MANAGEMENT_MIN_ASSURED= 512;
	public static final int INTERNET_MIN_MAXIMUM = 128;
	public static final int UNSPECIFIED_MIN_FIXED = 128;
	public static final int UNSPECIFIED_MIN_ASSURED = 256;
	public static final int UNSPECIFIED_MIN_MAXIMUM = 384;	
	public static final int MAX_VALUE = 2500000;
	
	// Bandwidth
	private List<Bandwidth> list = new ArrayList<Bandwidth>();

	/**
	 * When this is null, updateOrCreate returns without doing anything; updateModelFromDatabase
	 * uses the equipment passed to it instead.
	 */
	private AbstractEquipament equip;

	private DBGeneralService dbGeneral;

	private static Logger log = Logger.getLogger(BandwidthModel.class);

	/**
	 * A failed service lookup is logged and rethrown unchecked, so no model is built without the
	 * service that allocates new profile indexes.
	 */
	public BandwidthModel(AbstractEquipament equip) {
		this.equip = equip;
		try {
			dbGeneral = RMIServiceFactory.getInstance().getObject(
					DBGeneralService.class);
		} catch (Exception e) {
			log.error(e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * The cache is cleared first and filled only at the end, so a failure in the walk or in
	 * parsing leaves it empty rather than stale.
	 */
	public void updateModelFromDatabase(AbstractEquipament equip) throws AcessSnmpException, Exception {
		list.clear();

		List<String> variables = new ArrayList<String>();
		variables.add(OID_ENTRY);

		GetTargetSnmp get = new GetTargetSnmp(equip);
		get.setValues(variables);
		get.setNameBean("br.com.belsavo.db.beans.BeanQoSBandwidthProf");

		InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
		List<ValuesSnmp> ret = facade.getSnmpSubTree(get);
		
		Set<Integer> set = new HashSet<Integer>();
		for (ValuesSnmp v : ret) {
			StringTokenizer st = new StringTokenizer(v.getName(),".");
			st.nextToken(); // field name omitted
			int index = Integer.parseInt(st.nextToken());
			set.add(index);
		}
		
		// Each name has the form field.profId.bwdId. For example, "pkQoSBandwidthProfName.3.2"
		// gives profId 3 and bwdId 2, and every field under key "3.2" merges into one Bandwidth.
		Map <String,Bandwidth> map = new HashMap<String,Bandwidth> ();
		for (ValuesSnmp v : ret) {
			StringTokenizer st = new StringTokenizer(v.getName(),".");
			String field = st.nextToken();
			int profId = Integer.parseInt(st.nextToken());
			int bwdId = Integer.parseInt(st.nextToken());

			String index = profId+"."+bwdId;
			Bandwidth b = map.get(index);
			if (b==null) {
				b = new Bandwidth();
				b.setProfId(profId);
				b.setBwdId(bwdId);
				map.put(index, b);
			}
			
			// Unknown field names are ignored. A value that is not an integer makes parseInt
			// throw, which aborts the whole refresh.
			if ("pkQoSBandwidthProfName".equals(field)) {
				b.setProfName(v.getValue().trim());
			} else if ("pkQoSBandwidthProfTrafficType".equals(field)) {
				b.setTrafficType(Integer.parseInt(v.getValue()));
			} else if ("pkQoSBandwidthProfFixedDownload".equals(field)) {
				b.setDownloadFixed(Integer.parseInt(v.getValue()));
			} else if ("pkQoSBandwidthProfAssuredDownload".equals(field)) {
				b.setDownloadAssured(Integer.parseInt(v.getValue()));
			} else if ("pkQoSBandwidthProfMaximumDownload".equals(field)) {
				b.setDownloadMaximum(Integer.parseInt(v.getValue()));
			} else if ("pkQoSBandwidthProfUpload".equals(field)) {
				b.setUpload(Integer.parseInt(v.getValue()));
			}
		}
		list.addAll(map.values());
		// The sort order matches Bandwidth.compareTo, so getList(profId) returns entries in bwdId
		// order.
		Collections.sort(list, new Comparator<Bandwidth>() {

			@Override
			public int compare(Bandwidth b1, Bandwidth b2) {
				if (b1.getProfId() != b2.getProfId())
					return b1.getProfId() - b2.getProfId();
				return b1.getBwdId() - b2.getBwdId();
			}
		});

	}

	/**
	 * Returns the cache itself, not a copy, so callers see later refreshes and the entries that
	 * updateOrCreate appends.
	 */
	public List<Bandwidth> getList() {
		return list;
	}

	/**
	 * Returns a new list, in cache order; an unknown id gives an empty list.
	 */
	public List<Bandwidth> getList(int profId) {
		List<Bandwidth> l = new ArrayList<Bandwidth>();
		for (Bandwidth b : list) {
			if (b.getProfId()==profId) {
				l.add(b);
			}
		}
		return l;
	}
	
	/**
	 * Only validates conf; writing to the equipment is done by updateOrCreate.
	 */
	@Override
	public void applyConfigurationToEquipment(Object conf, AbstractEquipament equip) throws AcessSnmpException, Exception {
		validateBusinessRules(conf);
	}

	/**
	 * Expects a List<Bandwidth>. The first rule broken stops the check with a
	 * BusinessRulesException.
	 */
	@Override
	public void validateBusinessRules(Object obj) throws BusinessRulesException {
		
		List <Bandwidth> l = (List<Bandwidth>) obj;
		if (l.isEmpty()) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("bandwidth.notrafficselected"));
		}
		
		for (Bandwidth b : l) {
			String profileName  = b.getProfName();
			String invalidSize16 = I18N.getInstance().getMessage("invalidsize", new Object[] { "1", "16"});
			if (profileName.isEmpty() || profileName.length() > 16)
				throw new BusinessRulesException(I18N.getInstance().getMessage("onubandwidth.profilename")+": "+invalidSize16);
			
			// A rate of zero or more must be a multiple of 64: 512 passes, but 500 fails because
			// 500 % 64 = 52. Negative rates skip this check.
			if ((b.getDownloadAssured()>=0 && (b.getDownloadAssured()%64 != 0)) ||
				(b.getDownloadFixed()>=0 && (b.getDownloadFixed()%64 != 0)) ||
				(b.getDownloadMaximum()>=0 && (b.getDownloadMaximum()%64 != 0)))
				throw new BusinessRulesException(I18N.getInstance().getMessage("onubandwidth.mustbemultiple64"));

			// Each type range-checks only its governing rate. For example, a VOIP entry with fixed
			// 448 fails because 448 < 512; types outside 1 to 5 get no range check.
			if (b.getTrafficType() == 1 ) {
				
				int v = Integer.valueOf(b.getDownloadFixed());
				if (v < VOIP_MIN_FIXED || v > MAX_VALUE) {
					throw new BusinessRulesException("VOIP: "+ I18N.getInstance().getMessage("invalidintrange", new Object[] {VOIP_MIN_FIXED, MAX_VALUE }));
					
				}
			}	
			if (b.getTrafficType() == 2 ) {
				
				int v = Integer.valueOf(b.getDownloadAssured());
				if (v < IPTV_MIN_ASSURED || v > MAX_VALUE) {
					throw new BusinessRulesException("IPTV: "+I18N.getInstance().getMessage("invalidintrange", new Object[] { IPTV_MIN_ASSURED,MAX_VALUE }));
					
				}
			}
			if (b.getTrafficType() == 3 ) {
				
				int v = Integer.valueOf(b.getDownloadAssured());
				if (v < MANAGEMENT_MIN_ASSURED || v > MAX_VALUE) {
					throw new BusinessRulesException("Management: "+I18N.getInstance().getMessage("invalidintrange", new Object[] { MANAGEMENT_MIN_ASSURED, MAX_VALUE }));
					
				}
			}
			if (b.getTrafficType() == 4 ) {
				
				int v = Integer.valueOf(b.getDownloadMaximum());
				if (v < INTERNET_MIN_MAXIMUM || v > MAX_VALUE) {
					throw new BusinessRulesException("Internet: "+I18N.getInstance().getMessage("invalidintrange", new Object[] {INTERNET_MIN_MAXIMUM, MAX_VALUE }));
					
				}
			}
			if (b.getTrafficType() == 5) {
				
				int v = Integer.valueOf(b.getDownloadMaximum());
				if (v < UNSPECIFIED_MIN_MAXIMUM || v > MAX_VALUE) {
					throw new BusinessRulesException("Unspecified: "+I18N.getInstance().getMessage("invalidintrange", new Object[] { UNSPECIFIED_MIN_MAXIMUM, MAX_VALUE }));
					
				}
			}
			
					
		}
		
	}
	
	/**
	 * Picks the rate that validateBusinessRules checks for types 1 to 4. Type 5 shows all three
	 * rates, for example "128 / 256 / 384", and any other type gives an empty string.
	 */
	public static String getDownload(Bandwidth b) {
		int type = b.getTrafficType();
		if (type == 1) {
			return Integer.toString(b.getDownloadFixed());
		} else if (type == 2) {
			return Integer.toString(b.getDownloadAssured());
		} else if (type == 3) {
			return Integer.toString(b.getDownloadAssured());
		} else if (type == 4) {
			return Integer.toString(b.getDownloadMaximum());
		} else if (type == 5) {
			return b.getDownloadFixed()+" / "+b.getDownloadAssured()+" / "+b.getDownloadMaximum();
		} else {
			return "";
		}
	}
	
	public List<String> getOnusUsing(Bandwidth bandwidth) {
		return new ArrayList<String>();
	}

	/**
	 * Validation runs first, so an empty list throws before l.get(0). The first entry fixes the
	 * profile index for the whole batch: its profId if positive, otherwise the next free index the
	 * DB service reports for the equipment's IP.
	 */
	public void updateOrCreate(List<Bandwidth> l) throws BusinessRulesException,Exception {

		if (equip == null) {
			return;
		}
		validateBusinessRules(l);
		int oldBwdIndex = -1;
		Bandwidth sample = l.get(0);
		int index;
		if (sample.getProfId()>0) {
			index = sample.getProfId();
		} else {
			index = dbGeneral.getNextAvailableIndexFromDb(equip.getNE().getIp(),
					"br.com.belsavo.db.beans.BeanQoSBandwidthProf", null);
		}		
		
		// A positive bwdId marks b as replacing an existing entry, which is deleted only after the
		// new one is created.
		for (Bandwidth b : l) {
			if (b.getBwdId()>0) {
				oldBwdIndex = b.getBwdId();
			} 
			List<String> operations = new ArrayList<String>();
			
			List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();
			SetTargetSnmp set = new SetTargetSnmp(equip);
			
			String traffiTypeName = "";
			switch (b.getTrafficType()) {
			case 1: traffiTypeName = "VOIP"; break;
			case 2: traffiTypeName = "IPTV"; break;
			case 3: traffiTypeName = "Management"; break;
			case 4: traffiTypeName = "Internet"; break;
			case 5: traffiTypeName = "Unspecified"; break;
			default: break;
			}
			
			// Index, name and type are always sent; each rate is sent only when positive, followed
			// by the create trigger "2". operations collects the audit arguments in the same order
			// and holds 3 to 7 items.
			values.add(new ValuesSnmp(Integer.toString(index),OID_BANDWIDTH_PROF_INDEX));
			operations.add(""+index);
			values.add(new ValuesSnmp(b.getProfName(),OID_BANDWIDTH_PROF_NAME));
			operations.add(b.getProfName());
			values.add(new ValuesSnmp(Integer.toString(b.getTrafficType()),OID_BANDWIDTH_PROF_TRAFFIC_TYPE));
			operations.add(traffiTypeName);
			if (b.getDownloadAssured()>0) {
				values.add(new ValuesSnmp(Integer.toString(b.getDownloadAssured()),OID_BANDWIDTH_PROF_ASSURED));
				operations.add(I18N.getInstance().getMessage("op_assured_bandwidth", new Object[] {b.getDownloadAssured()}));
			}		
			if (b.getDownloadFixed()>0) {
				values.add(new ValuesSnmp(Integer.toString(b.getDownloadFixed()),OID_BANDWIDTH_PROF_FIXED));
				operations.add(I18N.getInstance().getMessage("op_fixed_bandwidth", new Object[] {b.getDownloadFixed()}));
			}		
			if (b.getDownloadMaximum()>0) {
				values.add(new ValuesSnmp(Integer.toString(b.getDownloadMaximum()),OID_BANDWIDTH_PROF_MAXIMUM));
				operations.add(I18N.getInstance().getMessage("op_maximum_bandwidth", new Object[] {b.getDownloadMaximum()}));
			}
			if (b.getUpload()>0) {
				values.add(new ValuesSnmp(Integer.toString(b.getUpload()),OID_BANDWIDTH_PROF_UPLOAD));
				operations.add(I18N.getInstance().getMessage("op_upload", new Object[] {b.getUpload()}));
			}		

			values.add(new ValuesSnmp("2",OID_BANDWIDTH_PROF_CREATE)); //confirmo a criacao
			
			set = new SetTargetSnmp(equip);
			set.setValues(values);
			set.setNameBean("BeanQoSBandwidthProf;BeanQoSIFTable;BeanQoSInterfacePolicy;BeanQoSInterfaceSchedule;BeanQoSPolicyMap;BeanQoSPriorityProf;BeanQoSSchedule");

			try {				
				InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
				facade.setSnmp(set);
				values.clear();

				// If setSnmp threw, this step is skipped and the old entry stays. The reset to -1
				// keeps a later entry that has no bwdId from deleting anything.
				if (oldBwdIndex > 0) {
					this.removeBwd(index, oldBwdIndex);
					oldBwdIndex = -1;
				}
				
				// The message key is suffixed with the operation count, for example 5 operations
				// give "op_change_bandwidth5". Only the cached entry with this profile id and bwdId
				// is removed before b is added.
				if (b.getProfId()>0) {
					Accounting.setAuditMessage(I18N.getInstance().getMessage("op_change_bandwidth"+operations.size(), operations.toArray()),0,
							equip.getNE().getIp(),I18N.getInstance().getMessage("category_bandwidth_prof"));
					Iterator<Bandwidth> iter = list.iterator();
					while(iter.hasNext()) {
						Bandwidth cached = iter.next();
						if (index == cached.getProfId() && b.getBwdId() == cached.getBwdId()) {
							iter.remove();
							break;
						}						
					}
				} else {
					Accounting.setAuditMessage(I18N.getInstance().getMessage("op_add_bandwidth",operations.toArray() ),0,
							equip.getNE().getIp(),I18N.getInstance().getMessage("category_bandwidth_prof"));
				}
				// b is appended unchanged at the end of the cache, so the list is unsorted until
				// the next updateModelFromDatabase.
				list.add(b);
			} catch (Exception e) {
				throw e;
			}		
		}
	}
	
	/**
	 * Sends one set of "2" to the delete OID with both indexes appended; for example, profId 3 and
	 * bwdId 2 give ".pkQoSBandwidthProfDelete.3.2". The cache is not changed.
	 */
	public void removeBwd(int profId, int bwdId) throws AcessSnmpException,Exception {
		
		List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();
		SetTargetSnmp set = new SetTargetSnmp(equip);
				
		values.add(new ValuesSnmp("2",OID_BANDWIDTH_PROF_DELETE+profId+"."+bwdId)); //confirmo a remocao
		
		set = new SetTargetSnmp(equip);
		set.setValues(values);
		set.setNameBean("BeanQoSBandwidthProf;BeanQoSIFTable;BeanQoSInterfacePolicy;BeanQoSInterfaceSchedule;BeanQoSPolicyMap;BeanQoSPriorityProf;BeanQoSSchedule");

		InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
		facade.setSnmp(set);
		Accounting.setAuditMessage(I18N.getInstance().getMessage("op_add_bandwidth", new Object[] {"Remove bandwidth profile ["+profId+"."+bwdId+"]"}),0,
				equip.getNE().getIp(),I18N.getInstance().getMessage("category_bandwidth_prof"));
	}	
	
	/**
	 * Refreshes from the equipment first so the entries deleted are the ones present now; the
	 * cache still lists them until the next refresh.
	 */
	public void removeBwdProfile(int profId) throws AcessSnmpException,Exception {
		this.updateModelFromDatabase(equip);
		List<Bandwidth> l = getList(profId);
		for (Bandwidth b : l) {
			this.removeBwd(profId, b.getBwdId());
		}
	}
	
}
