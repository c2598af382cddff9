/*
 * Keeps splitter data in step with sub-NE events. Added PONs are collected and created as root
 * PONs under their NE. Each added ONU whose PON index starts with "3." is attached to that PON's
 * "2:" splitter. Removals without a payload detach one ONU from all splitters.
 */
package br.com.belsavo.service.topo.messaging;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.component.MessageListener;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.messaging.event.SubNEAdded;
import br.com.belsavo.service.messaging.event.SubNEsAdded;
import br.com.belsavo.service.topo.SplitterService;
import br.com.belsavo.service.topo.vo.SplitterInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SplitterMessageListener extends MessageListener {

  private static final Logger log = Logger.getLogger("MESSAGES_NOTIFICATION");

  @Override
  public void onMessageReceived(String name, Map<String, Object> params) {
    // Failures are logged, not rethrown, so one bad ONU stops the rest of its batch without
    // reaching the caller.
    try {
      processOnMessageReceived(name, params);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

  }

  private void processOnMessageReceived(String name, Map<String, Object> params) throws Exception {

    SplitterService splitterSvc = ServiceContext.getInstance().getObject(SplitterService.class);

    if ("SUB NE ADDED".equals(name)) {
      SubNEsAdded message = (SubNEsAdded) params.get("sub_nes");
      List<String> pons = new ArrayList<>();
      for (SubNEAdded subNEAdded : message.getListSubNEAdded()) {
        if ("GPON_PON".equals(subNEAdded.getType())) {
          pons.add(subNEAdded.getSubNe());
        }

        if ("GPON_ONU".equals(subNEAdded.getType())) {
          // descobrir pon através da onu
          String pon = subNEAdded.getSubNe().substring(0, subNEAdded.getSubNe().lastIndexOf('.'));
          if (pon.startsWith("3.")) {
            SplitterInfo splitterB = null;
            for (SplitterInfo si : splitterSvc.getSplitters(subNEAdded.getNe(), pon)) {
              // The last splitter whose cardinality starts with "2:" wins; if none matches, null
              // is passed on.
              if (si.getCardinality().startsWith("2:")) {
                splitterB = si;
              }
            }
            List<String> onu = new ArrayList<>();
            onu.add(subNEAdded.getSubNe());
            splitterSvc.attachOnusToSplitter(splitterB, onu);
          }
        }

      }

      if (!pons.isEmpty()) {
        // All collected PONs go under the NE of the first entry in the batch.
        splitterSvc.createRootPon(message.getListSubNEAdded().get(0).getNe(), pons);
      }
    } else if ("SUB NE REMOVED".equals(name)) {
      SubNEsAdded message = (SubNEsAdded) params.get("sub_nes");
      // Only a message without a sub_nes payload is handled. BusinessRulesException is logged
      // here, while any other exception reaches the outer handler.
      if (message == null) {
        String ipAddress = (String) params.get("ip");
        String index = (String) params.get("index");

        try {
          splitterSvc.removeOnuAllSplitter(ipAddress, index);
        } catch (BusinessRulesException e) {
          log.error("Error removing onu from splitter from: "+ipAddress+" ONU - "+index+" "+e.getMessage());

        }
      }

    }

  }
}
