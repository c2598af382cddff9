/*
 * Creates one event for a configured trap, keyed by the agent IP, with the filter entry's
 * description as the parameter of a fixed text key. The event service is looked up on each call.
 */
package br.com.belsavo.service.trap.filter;

import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.trap.Trap;

public class FilterTrapDinamicDefault  implements TrapFilter  {

	@Override
	public void applyTrapFilter(Trap trap,TrapFilterInfor trapFilterInfor) throws Exception {
		    EventService  evtSvc = ServiceContext.getInstance().getObject(EventService.class);
	 
	        Event event = new Event();
	    	event.setDescription("filter.trap.dinamic.default");
	    	event.setNeid(trap.getIpAgentAddress());
	    	event.addDescriptionParams(trapFilterInfor.getDescription());
	    	
	    	evtSvc.create(event);
	    }
    
}
