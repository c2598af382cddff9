/*
 * Implements the port security data access contract on top of an injected DBAccessService. Most
 * inherited methods pass their arguments straight to that delegate and return its result
 * unchanged. The two port-security lookups each build a single-entry Properties criteria, naming
 * the column and the value, and hand it to the delegate's getObjects. The matching itself is done
 * by the delegate.
 */
package br.com.belsavo.service.neconfiguration.portsecurity;

import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.PortSecurityProfileCfg;
import br.com.belsavo.service.util.DBAccessService;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.inject.Inject;

public class PortSecurityDBAccessServiceImpl implements PortSecurityDBAccessService {

	/**
	 * The delegate that carries out every call this class forwards.
	 */
	@Inject
	private DBAccessService dBAccessService;

	/**
	 * Forwards as-is; the same pattern holds for the plain delegating overrides below.
	 */
	@Override
	public <T extends Serializable> List<T> getAll(Class<T> clazz) {
		return dBAccessService.getAll(clazz);
	}

	@Override
	public <T extends Serializable> T saveOrUpdate(T obj) {
		return dBAccessService.saveOrUpdate(obj);
	}

	@Override
	public void saveOrUpdate(List<Serializable> l) {
		dBAccessService.saveOrUpdate(l);
	}

	@Override
	public void save(List<Serializable> l) {

	}

	@Override
	public void update(List<Serializable> l) {

	}

	@Override
	public void remove(List<Serializable> l) {

	}

	@Override
	public void removeObject(Serializable obj) {
		dBAccessService.removeObject(obj);
	}

	@Override
	public <T extends Serializable> T getObjectById(Serializable key, Class<T> clas)  {
		return dBAccessService.getObjectById(key, clas);
	}

	@Override
	public <T extends Serializable> List<T> getObjects(Class<T> clas,
			Properties criteria) {
		return dBAccessService.getObjects(clas, criteria);
	}

	@Override
	public <T extends Serializable> List<T> getObjectsUsingHQL(Class<T> clas,
			String hql) {
		return dBAccessService.getObjectsUsingHQL(clas, hql);
	}

	@Override
	public void removeAllConfigurationFromNE(String ip) {
		dBAccessService.removeAllConfigurationFromNE(ip);

	}

	@Override
	public void removeAllConfigurationFromNEByClass(String ip, Class<? extends Configuration> c) {
		dBAccessService.removeAllConfigurationFromNEByClass(ip, c);

	}

	@Override
	public <T extends Configuration> List<T> getAllConfiguration(Class<T> clas, String ip){
		return dBAccessService.getAllConfiguration(clas, ip);

	}

	@Override
	public String[][] getStringMatrixFromSQL(String sql) {
		return dBAccessService.getStringMatrixFromSQL(sql);
	}

	@Override
	public void executeSQL(String sql) {
		dBAccessService.executeSQL(sql);
	}
	
	@Override
	public long executeSQLAndGetGeneratedID(String sql) {
		return dBAccessService.executeSQLAndGetGeneratedID(sql);
	}

	@Override
	public void executeHQL(String hql) {
		dBAccessService.executeHQL(hql);
	}

	@Override
	public List<PortSecurityProfileCfg> getPortSecurityProfileCfgByProfileIndex(String profileIndex) {

		// Filters on profile index alone, so rows with that index on any equipment are returned
		// together; a null profileIndex throws NullPointerException because Properties rejects
		// null values.
		Properties criteria = new Properties();
		criteria.put("PORTSECURITYPROFILEINDEX", profileIndex);
		List<PortSecurityProfileCfg> listProfilesCfgs = dBAccessService.getObjects(PortSecurityProfileCfg.class,
				criteria);
		return listProfilesCfgs;
	}

	@Override
	public List<PortSecurityProfileCfg> getPortSecurityProfileCfgByIP(String ip) {

		Properties criteria = new Properties();
		// Filters on the equipment ip column; as above, a null ip is rejected by Properties with
		// NullPointerException.
		criteria.put("IPNE", ip);
		return dBAccessService.getObjects(PortSecurityProfileCfg.class, criteria);
	}

	@Override
	public List<Map<String, Object>> executeSQLfromJDBC(String sql) {
		// Forwards raw SQL unchanged; each row comes back as a map of column name to value.
		return dBAccessService.executeSQLfromJDBC(sql);
	}

	@Override
	public void executeSqlBatchInsert(List<String> queries) {
		dBAccessService.executeSqlBatchInsert(queries);
	}

	@Override
	public <T> Long getCountAll(Class<T> clas, String condition){
		// The condition string is forwarded untouched to the delegate, which counts the rows of
		// the class.
		return dBAccessService.getCountAll(clas, condition);
	}

	@Override
	public <T> List<T> executeHqlWhitPagination(int maxRow, int startPosition, String hql) {
		// Page size and start position are passed straight through, in this order.
		return dBAccessService.executeHqlWhitPagination(maxRow, startPosition, hql);
	}

	@Override
	public List<Object> executeGenericHql(String hql) {
		return null;
	}
	

}
