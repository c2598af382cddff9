/*
 * Keeps a per-equipment cache of ERPS contexts read over SNMP and pushes create, edit and remove
 * operations back to the device through the RMI SNMP facade. updateModelFromDatabase rebuilds the
 * cache from a subtree walk, and editContext and removeContext work only on contexts already in
 * the cache, so a load must come first. Each write is followed by an audit entry through
 * Accounting, with status 0 after success and 3 when the SNMP call fails. Removal goes through the
 * MediatorErpsModels set by registerMediatorModel to reach RingModel, so that registration must
 * happen before removeContext.
 */
package br.com.belsavo.client.erps.model;

import br.com.belsavo.abstractcomponent.utils.Accounting;
import br.com.belsavo.acesssnmp.InterfaceAcessSNMP;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.oids.GetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.SetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.AbstractModuleModel;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.both.erps.Constants;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.DBGeneralService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ContextModel extends AbstractModuleModel{

	/**
	 * Keyed by the context index parsed from the SNMP names; the same index is stored as each
	 * bean's id.
	 */
	private Map<Integer,ContextBean> contextBeans = new HashMap<Integer,ContextBean>(1);
	private AbstractEquipament equip;
	private Logger log = Logger.getLogger(ContextModel.class);
	
	/**
	 * Set by MediatorErpsModels right after construction; removeContext and validateRemoveContext
	 * dereference it.
	 */
	private MediatorErpsModels mediatorModel;
	
	public ContextModel(AbstractEquipament equipment){
		if(equipment==null){
			throw new IllegalArgumentException("Equipment invalid [null]");
		}
		equip = equipment;
	}

	/**
	 * Scans the values and compares stored ids instead of doing a map lookup. Because
	 * updateModelFromDatabase keys each bean by its own id, the result matches
	 * contextBeans.get(indice), and it returns null when no context has that id.
	 */
	public ContextBean getContextBeanByContextId(Integer indice) {
		Iterator<ContextBean> it = contextBeans.values().iterator();
		while(it.hasNext()){
			ContextBean ret = it.next();
			if(ret.getPkErpsContextId().equals(indice)){
				return ret;
			}
		}
		return null;
	}


	/**
	 * Returns the map's live values view, so later reloads and removals show through it, and
	 * removing from it removes from the cache.
	 */
	public Collection<ContextBean> getContextBeans(){
		return contextBeans.values();
	}
	
	public void registerMediatorModel(MediatorErpsModels mediatorModel) {
		this.mediatorModel = mediatorModel;
	}
	
	/**
	 * Walks the context table entry subtree and rebuilds the cache from scratch; each returned
	 * name has the form column.index.
	 */
	public void updateModelFromDatabase(AbstractEquipament equipment) throws AcessSnmpException, Exception {
		log.debug("updateModelFromDatabase");
		InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
		GetTargetSnmp get = new GetTargetSnmp(equip);
		get.setValues(Constants.OID_ENTRY_CONTEXT_ENTRY);
		get.setNameBean("br.com.belsavo.db.beans.BeanErpsContext");
		List<ValuesSnmp> value = facade.getSnmpSubTree(get);
		// Cleared only after the walk returns, so a failed SNMP call leaves the previous cache
		// intact.
		contextBeans.clear();
		for(ValuesSnmp v : value){
			// Takes the text between the first and second dots as the row index, so
			// "pkErpsCtxtModuleStatus.3" gives 3. A name with no dot throws
			// ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
			Integer index = Integer.parseInt(v.getName().split("\\.")[1]);
			ContextBean b = contextBeans.get(index);
			// The first value seen for an index creates the bean and becomes its name; later
			// values for the same index are matched by column prefix below.
			if(b == null){
				ContextBean bean = new ContextBean();
				bean.setPkErpsContextId(index);
				bean.setPkErpsCtxtName(v.getValue());
				contextBeans.put(index, bean);
				continue;
			}
			// Values of any other column for a known index fall through every check and are
			// ignored.
			if(v.getName().startsWith("pkErpsCtxtSystemControl")){
				b.setPkErpsCtxtSystemControl(Integer.parseInt(v.getValue()));
				continue;
			}
			if(v.getName().startsWith("pkErpsCtxtModuleStatus")){
				b.setPkErpsCtxtModuleStatus(Integer.parseInt(v.getValue()));
				continue;
			}
		}
		// The inherited flag is set only after the whole loop completes without an exception.
		super.isModelUpdated = true;
	}
	
	/**
	 * Rejects a system-control value of 2 combined with a module status other than 2, and skips
	 * the check when either value is null. For example, control 2 with status 1 throws
	 * BusinessRulesException with the localized message, while control 1 with status 1 passes.
	 */
	public void validateBusinessRules(Object obj) throws BusinessRulesException{
		ContextBean bean = (ContextBean)obj;
		if(bean == null) 
			throw new IllegalArgumentException("ContextBean invalid [null]");
		StringBuilder messagem = new StringBuilder();
		if(bean.getPkErpsCtxtSystemControl()!=null && bean.getPkErpsCtxtModuleStatus()!=null){
			if(bean.getPkErpsCtxtSystemControl().intValue() == 2 && bean.getPkErpsCtxtModuleStatus().intValue() != 2){
				messagem.append(I18N.getInstance().getMessage("erps.context.message.modulestats.disable.systemcontrol")+ "\n");
			}
		}
		// Throws only when at least one rule appended text; every message is joined with newlines.
		if(!messagem.toString().isEmpty()) throw new BusinessRulesException(messagem.toString());
	}

	/**
	 * Sends only the columns whose new value differs from the cached one, with both values
	 * non-null, and copies the values into the cached bean once the set call succeeds. A null bean
	 * fails in validateBusinessRules before the lookup.
	 */
	public void editContext(ContextBean bean) throws AcessSnmpException, BusinessRulesException {
		log.debug("editContext");
		validateBusinessRules(bean);
		// The caller's bean is compared against the cached one found by context id, and only the
		// cached bean is updated.
		ContextBean beanIntern = contextBeans.get(bean.getPkErpsContextId());
		if(beanIntern == null) throw new IllegalArgumentException("ContextId invalid");
		List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();
		List<String> operations = new ArrayList<String>();
		if(beanIntern.getPkErpsCtxtSystemControl()!=null && bean.getPkErpsCtxtSystemControl()!=null){
			if(!beanIntern.getPkErpsCtxtSystemControl().equals(bean.getPkErpsCtxtSystemControl())){
				// The OID is the column prefix plus the context id; context 3 gives
				// "pkErpsCtxtSystemControl.3".
				values.add(new ValuesSnmp(bean.getPkErpsCtxtSystemControl()+"", Constants.OID_CREATE_CONTEXT_SYSTEM_CONTROL+bean.getPkErpsContextId())); 
				operations.add( I18N.getInstance().getMessage("erps.systemcontrol") +"=" + bean.getPkErpsCtxtSystemControl()); 	}
		}
		if(beanIntern.getPkErpsCtxtModuleStatus()!=null && bean.getPkErpsCtxtModuleStatus()!=null){
			if(!beanIntern.getPkErpsCtxtModuleStatus().equals(bean.getPkErpsCtxtModuleStatus())){
				values.add(new ValuesSnmp(bean.getPkErpsCtxtModuleStatus()+"", Constants.OID_CREATE_CONTEXT_MODULE_STATUS+bean.getPkErpsContextId())); 
				operations.add( I18N.getInstance().getMessage("erps.modulestatus") + "=" + bean.getPkErpsCtxtModuleStatus() +"; "); 
			}
		}
		try{
			// When nothing changed, no SNMP call is made and no audit entry is written.
			if(values.size()>0){
			SetTargetSnmp set= new SetTargetSnmp(equip); set.setValues(values); 
				set.setNameBean("BeanErpsContext");
				InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
				facade.setSnmp(set);
				// The cache is touched only after setSnmp returns, so a failed set leaves the old
				// values in place.
				beanIntern.setPkErpsCtxtModuleStatus(bean.getPkErpsCtxtModuleStatus());
				beanIntern.setPkErpsCtxtSystemControl(bean.getPkErpsCtxtSystemControl());
				Accounting.setAuditMessage(I18N.getInstance().getMessage("erps_op_change_erps_context" , new Object[]{beanIntern.getPkErpsCtxtName(),operations.toArray()}) , 0, equip.getNE().getIp() , I18N.getInstance().getMessage("erps_context") );
			}
		}catch (AcessSnmpException a){
			// On SNMP failure the same audit text is written with status 3, and the exception is
			// rethrown unchanged.
			log.error("Error editContext",a);
			Accounting.setAuditMessage(I18N.getInstance().getMessage("erps_op_change_erps_context" , new Object[]{beanIntern.getPkErpsCtxtName(),operations.toArray()}) ,3, equip.getNE().getIp(), I18N.getInstance().getMessage("erps_context") );
			throw a;
		}
	}

	/**
	 * Asks the database service for the next free context index for this equipment's IP, writes
	 * value 4 to that index's row-status column, then reloads the whole cache. Only the row-status
	 * column is written; the caller's bean supplies the validated values and the name shown in the
	 * audit message.
	 */
	public void createContext(ContextBean bean) throws AcessSnmpException, BusinessRulesException, Exception {
		log.debug("createContext");
		validateBusinessRules(bean);
		// Built before the try so both failure branches can audit with the context name.
		Object[] objToAccouting = new String[]{bean.getPkErpsCtxtName()};
		int nextIndex = -1;
		
		try{
			
			DBGeneralService dbGeneral = RMIServiceFactory.getInstance().getObject(DBGeneralService.class);
			nextIndex = dbGeneral.getNextAvailableIndexFromDb(equip.getNE().getIp(), "br.com.belsavo.db.beans.BeanErpsContext", true);
			
			InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
			SetTargetSnmp set= new SetTargetSnmp(equip);
			ArrayList<ValuesSnmp> values = new ArrayList<ValuesSnmp>();
			values.add(new ValuesSnmp("4", "pkErpsCtxtRowStatus."+nextIndex));
			set.setValues(values);
			set.setNameBean("BeanErpsContext");
			facade.setSnmp(set);
			
			Accounting.setAuditMessage(I18N.getInstance().getMessage("erps_op_add_erps_context",objToAccouting), 0, equip.getNE().getIp(),I18N.getInstance().getMessage("erps_context"));
			log.debug("Create ContextBean" +  bean);
			// Reloading picks up the new row under the index the device reports instead of
			// inserting the caller's bean.
			updateModelFromDatabase(equip);
		}catch (AcessSnmpException a){
			log.error("Error snmp",a);
			Accounting.setAuditMessage(I18N.getInstance().getMessage("erps_op_add_erps_context",objToAccouting),  3, equip.getNE().getIp(), I18N.getInstance().getMessage("erps_context") );
			throw a;
		} catch (Exception e) {
			// Any other failure, from the index lookup or the reload, is audited with status 3 and
			// wrapped in a plain Exception. The AcessSnmpException branch above is checked first
			// because it is the more specific type.
			Accounting.setAuditMessage(I18N.getInstance().getMessage("erps_op_add_erps_context",objToAccouting),  3, equip.getNE().getIp(), I18N.getInstance().getMessage("erps_context") );
			log.error("Error find nextAvailableIndexFromDb",e);
			throw new Exception(e);
		}
	}

	/**
	 * Requires the context to be cached and referenced by no ring. It then writes value 6 to the
	 * context's row-status column, drops the context from the cache, and removes ring beans
	 * pointing at it from RingModel's collection.
	 */
	public void removeContext(Integer indiceContext) throws AcessSnmpException, BusinessRulesException {
		log.debug("removeContext");
		ContextBean bean = contextBeans.get(indiceContext);
		if(bean == null)	throw new IllegalArgumentException("Context no exist");
		// Runs before any SNMP call, so a context still used by a ring is never touched on the
		// device.
		validateRemoveContext(indiceContext);
		Object[] objToAccouting = new String[]{bean.getPkErpsCtxtName()};
		try{
			InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
			SetTargetSnmp set= new SetTargetSnmp(equip);
			ArrayList<ValuesSnmp> values = new ArrayList<ValuesSnmp>();
			values.add(new ValuesSnmp("6", "pkErpsCtxtRowStatus."+indiceContext));
			set.setValues(values);
			set.setNameBean("BeanErpsContext");
			facade.setSnmp(set);
			// The cache entry is removed only after setSnmp succeeds; the success audit depends on
			// this removal returning the bean.
			bean = contextBeans.remove(indiceContext);
			if(bean!=null){
				log.debug("Removed Context" +  bean);
				Accounting.setAuditMessage(I18N.getInstance().getMessage("erps_op_remove_erps_context",objToAccouting), 0, equip.getNE().getIp(),I18N.getInstance().getMessage("erps_context"));
			}
			// Removal goes through the iterator, which avoids ConcurrentModificationException
			// while walking the collection.
			Iterator<RingBean> it = mediatorModel.getRingModel().getRingBeans().iterator(); 
			while(it.hasNext()){
				RingBean b = it.next();
				if(b.getContextBean().getPkErpsContextId().equals(indiceContext)){
					it.remove();
				}
			}
		}catch (AcessSnmpException a){
			log.error("Error removeContext",a);
			Accounting.setAuditMessage(I18N.getInstance().getMessage("erps_op_remove_erps_context",objToAccouting),  3, equip.getNE().getIp(), I18N.getInstance().getMessage("erps_context") );
			throw a;
		}
	}
	
	/**
	 * Throws on the first ring whose context bean has this id; a ring with no context bean raises
	 * NullPointerException here.
	 */
	private void validateRemoveContext(Integer indiceContext) throws BusinessRulesException {
		Iterator<RingBean> it = mediatorModel.getRingModel().getRingBeans().iterator(); 
		while(it.hasNext()){
			RingBean b = it.next();
			if(b.getContextBean().getPkErpsContextId().equals(indiceContext)){
				throw new BusinessRulesException(I18N.getInstance().getMessage("erps_message_remove_context"));
			}
		}
	}
}
