/*
 * Polling data for an immediate run on one managed object given at construction. It forms a single
 * group holding just that object, and for it builds a composite that queries status and then sends
 * the status notification.
 */
package br.com.belsavo.server.polling.status;

import br.com.belsavo.server.polling.Polling;
import br.com.belsavo.server.polling.PollingComposite;
import br.com.belsavo.server.polling.PollingData;
import br.com.belsavo.service.topo.vo.ManagedObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PollingNowStatusFromNeFiberlinkSNMP extends PollingData {

    private ManagedObject mo;

    public PollingNowStatusFromNeFiberlinkSNMP(ManagedObject mo) {
        this.mo = mo;
    }

    /**
     * Group key 1 maps to a new one-element list, so the run covers only the stored object.
     */
    public Map<Integer, List<ManagedObject>> buiderGroupMoToPolling() {
        Map<Integer, List<ManagedObject>> map = new HashMap<Integer, List<ManagedObject>>();
        List<ManagedObject> listMo = new ArrayList<ManagedObject>();
        listMo.add(mo);
        map.put(1, listMo);
        return map;
    }

    @Override
    public Polling getPolling(ManagedObject mo) {
        PollingComposite pollingComposite = new PollingComposite();
        pollingComposite.addPolling(new StatusFromNeFiberlinkSNMP());
        pollingComposite.addPolling(new NotificationNeFiberlinkSNMP());
        return pollingComposite;
    }

    @Override
    public String getDescription() {
        return PollingNowStatusFromNeFiberlinkSNMP.class.getSimpleName();
    }

}
