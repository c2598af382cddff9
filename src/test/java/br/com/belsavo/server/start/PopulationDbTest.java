/*
 * Rebuilds the database from nothing and runs the server's private populationDb step twice in this
 * JVM through reflection. Before that, it sets up the constants, Hibernate and the DB access
 * service in the order the server's main uses. After the first run, every mapped entity must be
 * queryable. Each table named in an insert of the seed file must also hold as many rows as that
 * file has inserts for it. After one seed row is deleted, a second run must leave every table's
 * row count unchanged.
 */
package br.com.belsavo.server.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.metamodel.EntityType;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.db.HibernateUtil;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.DBAccessServiceImpl;
import br.com.belsavo.testsupport.ServerProcess;

/**
 * The server's first start on an empty database (HibernateUtil, DBAccessServiceImpl and
 * StartParksServer.populationDb in this JVM, as main joins them) builds the schema and the seed,
 * and a second start leaves the database as it is. Runs first: it drops webnmsdb.
 */
@Order(1)
class PopulationDbTest {

	@AfterAll
	static void closeHibernate() {
		HibernateUtil.cleanUp();
	}

	@Test
	void firstStartBuildsSchemaAndSeedSecondStartLeavesThem() throws Exception {
		ServerProcess.dropDatabase();
		// Constants first, then Hibernate, then the DB access service, which the entity reads
		// below take from the service context.
		ParksAbstractComponentConstants.Define();
		HibernateUtil.init();
		ServiceContext.getInstance().addService(DBAccessService.class, new DBAccessServiceImpl());
		DBAccessService db = ServiceContext.getInstance().getObject(DBAccessService.class);
		// populationDb is private and static, hence the accessibility change and the null target
		// on invoke.
		Method populationDb = StartParksServer.class.getDeclaredMethod("populationDb");
		populationDb.setAccessible(true);

		populationDb.invoke(null);

		// Every entity reads its table (a missing table or column fails the query).
		List<String> unreadable = new ArrayList<>();
		for (EntityType<?> entity : HibernateUtil.getSessionFactory().getMetamodel().getEntities()) {
			try {
				// The raw Class cast lets each entity type be passed to getAll; failures are
				// collected, so all unreadable entities are reported together.
				db.getAll((Class) entity.getJavaType());
			} catch (RuntimeException e) {
				unreadable.add(entity.getName() + ": " + e.getMessage());
			}
		}
		assertEquals(List.of(), unreadable);
		// Every seed row is in (populationDb only logs a failing statement).
		Map<String, Long> seeded = new TreeMap<>();
		// Case-insensitive and multiline, the pattern counts each line starting with insert into
		// per table; two such lines for one table give it 2.
		Matcher m = Pattern.compile("(?im)^insert into (\\w+)").matcher(new String(Files.readAllBytes(
				new File(ParksAbstractComponentConstants.DIRECTORY_RESOURCES, StartParksServer.FILE_NAME_POPULATION_DB).toPath())));
		while (m.find()) {
			seeded.merge(m.group(1), 1L, Long::sum);
		}
		assertFalse(seeded.isEmpty());
		Map<String, Long> rows = rowCounts();
		Map<String, Long> seededRows = new TreeMap<>();
		// A seeded table missing from the database maps to null here and fails the comparison.
		seeded.keySet().forEach(t -> seededRows.put(t, rows.get(t)));
		assertEquals(seeded, seededRows);

		// A later change to the seed survives the second start, and nothing is added twice.
		try (Connection c = connection(); Statement st = c.createStatement()) {
			// Deleting one seeded trap filter row checks that the second run does not put it back.
			st.executeUpdate("delete from pkdatatrapfilter where TRAPOID = '.1.3.6.1.6.3.1.1.5.1'");
		}
		Map<String, Long> before = rowCounts();
		populationDb.invoke(null);
		assertEquals(before, rowCounts());
	}

	private static Connection connection() throws Exception {
		return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/webnmsdb", "nms", "nms");
	}

	private static Map<String, Long> rowCounts() throws Exception {
		Map<String, Long> counts = new TreeMap<>();
		try (Connection c = connection(); Statement st = c.createStatement()) {
			List<String> tables = new ArrayList<>();
			try (ResultSet rs = st.executeQuery("select table_name from information_schema.tables where table_schema = 'webnmsdb' and table_type = 'BASE TABLE'")) {
				while (rs.next()) {
					tables.add(rs.getString(1));
				}
			}
			for (String table : tables) {
				// Backquotes let names that are reserved words be queried; the names come from the
				// schema itself.
				try (ResultSet rs = st.executeQuery("select count(*) from `" + table + "`")) {
					rs.next();
					counts.put(table, rs.getLong(1));
				}
			}
		}
		return counts;
	}
}
