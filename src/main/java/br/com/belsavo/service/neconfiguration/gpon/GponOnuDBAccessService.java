/*
 * Wraps another DBAccessService and forwards every interface method to it unchanged, adding one
 * GPON ONU lookup on top. The extra getAll(ip, listIndices) first checks the NE address and the
 * index list through InterfaceUtils. If both pass, it builds an HQL query from the indices and
 * runs it through the wrapped service's getObjectsUsingHQL. The wrapper keeps no state of its own
 * beyond the delegate passed to the constructor.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.db.configuration.GPONOnuCfg;
import br.com.belsavo.service.util.DBAccessService;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class GponOnuDBAccessService implements DBAccessService {

	/**
	 * Receives every call; it is set once in the constructor and never reassigned, so a null
	 * passed there makes each method throw NullPointerException.
	 */
	private DBAccessService dbsvc;

	public GponOnuDBAccessService(DBAccessService dbAccessService) {

		this.dbsvc = dbAccessService;

	}

	@Override
	public <T extends Serializable> List<T> getAll(Class<T> clazz) {

		return this.dbsvc.getAll(clazz);
	}

	@Override
	public <T extends Serializable> T saveOrUpdate(T obj) {

		return this.dbsvc.saveOrUpdate(obj);

	}

	@Override
	public void saveOrUpdate(List<Serializable> l) {

		this.dbsvc.saveOrUpdate(l);

	}

	@Override
	public void save(List<Serializable> l) {
		this.dbsvc.save(l);

	}

	@Override
	public void update(List<Serializable> l) {
		this.dbsvc.update(l);

	}

	@Override
	public void remove(List<Serializable> l) {

		this.dbsvc.remove(l);

	}

	@Override
	public void removeObject(Serializable obj) {

		this.dbsvc.removeObject(obj);

	}

	@Override
	public <T extends Serializable> T getObjectById(Serializable key,
			Class<T> clas) {

		return this.dbsvc.getObjectById(key, clas);
	}

	@Override
	public <T extends Serializable> List<T> getObjects(Class<T> clas,
			Properties criteria) {

		return this.dbsvc.getObjects(clas, criteria);
	}

	@Override
	public <T extends Serializable> List<T> getObjectsUsingHQL(Class<T> clas,
			String hql) {
		return this.dbsvc.getObjectsUsingHQL(clas, hql);
	}

	@Override
	public void removeAllConfigurationFromNE(String ip) {

		this.dbsvc.removeAllConfigurationFromNE(ip);

	}

	@Override
	public void removeAllConfigurationFromNEByClass(String ip,
			Class<? extends Configuration> c) {

		this.dbsvc.removeAllConfigurationFromNEByClass(ip, c);

	}

	@Override
	public <T extends Configuration> List<T> getAllConfiguration(
			Class<T> clas, String ip) {

		return this.dbsvc.getAllConfiguration(clas, ip);
	}

	@Override
	public String[][] getStringMatrixFromSQL(String sql) {

		return this.dbsvc.getStringMatrixFromSQL(sql);
	}

	@Override
	public void executeSQL(String sql) {

		this.dbsvc.executeSQL(sql);

	}

	@Override
	public long executeSQLAndGetGeneratedID(String sql) {

		return this.dbsvc.executeSQLAndGetGeneratedID(sql);
	}

	@Override
	public void executeHQL(String hql) {

		this.dbsvc.executeHQL(hql);

	}

	@Override
	public List<Map<String, Object>> executeSQLfromJDBC(String sql) {

		return this.dbsvc.executeSQLfromJDBC(sql);
	}

	@Override
	public void executeSqlBatchInsert(List<String> queries) {

		this.dbsvc.executeSqlBatchInsert(queries);

	}

	@Override
	public <T> Long getCountAll(Class<T> clas, String clausula) {
		return this.dbsvc.getCountAll(clas, clausula);
	}

	@Override
	public <T> List<T> executeHqlWhitPagination(int pageSize, int offSet,
			String hql) {

		return this.dbsvc.executeHqlWhitPagination(pageSize, offSet, hql);

	}

	@Override
	public List<Object> executeGenericHql(String hql) {

		return this.dbsvc.executeGenericHql(hql);
	}

	/**
	 * Returns the GPONOnuCfg rows of one NE whose slot, port and logical number match any entry of
	 * listIndices; each entry is read as three dot-separated parts, e.g. "1.2.3".
	 */
	public List<GPONOnuCfg> getAll(String ip, List<String> listIndices) {

		List<GPONOnuCfg> ret = null;
		// Passed to isValidListIndices together with the list; the query builder below also reads
		// exactly three parts per index.
		int totalIndOnus = 3;

		// Both checks must pass before any query is built, so invalid input never reaches the
		// database.
		boolean paramOk = InterfaceUtils.isValidIP(ip) && InterfaceUtils.isValidListIndices(listIndices, totalIndOnus);

		if (paramOk) {

			String hql = this.builderHqlByListIndices(listIndices, ip);
			ret = this.dbsvc.getObjectsUsingHQL(GPONOnuCfg.class, hql);

			return ret;
		} else {

			// Raised instead of returning null or an empty list, so callers must be ready to catch
			// it.
			throw new IllegalArgumentException("Parameters invalids");
		}

	}

	/**
	 * Produces one parenthesised SLOTNO/PORTNO/LOGICALNO group per index, joined by OR, then
	 * restricts the whole disjunction to IPNE; for ["1.2.3","1.2.4"] it yields " from GPONOnuCfg
	 * where (( SLOTNO= 1 AND  PORTNO= 2 AND  LOGICALNO= 3) OR ( SLOTNO= 1 AND  PORTNO= 2 AND
	 * LOGICALNO= 4)) AND IPNE='<ip>'".
	 */
	private String builderHqlByListIndices(List<String> listIndices, String ip) {

		StringBuilder hql = new StringBuilder();

		// The entity name comes from the class's simple name, so renaming GPONOnuCfg changes the
		// query text with it.
		hql.append(" from ").append(GPONOnuCfg.class.getSimpleName()).append(" where (");

		for (int i = 0; i < listIndices.size(); i++) {

			String indice = listIndices.get(i);
			// Separando os indices
			String ind1 = indice.split("\\.")[0];
			// split takes a regex, so the dot is escaped; an unescaped "." would match every
			// character and leave no parts.
			String ind2 = indice.split("\\.")[1];
			String ind3 = indice.split("\\.")[2];
			hql.append("(");
			// The parts are appended unquoted, so they are compared as numbers.
			hql.append(" SLOTNO= ").append(ind1).append(" AND ");
			hql.append(" PORTNO= ").append(ind2).append(" AND ");
			hql.append(" LOGICALNO= ").append(ind3);
			hql.append(")");

			// Skipping OR after the last group keeps the closing parenthesis from following a
			// dangling operator.
			if (i != listIndices.size() - 1) {
				hql.append(" OR ");
			}

		}

		// The outer parentheses opened in the "where (" prefix close here, so the IPNE condition
		// applies to every OR group and not just the last one.
		hql.append(") AND IPNE='" + ip + "'");

		return hql.toString();
	}

}
