/*
 * Keeps a client-side cache of association rows read over SNMP from one equipment, keyed by the
 * pair of domain and association indices, and links each row both ways to a DomainBean of a
 * DomainModel. updateModelFromDatabase rebuilds the cache from the device's table subtree.
 * createAssociation and removeAssociation validate, write through the SNMP facade obtained from
 * RMIServiceFactory, and record an audit message. Create then reloads the cache, while remove
 * trims it. setDomainModel should be called before loading or validating, since both read the
 * domain model.
 */
package br.com.belsavo.client.cfm.model;

import br.com.belsavo.abstractcomponent.utils.Accounting;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.InterfaceAcessSNMP;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.oids.GetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.SetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.AbstractModuleModel;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.both.cfm.Constants;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class AssociationModel extends AbstractModuleModel {

    /**
     * Equipment that every SNMP request targets; it stays null when the no-argument constructor is
     * used.
     */
    private AbstractEquipament equipment;
    private Logger log = Logger.getLogger(AssociationModel.class);
    /**
     * Cache keyed by InterfaceUtils.makeKey1(domain index, association index); every lookup builds
     * the key the same way, so both parts are written as Integer.toString writes them.
     */
    private Map<String, AssociationBean> associoationBeans = new HashMap<String, AssociationBean>(5);
    private DomainModel domainModel;

    public AssociationModel() {
    }

    public AssociationModel(AbstractEquipament abstractEquipament) {
        if (abstractEquipament == null) {
            throw new IllegalArgumentException("Equipment invalid");
        }
        equipment = abstractEquipament;
    }

    public void setDomainModel(DomainModel domainModel) {
        this.domainModel = domainModel;
    }

    public DomainModel getDomainModel() {
        return domainModel;
    }

    /**
     * Returns a new list, so adding or removing items in it leaves the cache unchanged.
     */
    public List<AssociationBean> getListAssociationBean() {
        return new ArrayList<AssociationBean>(associoationBeans.values());
    }

    /**
     * An association counts as free while no point bean is attached to it.
     */
    public List<AssociationBean> getListAssociationBeanFree() {
        Iterator<AssociationBean> it = associoationBeans.values().iterator();
        List<AssociationBean> ret = new ArrayList<AssociationBean>();
        AssociationBean temp;
        while (it.hasNext()) {
            temp = it.next();
            if (temp.getPointBean()==null) {
                ret.add(temp);
            }
        }
        return ret;
    }
    
    /**
     * Looks up the cached entry for the bean's domain and association indices and tests that entry
     * rather than the argument, so a copy is judged by the loaded state. Throws
     * IllegalArgumentException when the pair is not cached.
     */
    public boolean isAssociationBeanFree(AssociationBean b){
       if(b==null){
           throw new IllegalArgumentException("Parameters invalid [null]");
       }
       String indice = InterfaceUtils.makeKey1(Integer.toString(b.getDomainBean().getIndice()),b.getIndice().toString());
       AssociationBean t = associoationBeans.get(indice);
       
       if(t==null){
           throw new IllegalArgumentException("Indice invalid");
       }
       
       if(t!=null && (t.getPointBean()==null)){
           return true;
       }
       
       return false;
    }

    /**
     * Reloads from the association table subtree on the equipment field; the argument is not read.
     * The cache is cleared first, so rows gone from the device disappear. The domain model is
     * loaded first when needed so that each row can be linked to its domain.
     */
    @Override
    public void updateModelFromDatabase(AbstractEquipament ae) throws AcessSnmpException {
        log.debug("updateModelFromDatabase");
        InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
        GetTargetSnmp get = new GetTargetSnmp(equipment);
        get.setValues(Constants.OID_ENTRY_ASSOCIATION);
        get.setNameBean("br.com.belsavo.db.beans.BeanCfmMa");
        List<ValuesSnmp> value = facade.getSnmpSubTree(get);
        associoationBeans.clear();
        if (domainModel != null && !domainModel.isModelUpdated) {
            domainModel.updateModelFromDatabase(equipment);
        }
        for (ValuesSnmp v : value) {
            // Each returned name is column.domain.association, so "pkCfmMaVlan.3.7" gives domain 3
            // and association 7. Several columns of one row share a key and fill one bean.
            Integer indexAssocioation = Integer.parseInt(v.getName().split("\\.")[2]);
            Integer indexDomain = Integer.parseInt(v.getName().split("\\.")[1]);
            String indice = InterfaceUtils.makeKey1(indexDomain.toString(), indexAssocioation.toString());
            AssociationBean b = associoationBeans.get(indice);
            if (b == null) {
                AssociationBean bean = new AssociationBean();
                bean.setIndice(indexAssocioation);
                if (domainModel != null) {
                    DomainBean domainBean = domainModel.getDomainBeanByIndice(indexDomain);
                    bean.setDomainBean(domainBean);
                    // Links both ways; removeAssociation later clears this back-link.
                    domainBean.setAssociateBean(bean); 
                } else {
                    log.warn("DomainModel don\u00ef\u00bf\u00bdt set");
                }
                associoationBeans.put(indice, bean);
                b = bean;
            }
            // Columns are chosen by name prefix, and any other column of the row is ignored.
            if (v.getName().startsWith("pkCfmMaName")) {
                b.setNameAssociation(v.getValue());
            } else if (v.getName().startsWith("pkCfmMaVlan")) {
                // VLAN and period values must parse as integers, or NumberFormatException ends the
                // reload with the cache partly filled.
                b.setVlanId(Integer.parseInt(v.getValue()));
            } else if (v.getName().startsWith("pkCfmMaCcPeriod")) {
                b.setPeriod(Integer.parseInt(v.getValue()));
            }
        }
        
        // Set only after a full pass, so a failure leaves the flag as it was.
        super.isModelUpdated = true;
    }

    /**
     * Collects every problem into one message, one line each, and throws a single
     * BusinessRulesException if any was found. The argument must be an AssociationBean.
     */
    @Override
    public void validateBusinessRules(Object o) throws BusinessRulesException {
        AssociationBean bean = (AssociationBean) o;
        StringBuilder message = new StringBuilder();
        
        // The name must be present and at most 110 characters long; a 111-character name gets the
        // blank-field message.
        if ((bean.getNameAssociation() == null) || (bean.getNameAssociation().isEmpty()) || (bean.getNameAssociation().length() > 110)) {
            message.append(I18N.getInstance().getMessage("cfm_message_fieldblank", new String[]{I18N.getInstance().getMessage("cfm_label_nameassociation")})).append("\n");
        }else{
            // Compared against every cached association, so a name already in use on the equipment
            // is refused, with one message per match.
            for(AssociationBean a : associoationBeans.values()){
                if(bean.getNameAssociation().equals(a.getNameAssociation())){
                    message.append(I18N.getInstance().getMessage("cmf.associate.message.name.invalid", new String [] {a.getNameAssociation()})).append("\n");
                }
            }
        }
        // The VLAN must lie in 1..4095 and must not already be used by a cached association.
        if ((bean.getVlanId() < 1) || (bean.getVlanId() > 4095)) {
            message.append(I18N.getInstance().getMessage("info_vlan_invalid")).append("\n");
        }else{
            for(AssociationBean a : associoationBeans.values()){
                if(bean.getVlanId().equals(a.getVlanId())){
                    message.append(I18N.getInstance().getMessage("cmf.associate.message.vlan.invalid", new String[]{a.getVlanId().toString(),a.getNameAssociation()})).append("\n");
                }
            }
        }
        // The domain must be set, have a non-zero index and a non-empty name, and then be free
        // according to the domain model.
        if ((bean.getDomainBean() == null)||(bean.getDomainBean().getIndice() == 0)||(bean.getDomainBean().getNameDomain().isEmpty())) {
            message.append(I18N.getInstance().getMessage("cfm_message_fieldblank", new String[]{I18N.getInstance().getMessage("cfm_label_namedomain")})).append("\n");
        }else if((bean.getDomainBean() != null) && (!domainModel.isDomainBeanFree(bean.getDomainBean()))){
            message.append(I18N.getInstance().getMessage("cfm.associate.message.domain.association.invalid", new String[]{bean.getDomainBean().getNameDomain()})).append("\n");
        }
        // The period is later used as an index into AssociationBean.VALUES_PERIOD, and only 0..7
        // passes here.
        if (bean.getPeriod() < 0 || bean.getPeriod() > 7) {
            message.append(I18N.getInstance().getMessage("cfm_messagem_interval_invalid")).append("\n");
        }
        if (!message.toString().isEmpty()) {
            throw new BusinessRulesException(message.toString());
        }
    }

    /**
     * Validates, writes the creator objects and the create command in one set, audits, and then
     * reloads the whole cache so the new row appears with the values the device reports.
     */
    public void createAssociation(AssociationBean bean) throws AcessSnmpException, BusinessRulesException {
        log.debug("createAssociation");
        if (bean == null) {
            throw new IllegalArgumentException("AssociationBean null");
        }
        validateBusinessRules(bean);
        // Audit arguments are built before the SNMP call, so the success and failure records carry
        // the same text.
        Object[] objToAccouting = new String[]{bean.getNameAssociation(),
            bean.getDomainBean().getNameDomain(),
            bean.getVlanId() + "",
            AssociationBean.VALUES_PERIOD[bean.getPeriod()] + ""};
        try {
            InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
            SetTargetSnmp set = new SetTargetSnmp(equipment);
            ArrayList<ValuesSnmp> values = new ArrayList<ValuesSnmp>();

            // Domain index, name, VLAN and period go into the creator objects, and the create
            // command is added last in the list.
            values.add(new ValuesSnmp(bean.getDomainBean().getIndice() + "", Constants.OID_CREATE_ASSOCIATION_INDEX_DOMAIN));
            values.add(new ValuesSnmp(bean.getNameAssociation(), Constants.OID_CREATE_ASSOCIATION_NAME));
            values.add(new ValuesSnmp(bean.getVlanId() + "", Constants.OID_CREATE_ASSOCIATION_VLANID));
            values.add(new ValuesSnmp(bean.getPeriod()+"", Constants.OID_CREATE_ASSOCIATION_PERIOD));
            values.add(new ValuesSnmp("2", Constants.OID_COMMAND_CREATE_ASSOCIATION));
            set.setValues(values);
            set.setNameBean("BeanCfmMa;BeanCfmMd;BeanCfmMp");
            facade.setSnmp(set);
            // Status 0 is written on success and 3 in the failure branch.
            Accounting.setAuditMessage(I18N.getInstance().getMessage("cfm_op_add_cfm_association", objToAccouting), 0,
                    equipment.getNE().getIp(), I18N.getInstance().getMessage("cfm_association"));
            updateModelFromDatabase(null);
            log.debug("Create " + bean);
        } catch (AcessSnmpException a) {
            log.error("Error createAssociation", a);
            // The failure is audited and then rethrown unchanged to the caller.
            Accounting.setAuditMessage(I18N.getInstance().getMessage("cfm_op_add_cfm_association", objToAccouting), 3,
                    equipment.getNE().getIp(), I18N.getInstance().getMessage("cfm_association"));
            throw a;
        }
    }

    /**
     * The pair must name a cached association, because its fields are read for the audit before
     * any check. Validation runs inside the try, so a refusal is also audited with status 3.
     */
    public void removeAssociation(Integer indiceAssociation, Integer indiceDomain) throws AcessSnmpException, BusinessRulesException {
        log.debug("removeAssociation");
        AssociationBean bean = associoationBeans.get(InterfaceUtils.makeKey1(indiceDomain.toString(), indiceAssociation.toString()));
        Object[] objToAccouting = new String[]{
            bean.getNameAssociation(),
            bean.getDomainBean().getNameDomain(),
            bean.getVlanId() + "",
            AssociationBean.VALUES_PERIOD[bean.getPeriod()] + ""
        };
        try {
            validateRemoveAssociation(bean);
            InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
            SetTargetSnmp set = new SetTargetSnmp(equipment);
            ArrayList<ValuesSnmp> values = new ArrayList<ValuesSnmp>();
            // The row is addressed by appending both indices, separated by a dot, to the delete
            // prefix.
            values.add(new ValuesSnmp("2", Constants.OID_COMMAND_REMOVE_ASSOCIATION + indiceDomain + "." + indiceAssociation));
            set.setValues(values);
            set.setNameBean("BeanCfmMa,BeanCfmMd,BeanCfmMp");
            facade.setSnmp(set);
            // Unlike create, the cache is trimmed in place instead of being reloaded.
            bean = associoationBeans.remove(InterfaceUtils.makeKey1(indiceDomain.toString(), indiceAssociation.toString()));
            if (bean != null) {
                log.debug("Removed " + bean);
                // Clears the domain's back-link so that the domain no longer points at the removed
                // association.
                bean.getDomainBean().setAssociateBean(null);
                Accounting.setAuditMessage(I18N.getInstance().getMessage("cfm_op_remove_cfm_association", objToAccouting), 0,
                    equipment.getNE().getIp(), I18N.getInstance().getMessage("cfm_association"));
              }
        } catch (AcessSnmpException a) {
            log.error("Error removeAssociation", a);
            Accounting.setAuditMessage(I18N.getInstance().getMessage("cfm_op_remove_cfm_association", objToAccouting), 3,
                    equipment.getNE().getIp(), I18N.getInstance().getMessage("cfm_association"));
            throw a;
        } catch (BusinessRulesException b) {
            log.error("Error removeAssociation", b);
            Accounting.setAuditMessage(I18N.getInstance().getMessage("cfm_op_remove_cfm_association", objToAccouting), 3,
                    equipment.getNE().getIp(), I18N.getInstance().getMessage("cfm_association"));
            throw b;
        }
    }

    /**
     * An association that still has a point bean attached is refused, so that point has to be
     * removed first.
     */
    private void validateRemoveAssociation(AssociationBean bean) throws BusinessRulesException {

        StringBuilder message = new StringBuilder();

        if (bean.getPointBean() != null) {
            message.append(I18N.getInstance().getMessage("cmf.associate.message.remove_association.invalid", new String[]{bean.getNameAssociation()})).append("\n");
        }

        if (!message.toString().isEmpty()) {
            throw new BusinessRulesException(message.toString());
        }
    }
    
    /**
     * Both arguments must be written as Integer.toString writes them to match the keys built
     * during loading. Returns null when no such pair is cached.
     */
    public AssociationBean getAssociationBean(String indiceDomain,String indiceAssociate){
       String key = InterfaceUtils.makeKey1(indiceDomain, indiceAssociate);
       return associoationBeans.get(key);
    }

}
