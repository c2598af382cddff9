/*
 * Reacts only to "NE REMOVED": it deletes, through the EventService fetched from ServiceContext,
 * the events of the element whose address is under "ip". Any other message name is ignored.
 */
package br.com.belsavo.service.alarmsandevents.messaging;

import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.component.MessageListener;
import br.com.belsavo.service.context.ServiceContext;

import java.util.Map;

public class EventMessageListener extends MessageListener{
 
    @Override
    public void onMessageReceived(String name, Map<String, Object> params) {
      
        EventService eventSvc = ServiceContext.getInstance().getObject(EventService.class);
        
        if ("NE REMOVED".equals(name)) {
            String ip = (String) params.get("ip");
            eventSvc.removeEventsForNE(ip);
        }
        
    }
}
