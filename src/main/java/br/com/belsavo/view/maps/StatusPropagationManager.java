/*
 * Computes a map status for a network element identifier, given either bare or as
 * "element:TYPE:id", from the client topology cache and the severity cache. Splitter and PON
 * identifiers resolve to a splitter's status. Other identifiers use their own cached status, and a
 * bare element is also merged with the root splitters of its PONs. setPONStatusUnknow pushes
 * critical status for an element's ONUs to the topology service.
 */
package br.com.belsavo.view.maps;

import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.severity.ClientSeverityCache;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.TopoServiceConstants;
import br.com.belsavo.service.topo.vo.SplitterInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatusPropagationManager {

	/**
	 * Created lazily by getInstance, so the remote topology service and both caches are looked up
	 * once.
	 */
	private static StatusPropagationManager instance = null;

	private static final String GPON_PON = TopoServiceConstants.DescriptionMO.GPON_PON.toString();
	private static final String GPON_ONU = TopoServiceConstants.DescriptionMO.GPON_ONU.toString();
	/**
	 * Matched against the second segment of an identifier, next to the two enum-based type names
	 * above.
	 */
	private static final String GPON_SPLITTER = "GPON_SPLITTER";

	private TopoService topoSvc = null;

	private ClientTopoCache clientTopoCache = null;

	private ClientSeverityCache clientSeverityCache = null;

	private StatusPropagationManager() {
		this.topoSvc = RMIServiceFactory.getInstance().getObject(TopoService.class);
		this.clientTopoCache = ClientTopoCache.getInstance();
		this.clientSeverityCache = ClientSeverityCache.getInstance();
	}

	public static StatusPropagationManager getInstance() {
		if (instance == null) {
			instance = new StatusPropagationManager();
		}
		return instance;
	}

	/**
	 * Example: "olt1:GPON_SPLITTER:7" returns the status of splitter 7. "olt1" has one segment, so
	 * its own cached status goes on to getOLTStatus when above zero.
	 */
	public int getPropagatedStatus(String ne) {
		if (ne != null) {
			String[] arr = ne.split("\\:");
			Integer status = 0;

			if (arr.length > 1 && GPON_SPLITTER.equals(arr[1])) {
				int id = Integer.parseInt(arr[2]);
				status = clientTopoCache.getSplitterStatus(id);
			} else if (arr.length > 1 && GPON_PON.equals(arr[1])) {
				// A PON with no cached status of its own returns 0 without looking up its root
				// splitter.
				if (clientTopoCache.getStatus(ne) == null)
					return status;
				SplitterInfo splitterId = clientTopoCache.getSplitterRoot(arr[0], arr[2]);
				status = clientTopoCache.getSplitterStatus(splitterId.getId());
			} else {
				status = clientTopoCache.getStatus(ne);
			}
			if (status > 0) {

				// Three-segment identifiers keep their status as found; only the others are merged
				// with their PONs' splitter statuses.
				if (arr.length == 3) {
					return status;
				}
				status = getOLTStatus(ne, status);
			}

			return status;
		}
		return ClientTopoCache.STATUS_NOT_FOUND;
	}

	public void setPONStatusUnknow(String ne) {
		Map<String, Integer> statusMap = new HashMap<String, Integer>();
		for (String onuId : clientTopoCache.getNEList()) {

			// The "ne:GPON_ONU:" prefix keeps only ONUs of this element; the third segment becomes
			// the key sent to the service.
			if (onuId.startsWith(ne + ":" + GPON_ONU + ":")) {
				String[] subneidArr = onuId.split("\\:");
				String subneid = subneidArr[2];
				statusMap.put(subneid, clientSeverityCache.getCritical());
			}
		}
		// The service is called once per invocation, with an empty map when no ONU matches.
		this.topoSvc.updateStatus(ne, GPON_ONU, statusMap);
	}

	/**
	 * Lowers the status to the smallest root-splitter status among the element's PONs, skipping
	 * Unmanaged splitters. Example: with status 6, one splitter at 4 and one Unmanaged, the result
	 * is 4 when critical is below 6.
	 */
	private int getOLTStatus(String ne, int statusNe) {
		int statusNewNe = statusNe;

		if (isStatusValidToPropagationNE(statusNe)) {
			List<String> pons = clientTopoCache.getPonsFromNe(ne);

			for (String ponId : pons) {
				SplitterInfo splitterId = clientTopoCache.getSplitterRoot(ne, ponId);
				int status = clientTopoCache.getSplitterStatus(splitterId.getId());
				if (status!=clientSeverityCache.getSeverity("Unmanaged"))
					statusNewNe = Math.min(statusNewNe, status);
			}
		}
		return statusNewNe;
	}

	private boolean isPon(String ne, String ponId) {
		return ponId.startsWith(ne + ":" + GPON_PON + ":");
	}


	/**
	 * Statuses at or below critical, and the Unmanaged value, are returned by getOLTStatus
	 * unchanged.
	 */
	private boolean isStatusValidToPropagationNE(int status) {
		return ((status > ClientSeverityCache.getInstance().getCritical())
				&& status != clientSeverityCache.getSeverity("Unmanaged"));
	}
}
