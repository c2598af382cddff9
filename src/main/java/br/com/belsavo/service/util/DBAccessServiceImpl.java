/*
 * Implements the data-access service as one-shot Hibernate units of work: every public method
 * hands a lambda to inTransaction, which opens a session, begins a transaction, runs the lambda,
 * commits and closes the session. Entity work uses HQL, Criteria or session saves. Raw SQL runs
 * through doReturningWork on the session's own JDBC connection, so it joins the same transaction
 * and is committed or rolled back with it. No state is kept between calls except the logger.
 */
package br.com.belsavo.service.util;

import br.com.belsavo.db.HibernateUtil;
import br.com.belsavo.db.configuration.Configuration;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;

import javax.persistence.metamodel.EntityType;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;
import org.hibernate.exception.ConstraintViolationException;
import org.hibernate.type.StandardBasicTypes;
import org.hibernate.type.Type;

/**
 * DBAccessService over the sessions of HibernateUtil: one session, and one transaction, per call.
 * Failures are logged and rethrown as RuntimeException with the database's message and the
 * database's exception as its cause, so callers can tell a duplicate key from other errors by
 * either.
 *
 * getObjects takes column names as keys: a String value holding % is matched with LIKE, any
 * other value with =. The keys PREDICATES = IN, KEYn (column) and VALUEn (a collection) add
 * "column IN (...)" conditions.
 */
public class DBAccessServiceImpl implements DBAccessService {

	private static final Logger log = Logger.getLogger(DBAccessServiceImpl.class);

	/**
	 * Returns whatever work returns, after commit. If beginTransaction itself fails, tx is still
	 * null and no rollback is tried. The session is closed in finally on every path, so a caller
	 * never holds an open session.
	 */
	private <R> R inTransaction(Function<Session, R> work) {
		Session session = HibernateUtil.getSessionFactory().openSession();
		Transaction tx = null;
		try {
			tx = session.beginTransaction();
			R ret = work.apply(session);
			tx.commit();
			return ret;
		} catch (RuntimeException e) {
			if (tx != null && tx.isActive()) {
				tx.rollback();
			}
			Throwable root = rootCause(e);
			// A duplicate key is an answer its callers read (e.g. a service pack's version already
			// applied), not a failure of this service.
			if (e instanceof ConstraintViolationException) {
				log.debug("Constraint violation", e);
			} else {
				log.error("Database error", e);
			}
			// The message comes from the deepest cause; when that cause has no message, the outer
			// exception's toString is used. Example: a null list passed to save throws a
			// NullPointerException with no cause and no message, so the rethrown exception carries
			// that NPE's toString and has the NPE as its cause.
			throw new RuntimeException(root.getMessage() == null ? e.toString() : root.getMessage(), root);
		} finally {
			session.close();
		}
	}

	/**
	 * Follows getCause to the last link of the chain and returns e itself when it has no cause.
	 * The t.getCause() != t test stops at an exception that names itself as its cause.
	 */
	private static Throwable rootCause(Throwable e) {
		Throwable t = e;
		while (t.getCause() != null && t.getCause() != t) {
			t = t.getCause();
		}
		return t;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Serializable> List<T> getAll(Class<T> type) {
		// HQL "from" with the entity's fully qualified class name, so every mapped row of that
		// type is returned, copied into a new ArrayList.
		return inTransaction(s -> new ArrayList<T>(s.createQuery("from " + type.getName()).list()));
	}

	@Override
	public <T extends Serializable> T saveOrUpdate(T object) {
		// Returns the same instance it was given; when Hibernate saves a new entity, it sets the
		// generated id on that instance.
		return inTransaction(s -> {
			s.saveOrUpdate(object);
			return object;
		});
	}

	@Override
	@Deprecated
	public void saveOrUpdate(List<Serializable> objectList) {
		// All objects share one transaction, so one failing object rolls back the whole list.
		inTransaction(s -> {
			objectList.forEach(s::saveOrUpdate);
			return null;
		});
	}

	@Override
	public void save(List<Serializable> objectList) {
		// As in update and remove, an empty list commits an empty transaction, and a null list
		// fails inside the transaction and is rethrown as a RuntimeException.
		inTransaction(s -> {
			objectList.forEach(s::save);
			return null;
		});
	}

	@Override
	public void update(List<Serializable> objectList) {
		inTransaction(s -> {
			objectList.forEach(s::update);
			return null;
		});
	}

	@Override
	public void remove(List<Serializable> objectList) {
		inTransaction(s -> {
			objectList.forEach(s::delete);
			return null;
		});
	}

	@Override
	public void removeObject(Serializable object) {
		inTransaction(s -> {
			s.delete(object);
			return null;
		});
	}

	@Override
	public <T extends Serializable> T getObjectById(Serializable object, Class<T> classObject) {
		// session.get returns null when no row has that id, so callers get null rather than an
		// exception.
		return inTransaction(s -> s.get(classObject, object));
	}

	@Override
	@SuppressWarnings({ "unchecked", "deprecation" })
	public <T extends Serializable> List<T> getObjects(Class<T> classObject, Properties properties) {
		return inTransaction(s -> {
			Criteria criteria = s.createCriteria(classObject);
			// When PREDICATES is present, its own key and every KEYn/VALUEn key are kept out of
			// the plain loop and handled after it.
			boolean predicates = properties.containsKey("PREDICATES");
			for (Map.Entry<Object, Object> e : properties.entrySet()) {
				String key = e.getKey().toString();
				Object value = e.getValue();
				if (predicates && (key.equals("PREDICATES") || key.matches("(KEY|VALUE)\\d+"))) {
					continue;
				}
				// Keys are column names pasted into SQL text, not mapped properties. Example:
				// {NAME="ab%", ID=5} adds "alias.NAME LIKE ?" bound as a string and "alias.ID = ?"
				// bound as an integer, and all conditions are ANDed.
				if (value instanceof String && ((String) value).contains("%")) {
					criteria.add(Restrictions.sqlRestriction("{alias}." + key + " LIKE ?", value, StandardBasicTypes.STRING));
				} else {
					criteria.add(Restrictions.sqlRestriction("{alias}." + key + " = ?", value, typeOf(value)));
				}
			}
			if (predicates && "IN".equalsIgnoreCase(properties.getProperty("PREDICATES"))) {
				// KEYn is read from 1 upward and stops at the first missing number, so with KEY1
				// and KEY3 only KEY1 is used. Each VALUEn must be present and must be a
				// Collection.
				for (int i = 1; properties.containsKey("KEY" + i); i++) {
					Collection<?> values = (Collection<?>) properties.get("VALUE" + i);
					// An empty collection could never match, so the query is skipped and an empty
					// list is returned.
					if (values.isEmpty()) {
						return new ArrayList<T>();
					}
					Object[] arr = values.toArray();
					Type[] types = new Type[arr.length];
					StringBuilder marks = new StringBuilder();
					// Example: VALUE1=[3, 7] gives "alias.COL IN (?, ?)" with two INTEGER types.
					for (int j = 0; j < arr.length; j++) {
						types[j] = typeOf(arr[j]);
						marks.append(j == 0 ? "?" : ", ?");
					}
					criteria.add(Restrictions.sqlRestriction("{alias}." + properties.get("KEY" + i) + " IN (" + marks + ")", arr, types));
				}
			}
			return new ArrayList<T>(criteria.list());
		});
	}

	/**
	 * Integer, Long and Boolean keep their Hibernate types; anything else, including null, is
	 * bound as STRING.
	 */
	private static Type typeOf(Object value) {
		if (value instanceof Integer) {
			return StandardBasicTypes.INTEGER;
		} else if (value instanceof Long) {
			return StandardBasicTypes.LONG;
		} else if (value instanceof Boolean) {
			return StandardBasicTypes.BOOLEAN;
		}
		return StandardBasicTypes.STRING;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Serializable> List<T> getObjectsUsingHQL(Class<T> classObject, String HQLquery) {
		return inTransaction(s -> new ArrayList<T>(s.createQuery(HQLquery).list()));
	}

	@Override
	public void removeAllConfigurationFromNE(String neName) {
		inTransaction(s -> {
			// Scans every mapped entity and issues one bulk HQL delete per Configuration subclass
			// for the rows whose ipne equals neName, all in one transaction; other entities are
			// untouched.
			for (EntityType<?> entity : s.getMetamodel().getEntities()) {
				if (Configuration.class.isAssignableFrom(entity.getJavaType())) {
					s.createQuery("delete from " + entity.getJavaType().getName() + " where ipne = :ip").setParameter("ip", neName).executeUpdate();
				}
			}
			return null;
		});
	}

	@Override
	public void removeAllConfigurationFromNEByClass(String neName, Class<? extends Configuration> classObject) {
		// Unlike removeAllConfigurationFromNE, this deletes only from the given class's entity;
		// the deleted row count goes back through inTransaction and is dropped.
		inTransaction(s -> s.createQuery("delete from " + classObject.getName() + " where ipne = :ip").setParameter("ip", neName).executeUpdate());
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Configuration> List<T> getAllConfiguration(Class<T> classObject, String neName) {
		return inTransaction(s -> new ArrayList<T>(s.createQuery("from " + classObject.getName() + " where ipne = :ip").setParameter("ip", neName).list()));
	}

	@Override
	public String[][] getStringMatrixFromSQL(String sqlQuery) {
		return inTransaction(s -> s.doReturningWork(c -> {
			List<String[]> rows = new ArrayList<String[]>();
			try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sqlQuery)) {
				// Columns are read by position, 1-based in JDBC, into a 0-based array.
				int cols = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					String[] row = new String[cols];
					for (int i = 0; i < cols; i++) {
						// a bit column reads as "true"/"false", as its callers parse it (Boolean.parseBoolean)
						Object v = rs.getObject(i + 1);
						// A SQL NULL is neither Boolean nor a string, so it stays null in the
						// array.
						row[i] = v instanceof Boolean ? v.toString() : rs.getString(i + 1);
					}
					rows.add(row);
				}
			}
			// An empty result gives a zero-length array, never null.
			return rows.toArray(new String[rows.size()][]);
		}));
	}

	@Override
	public void executeSQL(String sql) {
		inTransaction(s -> s.doReturningWork(c -> {
			try (Statement st = c.createStatement()) {
				// The boolean from execute is discarded.
				return st.execute(sql);
			}
		}));
	}

	@Override
	public long executeSQLAndGetGeneratedID(String sql) {
		return inTransaction(s -> s.doReturningWork(c -> {
			try (Statement st = c.createStatement()) {
				// Only the first column of the first generated-key row is returned. A statement
				// that generates no key throws SQLException here, which Hibernate rethrows as a
				// runtime exception, so the transaction is rolled back.
				st.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
				try (ResultSet rs = st.getGeneratedKeys()) {
					if (!rs.next()) {
						throw new SQLException("No generated key: " + sql);
					}
					return rs.getLong(1);
				}
			}
		}));
	}

	@Override
	public void executeHQL(String hql) {
		// Runs the HQL as an update or delete; the affected row count is dropped.
		inTransaction(s -> s.createQuery(hql).executeUpdate());
	}

	@Override
	public List<Map<String, Object>> executeSQLfromJDBC(String sql) {
		// Each row becomes a map keyed by column label, which is the alias when one is given, and
		// LinkedHashMap keeps the select order. When two columns share a label, the map keeps only
		// the later column's value.
		return inTransaction(s -> s.doReturningWork(c -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					for (int i = 1; i <= md.getColumnCount(); i++) {
						row.put(md.getColumnLabel(i), rs.getObject(i));
					}
					rows.add(row);
				}
			}
			return rows;
		}));
	}

	@Override
	public void executeSqlBatchInsert(List<String> sqls) {
		// Every statement goes into one JDBC batch inside one transaction; the per-statement
		// update counts are dropped.
		inTransaction(s -> s.doReturningWork(c -> {
			try (Statement st = c.createStatement()) {
				for (String sql : sqls) {
					st.addBatch(sql);
				}
				return st.executeBatch();
			}
		}));
	}

	@Override
	public <T> Long getCountAll(Class<T> classObject, String where) {
		// where is appended as raw HQL after a space, so it must begin with its own "where".
		// Example: "where x > 0" gives "select count(*) from pkg.Type where x > 0", and null
		// counts every row.
		String hql = "select count(*) from " + classObject.getName() + " " + (where == null ? "" : where);
		return inTransaction(s -> (Long) s.createQuery(hql).uniqueResult());
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> List<T> executeHqlWhitPagination(int pageSize, int offset, String hql) {
		// callers pass (pageSize, offset); an offset below 0 (a short last page) starts at the first row
		return inTransaction(s -> new ArrayList<T>(s.createQuery(hql).setFirstResult(Math.max(0, offset)).setMaxResults(pageSize).list()));
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Object> executeGenericHql(String hql) {
		// Each element is whatever the query yields per row: an entity, a scalar, or an Object[]
		// when several items are selected.
		return inTransaction(s -> new ArrayList<Object>(s.createQuery(hql).list()));
	}

}
