/*
 * Keeps a client-side cache of the ERPS ring rows of one equipment and reads and writes them over
 * SNMP through a facade obtained from RMIServiceFactory. updateModelFromDatabase fills ringBeans,
 * keyed "context.ring", and links each ring to its ContextBean through the mediator's context
 * model, so registerMediatorModel must be called first. updateModelFromAgent rebuilds the per-ring
 * status lists in status. createRing, editRing and removeRing check input with
 * validateBusinessRules against the cached rings, send an SNMP set, change the cache only after
 * the set succeeds, and write an audit message with code 0 on success or 3 on failure. Interface
 * names and indexes come from a static list that every constructor replaces.
 */
package br.com.belsavo.client.erps.model;

import br.com.belsavo.abstractcomponent.utils.Accounting;
import br.com.belsavo.abstractcomponent.utils.ClientServerUtilsInterface;
import br.com.belsavo.abstractcomponent.utils.IfInterfaceUtil;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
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
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Create and edit paths that enable a ring first run the equipment's RSTP-disable command and
 * return without changes if it does not report true.
 */
public class RingModel extends AbstractModuleModel{

	/**
	 * Equipment used as the SNMP target, as the source of the NE IP written to audit messages, and
	 * to run commands; set once by the constructor and never null.
	 */
	private AbstractEquipament equip = null;

	/**
	 * Must be set through registerMediatorModel before updateModelFromDatabase meets its first
	 * SNMP value, since that loop calls getContextModel on it.
	 */
	private MediatorErpsModels mediatorModel ;

	/**
	 * Status entries per ring, keyed "context.ring" like ringBeans; cleared and rebuilt by each
	 * updateModelFromAgent call and handed out by reference through getStatus.
	 */
	private Map<String, List<ERPSRingStatus>> status = new HashMap<String, List<ERPSRingStatus>>();

	/**
	 * Cached rings keyed "context.ring", e.g. context 3 and ring 7 give "3.7"; the capacity of 5
	 * only sizes the map and does not limit it.
	 */
	private Map<String, RingBean> ringBeans = new HashMap<String, RingBean>(5);

	/**
	 * Static, so one list is shared by every RingModel; each constructor overwrites it, and the
	 * static lookups below read whichever list was loaded last.
	 */
	static List<InterfaceEquipmentData> list;

	private Logger log = Logger.getLogger(RingModel.class);

	/**
	 * Rejects a null equipment before storing it, then reloads the shared interface list for this
	 * equipment.
	 */
	public RingModel(AbstractEquipament equipament){
		if(equipament == null)
			throw new IllegalArgumentException("Equipment invalid [null]");
		this.equip = equipament;
		loadIfaceList();
	}

	/**
	 * Linear search by interface index; returns the string "0" when no interface has that index.
	 */
	public static String getIfaceName(final int index){
		for (InterfaceEquipmentData iface : list) {
			if(iface.getIndex() == index)
				return iface.getName();
		}
		return "0";
	}

	/**
	 * Linear search by exact, case-sensitive name; returns -1 when no interface matches.
	 */
	public static int getIfaceindex(final String name){
		for (InterfaceEquipmentData iface : list) {
			if(iface.getName().equals(name))
				return iface.getIndex();
		}
		return -1;
	}

	/**
	 * Keeps only Ethernet interfaces and reverses the order of the returned list in place.
	 */
	private void loadIfaceList() {
		IfInterfaceUtil ifaces = equip.getIfInterfaceUtil();
		list = ifaces.getOnlyInterfaceEthernet();
		Collections.reverse(list);
	}

	/**
	 * Returns the shared static list itself, so changes made by a caller are seen by every
	 * RingModel.
	 */
	public List<InterfaceEquipmentData> getListIfaces(){
		return list;
	}

	public Map<String, List<ERPSRingStatus>> getStatus(){
		return status;
	}

	/**
	 * Casts to RingBean, so any other type throws ClassCastException. Missing context, context id,
	 * name or port1 throws IllegalArgumentException at once; every other problem adds one line to
	 * message, and all lines are thrown together in one BusinessRulesException.
	 */
	public void validateBusinessRules(final Object obj) throws BusinessRulesException{
		RingBean bean = (RingBean) obj;

		StringBuilder message = new StringBuilder();

		if(	bean.getContextBean() == null || bean.getContextBean().getPkErpsContextId() == null ||
			bean.getPkErpsRingName() == null || bean.getPkErpsRingPort1() == null)
			throw new IllegalArgumentException("Parameters invalids\n");

		// A context whose system control value is 2 adds the context-shutdown message but does not
		// stop the other checks.
		if(bean.getContextBean().getPkErpsCtxtSystemControl() == 2)
			message.append(I18N.getInstance().getMessage("erps.ring.message.context.shutdown")+"\n");

		// The compatible version must be exactly "1" or "2"; null, "" or "3" all add the
		// invalid-version message.
		if((bean.getPkErpsRingRAPSCompatibleVersion() == null) || (	!bean.getPkErpsRingRAPSCompatibleVersion().equals("1") &&
																	!bean.getPkErpsRingRAPSCompatibleVersion().equals("2")))
				message.append(I18N.getInstance().getMessage("erps.ring.messsge.compatible.version.invalid")+"\n");

		// The name must hold 1 to 32 characters: 32 passes, 33 or an empty string fails.
		if(bean.getPkErpsRingName().equals("") || bean.getPkErpsRingName().length() > 32)
			message.append(I18N.getInstance().getMessage("erps.ring.message.ring.name.invalid")+"\n");

		// A null port2 never equals port1, so this check alone does not flag a missing port2.
		if(bean.getPkErpsRingPort1().equals(bean.getPkErpsRingPort2()))
			message.append(I18N.getInstance().getMessage("erps.ring.message.port1differentport2")+"\n");

		// The RPL port may be null, "0", or one of the ring's two ports; with ports "3" and "5",
		// RPL port "4" adds a message and "5" does not.
		if(bean.getPkErpsRingRplPort() != null)
			if(	!"0".equals(bean.getPkErpsRingRplPort()) &&
				!bean.getPkErpsRingRplPort().equals(bean.getPkErpsRingPort1()) &&
				!bean.getPkErpsRingRplPort().equals(bean.getPkErpsRingPort2()))
				message.append(I18N.getInstance().getMessage("erps.ring.message.rplport.equalzero.or.port1.or.port2")+"\n");

		// Same rule for the neighbour port: null skips it, otherwise it must be "0", port1 or
		// port2.
		if(bean.getPkErpsRingRplNeighbourPort() != null){
			if(	!bean.getPkErpsRingRplNeighbourPort().equals("0") && !bean.getPkErpsRingRplNeighbourPort().equals(bean.getPkErpsRingPort1()) &&
				!bean.getPkErpsRingRplNeighbourPort().equals(bean.getPkErpsRingPort2()))
					message.append(I18N.getInstance().getMessage("erps.ring.message.rplneighbourport.equalzero.or.port1.or.port2")+"\n");

			// With compatible version "1", a neighbour port value of "1" or "2" adds the version-2
			// message; the port value is compared as text, not as a version.
			if(bean.getPkErpsRingRAPSCompatibleVersion() != null && bean.getPkErpsRingRAPSCompatibleVersion().equals("1")){
				if(	bean.getPkErpsRingRplNeighbourPort() != null &&
					(bean.getPkErpsRingRplNeighbourPort().equals("1") || bean.getPkErpsRingRplNeighbourPort().equals("2")))
				message.append(I18N.getInstance().getMessage("erps.ring.message.rplneighbourport.compatible.version.v2")+"\n");
			}
		}

		// Same two checks as above, applied to the next-neighbour port.
		if(bean.getPkErpsRingRplNextNeighbourPort() != null){
			if(	!bean.getPkErpsRingRplNextNeighbourPort().equals("0") && !bean.getPkErpsRingRplNextNeighbourPort().equals(bean.getPkErpsRingPort1()) &&
				!bean.getPkErpsRingRplNextNeighbourPort().equals(bean.getPkErpsRingPort2()))
					message.append(I18N.getInstance().getMessage("erps.ring.message.rplnextneighbourport.equalzero.or.port1.or.port2")+"\n");

			if(bean.getPkErpsRingRAPSCompatibleVersion() != null && bean.getPkErpsRingRAPSCompatibleVersion().equals("1")){
				if(	bean.getPkErpsRingRplNextNeighbourPort() != null &&
					(bean.getPkErpsRingRplNextNeighbourPort().equals("1") || bean.getPkErpsRingRplNextNeighbourPort().equals("2")))
				message.append(I18N.getInstance().getMessage("erps.ring.message.rplnextneighbourport.compatible.version.v2")+"\n");
			}
		}

		// The VLAN must be present, accepted by InterfaceUtils.isNumber and within 1 to 4095
		// inclusive; isNumber runs first, so parseInt is only reached for values it accepts.
		if(bean.getPkErpsRingVlanId() == null || !InterfaceUtils.isNumber(bean.getPkErpsRingVlanId()) || Integer.parseInt(bean.getPkErpsRingVlanId()) < 1 || Integer.parseInt(bean.getPkErpsRingVlanId()) > 4095)
			message.append(I18N.getInstance().getMessage("erps.ring.message.vlan.invalid")+"\n");

		// Compares the bean with every cached ring; port clashes skip the cached ring whose key
		// equals the bean's own, so a ring being edited never clashes with itself.
		Iterator<RingBean> it = ringBeans.values().iterator();
		while(it.hasNext()){
			RingBean beanIntern = it.next();
			if(!bean.getIndiceRingAndContext().equals(beanIntern.getIndiceRingAndContext())){
				//validar porta
				if(	bean.getPkErpsRingPort1().equals(beanIntern.getPkErpsRingPort1()) || bean.getPkErpsRingPort1().equals(beanIntern.getPkErpsRingPort2()))
						message.append(I18N.getInstance().getMessage("erps.ring.message.portused",new Object[]{getIfaceName(Integer.parseInt(bean.getPkErpsRingPort1())),beanIntern.getPkErpsRingName()})+"\n");
				// Each port is checked against both ports of the other ring, so port1 "3" clashes
				// with another ring using "3" as either port; the message shows the interface name
				// from getIfaceName.
				if(bean.getPkErpsRingPort2().equals(beanIntern.getPkErpsRingPort2()) || bean.getPkErpsRingPort2().equals(beanIntern.getPkErpsRingPort1()))
					message.append(I18N.getInstance().getMessage("erps.ring.message.portused",new Object[]{getIfaceName(Integer.parseInt(bean.getPkErpsRingPort2())),beanIntern.getPkErpsRingName()})+"\n");
			}
			//validar vlan
			if((beanIntern.getPkErpsRingVlanId().equals(bean.getPkErpsRingVlanId()) && bean.getPkErpsRingId() == null && beanIntern.getIndiceRingAndContext() != null) || 
				(beanIntern.getPkErpsRingVlanId().equals(bean.getPkErpsRingVlanId()) && bean.getIndiceRingAndContext() != null && !beanIntern.getIndiceRingAndContext().equals(bean.getIndiceRingAndContext())))
				message.append(I18N.getInstance().getMessage("erps.ring.message.vlan.used",new Object[]{bean.getPkErpsRingVlanId(),beanIntern.getPkErpsRingName()})+"\n");
		}
		// No messages means every rule held and the method returns normally.
		if(!message.toString().isEmpty())
			throw new BusinessRulesException(message.toString());
		return;
	}

	/**
	 * A live view of the map values, not a copy; adding or removing rings while iterating it
	 * throws ConcurrentModificationException.
	 */
	public Collection<RingBean> getRingBeans(){
		return ringBeans.values();
	}

	public void registerMediatorModel(MediatorErpsModels mediatorModel){
		this.mediatorModel = mediatorModel;
	}

	/**
	 * Reads the whole ring table subtree and rebuilds ringBeans from it. Each value name has the
	 * form "column.context.ring"; the cache is cleared only after the fetch returns, so a fetch
	 * that throws leaves the old cache in place.
	 */
	public void updateModelFromDatabase(final AbstractEquipament equipment) throws AcessSnmpException, Exception{

		log.debug("updateModelFromDatabase");

		InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
		GetTargetSnmp get = new GetTargetSnmp(equip);
		get.setValues(".iso.org.dod.internet.private.enterprises.parks.parksFeatures.parksERPS.pkErpsRing.pkErpsRingTable.pkErpsRingEntry");
		get.setNameBean("br.com.belsavo.db.beans.BeanErpsRingEntry");

		List<ValuesSnmp> value = facade.getSnmpSubTree(get);
		this.ringBeans.clear();

		for(ValuesSnmp v:value){

			// Example: "pkErpsRingVlanId.3.7" splits into column, "3", "7", giving ring 7, context
			// 3 and key "3.7".
			Integer indexRing = Integer.parseInt(v.getName().split("\\.")[2]);
			Integer indexContext = Integer.parseInt(v.getName().split("\\.")[1]);
			String indice = indexContext+"."+indexRing;
			RingBean b = this.ringBeans.get(indice);

			// The first value seen for a key creates the bean; the context model is loaded first
			// if it is not marked updated, so the context lookup by id finds current data.
			if(b == null){
				RingBean bean = new RingBean();
				bean.setPkErpsRingId(indexRing.toString());
				if(this.mediatorModel.getContextModel() != null){
					if(this.mediatorModel.getContextModel().isModelUpdated == false)
						this.mediatorModel.getContextModel().updateModelFromDatabase(equip);
					ContextBean domainBean = this.mediatorModel.getContextModel().getContextBeanByContextId(indexContext);
					bean.setContextBean(domainBean);
					bean.setPkErpsRingId(indexRing.toString());
					this.ringBeans.put(indexContext+"."+indexRing,bean);
				}else{
					// Without a context model a ring cannot be linked to its context, so loading
					// stops with an AssertionError.
					log.warn("ContextModel dont set");
					throw new AssertionError("ContextModel dont set");
				}
				b = bean;
			}			

			// Matches the full name "column.key"; the two if chains are separate, but each name
			// matches at most one column, so at most one setter runs per value. Columns not listed
			// are ignored.
			if(v.getName().equals("pkErpsRingVlanId."+indice))
				b.setPkErpsRingVlanId(v.getValue());
			else if(v.getName().equals("pkErpsRingName."+indice))
				b.setPkErpsRingName(v.getValue());
			else if(v.getName().equals("pkErpsRingPort1."+indice))
				b.setPkErpsRingPort1(v.getValue());

			if(v.getName().equals("pkErpsRingPort2."+indice))
				b.setPkErpsRingPort2(v.getValue());
			else if(v.getName().equals("pkErpsRingRplPort."+indice))
				b.setPkErpsRingRplPort(v.getValue());
			else if(v.getName().equals("pkErpsRingRAPSCompatibleVersion."+indice))
				b.setPkErpsRingRAPSCompatibleVersion(v.getValue());
			else if(v.getName().equals("pkErpsRingRplNeighbourPort."+indice))
				b.setPkErpsRingRplNeighbourPort(v.getValue());
			else if(v.getName().equals("pkErpsRingRplNextNeighbourPort."+indice))
				b.setPkErpsRingRplNextNeighbourPort(v.getValue());
			else if(v.getName().equals("pkErpsRingRowStatus."+indice))
				b.setPkErpsRingRowStatus(v.getValue());
			else if(v.getName().equals("pkErpsRingOperatingMode."+indice))
				b.setPkErpsRingOperatingMode(v.getValue());
		}
		// Set only after every value was applied; an exception part way leaves the flag unchanged.
		super.isModelUpdated = true;
	}

	/**
	 * Asks the server to load ring data for this NE IP, then reads the same subtree; a null result
	 * leaves status empty because it was cleared first.
	 */
	public void updateModelFromAgent(final AbstractEquipament equipment) throws AcessSnmpException, Exception{
		status.clear();
		log.debug("RingModel - updateModelFromAgent");

		ClientServerUtilsInterface utils = RMIServiceFactory.getInstance().getObject(ClientServerUtilsInterface.class);
		utils.loadData("br.com.belsavo.db.beans.BeanErpsRingEntry", this.equip.getNE().getIp());

		InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
		GetTargetSnmp get = new GetTargetSnmp(equip);
		get.setValues(".iso.org.dod.internet.private.enterprises.parks.parksFeatures.parksERPS.pkErpsRing.pkErpsRingTable.pkErpsRingEntry");
		get.setNameBean("br.com.belsavo.db.beans.BeanErpsRingEntry");

		List<ValuesSnmp> value = facade.getSnmpSubTree(get);
		if(value == null)
			return;

		for(ValuesSnmp v:value){

			// str[0] is the column name and str[1], str[2] the context and ring, so
			// "pkErpsRingNodeType.3.7" goes to key "3.7".
			String str[] = v.getName().split("\\.");
			String index = str[1]+"."+str[2];

			List<ERPSRingStatus> b = this.status.get(index);

			// A ring gets its list on the first value seen for it, even when that column produces
			// no entry below.
			if(b == null){
				b = new ArrayList<ERPSRingStatus>();
				this.status.put(index,b);
			}

			// Node type, state-machine state and node status each become their own entry, named by
			// the column.
			if( v.getName().contains("pkErpsRingNodeType.") ||
				v.getName().contains("pkErpsRingSemState.") ||
				v.getName().contains("pkErpsRingNodeStatus.")){
				
				ERPSRingStatus s = new ERPSRingStatus();
				s.setName(str[0]);
				s.setValue(v.getValue());
				b.add(s);

			}else if(	v.getName().contains("pkErpsRingPort1Status.") ||
						v.getName().contains("pkErpsRingPort2Status.")){

				// Port1 and port2 status are merged into one entry named "pkErpsRingPortStatus",
				// found by linear search or created on first use, so each ring holds at most one
				// such entry.
				ERPSRingStatus editRingStatus = null;
				for(ERPSRingStatus r:b){
					if(r.getName().equals("pkErpsRingPortStatus")){
						editRingStatus = r;
						break;
					}
				}

				if(editRingStatus == null){
					editRingStatus = new ERPSRingStatus();
					editRingStatus.setName("pkErpsRingPortStatus");
					b.add(editRingStatus);					
				}

				// "pkErpsRingPort1Status" contains "1" and "pkErpsRingPort2Status" does not, which
				// picks the port slot for the value.
				if(str[0].contains("1"))
					editRingStatus.setValuePort1(v.getValue());
				else
					editRingStatus.setValuePort2(v.getValue());
			}else if(	v.getName().contains("pkErpsRingPort1NodeID.") ||
						v.getName().contains("pkErpsRingPort2NodeID.")){

				// Same merge as port status, under the name "pkErpsRingPortNodeID".
				ERPSRingStatus editRingStatus = null;
				for(ERPSRingStatus r:b){
					if(r.getName().equals("pkErpsRingPortNodeID")){
						editRingStatus = r;
						break;
					}
				}

				if(editRingStatus == null){
					editRingStatus = new ERPSRingStatus();
					editRingStatus.setName("pkErpsRingPortNodeID");
					b.add(editRingStatus);					
				}

				// The node id is turned into hex text, upper-cased and formatted as a MAC address
				// before it is stored.
				String nodeId = InterfaceUtils.convertToMacAddrees(InterfaceUtils.convertStringToHex(v.getValue()).toUpperCase());

				if(str[0].contains("1"))
					editRingStatus.setValuePort1(nodeId);
				else
					editRingStatus.setValuePort2(nodeId);

			}else if(	v.getName().contains("pkErpsRingPort1BPRBitVal.") ||
						v.getName().contains("pkErpsRingPort2BPRBitVal.")){

				// Same merge again for the BPR bit value, under the name
				// "pkErpsRingPortBPRBitVal".
				ERPSRingStatus editRingStatus = null;
				for(ERPSRingStatus r:b){
					if(r.getName().equals("pkErpsRingPortBPRBitVal")){
						editRingStatus = r;
						break;
					}
				}

				if(editRingStatus == null){
					editRingStatus = new ERPSRingStatus();
					editRingStatus.setName("pkErpsRingPortBPRBitVal");
					b.add(editRingStatus);					
				}

				if(str[0].contains("1"))
					editRingStatus.setValuePort1(v.getValue());
				else
					editRingStatus.setValuePort2(v.getValue());
			}
		}
	}

	/**
	 * The key must have exactly two dot-separated parts, e.g. "3.7"; "3" or "3.7.1" is rejected,
	 * as is a key not in the cache.
	 */
	public void removeRing(final String indice) throws AcessSnmpException, BusinessRulesException{
		log.debug("removeContext");

		if(indice.split("\\.").length != 2)
			throw new IllegalArgumentException("Ring Indice invalid");

		RingBean bean = this.ringBeans.get(indice);

		if(bean == null)
			throw new IllegalArgumentException("Indice invalid");

		// Audit values are captured before the SNMP call so both the success and failure messages
		// can name the ring, context and VLAN.
		Object[] objToAccouting = new String[]{bean.getPkErpsRingName(),bean.getContextBean().getPkErpsCtxtName(),bean.getPkErpsRingVlanId()};

		try{
			InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
			SetTargetSnmp set = new SetTargetSnmp(equip);
			ArrayList<ValuesSnmp> values = new ArrayList<ValuesSnmp>();
			// Removal writes "6" to the row status column of that row.
			values.add(new ValuesSnmp("6","pkErpsRingRowStatus."+indice));
			set.setValues(values);
			set.setNameBean("BeanErpsRingEntry");
			facade.setSnmp(set);

			// The cache entry is dropped only after the set succeeds, and the success audit is
			// written only if an entry was actually removed.
			bean = this.ringBeans.remove(indice);
			if(bean != null){
				log.debug("Removed Context"+bean);
				Accounting.setAuditMessage(I18N.getInstance().getMessage("erps_op_remove_erps_ring",objToAccouting),0,this.equip.getNE().getIp(),I18N.getInstance().getMessage("erps_ring"));
			}

		}catch(AcessSnmpException a){
			// On SNMP failure the cache is left untouched, a code-3 audit is written and the same
			// exception is rethrown.
			log.error("Error removeRing",a);
			Accounting.setAuditMessage(I18N.getInstance().getMessage("erps_op_remove_erps_ring",objToAccouting),3,this.equip.getNE().getIp(),I18N.getInstance().getMessage("erps_ring"));
			throw a;
		} 
	}

	/**
	 * Validation runs before the try block, so a BusinessRulesException leaves no audit entry. A
	 * false RSTP result returns silently with nothing created and nothing audited.
	 */
	public void createRing(RingBean bean) throws AcessSnmpException, BusinessRulesException, Exception{

		log.debug("createRing");

		//validacao, regras de negocio
		validateBusinessRules(bean);

		Object[] objToAccouting = new String[]{bean.getPkErpsRingName(),bean.getContextBean().getPkErpsCtxtName(),bean.getPkErpsRingVlanId()};
		int nextIndex = -1;

		try{

			if(!disableRSTP())
				return;

			DBGeneralService dbGeneral = RMIServiceFactory.getInstance().getObject(DBGeneralService.class);

			// The database gives the next free ring index within this bean's context id.
			nextIndex = dbGeneral.getNextAvailableIndexFromDb(this.equip.getNE().getIp(), "br.com.belsavo.db.beans.BeanErpsRingEntry", true, new Integer[]{bean.getContextBean().getPkErpsContextId()});
			// Example: context 3 and next index 8 give key "3.8", used in every column name of the
			// set.
			String indice = new StringBuilder(bean.getContextBean().getPkErpsContextId().toString()).append(".").append(nextIndex).toString();

			InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
			SetTargetSnmp set = new SetTargetSnmp(equip);
			ArrayList<ValuesSnmp> values = new ArrayList<ValuesSnmp>(9);
			// The row status "4" and all columns go out in one set, so the row and its values are
			// written together.
			values.add(new ValuesSnmp("4","pkErpsRingRowStatus."+indice));
			values.add(new ValuesSnmp(bean.getPkErpsRingName(),"pkErpsRingName."+indice));
			values.add(new ValuesSnmp(bean.getPkErpsRingPort1(),"pkErpsRingPort1."+indice));
			values.add(new ValuesSnmp(bean.getPkErpsRingPort2(),"pkErpsRingPort2."+indice));
			values.add(new ValuesSnmp(bean.getPkErpsRingRAPSCompatibleVersion(),"pkErpsRingRAPSCompatibleVersion."+indice));
			values.add(new ValuesSnmp(bean.getPkErpsRingVlanId(),"pkErpsRingVlanId."+indice));
			values.add(new ValuesSnmp(bean.getPkErpsRingOperatingMode(),"pkErpsRingOperatingMode."+indice));

			// Only the first of RPL, neighbour and next-neighbour port that is set and not "0" is
			// sent; with RPL "0" and neighbour "5", only the neighbour port is written.
			if(bean.getPkErpsRingRplPort() != null && !bean.getPkErpsRingRplPort().equals("0"))
				values.add(new ValuesSnmp(bean.getPkErpsRingRplPort(),"pkErpsRingRplPort."+indice));
			else if(bean.getPkErpsRingRplNeighbourPort() != null && !bean.getPkErpsRingRplNeighbourPort().equals("0"))
				values.add(new ValuesSnmp(bean.getPkErpsRingRplNeighbourPort(),"pkErpsRingRplNeighbourPort."+indice));
			else if(bean.getPkErpsRingRplNextNeighbourPort() != null && !bean.getPkErpsRingRplNextNeighbourPort().equals("0"))
				values.add(new ValuesSnmp(bean.getPkErpsRingRplNextNeighbourPort(),"pkErpsRingRplNextNeighbourPort."+indice));

			set.setValues(values);
			set.setNameBean("BeanErpsRingEntry");
			facade.setSnmp(set);

			// The caller's bean gets the new ring id and is cached by reference, only after the
			// set succeeded.
			bean.setPkErpsRingId(Integer.toString(nextIndex));
			this.ringBeans.put(indice, bean);

			Accounting.setAuditMessage(I18N.getInstance().getMessage("erps_op_add_erps_ring",objToAccouting),0,this.equip.getNE().getIp(),I18N.getInstance().getMessage("erps_ring"));
			log.debug("Create RingBean "+bean);

		}catch(AcessSnmpException a){
			// SNMP failures are audited with code 3 and rethrown unchanged.
			log.error("Error snmp",a);
			Accounting.setAuditMessage(I18N.getInstance().getMessage("erps_op_add_erps_ring",objToAccouting),3,this.equip.getNE().getIp(),I18N.getInstance().getMessage("erps_ring"));
			throw a;
		}catch(Exception e){
			// Any other failure, including the database index lookup or an RSTP result that is not
			// a Boolean cast, is audited and rethrown wrapped in a new Exception.
			Accounting.setAuditMessage(I18N.getInstance().getMessage("erps_op_add_erps_ring",objToAccouting),3,this.equip.getNE().getIp(),I18N.getInstance().getMessage("erps_ring"));
			log.error("Error find nextAvailableIndexFromDb",e);
			throw new Exception(e);
		}	   
	}

	/**
	 * Requires a cached ring under the bean's key. Each column is compared with the cached value;
	 * only changed columns are sent in one set and listed in the audit, and a column that is null
	 * on either side is skipped.
	 */
	public void editRing(final RingBean bean) throws AcessSnmpException,BusinessRulesException{

		log.debug("editRing");

		//validação, regras de negocio
		validateBusinessRules(bean);

		//recuperando o anel neste model
		RingBean beanIntern = this.ringBeans.get(bean.getIndiceRingAndContext());

		if(beanIntern == null)
			throw new IllegalArgumentException("Key invalid");

		List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();
		List<String> operations = new ArrayList<String>();

		// Enabling a ring, row status "1", first requires RSTP to be disabled; if that fails the
		// method returns with nothing sent or audited.
		if(bean.getPkErpsRingRowStatus().equals("1"))
			if(!disableRSTP())
				return;

		//validação e preparação da lista de atualização
		if(beanIntern.getPkErpsRingName() != null && bean.getPkErpsRingName() != null && !beanIntern.getPkErpsRingName().equals(bean.getPkErpsRingName())){
			values.add(new ValuesSnmp(bean.getPkErpsRingName()+"","pkErpsRingName."+bean.getIndiceRingAndContext()));
			operations.add(I18N.getInstance().getMessage("erps.ringname")+"="+bean.getPkErpsRingName()+"; ");
		}

		if(beanIntern.getPkErpsRingRowStatus() != null && bean.getPkErpsRingRowStatus() != null && !beanIntern.getPkErpsRingRowStatus().equals(bean.getPkErpsRingRowStatus())){
			values.add(new ValuesSnmp(bean.getPkErpsRingRowStatus()+"","pkErpsRingRowStatus."+bean.getIndiceRingAndContext()));
			operations.add(I18N.getInstance().getMessage("erps.status")+"="+bean.getPkErpsRingRowStatus()+"; ");
		}

		if(beanIntern.getPkErpsRingPort1() != null && bean.getPkErpsRingPort1() != null && !beanIntern.getPkErpsRingPort1().equals(bean.getPkErpsRingPort1())){
			values.add(new ValuesSnmp(bean.getPkErpsRingPort1()+"","pkErpsRingPort1."+bean.getIndiceRingAndContext()));
			operations.add(I18N.getInstance().getMessage("erps.port1")+"="+bean.getPkErpsRingPort1()+"; ");
		}

		if(beanIntern.getPkErpsRingPort2() != null && bean.getPkErpsRingPort2() != null && !beanIntern.getPkErpsRingPort2().equals(bean.getPkErpsRingPort2())){
			values.add(new ValuesSnmp(bean.getPkErpsRingPort2()+"","pkErpsRingPort2."+bean.getIndiceRingAndContext()));
			operations.add(I18N.getInstance().getMessage("erps.port2")+"="+bean.getPkErpsRingPort2()+"; ");
		}

		if(beanIntern.getPkErpsRingRAPSCompatibleVersion() != null && bean.getPkErpsRingRAPSCompatibleVersion() != null && !beanIntern.getPkErpsRingRAPSCompatibleVersion().equals(bean.getPkErpsRingRAPSCompatibleVersion())){
			values.add(new ValuesSnmp(bean.getPkErpsRingRAPSCompatibleVersion()+"","pkErpsRingRAPSCompatibleVersion."+bean.getIndiceRingAndContext()));
			operations.add(I18N.getInstance().getMessage("erps.compatibleversion")+"="+bean.getPkErpsRingRAPSCompatibleVersion()+"; ");
		}

		if(beanIntern.getPkErpsRingRplNeighbourPort() != null && bean.getPkErpsRingRplNeighbourPort() != null && !beanIntern.getPkErpsRingRplNeighbourPort().equals(bean.getPkErpsRingRplNeighbourPort())){
			values.add(new ValuesSnmp(bean.getPkErpsRingRplNeighbourPort()+"","pkErpsRingRplNeighbourPort."+bean.getIndiceRingAndContext()));
			operations.add(I18N.getInstance().getMessage("erps.neigport")+"="+bean.getPkErpsRingRplNeighbourPort()+"; ");
		}

		if(beanIntern.getPkErpsRingRplNextNeighbourPort() != null && bean.getPkErpsRingRplNextNeighbourPort() != null && !beanIntern.getPkErpsRingRplNextNeighbourPort().equals(bean.getPkErpsRingRplNextNeighbourPort())){
			values.add(new ValuesSnmp(bean.getPkErpsRingRplNextNeighbourPort()+"","pkErpsRingRplNextNeighbourPort."+bean.getIndiceRingAndContext()));
			operations.add(I18N.getInstance().getMessage("erps.nextneigport")+"="+bean.getPkErpsRingRplNextNeighbourPort()+"; ");
		}

		if(beanIntern.getPkErpsRingRplPort() != null && bean.getPkErpsRingRplPort() != null && !beanIntern.getPkErpsRingRplPort().equals(bean.getPkErpsRingRplPort())){
			values.add(new ValuesSnmp(bean.getPkErpsRingRplPort()+"","pkErpsRingRplPort."+bean.getIndiceRingAndContext()));
			operations.add(I18N.getInstance().getMessage("erps.rplport")+"="+bean.getPkErpsRingRplPort()+"; ");
		}

		if(beanIntern.getPkErpsRingVlanId() != null && bean.getPkErpsRingVlanId() != null && !beanIntern.getPkErpsRingVlanId().equals(bean.getPkErpsRingVlanId())){
			values.add(new ValuesSnmp(bean.getPkErpsRingVlanId()+"","pkErpsRingVlanId."+bean.getIndiceRingAndContext()));
			operations.add(I18N.getInstance().getMessage("erps.vlanid")+"="+bean.getPkErpsRingVlanId());
		}

		if(beanIntern.getPkErpsRingOperatingMode() != null && bean.getPkErpsRingOperatingMode() != null && !beanIntern.getPkErpsRingOperatingMode().equals(bean.getPkErpsRingOperatingMode())){
			values.add(new ValuesSnmp(bean.getPkErpsRingOperatingMode()+"","pkErpsRingOperatingMode."+bean.getIndiceRingAndContext()));
			operations.add(I18N.getInstance().getMessage("erps.opmode")+"="+bean.getPkErpsRingOperatingMode());
		}

		try{

			//se existir atualização, realizar a mesma
			if(values.size() > 0){
				SetTargetSnmp set = new SetTargetSnmp(equip);
				set.setValues(values);
				set.setNameBean("BeanErpsRingEntry");
				InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
				// The set runs before any cache change, so a failed set leaves beanIntern as it
				// was; the update conditions below repeat those used to build values, so the cache
				// gets exactly what was sent.
				facade.setSnmp(set);

				//aqui atualizo a model;
				if(beanIntern.getPkErpsRingName() != null && bean.getPkErpsRingName() != null && !beanIntern.getPkErpsRingName().equals(bean.getPkErpsRingName()))
					beanIntern.setPkErpsRingName(bean.getPkErpsRingName());

				if(beanIntern.getPkErpsRingPort1() != null && bean.getPkErpsRingPort1() != null && !beanIntern.getPkErpsRingPort1().equals(bean.getPkErpsRingPort1()))
					beanIntern.setPkErpsRingPort1(bean.getPkErpsRingPort1());

				if(beanIntern.getPkErpsRingPort2() != null && bean.getPkErpsRingPort2() != null && !beanIntern.getPkErpsRingPort2().equals(bean.getPkErpsRingPort2()))
					beanIntern.setPkErpsRingPort2(bean.getPkErpsRingPort2());

				if(beanIntern.getPkErpsRingRAPSCompatibleVersion() != null && bean.getPkErpsRingRAPSCompatibleVersion() != null && !beanIntern.getPkErpsRingRAPSCompatibleVersion().equals(bean.getPkErpsRingRAPSCompatibleVersion()))
					beanIntern.setPkErpsRingRAPSCompatibleVersion(bean.getPkErpsRingRAPSCompatibleVersion());

				if(beanIntern.getPkErpsRingRplNeighbourPort() != null && bean.getPkErpsRingRplNeighbourPort() != null && !beanIntern.getPkErpsRingRplNeighbourPort().equals(bean.getPkErpsRingRplNeighbourPort()))
					beanIntern.setPkErpsRingRplNeighbourPort(bean.getPkErpsRingRplNeighbourPort());

				if(beanIntern.getPkErpsRingRplNextNeighbourPort() != null && bean.getPkErpsRingRplNextNeighbourPort() != null && !beanIntern.getPkErpsRingRplNextNeighbourPort().equals(bean.getPkErpsRingRplNextNeighbourPort()))
					beanIntern.setPkErpsRingRplNextNeighbourPort(bean.getPkErpsRingRplNextNeighbourPort());

				if(beanIntern.getPkErpsRingRplPort() != null && bean.getPkErpsRingRplPort() != null && !beanIntern.getPkErpsRingRplPort().equals(bean.getPkErpsRingRplPort()))
					beanIntern.setPkErpsRingRplPort(bean.getPkErpsRingRplPort());

				if(beanIntern.getPkErpsRingVlanId() != null && bean.getPkErpsRingVlanId() != null && !beanIntern.getPkErpsRingVlanId().equals(bean.getPkErpsRingVlanId()))
					beanIntern.setPkErpsRingVlanId(bean.getPkErpsRingVlanId());

				if(beanIntern.getPkErpsRingRowStatus() != null && bean.getPkErpsRingRowStatus() != null && !beanIntern.getPkErpsRingRowStatus().equals(bean.getPkErpsRingRowStatus()))
					beanIntern.setPkErpsRingRowStatus(bean.getPkErpsRingRowStatus());

				if(beanIntern.getPkErpsRingOperatingMode() != null && bean.getPkErpsRingOperatingMode() != null && !beanIntern.getPkErpsRingOperatingMode().equals(bean.getPkErpsRingOperatingMode()))
					beanIntern.setPkErpsRingOperatingMode(bean.getPkErpsRingOperatingMode());

				//auditoria
				Accounting.setAuditMessage(I18N.getInstance().getMessage("erps_op_change_erps_ring",new Object[]{beanIntern.getPkErpsRingName(),operations.toArray()}),0,this.equip.getNE().getIp(),I18N.getInstance().getMessage("erps_ring"));
			}
		}catch(AcessSnmpException a){
			// A failed set writes a code-3 audit listing the attempted changes and rethrows.
			log.error("Error editRing",a);
			Accounting.setAuditMessage(I18N.getInstance().getMessage("erps_op_change_erps_ring",new Object[]{beanIntern.getPkErpsRingName(),operations.toArray()}),3,this.equip.getNE().getIp(),I18N.getInstance().getMessage("erps_ring"));
			throw a;
		}
	}

	private Object rstpModel = null;

	public void setRstpModel(Object rstpModel) {
		this.rstpModel = rstpModel;
	}

	/**
	 * Runs the named equipment command and unboxes its result; any exception, including a null
	 * result or one that is not a Boolean, is logged and reported as false.
	 */
	private boolean disableRSTP(){
		
		try {
			return (Boolean) this.equip.executeCommand("RstpModelCommand.disableRstp");
		} catch (Exception e) {
			log.error("RstpModelCommand error",e);
			return false;
		}
	}

	/**
	 * Returns true at the first cached ring whose row status is "1"; an empty cache returns false.
	 */
	public boolean existEnabledRing(){

		Iterator<RingBean> i = getRingBeans().iterator();

		while(i.hasNext()){

			RingBean b = i.next();

			if(b.getPkErpsRingRowStatus().equals("1"))
				return true;
		}
		return false;
	}

	/**
	 * Each enabled ring is disabled through editRing with a copy whose row status is "2"; a
	 * failure on one ring is logged and the loop goes on to the next.
	 */
	public void disableAllRings(){

		Iterator<RingBean> i = getRingBeans().iterator();

		while(i.hasNext()){

			RingBean b = i.next();

			if(b.getPkErpsRingRowStatus().equals("1")){

				// The copy carries the ring's id, context, ports, versions and VLAN from the
				// cached ring, so the comparison in editRing finds only the row status changed;
				// operating mode is left null, so editRing skips it.
				RingBean bean = new RingBean();
				bean.setPkErpsRingId(b.getPkErpsRingId());
				bean.setPkErpsRingName(b.getPkErpsRingName());
				bean.setContextBean(b.getContextBean());
				bean.setPkErpsRingPort1(b.getPkErpsRingPort1());
				bean.setPkErpsRingPort2(b.getPkErpsRingPort2());
				bean.setPkErpsRingRAPSCompatibleVersion(b.getPkErpsRingRAPSCompatibleVersion());
				// Because "2" is not "1", editRing does not run the RSTP step for this change.
				bean.setPkErpsRingRowStatus("2");
				bean.setPkErpsRingRplNeighbourPort(b.getPkErpsRingRplNeighbourPort());
				bean.setPkErpsRingRplNextNeighbourPort(b.getPkErpsRingRplNextNeighbourPort());
				bean.setPkErpsRingRplPort(b.getPkErpsRingRplPort());
				bean.setPkErpsRingVlanId(b.getPkErpsRingVlanId());

				try {
					// editRing changes fields of the cached bean but does not add or remove map
					// entries, so the iteration over getRingBeans continues.
					editRing(bean);
				} catch (Exception e) {
					log.error("Disable Ring - Error editing Ring.",e);
				}
			}
		}
	}
}
