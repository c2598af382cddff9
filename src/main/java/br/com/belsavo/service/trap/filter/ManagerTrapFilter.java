/*
 * Routes received traps to filter tasks. Filter entries are indexed by trap OID. Each trap whose
 * trimmed OID has an entry and passes the policy check is run as a TaskTrapFilter on a fixed-size
 * thread pool. Construction needs a non-empty entry list; a null configuration or policy falls
 * back to the defaults, so the pool holds 10 threads unless configured otherwise. Reconfiguring
 * shuts the old pool down, waits up to a minute, then builds a new pool.
 */
package br.com.belsavo.service.trap.filter;

import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.service.trap.Trap;
import br.com.belsavo.service.trap.TrapListener;
import br.com.belsavo.service.trap.filter.policies.PoliciesTrapFilter;
import br.com.belsavo.service.trap.filter.policies.PoliciesTrapFilterDefault;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class ManagerTrapFilter implements TrapListener {
	public static final Logger log = Logger.getLogger(ManagerTrapFilter.class);
	private ExecutorService executorTrapFilter;
	/**
	 * Keyed by the OID as stored, while lookups trim the trap's OID, so a key stored with
	 * surrounding spaces never matches. When two entries share an OID, the later one in the list
	 * replaces the earlier.
	 */
	private final Map<String, TrapFilterInfor> mapTrapFilterInfor = new HashMap<String, TrapFilterInfor>();
	private PoliciesTrapFilter policiesTrapFilter;



	public ManagerTrapFilter(List<TrapFilterInfor> listTrapFilterInfor) {		
		this(listTrapFilterInfor, new ManagerTrapFilterConfiguration(), new PoliciesTrapFilterDefault());
	}

	public ManagerTrapFilter(List<TrapFilterInfor> listTrapFilterInfor, PoliciesTrapFilter policiesTrapFilter) {		
		this(listTrapFilterInfor, new ManagerTrapFilterConfiguration(), policiesTrapFilter);
	}

	public ManagerTrapFilter(List<TrapFilterInfor> listTrapFilterInfor, ManagerTrapFilterConfiguration managerTrapFilterConfiguration) {		
		this(listTrapFilterInfor, managerTrapFilterConfiguration, new PoliciesTrapFilterDefault());
	}


	public ManagerTrapFilter(List<TrapFilterInfor> listTrapFilterInfor,
			ManagerTrapFilterConfiguration managerTrapFilterConfiguration, PoliciesTrapFilter policiesTrapFilter) {		
		super();		
		this.init(listTrapFilterInfor,managerTrapFilterConfiguration, policiesTrapFilter);
	}

	private void init(List<TrapFilterInfor> listTrapFilterInfor,	ManagerTrapFilterConfiguration managerTrapFilterConfiguration, PoliciesTrapFilter policies) {
		// A null or empty list is rejected before any state is built.
		if(listTrapFilterInfor == null || listTrapFilterInfor.isEmpty())
			throw new  IllegalArgumentException("listTrapFilterInfor invalid");

		this.listToMapTrapFilterInfor(listTrapFilterInfor);
		if(managerTrapFilterConfiguration == null)
			managerTrapFilterConfiguration = new ManagerTrapFilterConfiguration();

		if(policies == null)
			policiesTrapFilter = new PoliciesTrapFilterDefault();
		else
			policiesTrapFilter = policies;

		// A failure while building the pool is logged, not thrown, so the constructor still
		// returns.
		this.initExecutorTrapFilter(managerTrapFilterConfiguration);		
	}

	private void initExecutorTrapFilter(ManagerTrapFilterConfiguration managerTrapFilterConfiguration){		
		try {
			processInitExecutorTrapFilter(managerTrapFilterConfiguration);
		} catch (Exception e) {
			log.error("Error processInitExecutorTrapFilter", e);
		}
	}

	private static class ThreadFactoryBuilder implements ThreadFactory {

		/**
		 * Numbers threads in creation order, so the first is "ManagerTrapFilter(0)" and the next
		 * "ManagerTrapFilter(1)".
		 */
		long contTask;
		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, ManagerTrapFilter.class.getSimpleName()+"("+(contTask++)+")");
		}    
	}

	private void processInitExecutorTrapFilter(ManagerTrapFilterConfiguration managerTrapFilterConfiguration) throws InterruptedException{
		if(executorTrapFilter == null){
			executorTrapFilter = Executors.newFixedThreadPool(managerTrapFilterConfiguration.getTamTaskManagerTrapFilterRunning(), new ThreadFactoryBuilder());
		}else{
				// wait for running tasks before replacing the executor
				executorTrapFilter.shutdown();
				// After at most one minute the new pool is built anyway. The old pool, already
				// shut down, keeps running its queued tasks.
				boolean ret = executorTrapFilter.awaitTermination(1, TimeUnit.MINUTES);
				if(!ret)
					log.info("It was not all tasks...  :(");
			executorTrapFilter = Executors.newFixedThreadPool(managerTrapFilterConfiguration.getTamTaskManagerTrapFilterRunning(), new ThreadFactoryBuilder());
		}
	}

	public void  updateManagerTrapFilterConfiguration(ManagerTrapFilterConfiguration managerTrapFilterConfiguration) throws InterruptedException{
		this.processInitExecutorTrapFilter(managerTrapFilterConfiguration);
	}

	public void addAllTrapFilterInfor(List<TrapFilterInfor> listTrapFilterInfor){
		// Replaces every entry, so a trap OID absent from the new list stops being routed. A null
		// list throws after the map is already cleared.
		mapTrapFilterInfor.clear();
		this.listToMapTrapFilterInfor(listTrapFilterInfor);
	}


	public List<TrapFilterInfor> getAllTrapFilterInforByList(){
		return new ArrayList<TrapFilterInfor>(mapTrapFilterInfor.values());		
	}

	public Map<String, TrapFilterInfor>getAllTrapFilterInforByMap(){
		// Returns the live map, so the caller's changes alter routing directly.
		return mapTrapFilterInfor;
	}

	private void listToMapTrapFilterInfor(List<TrapFilterInfor> trapfilterInfor){
		for (TrapFilterInfor trapFilterInf:trapfilterInfor) {		
			mapTrapFilterInfor.put(trapFilterInf.getTrapOid(), trapFilterInf);
		}

	}

	public boolean processTrapFilter(Trap trap) {
		boolean ret = false;
		try{
			// Any exception is logged and gives false, so receivedTrap never throws.
			ret = executeProcessTrapFilter(trap);
		}catch (Exception e) {
			log.error("Error process trap "+trap,e);
		}
		return ret;
	}	



	private boolean executeProcessTrapFilter(Trap trap) {
		boolean ret = false;
		if(existTrapFilterInfor(trap.getTrapOid().trim())){			
			TrapFilterInfor trapFilterInfor = mapTrapFilterInfor.get(trap.getTrapOid().trim());			
			// Returns true only when a task was queued; it returns false when there is no entry or
			// the policy refuses the trap.
			if(this.policiesTrapFilter.canProcessTrapFilterInfor(trapFilterInfor, trap)){
				executorTrapFilter.execute(new TaskTrapFilter(trapFilterInfor, trap));
				ret = true;
			}
		}
		else
			log.info("Not found TrapFilter to "+trap.toString());
		return ret;
	}

	private boolean existTrapFilterInfor(String trapOid) {		
		return mapTrapFilterInfor.containsKey(trapOid.trim());			
	}
	@Override
	public void receivedTrap(Trap trap) {

		this.processTrapFilter(trap);

	}




}
