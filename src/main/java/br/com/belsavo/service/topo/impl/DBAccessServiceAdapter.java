package br.com.belsavo.service.topo.impl;

import br.com.belsavo.db.CategoryNE;
import br.com.belsavo.db.UserCategoryPermission;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.mo.ManagedObjectDB;
import br.com.belsavo.process.rmi.UserContext;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.vo.ManagedObject;
import br.com.belsavo.service.util.DBAccessService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Adapter for services of database. It separates the features for
 * ManagedObjectService of the holders DB.
 */
class DBAccessServiceAdapter implements DBAccessService {

    /**
     * Delegate for all generic data access; the adapter only builds the topology-specific queries
     * itself and passes every other call through unchanged.
     */
    private final DBAccessService dbservice;
    /**
     * It allows checking the parameters Server Parameters.
     */
    private ServerParametersService paramSvc;

    public DBAccessServiceAdapter(DBAccessService dbservice) {
        this.dbservice = dbservice;
        // Looked up once at construction from ServiceContext; findNEsBasedOnPermission reads
        // defaultCategory through it.
        paramSvc = ServiceContext.getInstance().getObject(ServerParametersService.class);
    }

    /**
     * Generates SQL to find all NEs and sub-NEs first level, it follows an example.
     *
     * SELECT idMO, indice, parent FROM "+ManagedObjectDB.class.getSimpleName()+"
     * WHERE parent IN ('SE', '10.1.45.23')
     *
     * @param listNE NEs to find other-NEs first level
     * @return Query for creation.
     */
    private String builderSqlToFindAllNEsAndFirstLevelSubNEs(List<String> listNE) {
        StringBuilder ret = new StringBuilder();
        // Remove repetitous elements
        Set<String> setNE = new HashSet<String>(listNE);
        // The set drops repeated ids so each appears once in the IN list; ids follow HashSet
        // iteration order, not listNE order.
        ret.append("SELECT idMO, indice, parent FROM ").
                append(ManagedObjectDB.class.getSimpleName()).
                append(" WHERE parent IN (").
                append(joinIdMO(setNE)).
                append(")");
        return ret.toString();
    }

    /**
     * It retrieves the children first level of the NE reported in listNE.
     * @param listNE Nes to lookup.
     */
    public List<Object> findAllNEsAndFirstLevelSubNEs(List<String> listNE) {
        List<Object> ret = null;
        // An empty list skips the query rather than sending an empty IN () clause, and returns a
        // new empty list.
        if (listNE.isEmpty()) {
            ret = new ArrayList<Object>();
        } else {
            ret = dbservice.executeGenericHql(builderSqlToFindAllNEsAndFirstLevelSubNEs(listNE));
        }
        return ret;
    }

    /**
     * Receives a list of idMo and returns contacted 'table'.
     * @param idMos Mo's to be consolidated
     * @return String filter like 'CORE1','CORE2','COR3E'
     */
    private String joinIdMO(Set<String> idMos) {
        StringBuilder ret = new StringBuilder();
        Iterator<String> it = idMos.iterator();
        while (it.hasNext()) {
            ret.append("'");
            // Each id is quoted with its own quotes doubled, e.g. {"A","B"} gives 'A','B'; an
            // empty set gives "".
            ret.append(escapeQuotes(it.next()));
            ret.append("'");
            if (it.hasNext()) {
                ret.append(",");
            }
        }
        return ret.toString();
    }

    /**
     * Removes an NE parent and its dependencies.
     * @param idMO Parent to be removed.
     */
    public void removeParentAndChildrens(String idMO) throws Exception {
        String hql = "delete from " + ManagedObjectDB.class.getSimpleName() + " WHERE "
                + builderFilterParentChildren(idMO);
        dbservice.executeHQL(hql);
    }


    /**
     * Map a filter for removing and findind parent and your children.
     * @param idParent Parent's information to generate filter.
     * @return Filter for query or delete.
     */
    private String builderFilterParentChildren(String idParent) {
        StringBuilder ret = new StringBuilder();
        String quotedParent = escapeQuotes(idParent);
        // Both branches match the row whose idMO equals the id, and limit descendants to type NE
        // or SUB_NE. NE ids find descendants by the idMO prefix "id:", e.g. "X" matches "X:1";
        // other ids find them by PARENT prefix.
        if (TopoServiceUtils.isTypeNE(idParent)) {
            ret.append("idMO ='").
                append(quotedParent).
                append("' OR (idMO LIKE '").
                append(quotedParent).
                append(":%' AND (type = 'NE' OR type = 'SUB_NE'))");
        } else {
            ret.append("idMO ='").
                   append(quotedParent).
                   append("' OR (PARENT LIKE '").
                   append(quotedParent).
                   append("%' AND (type = 'NE' OR type = 'SUB_NE'))");
        }
        return ret.toString();
    }

    /**
     * Updates managed and status parent and your children
     */
    public void updateManagedAndStatusOfParentAndChildrens(String idMOParent, boolean managed, int status)
            throws Exception {
        // managed and status are written as bare literals (true/false and an integer); only the
        // filter values are escaped.
        String sql = "UPDATE " + ManagedObjectDB.class.getSimpleName()
                + " SET MANAGED =  " + managed + ","
                + "STATUS =  " + status
                + " WHERE " + builderFilterParentChildren(idMOParent);
        dbservice.executeHQL(sql);
    }

    /**
     * Obtains the status of parents and children
     */
    public List<Object> getParentAndChildrensStatus(String ip) {
        List<Object> matrix = dbservice.executeGenericHql("SELECT idMO, status from "
                + ManagedObjectDB.class.getSimpleName() + " WHERE "
                + builderFilterParentChildren(ip));
        return matrix;
    }

    @Override
    public <T extends Serializable> List<T> getAll(Class<T> clazz) {
        return dbservice.getAll(clazz);
    }

    @Override
    public <T extends Serializable> T saveOrUpdate(T obj) {
        return dbservice.saveOrUpdate(obj);
    }

    @Override
    public void saveOrUpdate(List<Serializable> l) {
        dbservice.saveOrUpdate(l);
    }

    @Override
    public void removeObject(Serializable obj) {
        dbservice.removeObject(obj);
    }

    @Override
    public <T extends Serializable> T getObjectById(Serializable key, Class<T> clas) {
        return dbservice.getObjectById(key, clas);
    }

    @Override
    public <T extends Serializable> List<T> getObjects(Class<T> clas, Properties criteria) {
        return dbservice.getObjects(clas, criteria);
    }

    @Override
    public <T extends Serializable> List<T> getObjectsUsingHQL(Class<T> clas, String hql) {
        return dbservice.getObjectsUsingHQL(clas, hql);
    }

    @Override
    public void removeAllConfigurationFromNE(String ip) {
        dbservice.removeAllConfigurationFromNE(ip);
    }

    @Override
    public void removeAllConfigurationFromNEByClass(String ip, Class<? extends Configuration> c) {
        dbservice.removeAllConfigurationFromNEByClass(ip, c);
    }

    @Override
    public <T extends Configuration> List<T> getAllConfiguration(Class<T> clas, String ip) {
        return dbservice.getAllConfiguration(clas, ip);
    }

    @Override
    public String[][] getStringMatrixFromSQL(String sql) {
        return dbservice.getStringMatrixFromSQL(sql);
    }

    @Override
    public void executeSQL(String sql) {
        dbservice.executeSQL(sql);
    }

    @Override
    public long executeSQLAndGetGeneratedID(String sql) {
        return dbservice.executeSQLAndGetGeneratedID(sql);
    }

    @Override
    public void executeHQL(String hql) {
        dbservice.executeHQL(hql);
    }

    @Override
    public List<Map<String, Object>> executeSQLfromJDBC(String sql) {
        return dbservice.executeSQLfromJDBC(sql);
    }

    @Override
    public void executeSqlBatchInsert(List<String> queries) {
        dbservice.executeSqlBatchInsert(queries);
    }

    @Override
    public <T> Long getCountAll(Class<T> clas, String clausula) {
        return dbservice.getCountAll(clas, clausula);
    }

    @Override
    public <T> List<T> executeHqlWhitPagination(int pageSize, int offSet, String hql) {
        return dbservice.executeHqlWhitPagination(pageSize, offSet, hql);
    }

    @Override
    public List<Object> executeGenericHql(String hql) {
        return dbservice.executeGenericHql(hql);
    }

    @Override
    public void save(List<Serializable> l) {
        dbservice.save(l);
    }

    @Override
    public void update(List<Serializable> l) {
        dbservice.update(l);
    }

    /**
     * Returns a list of NE which the user has permission. This list deal with
     * the perssion category.
     * @return List of NE. This list can be only first level or intential
     */
    public List<String> findNEsBasedOnPermission() {
        // A null username becomes "" before escaping, since escapeQuotes passes null through and
        // concatenation would insert the text null.
        String user = UserContext.getUsername() == null ? "" : UserContext.getUsername();
        String defaultCategory = paramSvc.getConfiguration("defaultCategory");

        // Result is the union of NEs in categories granted to the user and NEs in the configured
        // default category.
        String queryNePermission = "select neip from " + CategoryNE.class.getSimpleName()
                + " where categoryne in ( select pkcatid from "
                + UserCategoryPermission.class.getSimpleName()
                + " where pkuser='" + escapeQuotes(user) + "') or categoryne = '" + escapeQuotes(defaultCategory) + "'";

        return getObjectsUsingHQL(String.class, queryNePermission);
    }

    /**
     * Doubles single quotes so the value stays inside a quoted query literal.
     */
    private static String escapeQuotes(String value) {
        // Null stays null; otherwise each quote is doubled, e.g. a'b becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns a search query based on the list of NEs.
     * This list may contain one command for each NE or one for each sub-NE.
     * @param listNe list of NEs or Sub-NEs
     * @return Full Search
     */
    private String builderSqlSearchIdMoAndStatusOfNesAndSubs(List<String> listNe) {
        StringBuilder ret = null;
        // Each id adds two patterns, exact idMO and "id:%" for sub-NEs, all joined by OR.
        // ["A","B"] gives idMO like 'A' OR idMO like 'A:%' OR idMO like 'B' OR idMO like 'B:%'.
        // Null or empty input gives "".
        if (listNe != null && listNe.size() > 0) {
            ret = new StringBuilder("SELECT mo.idMO,mo.status FROM "
                    + ManagedObjectDB.class.getSimpleName() + "  mo where ");
            int ind = 0;
            for (String ne : listNe) {
                ret.append(" idMO like '").append(escapeQuotes(ne)).append("'");
                ret.append(" OR idMO like '").append(escapeQuotes(ne)).append(":%'");
                ind++;
                if (listNe.size() != ind) {
                    ret.append(" OR ");
                }
            }
        } else {
            ret = new StringBuilder("");
        }
        return ret.toString();
    }

    /**
     * Returns a list with the id and status of the NEs the user has permission
     * for and of their Sub-NEs.
     * @return List with NEs and Sub-NEs
     */
    public List<ManagedObject> getAllNEAndSubNEsStatus() {
        List<ManagedObject> ret = null;
        List<String> listMo = findNEsBasedOnPermission();
        // With no permitted NEs no query runs, because the builder would give no WHERE condition.
        if (listMo.size() > 0) {
            ret = new ArrayList<ManagedObject>();
            String sql = builderSqlSearchIdMoAndStatusOfNesAndSubs(listMo);
            List<ManagedObjectDB> moDbs = getObjectsUsingHQL(ManagedObjectDB.class, sql);
            for (Object moDb : moDbs) {
                // Each row is read as Object[] {idMO, status}, matching the two selected columns;
                // status must map to Short for the cast.
                Object[] array = (Object[]) moDb;
                ManagedObject mo = new ManagedObject();
                mo.setIdMO((String) array[0]);
                mo.setStatus((Short) array[1]);
                ret.add(mo);
            }
        } else {
            ret = new ArrayList<ManagedObject>(0);
        }
        return ret;
    }

    @Override
    public void remove(List<Serializable> l) {
        dbservice.remove(l);
    }

}
