/*
 * Mirrors the CFM domain table of one equipment in a map keyed by table index, and changes that
 * table over SNMP through a facade obtained from RMIServiceFactory. updateModelFromDatabase
 * rebuilds the map from a subtree walk. createDomain validates a bean, sends the create values,
 * then reloads the whole table. removeDomain first refuses when a linked AssociationModel still
 * references the domain, then deletes it on the equipment and from the map. Both write paths
 * record an accounting entry with status 0 on success and 3 when the SNMP call fails, then
 * rethrow.
 */
package br.com.belsavo.client.cfm.model;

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
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class DomainModel extends AbstractModuleModel {
	/**
	 * Holds one bean per domain index parsed from the SNMP row name, and is cleared and refilled
	 * on every reload.
	 */
	private Map<Integer, DomainBean> domainBeans = new HashMap<Integer, DomainBean>(5);
	private AbstractEquipament equipment;
	/**
	 * Wired in by MediatorCfmModels. While it is null, validateRemoveDomain lets every removal
	 * through.
	 */
	private AssociationModel associationModel;	

	private Logger log = Logger.getLogger(DomainModel.class);

	public DomainModel() {
	}

	public DomainModel(AbstractEquipament e) {
		if (e == null) {
			throw new IllegalArgumentException("Equipment invalid");
		}
		this.equipment = e;
	}
	
	public AssociationModel getAssociationModel() {
		return associationModel;
	}

	public void setAssociationModel(AssociationModel associationModel) {
		this.associationModel = associationModel;
	}
	public List<DomainBean> getListDomainBean() {
		// Returns a fresh list on each call, so callers may modify it freely. Its order follows
		// HashMap iteration and is not stable.
		return new ArrayList<DomainBean>(domainBeans.values());
	}

	public List<DomainBean> getListDomainBeanFree() {
		Iterator<DomainBean> it = domainBeans.values().iterator();
		List<DomainBean> ret = new ArrayList<DomainBean>();
		while (it.hasNext()) {
			DomainBean temp = it.next();
			// A domain counts as free when no association bean is attached to it.
			if (temp.getAssociateBean() == null) {
				ret.add(temp);
			}
		}
		return ret;
	}

	public DomainBean getDomainBeanByIndice(Integer indice) {
		return domainBeans.get(indice);
	}

	public boolean isDomainBeanFree(DomainBean b) {
		if (b == null) {
			throw new IllegalArgumentException("Parameters invalid [null]");
		}
		// Checks the stored bean under the same index rather than the argument, so the answer
		// reflects the model's own association state.
		DomainBean t = domainBeans.get(b.getIndice());
		if (t == null) {
			throw new IllegalArgumentException("Indice invalid");
		}
		if (t != null && t.getAssociateBean() == null) {
			return true;
		}
		return false;
	}

	public void updateModelFromDatabase(AbstractEquipament ae)	throws AcessSnmpException {
		log.debug("updateModelFromDatabase");
		InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
		GetTargetSnmp get = new GetTargetSnmp(equipment);
		// Walks the whole domain entry subtree. Each returned name's second dot-separated part is
		// taken as the row index.
		get.setValues("iso.org.dod.internet.private.enterprises.parks.parksFeatures.parksCfm.pkCfm.pkCfmMd.pkCfmMdTable.pkCfmMdEntry");
		get.setNameBean("br.com.belsavo.db.beans.BeanCfmMd");
		List<ValuesSnmp> value = facade.getSnmpSubTree(get);
		// Clearing before the loop means domains deleted on the equipment disappear locally as
		// well.
		domainBeans.clear();
		for (ValuesSnmp v : value) {
			// For example, a name like "x.3.y" yields index 3.
			Integer index = Integer.parseInt(v.getName().split("\\.")[1]);
			DomainBean b = domainBeans.get(index);
			// The first value seen for an index becomes the domain name. Any later value for the
			// same index is parsed as the level, so this relies on name rows coming before level
			// rows, and a non-numeric later value throws NumberFormatException.
			if (b == null) {
				DomainBean bean = new DomainBean();
				bean.setIndice(index);
				bean.setNameDomain(v.getValue());
				domainBeans.put(index, bean);
			} else {
				b.setLevel(Integer.parseInt(v.getValue()));
			}
		}
		super.isModelUpdated = true;
	}

	public void validateBusinessRules(Object obj)throws BusinessRulesException {
		DomainBean bean = (DomainBean) obj;
		StringBuilder ret = new StringBuilder();
		// Errors are collected one per line and thrown together. For example, an empty name with
		// level 9 produces two lines in a single BusinessRulesException.
		if (bean.getNameDomain() == null || bean.getNameDomain().isEmpty()) {
			String[] args = {I18N.getInstance().getMessage("cfm_label_namedomain")};
			ret.append(
					I18N.getInstance().getMessage("cfm_message_fieldblank", args))
				.append("\n");
		}
		if (bean.getNameDomain() != null && bean.getNameDomain().length() > 110) {
			String[] args = {I18N.getInstance().getMessage("cfm_label_namedomain"), "0", "110"};
			ret.append(
					I18N.getInstance().getMessage("cfm_message_invalidrange", args))
				.append("\n");
		}
		if (bean.getLevel() < 0 ||bean.getLevel() > 7) {
			String[] args = {"Level", "0", "7"};
			ret.append(
					I18N.getInstance().getMessage("cfm_message_invalidrange", args))
				.append("\n");
		}
		// Duplicate detection goes through List.contains, so it depends on DomainBean.equals.
		if (getListDomainBean().contains(bean)) {
			String[] args = {bean.getNameDomain()};
			ret.append(I18N.getInstance().getMessage("cfm_message_domainexists", args)).append("\n");
		}
		if (!ret.toString().isEmpty()) {
			throw new BusinessRulesException(ret.toString());
		}
	}

	public void createDomain(DomainBean bean) throws AcessSnmpException,BusinessRulesException {
		log.debug("createDomain");
		if (bean == null) {
			throw new IllegalArgumentException("DomainBean null");
		}
		validateBusinessRules(bean);		
		// Captured before the SNMP call so both the success and the failure audit messages carry
		// the same arguments. For example, name "core" with level 5 gives {"core", "5"}.
		Object[] objToAccouting = new String[]{bean.getNameDomain(), bean.getLevel()+""};
		try{			
			InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
			SetTargetSnmp set = new SetTargetSnmp(equipment);
			ArrayList<ValuesSnmp> values = new ArrayList<ValuesSnmp>();
			// The name, level and create trigger travel in a single set request, using instance .0
			// rather than a row index.
			values.add(new ValuesSnmp(bean.getNameDomain(),"pkCfmMdCreatorName.0"));
			values.add(new ValuesSnmp(bean.getLevel()+"","pkCfmMdCreatorLevel.0"));
			values.add(new ValuesSnmp("2","pkCfmMdCreate.0"));
			set.setValues(values);
			set.setNameBean("BeanCfmMa;BeanCfmMd;BeanCfmMp");
			facade.setSnmp(set);
	
			Accounting.setAuditMessage(I18N.getInstance().getMessage("cfm_op_add_cfm_domain", objToAccouting), 0, equipment.getNE().getIp(), 
					I18N.getInstance().getMessage("cfm_domain"));
			// The index of the new domain is assigned by the equipment, so the model reloads
			// instead of inserting the bean locally.
			this.updateModelFromDatabase(null);
			log.debug("Create " + bean);	
			
		}catch(AcessSnmpException a){
			log.error("Error createDomain",a);
			Accounting.setAuditMessage(I18N.getInstance().getMessage("cfm_op_add_cfm_domain", objToAccouting), 3, equipment.getNE().getIp(), 
					I18N.getInstance().getMessage("cfm_domain"));
			throw a;
		}
	}

	public void removeDomain(Integer indiceDomain) throws AcessSnmpException,BusinessRulesException {
		log.debug("removeDomain");
		// Runs before any SNMP traffic, so a referenced domain is never deleted on the equipment.
		validateRemoveDomain(indiceDomain);
		DomainBean bean = domainBeans.get(indiceDomain);
		Object[] objToAccouting = new String[]{bean.getNameDomain(), bean.getLevel()+""};
		try{
			InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
			SetTargetSnmp set = new SetTargetSnmp(equipment);
			ArrayList<ValuesSnmp> values = new ArrayList<ValuesSnmp>();
			values.add(new ValuesSnmp("2", "pkCfmMdDelete."+indiceDomain));
			set.setValues(values);
			set.setNameBean("BeanCfmMa;BeanCfmMd;BeanCfmMp");
			facade.setSnmp(set);
			// The entry is dropped from the map only after setSnmp returns. When the set fails,
			// the local copy keeps the domain.
			bean = domainBeans.remove(indiceDomain);
			if (bean != null) {
				log.debug("Removed " + bean);		
				Accounting.setAuditMessage(I18N.getInstance().getMessage("cfm_op_remove_cfm_domain", objToAccouting), 0, equipment.getNE().getIp(), 
						I18N.getInstance().getMessage("cfm_domain"));
			}
		}catch(AcessSnmpException a){
			log.error("Error removeDomain",a);
			Accounting.setAuditMessage(I18N.getInstance().getMessage("cfm_op_remove_cfm_domain", objToAccouting), 3, equipment.getNE().getIp(), 
					I18N.getInstance().getMessage("cfm_domain"));
			throw a;
		}
	}
	
	private void validateRemoveDomain(Integer indiceDomain) throws BusinessRulesException{
		if (associationModel != null) {
			for (AssociationBean bean : associationModel.getListAssociationBean()) {
				// Compares against the primitive value so Integer identity does not affect the
				// match. Only the first referencing association is named in the message.
				if (bean.getDomainBean().getIndice() == indiceDomain.intValue()) {
					String mens = I18N.getInstance().getMessage(
									"cfm_message_remove_domain_associate_exist",
									new Object[] {bean.getDomainBean().getNameDomain(),bean.getNameAssociation()});
					throw new BusinessRulesException(mens);
				}
			}
		}
	}

}
