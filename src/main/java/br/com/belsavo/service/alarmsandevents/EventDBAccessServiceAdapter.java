/*
 * Wraps another DBAccessService, passes each interface call straight to it, and adds operations
 * for events. The added methods move events from the live table to the history table, trim the
 * history, and search events under a per-user visibility filter. Raw SQL takes table names from
 * the entities' @Table annotations, while HQL uses the entity class simple names. The filter
 * helpers build HQL where clauses, which getAllAbstractEvents combines, counts and then runs.
 */
package br.com.belsavo.service.alarmsandevents;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.AbstractEventDB;
import br.com.belsavo.db.CategoryNE;
import br.com.belsavo.db.EventDB;
import br.com.belsavo.db.EventHistoryDB;
import br.com.belsavo.db.UserCategoryPermission;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.util.Criteria;
import br.com.belsavo.db.util.CriteriasUtils;
import br.com.belsavo.process.rmi.UserContext;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.util.DBAccessService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.persistence.Table;

public class EventDBAccessServiceAdapter implements DBAccessService{

	private DBAccessService dbaAcess;
	/**
	 * Source of the defaultCategory setting used by getFilterDefault.
	 */
	private ServerParametersService paramSvc;
	
	public EventDBAccessServiceAdapter(DBAccessService dbAcess, ServerParametersService paramSvc) {
		this.dbaAcess = dbAcess;
		this.paramSvc = paramSvc;
	}
	
	@Override
	public <T extends Serializable> List<T> getAll(Class<T> clazz) {
		// Every interface method down to executeGenericHql only forwards to the wrapped service.
		return dbaAcess.getAll(clazz);
	}

	@Override
	public <T extends Serializable> T saveOrUpdate(T obj) {
		return dbaAcess.saveOrUpdate(obj);
	}

	@Override
	public void saveOrUpdate(List<Serializable> l) {
		dbaAcess.saveOrUpdate(l);	
	}

	@Override
	public void save(List<Serializable> l) {
		dbaAcess.save(l);	
	}

	@Override
	public void update(List<Serializable> l) {
		dbaAcess.update(l);	
		
	}

	@Override
	public void remove(List<Serializable> l) {
		dbaAcess.remove(l);	
	}

	@Override
	public void removeObject(Serializable obj) {
		dbaAcess.removeObject(obj);
	}

	@Override
	public <T extends Serializable> T getObjectById(Serializable key, Class<T> clas) {
		return dbaAcess.getObjectById(key, clas);
	}

	@Override
	public <T extends Serializable> List<T> getObjects(Class<T> clas, Properties criteria) {
		return dbaAcess.getObjects(clas, criteria);
	}

	@Override
	public <T extends Serializable> List<T> getObjectsUsingHQL(Class<T> clas, String hql) {
		return dbaAcess.getObjectsUsingHQL(clas, hql);
	}

	@Override
	public void removeAllConfigurationFromNE(String ip) {
		dbaAcess.removeAllConfigurationFromNE(ip);	
		
	}

	@Override
	public void removeAllConfigurationFromNEByClass(String ip, Class<? extends Configuration> c) {
		dbaAcess.removeAllConfigurationFromNEByClass(ip, c);
	}

	@Override
	public <T extends Configuration> List<T> getAllConfiguration(Class<T> clas, String ip) {
		return dbaAcess.getAllConfiguration(clas, ip);
	}

	@Override
	public String[][] getStringMatrixFromSQL(String sql) {
		return dbaAcess.getStringMatrixFromSQL(sql);
	}

	@Override
	public void executeSQL(String sql) {
		dbaAcess.executeSQL(sql);	
		
	}
	
	@Override
	public long executeSQLAndGetGeneratedID(String sql) {
		return dbaAcess.executeSQLAndGetGeneratedID(sql);
	}

	@Override
	public void executeHQL(String hql) {
		dbaAcess.executeHQL(hql);
		
	}

	@Override
	public List<Map<String, Object>> executeSQLfromJDBC(String sql) {
		return dbaAcess.executeSQLfromJDBC(sql);
	}

	@Override
	public void executeSqlBatchInsert(List<String> queries) {
		dbaAcess.executeSqlBatchInsert(queries);
	}

	@Override
	public <T> Long getCountAll(Class<T> clas,String clausula) {
		return dbaAcess.getCountAll(clas,clausula);
	}

	@Override
	public <T> List<T> executeHqlWhitPagination(int pageSize, int offSet, String hql) {
		return dbaAcess.executeHqlWhitPagination(pageSize,offSet,hql);
	}

	@Override
	public List<Object> executeGenericHql(String hql) {
		return dbaAcess.executeGenericHql(hql);
	}
	
	public void moveEventsToHistoryByLifeTimeEvent(long threshold) {
		// The copy runs before the delete, so rows with evtime below the threshold reach the
		// history table before they leave the event table. The copy uses mapped table names and
		// the delete uses the entity name.
		executeSQL("INSERT INTO " + EventHistoryDB.class.getAnnotation(Table.class).name() + " SELECT * FROM " + EventDB.class.getAnnotation(Table.class).name() + " WHERE evtime < " + threshold);
		executeHQL("DELETE FROM " + EventDB.class.getSimpleName() + " WHERE evtime < " + threshold); //registros antigos de acordo com o tempo maximo
	}
	
	public void removeEventsHistoryByNumberMaxRegisterOnDataBase(long totalToRemove) {
		// Deletes the totalToRemove history rows with the lowest ids; for example, 100 removes the
		// 100 lowest ids.
		executeSQL("delete from " + EventHistoryDB.class.getAnnotation(Table.class).name() + " order by id asc limit " + totalToRemove);
	}
	
	public void moveEventsToHistoryByNumberMaxRegisterOfEventsOnDataBase(long totalToMove) {
		// The copy and the delete both order by id ascending with the same limit, so the deleted
		// rows are the ones just copied as long as the table did not change between the two
		// statements.
		executeSQL("INSERT INTO  " + EventHistoryDB.class.getAnnotation(Table.class).name() + " select * from " + EventDB.class.getAnnotation(Table.class).name()
				+" order by id asc limit " +totalToMove);
		executeSQL("delete from " + EventDB.class.getAnnotation(Table.class).name()+" order by id asc limit " +totalToMove);
	}
	
	public void removeAllEventsHistory() {
		executeHQL("delete from " + EventHistoryDB.class.getSimpleName());
	}
	
	public void moveEventToHistory(List<Long> ids) throws BusinessRulesException {
		// Ids are joined with commas, so [3, 7] gives "3,7"; the same text is used in both the
		// copy and the delete.
		String idsFormated = ids.stream().map(id -> Long.toString(id)).collect(Collectors.joining(","));
		executeSQL("INSERT INTO  " + EventHistoryDB.class.getAnnotation(Table.class).name() + " select * from " + EventDB.class.getAnnotation(Table.class).name() + " where id in(" + idsFormated + ")");
		executeSQL("delete from " + EventDB.class.getAnnotation(Table.class).name() + " where id in (" + idsFormated + ")");
	}
	
	public <T extends AbstractEventDB> List<AbstractEventDB> get(Class<T> clas, List<String> ids) {
		
		// Criteria in the key/value form read by the delegate's getObjects; the result is copied
		// into a list typed as AbstractEventDB.
		Properties criteria = new Properties();
		criteria.put("PREDICATES", "IN");
		criteria.put("KEY1", "ID");
		criteria.put("VALUE1", ids);
		
		return new ArrayList<AbstractEventDB>(getObjects(clas, criteria));
	}

	public String getFilterDefault() {
		// A null user name is treated as an empty one, and single quotes in the name are doubled.
		// The defaultCategory value is inserted without quotes.
		String user = UserContext.getUsername() == null ? "" : UserContext.getUsername();
		String defaultCategory = paramSvc.getConfiguration("defaultCategory");
		String filter = " where neid IN (select neip from " + CategoryNE.class.getSimpleName() 
		+ " where categoryne = " + defaultCategory + " OR categoryne IN (select pkcatid from " + UserCategoryPermission.class.getSimpleName()
		+ " where pkuser = \'" + user.replace("'", "''") + "\')) ";
		
		return filter;
	} 
	
	public String getFilterCriterias(List<Criteria> criterias){
		return CriteriasUtils.appenderFilterCriterias(criterias);
	}
	
	
	public <T extends AbstractEventDB> List<Object> getAllAbstractEvents(Class<T> classEventAbstractDB, List<Criteria> criterias) {
		// The default visibility filter always comes first; extra criteria are joined with AND
		// only when they produce text.
		StringBuilder filter = new StringBuilder(getFilterDefault());
		
		String filterCriterias = getFilterCriterias(criterias);
		
		if(filterCriterias.length() > 0) {
			filter.append(" AND ").append(filterCriterias);
		}
		
		StringBuilder hql = new StringBuilder(" from ")
			.append(classEventAbstractDB.getSimpleName())
			.append(" ")
			.append(filter.toString());
		// The count uses the same filter as the query. So 50000 matches are still returned, while
		// 50001 throw before any rows are loaded.
		long maxRegister = 50000;
		long cont = dbaAcess.getCountAll(classEventAbstractDB, filter.toString());
		
		if(cont > maxRegister) {
			throw new RuntimeException("Exceeded maximum search of events. " + maxRegister);
		}
		
		List<Object> ret = null;
		// With no matches the query is skipped and an empty list is returned instead of null.
		if (cont != 0) {
			ret = dbaAcess.executeGenericHql(hql.toString());
		} else
			ret = new ArrayList<>(0);
		
		return ret;
	}
	
}
