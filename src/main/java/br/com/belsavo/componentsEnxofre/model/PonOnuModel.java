/*
 * Keeps the GPON data flows of the ONUs behind one OLT slot and PON port, read and written through
 * RMI configuration services. getInstanceForPon caches one model per NE IP, slot and port in a
 * static map, and the constructor registers the model for ONU alias removal events so that
 * update() can drop that ONU's flows from the list. updateModelFromDatabase reads the PON VLAN
 * mode and then calls getONUs, which reloads the ONU beans through updateONUList, fetches each
 * ONU's flows and trims their UNI ports. applyConfigurationToEquipment sends a view's whole flow
 * list at once, while applyToAgent compares view flows with this model's flows and sends only
 * changed service or loopback settings.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.componentsEnxofre.bussiness.EventObserver;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONEthUniService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuIpv6HostService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.GPONPonService;
import br.com.belsavo.service.neconfiguration.gpon.GPONVirtualPortService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONDataFlow;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONEthUni;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuIpv6Host;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONVirtualPort;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class PonOnuModel extends EnxofreAbstractPanelModel implements EventObserver {

	public static final String ONU_PRIMARY_STATUS_ACTIVE = "3";

	/**
	 * Upper bounds checked by getInstanceForPon; slots and ports are 1-based and set the cache
	 * array's dimensions.
	 */
	public static final int MAX_NUMBER_SLOTNO = 3;
	public static final int MAX_NUMBER_PORTNO = 16;

	/**
	 * In getONUs this value turns off the ONU ID filter; in updateONUList it fails the onuID > 0
	 * test, so the whole NE's ONU list is loaded.
	 */
	private static final int ALL_ONUS = -1;

	/**
	 * Keyed by NE IP; each value is a 3 x 16 array indexed [slot-1][port-1] whose cells are filled
	 * lazily.
	 */
	private static HashMap<String, PonOnuModel[][]> modelMap = new HashMap<String, PonOnuModel[][]>();

	/** OID to set the virtual port administrative state of an ONU */
	public final String OID_VIRTUAL_PORT_ADMIN_STATE;


	private final Logger log = Logger.getLogger(PonOnuModel.class);

	/**
	 * Flows shown by the view; replaced by updateModelFromDatabase, pruned by update() and
	 * compared against in applyToAgent.
	 */
	private List<GPONDataFlow> listOnuConfigs;

	private AbstractEquipament equip;
	private final int slotNo;
	/** OLT's PON port */
	private final int portNo;
	/**
	 * True when the PON's VLAN mode read in updateModelFromDatabase is 1.
	 */
	private boolean isPonModeCustomer;
	/**
	 * Stays null until updateONUList runs; getONUs always reloads it first.
	 */
	private List<GPONOnu> beanConfigOnuList =  null;

	/**
	 * Rejects a null equipment, a slot outside 1..3 or a port outside 1..16. Repeated calls with
	 * the same IP, slot and port return the same instance; for example, slot 2 and port 5 are
	 * cached at [1][4].
	 */
	public static PonOnuModel getInstanceForPon(final AbstractEquipament equip, final int slotNo, final int portNo) {
		if (equip == null || slotNo < 1 || slotNo > MAX_NUMBER_SLOTNO
				|| portNo < 1 || portNo > MAX_NUMBER_PORTNO)
			throw new IllegalArgumentException("Error on getting instance of PonOnuModel: Wrong parameters.");

		// The first model created for an NE IP also creates that IP's array; later calls fill only
		// empty cells.
		if (!modelMap.containsKey(equip.getNE().getIp())) {
			final PonOnuModel instanceForEachPon[][] = new PonOnuModel[MAX_NUMBER_SLOTNO][MAX_NUMBER_PORTNO];
			instanceForEachPon[slotNo-1][portNo-1] = new PonOnuModel(equip, slotNo, portNo);
			modelMap.put(equip.getNE().getIp(), instanceForEachPon);
		} else {
			final PonOnuModel instanceForEachPon[][] =  modelMap.get(equip.getNE().getIp());
			if (instanceForEachPon[slotNo-1][portNo-1] == null) {
				instanceForEachPon[slotNo-1][portNo-1] = new PonOnuModel(equip, slotNo, portNo);
			}
		}
		return modelMap.get(equip.getNE().getIp())[slotNo-1][portNo-1];
	}

	/**
	 * The equipment must be an Enxofre, or the cast throws ClassCastException. For slot 1 and port
	 * 3 the OID prefix is ".onuVirtualPortCfgAdministrativeState.1.3.".
	 */
	public PonOnuModel(final AbstractEquipament equip, final int slotNo, final int portNo) {
		this.slotNo = slotNo;
		this.portNo = portNo;
		this.equip = equip;
		((Enxofre)equip)
			.getEventManager().register(EventManager.Events.ONU_ALIAS_REMOVED, this);
		listOnuConfigs = new ArrayList<GPONDataFlow>();

		OID_VIRTUAL_PORT_ADMIN_STATE = ".onuVirtualPortCfgAdministrativeState."
				+ slotNo + "." + portNo + ".";
	}

	/**
	 * NE-wide model: slot and port -1 make updateONUList load every ONU of the NE and make getONUs
	 * skip the slot/port filter. It does not register for alias removal events.
	 */
	public PonOnuModel(final AbstractEquipament equip) {
		this.slotNo = -1;
		this.portNo = -1;
		this.equip = equip;
		listOnuConfigs = new ArrayList<GPONDataFlow>();
		OID_VIRTUAL_PORT_ADMIN_STATE = "";
	}

	public List<GPONDataFlow> getList() {
		return listOnuConfigs;
	}

	public void setList(final List<GPONDataFlow> list) {
		listOnuConfigs = list;
	}

	/**
	 * Returns the ONU's IPv4 address when it is non-empty; otherwise it asks the IPv6 host service
	 * for the ONU's IPv6 address.
	 */
	public String getOnuIp(final GPONOnu onu) throws ConfigurationException {
		String ipOnu = onu.getIpv4Onu();
		if(ipOnu == null || ipOnu.isEmpty()) {
			final GPONOnuIpv6HostService onuIpv6Svc = RMIServiceFactory.getInstance().getObject(GPONOnuIpv6HostService.class);
			final GPONOnuIpv6Host ipv6Onu = onuIpv6Svc.getOnuIpv6Conf(equip.getNE().getIp(), onu.getSlot(), onu.getPort(), onu.getId());
			ipOnu = ipv6Onu.getIpv6Address();
		}
		return ipOnu;
	}

	/**
	 * @param onuID table Index of the ONU
	 * @return list of GPONDataFlow
	 * @throws ConfigurationException
	 */
	synchronized public List<GPONDataFlow> getONUs(final int onuID) throws ConfigurationException {
		// Reloads beanConfigOnuList before reading it. ALL_ONUS (-1) keeps every loaded ONU of this
		// port, or of the whole NE for a model without slot and port.
		updateONUList(onuID);
		final List<GPONDataFlow> l = new ArrayList<GPONDataFlow>();

		// An empty ONU list gives an empty result without looking up the flow service.
		if(!beanConfigOnuList.isEmpty()) {
			final GPONDataFlowService flowSvc = RMIServiceFactory.getInstance().getObject(GPONDataFlowService.class);
			List<GPONDataFlow> subList;
			for (final GPONOnu onu : beanConfigOnuList) {
				// The filter matches the ONU ID and, for a port's model, this model's slot and port.
				if (onuID != ALL_ONUS && onu.getId() != onuID) continue;
				if (slotNo > 0 && portNo > 0 && (onu.getSlot() != slotNo || onu.getPort() != portNo)) continue;
				final int tcontIndex = onu.getTcontVPIndex();
				final int flowIndex = onu.getFlowIndex();
				// Only ONUs whose T-CONT and flow indexes are both above 1 get their flows
				// fetched; for example, an ONU with T-CONT index 1 adds nothing.
				if(tcontIndex > 1
						&& flowIndex > 1) {
					subList = flowSvc.getFlowsAndBindings(equip.getNE().getIp(), onu.getSlot()
							, onu.getPort(), onu.getId(), flowIndex, tcontIndex, getOnuIp(onu));
					// UNI ports are trimmed before the flows reach the result list.
					filterEthUniIfaces(subList, onu);
					l.addAll(subList);
				}
			}
		}
		return l;
	}

	/**
	 * Changes each flow in place and keeps only the UNI ports the ONU reports, in their original
	 * order; for example, flow ports {1,2,3} with ONU ports [1,3] become {1,3}. It queries with
	 * the ONU's own NE IP, not this model's equipment.
	 */
	private void filterEthUniIfaces(final List<GPONDataFlow> subList, final GPONOnu onu) throws ConfigurationException {
		final GPONEthUniService ethSvc = RMIServiceFactory.getInstance().getObject(GPONEthUniService.class);
		final List<Integer> onuEths = ethSvc.getAllPhysicalPorts(onu.getIpNE(), onu.getSlot(), onu.getPort(), onu.getId());
		for (final GPONDataFlow onuFlow : subList) {
			final List<Integer> profEths = new ArrayList<Integer>();
			final int[] eths = onuFlow.getUniPort();
			for (int i = 0; i < eths.length; i++) {
				if (onuEths.contains(eths[i]))
					profEths.add(eths[i]);
			}

			final int[] ret = new int[profEths.size()];
			for (int i = 0; i < ret.length; i++) {
				ret[i] = profEths.get(i);
			}
			onuFlow.setUniPort(ret);
		}
	}

	public void updateONUList(final int onuID) throws ConfigurationException {
		try {
			final GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
			// A single-ONU fetch needs a positive slot, port and ONU ID; any other case, such as
			// ALL_ONUS, replaces the list with every ONU of the NE. Failures are logged and
			// rethrown.
			if (slotNo > 0 && portNo > 0 && onuID > 0) {
				beanConfigOnuList = new ArrayList<GPONOnu>(1);
				final GPONOnu onu = onuSvc.get(equip.getNE().getIp(), slotNo, portNo, onuID);
				beanConfigOnuList.add(onu);
			} else {
				beanConfigOnuList = onuSvc.getAll(equip.getNE().getIp());
			}
		} catch (final ConfigurationException e) {
			log.error("Error no getONUConfigs", e);
			throw e;
		}
	}

	@Override
	public EnxofreAbstractPanelModel updateModelFromDatabase(
			final AbstractEquipament equip) {
		// The single-argument form loads nothing and returns null.
		return null;
	}

	/**
	 * @param equip
	 * @param onuID table column index of the ONU
	 * @return this PonOnuModel
	 */
	public EnxofreAbstractPanelModel updateModelFromDatabase(
			final AbstractEquipament equip, final int onuID) {
		try {
			// get pon mode directly from equipment
			final GPONPonService ponSvc = RMIServiceFactory.getInstance().getObject(GPONPonService.class);
			// The equip argument is not used; the IP comes from this model's own equipment.
			this.isPonModeCustomer = ponSvc.getVlanMode(this.equip.getNE().getIp(), slotNo, portNo) == 1;
			// If getONUs throws, the list stays cleared; the error is shown in a dialog and this
			// model is still returned.
			listOnuConfigs.clear();
			listOnuConfigs = getONUs(onuID);
		} catch (final ConfigurationException e) {
			log.error(e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
		return this;
	}

	@Override
	public void applyConfigurationToEquipment(final EnxofreAbstractPanelModel conf,
			final AbstractEquipament equip) throws LockConfigurationException,
			TimeOutException, AcessSnmpException, Exception {
		// A null equipment or model returns without sending anything.
		if(equip == null || conf == null)
			return;

		try
		{
			final GPONDataFlowService dfSvc = RMIServiceFactory.getInstance().getObject(GPONDataFlowService.class);

			// conf must be a PonOnuModel; its whole flow list goes to the equipment in one call,
			// and any failure is logged and rethrown.
			final PonOnuModel fromView = (PonOnuModel) conf;

			final List<GPONDataFlow> viewList = fromView.getList();
			dfSvc.applyGponDataFlow(equip.getNE().getIp(), viewList);
		}
		catch(final Exception e)
		{
			log.error("error",e);
			throw e;
		}
	}

	@Override
	public EnxofreAbstractPanelModel updateModelFromAgent(
			final AbstractEquipament equip) throws AcessSnmpException {
		return null;
	}

	@Override
	public void applyConfigurationToPanelByTrap(final Trap trap) {
	}


	public List<GPONOnu> getBeanConfigOnuList() {
		return beanConfigOnuList;
	}

	public void setBeanConfigOnuList(final List<GPONOnu> beanConfigOnuList) {
		this.beanConfigOnuList = beanConfigOnuList;
	}

	public void setPonModeCustomer(final boolean isPonModeCustomer) {
		this.isPonModeCustomer = isPonModeCustomer;
	}

	public boolean isPonModeCustomer() {
		return isPonModeCustomer;
	}

	/**
	 * Returns the live static cache itself, so callers share its contents.
	 */
	public static HashMap<String, PonOnuModel[][]> getModelMap() {
		return modelMap;
	}

	@Override
	public void update(final EventManager.Events key, final Object obj) {
		// obj must be a String[] holding slot, port and ONU ID as strings, which are compared with
		// equals against each flow's fields.
		final String params[] = (String[]) obj;
		final String slot = params[0];
		final String port = params[1];
		final String onuId = params[2];

		// Walks backward so that a removal does not shift the indexes still to be checked.
		for (int i = listOnuConfigs.size() - 1; i >= 0; i--) {
			final GPONDataFlow flow = listOnuConfigs.get(i);
			if (slot.equals(flow.getSlotNo()) && port.equals(flow.getPortNo())
					&& onuId.equals(flow.getOnuId())) {
				listOnuConfigs.remove(i);
			}
		}
	}

	public void setEquip(final AbstractEquipament equip) {
		this.equip = equip;
	}

	/**
	 * Applies the changed values of the view model to the agent.
	 *
	 * @throws ConfigurationException
	 */
	public void applyToAgent(final PonOnuModel conf, final String ip) throws ConfigurationException {
		// Returns without doing anything if this model has no equipment or conf is null; both
		// services are looked up once before the loop.
		if (equip == null || conf == null) {
			return;
		}

		final PonOnuModel fromView = conf;
		final List<GPONDataFlow> viewList = fromView.getList();

		final GPONVirtualPortService virtualSvc = RMIServiceFactory.getInstance().getObject(GPONVirtualPortService.class);
		final GPONEthUniService ethSvc = RMIServiceFactory.getInstance().getObject(GPONEthUniService.class);
		for (int i = 0; i < viewList.size(); i++) {
			final GPONDataFlow viewPonOnu = viewList.get(i);
			GPONDataFlow modelPonOnu = null;
			// Matching uses GPONDataFlow.equals; if several model flows are equal, the last one
			// wins.
			for (final GPONDataFlow ponOnu : getList()) {
				if (viewPonOnu.equals(ponOnu)) {
					modelPonOnu = ponOnu;
				}
			}

			// A view flow with no equal model flow is skipped; later view flows are still applied.
			if (modelPonOnu == null) {
				continue;
			}

			final boolean loopBackEnable = viewPonOnu.isLoopBack();

			final boolean serviceEnabled = viewPonOnu.isServiceEnabled();
			// Only a changed service state is sent, as the virtual port's administrative state;
			// the model side's Boolean is unboxed for the comparison.
			if (serviceEnabled != modelPonOnu.isServiceEnabled().booleanValue()) {
				final GPONVirtualPort vp  = new GPONVirtualPort();
				vp.setSlotNo(viewPonOnu.getSlotNo());
				vp.setPortNo(viewPonOnu.getPortNo());
				vp.setLogicalPortNo(viewPonOnu.getOnuId());
				// The virtual port number is parsed from the flow binding string, so a non-numeric
				// value throws NumberFormatException and stops the loop.
				vp.setVirtualPortNo(Integer.parseInt(viewPonOnu.getMatchingVPortFlowBinding()));
				vp.setAdministrativeState(serviceEnabled);
				virtualSvc.update(ip, vp);
			}

			// A loopback change sends an Ethernet UNI update whose physical port and loopback GEM
			// port both take the parsed binding number.
			if (loopBackEnable != modelPonOnu.isLoopBack()) {
				final GPONEthUni eu = new GPONEthUni();
				eu.setSlotNo(viewPonOnu.getSlotNo());
				eu.setPortNo(viewPonOnu.getPortNo());
				eu.setOnuID(viewPonOnu.getOnuId());
				eu.setPhysicalPortNo(Integer.parseInt(viewPonOnu.getMatchingVPortFlowBinding()));
				eu.setOnuEthUniCfgLoopbackGemPort(Integer.parseInt(viewPonOnu.getMatchingVPortFlowBinding()));
				ethSvc.update(eu, ip);
			}
		}
	}

}
