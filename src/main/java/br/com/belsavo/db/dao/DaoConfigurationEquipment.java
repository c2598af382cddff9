/*
 * Saves, reads and deletes configuration beans that belong to a network element, keyed by the
 * element's address in the IPNE column. Writes go through DBAccessService and are skipped without
 * error when the topology cache does not know the address. Bulk deletes build HQL DELETE
 * statements, but only for class names found among Hibernate's mapped entity names, with the
 * address quote-escaped. One read bypasses DBAccessService and opens its own Hibernate session.
 * The service object is looked up from ServiceContext on each call and kept in a shared field.
 */
package br.com.belsavo.db.dao;

import br.com.belsavo.acesssnmp.oids.GetTargetSnmp;
import br.com.belsavo.db.HibernateUtil;
import br.com.belsavo.db.ParksEquipmentDB;
import br.com.belsavo.db.beans.AbstractConfigurationEquipment;
import br.com.belsavo.db.beans.AbstractEquipment;
import br.com.belsavo.db.beans.NE;
import br.com.belsavo.db.model.ModelNamesBeansUsed;
import br.com.belsavo.framework.exceptions.DataBaseException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.topo.impl.TopoCacheService;
import br.com.belsavo.service.util.DBAccessService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class DaoConfigurationEquipment implements InterfaceDaoConfigurationEquipment {

    private Logger log = Logger.getLogger(DaoConfigurationEquipment.class);

    /**
     * Reassigned from ServiceContext at the start of nearly every method, so no call order is
     * needed to initialise it; the instance is shared state between concurrent callers.
     */
    private DBAccessService db;

    public static final int MOID = 0;
    public static final int NAME = 1;

    @SuppressWarnings("unchecked")
    public boolean addConfigurationEquipment(AbstractConfigurationEquipment conf, AbstractEquipment parent) throws DataBaseException {
        if (existNE(conf.getIpne())) {
            db = ServiceContext.getInstance().getObject(DBAccessService.class);
            conf.setIpne(parent.getName());
            db.saveOrUpdate(conf);
        }
        return true;
    }

    /**
     * Gate for every write here: an address absent from the topology cache makes the write a
     * silent no-op rather than an error.
     */
    private boolean existNE(String ip) {
        TopoCacheService topocache = ServiceContext.getInstance().getObject(TopoCacheService.class);
        return topocache.isInTopo(ip);
    }

    /**
     * Each bean is checked on its own ipne, so a mixed list saves only the known ones; the result
     * is true in every case that does not throw.
     */
    public boolean addConfigurationEquipments(List<AbstractConfigurationEquipment> confs) throws DataBaseException {
        db = ServiceContext.getInstance().getObject(DBAccessService.class);
        for (AbstractConfigurationEquipment abs : confs) {
            if (existNE(abs.getIpne())) {
                db.saveOrUpdate(abs);
            }
        }
        return true;
    }

    /**
     * Sets ipne to the parent's name on every bean first, so the topology check uses that name and
     * the caller's beans are changed even when they are skipped.
     */
    public void addConfigurationEquipment(List<AbstractConfigurationEquipment> conf, AbstractEquipment parent) throws DataBaseException {

        db = ServiceContext.getInstance().getObject(DBAccessService.class);
        for (AbstractConfigurationEquipment abs : conf) {
            abs.setIpne(parent.getName());
            if (existNE(abs.getIpne())) {
                db.saveOrUpdate(abs);
            }
        }
    }

    @Deprecated
    public void updateConfigurationEquipment(AbstractConfigurationEquipment conf) throws DataBaseException {
        if (existNE(conf.getIpne())) {
            db = ServiceContext.getInstance().getObject(DBAccessService.class);
            db.saveOrUpdate(conf);
        }
    }

    public boolean updateConfiguration(AbstractConfigurationEquipment conf) throws DataBaseException {
        db = ServiceContext.getInstance().getObject(DBAccessService.class);
        if (existNE(conf.getIpne())) {
            db.saveOrUpdate(conf);
        }
        return true;
    }

    public void updateConfigurations(List<AbstractConfigurationEquipment> confs) throws DataBaseException {
        db = ServiceContext.getInstance().getObject(DBAccessService.class);
        for (AbstractConfigurationEquipment conf : confs) {
            if (existNE(conf.getIpne())) {
                db.saveOrUpdate(conf);
            }
        }
    }

    /**
     * Delegates bean by bean to the single-bean update and logs the elapsed milliseconds at debug
     * level; a failure part way leaves the earlier beans saved.
     */
    public void updateConfigurationEquipment(List<AbstractConfigurationEquipment> confs) throws DataBaseException {
        long start = System.currentTimeMillis();
        for (AbstractConfigurationEquipment abs : confs) {
            updateConfigurationEquipment(abs);
        }
        long stop = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug("Perf: updateConfigurationEquipment(List<AbstractConfigurationEquipment> par0): " + (stop - start));
        }
    }

    /**
     * Passes the criteria straight to getObjects and returns the first match, or null when there
     * is no row or a null result; further matches are ignored.
     */
    public AbstractConfigurationEquipment getAbstractConfigurationEquipmentByName(Class clazz, Properties criteria) throws DataBaseException {

        db = ServiceContext.getInstance().getObject(DBAccessService.class);
        List<Object> ret = db.getObjects(clazz, criteria);
        AbstractConfigurationEquipment abs = null;
        if (ret != null && !ret.isEmpty()) {
            abs = (AbstractConfigurationEquipment) ret.get(0);
        }
        return abs;
    }

    @Deprecated
    public AbstractConfigurationEquipment getAbstractConfigurationEquipmentByName(String name) throws DataBaseException {
        throw new RuntimeException("n\u00e3o usar essa bomba");
    }

    public boolean deleteAbstractConfigurationEquipmentByName(AbstractConfigurationEquipment configuration) throws DataBaseException {
        try {
            db = ServiceContext.getInstance().getObject(DBAccessService.class);
            if (existNE(configuration.getIpne())) {
                db.removeObject(configuration);
            }
            throw new DataBaseException("IMPLEMENTAR DELETE");
        } catch (Exception e) {
            log.error("Error ao deletar [Configuracao: " + configuration.getClassname() + "]", e);
            throw new DataBaseException(I18N.getInstance().getMessage("error_db_delete_configuration"), e);
        }
    }

    public boolean deleteAllAbstractConfigurationEquipmentByEquipment(Class<? extends AbstractConfigurationEquipment> classBean, NE equip) throws DataBaseException {
        try {
            this.deleteBeansConfiguration(equip.getIpAddress(), classBean.getName());
        } catch (ClassNotFoundException e) {
            throw new DataBaseException(e.getMessage());
        } catch (ConfigurationException e) {
            throw new DataBaseException(e.getMessage());
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public List<AbstractConfigurationEquipment> getAbstractConfigurationEquipmentBySysOid(
            String ipEquip, GetTargetSnmp get) throws DataBaseException {
        List<AbstractConfigurationEquipment> abstractConfigurationEquipments = new ArrayList<AbstractConfigurationEquipment>();
        Class classAbsttract = null;
        try {
            // The class is loaded only to get its simple name, so the HQL entity name must equal
            // the class's simple name.
            classAbsttract = Class.forName(get.getNameBean());
            Session session = HibernateUtil.getSessionFactory().openSession();
            try {
                // The address is bound as a named parameter rather than concatenated, so it needs
                // no escaping here.
                Query query = session.createQuery("FROM " + classAbsttract.getSimpleName() + " WHERE IPNE = :ipne "
                ).setString("ipne", ipEquip);
                List<Serializable> list = query.list();
                for (Serializable s : list) {
                    abstractConfigurationEquipments.add((AbstractConfigurationEquipment) s);
                }


                return abstractConfigurationEquipments;
            } finally {
                // Closed in finally so the session is released even when the query or the casts
                // throw.
                session.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<AbstractConfigurationEquipment>(0);
        }
    }

    @SuppressWarnings("unchecked")
    public List<AbstractConfigurationEquipment> getAbstractConfigurationEquipmentByCriteria(Class<? extends AbstractConfigurationEquipment> className, String ipAddress, Properties criteria)
            throws DataBaseException {
        db = ServiceContext.getInstance().getObject(DBAccessService.class);
        // Writes ipne into the caller's Properties, overriding any ipne key there and leaving it
        // set after the call.
        criteria.put("ipne", ipAddress);
        return db.getObjects((Class) className, criteria);
    }

    public void deleteAllAbstractConfigurationEquipmentByBeanClass(String classname, AbstractEquipment equip) throws DataBaseException {
        deleteAllAbstractConfigurationEquipmentByBeanClass(classname, equip.getIpAddress());
    }

    /**
     * Any failure is logged and rethrown as a DataBaseException with a localised message and the
     * original cause attached.
     */
    public void deleteAllAbstractConfigurationEquipmentByBeanClass(String classname, String parentKey) throws DataBaseException {
        try {
            this.deleteBeansConfiguration(parentKey, classname);
        } catch (Exception e) {
            log.error("Erro ao deletar [Configuracao: " + classname + "]", e);
            throw new DataBaseException(I18N.getInstance().getMessage("error_db_delete_configuration"), e);
        }
    }

    /**
     * Walks the model bean list and issues one bulk DELETE per entry that is non-null and a mapped
     * entity name. An exception from executeHQL stops the loop, so later entities are not
     * attempted.
     */
    public void deleteAllBeansConfiguration(String ipNe) throws ConfigurationException, ClassNotFoundException {
        DBAccessService dbservice = ServiceContext.getInstance().getObject(DBAccessService.class);
        Iterator<ModelNamesBeansUsed> it = ParksEquipmentDB.getModelNamesBeansUsed().iterator();
        List<String> namesEntitys = HibernateUtil.getSimpleNameEntityMapper();
        while (it.hasNext()) {
            ModelNamesBeansUsed beanused = it.next();
            if (beanused != null) {
                // Only names found in the entity list reach the HQL, which is what allows the
                // class name to be concatenated without escaping.
                int ind = namesEntitys.indexOf(beanused.getClassName());
                if (ind != -1) {
                    dbservice.executeHQL("DELETE FROM " + beanused.getClassName() + " where IPNE = '" + escapeHqlLiteral(ipNe) + "'");
                }
            }
        }
    }

    public void deleteBeansConfiguration(String ipNe, String className) throws ConfigurationException, ClassNotFoundException {
        DBAccessService dbservice = ServiceContext.getInstance().getObject(DBAccessService.class);
        List<String> namesEntitys = HibernateUtil.getSimpleNameEntityMapper();
        // An unmapped class name makes this a silent no-op.
        int ind = namesEntitys.indexOf(className);
        if (ind != -1) {
            dbservice.executeHQL("DELETE FROM " + className + " where IPNE = '" + escapeHqlLiteral(ipNe) + "'");
        }
    }

    // Duplica aspas simples para que o valor nao escape do literal HQL.
    private static String escapeHqlLiteral(String value) {
        // For example a'b becomes a''b; String.valueOf turns a null address into the text null
        // instead of throwing.
        return String.valueOf(value).replace("'", "''");
    }
}
