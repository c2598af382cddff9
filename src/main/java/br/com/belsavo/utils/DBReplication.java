/*
 * Configures and checks replication between MySQL-compatible servers over JDBC, choosing an action
 * from -A after evaluateCmdArgs has filled the static connection fields. REPLICATION makes db1 and
 * db2 replicas of each other, SLAVE-ONLY makes db2 a replica of db1, HOT-RESYNC restores a backup
 * into db2 through DBBackup and points it at db1 using the log coordinates saved in that backup,
 * and CLEAR-OLD purges db1's older binary logs once its replicas read its current one. Setup runs
 * in a fixed order: stop running replica threads, lock the master and read its log file and
 * position, issue CHANGE MASTER and START SLAVE, unlock, wait, then read both replica thread
 * states.
 */
package br.com.belsavo.utils;

import java.io.File;
import java.io.FileFilter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class DBReplication {

	private static String action = "REPLICATION";
	private static String db1Host = "localhost", db1Port = "3306", db1User = "root";
	private static String db1Password = null;

	private static String db2Host = "localhost", db2Port = "3306", db2User = "root";
	private static String db2Password = null;

	private static String db3Host = "localhost", db3Port = "3306", db3User = "root";
	private static String db3Password = null;
	
	private static final String LOG_PREFIX = "mysql-bin.";
	
	private static String baseBackup = null;
	private static boolean debug = true;

	public static void main(String[] args) throws Exception {

		Connection db1Conn = null;
		Connection db2Conn = null;
		Connection db3Conn = null;

		try {
			// Registers the driver before any connection is opened; if the class is missing, the
			// exception lands in the catch below and nothing else runs.
			Class.forName("org.mariadb.jdbc.Driver");

			evaluateCmdArgs(args);

			if ("REPLICATION".equalsIgnoreCase(action)) {

				db1Conn = getConnection(db1Host, db1Port, db1User, db1Password);
				db2Conn = getConnection(db2Host, db2Port, db2User, db2Password);

				// Replica threads are stopped before coordinates are read so that CHANGE MASTER is
				// applied to a stopped replica.
				stopSlaveIfRequired(db1Conn);
				stopSlaveIfRequired(db2Conn);

				// Both servers stay read-locked from here until unlockTables, so neither log
				// position moves while the other side is pointed at it.
				String[] db1Info = getInfo(db1Conn);
				String[] db2Info = getInfo(db2Conn);

				setMasterInfoOnSlave(db1Host, db1Port, db2Conn, db1Info);
				// Cross-wiring: db2 follows db1's coordinates and db1 follows db2's.
				setMasterInfoOnSlave(db2Host, db2Port, db1Conn, db2Info);

				unlockTables(db1Conn);
				unlockTables(db2Conn);
				// Gives the replica threads time to start; checked at once they may not yet report
				// Yes.
				Thread.sleep(3000L);

				boolean[] statusDb1 = getSlaveStatus(db1Conn);
				boolean[] statusDb2 = getSlaveStatus(db2Conn);

				// Success needs both the I/O and SQL threads running, e.g. {true,false} prints
				// FAILED.
				if(statusDb1[0] && statusDb1[1]) {
					System.out.println("Slave configuration successfully set on " + db1Host);
				} else {
					System.out.println("Slave configuration FAILED on " + db1Host);
				}

				if(statusDb2[0] && statusDb2[1]) {
					System.out.println("Slave configuration successfully set on " + db2Host);
				} else {
					System.out.println("Slave configuration FAILED on " + db2Host);
				}

			} else if ("SLAVE-ONLY".equalsIgnoreCase(action)) {

				db1Conn = getConnection(db1Host, db1Port, db1User, db1Password);
				db2Conn = getConnection(db2Host, db2Port, db2User, db2Password);

				stopSlaveIfRequired(db2Conn);

				String[] db1Info = getInfo(db1Conn);
				setMasterInfoOnSlave(db1Host, db1Port, db2Conn, db1Info);
				unlockTables(db1Conn);
				Thread.sleep(3000L);

				boolean[] statusDb2 = getSlaveStatus(db2Conn);

				if(statusDb2[0] && statusDb2[1]) {
					System.out.println("Slave configuration successfully set on " + db2Host);
				} else {
					System.out.println("Slave configuration FAILED");
				}
			} else if ("CLEAR-OLD".equalsIgnoreCase(action)) {

				
				db1Conn = getConnection(db1Host, db1Port, db1User, db1Password);
				db2Conn = getConnection(db2Host, db2Port, db2User, db2Password);
				db3Conn = getConnection(db3Host, db3Port, db3User, db3Password);
				
				// db3 is always contacted in this mode; when it has no replica status row
				// getSlaveInfo returns null and the hot-backup comparison is skipped.
				String[] fileHot = getSlaveInfo(db3Conn);
				boolean hotBackup = fileHot != null ? true : false;
				
				String fileMaster = getInfo(db1Conn)[0];
				String[] fileSlave = getSlaveInfo(db2Conn);
				
				if(fileSlave == null){
					System.out.println("Slave Error");
					System.exit(0);					
				}

				// Only log file names are compared, not positions, so a replica that is behind
				// within the same file still counts as in sync.
				boolean slaveSync = fileMaster.equals(fileSlave[1]);
				boolean sync = slaveSync;
				
				if (hotBackup)
					sync = sync && fileMaster.equals(fileHot[1]);
				

				if (sync) {
					System.out.println("Sync..OK" + "\nFile: " + fileMaster);
					// E.g. mysql-bin.000042 gives 42.
					long atual = getLogNumeral(fileMaster);

					File data = new File("../mysql/data");

					// Lists the local ../mysql/data directory, relative to the working directory,
					// keeping names that start with mysql-bin. in any letter case.
					File files[] = data.listFiles(new FileFilter() {
						@Override
						public boolean accept(File pathname) {
							return pathname.getName().toLowerCase().startsWith(LOG_PREFIX);
						}
					});

					List<File> filesToDelete = new ArrayList<File>();

					// keeps the current log and its immediate neighbours
					for (File file : files) {
						// The index-file test comes before getLogNumeral, so parseLong is never
						// tried on "index"; with current log 42, mysql-bin.000040 is listed while
						// 000041, 000042 and 000043 stay.
						if(!fileMaster.equalsIgnoreCase(file.getName()) && 
								!"mysql-bin.index".equalsIgnoreCase(file.getName()) &&
								 atual - 1 != getLogNumeral(file.getName()) &&
								 atual + 1 !=  getLogNumeral(file.getName())	){
							
							if (!filesToDelete.contains(file))
								filesToDelete.add(file);
						}
					}
					
					System.out.println("Files to delete...");
					System.out.println("\nif exist, ignore sequence: ...00"+ (atual + 1) );
					System.out.println("if exist, ignore sequence: ...00"+ (atual - 1) );
					// The server removes the older logs itself, from disk and from its log index together.
					String oldestKept = String.format(LOG_PREFIX + "%06d", atual - 1);
					PreparedStatement purge = db1Conn.prepareStatement("PURGE BINARY LOGS TO ?");
					purge.setString(1, new File(data, oldestKept).exists() ? oldestKept : fileMaster);
					purge.execute();
					// Only reports: each listed name gets " ..OK!" when the purge has removed it
					// from disk, and names printed without it are still present.
					for(File file : filesToDelete) {
						System.out.print(file.getName());
						if(!file.exists()) {
							System.out.print(" ..OK!\n");
						}
					}		
			
				} else {
					if(!slaveSync){
						System.out.println("Master and Slave NOT SYNC");
					}
					
					if (hotBackup && !fileMaster.equals(fileHot[1]))
						System.out.println("Master and Hot-Backup NOT SYNC");
					// Any mismatch ends the run before anything is purged.
					System.exit(0);
				}

			} else if ("HOT-RESYNC".equalsIgnoreCase(action)) {

				db2Conn = getConnection(db2Host, db2Port, db2User, db2Password);

				stopSlaveIfRequired(db2Conn);

				// restaurando
				DBBackup.mysqlBinFolder = new File(".."+File.separator+"mysql"+File.separator+"bin");
				// Settings are handed to DBBackup through its static fields before restore runs;
				// db2Host is not among them.
				DBBackup.port = db2Port;
				DBBackup.user = db2User;
				DBBackup.pwd	= db2Password;
				DBBackup.restore(baseBackup);
				
				// Index 0 is used as the master log file and index 1 as the position; baseBackup
				// stays null unless -B was given.
				String[] arr = DBBackup.getLogFileAndPosFromBackup(baseBackup);
				
				String logFile = arr[0];
				String logPos = arr[1];
				
				// Points the restored db2 at db1 from the coordinates recorded in the backup
				// rather than from db1's current status.
				setMasterInfoOnSlave(db1Host, db1Port, db2Conn, logFile, logPos);
				
				unlockTables(db2Conn);
				Thread.sleep(3000L);

				boolean[] statusDb2 = getSlaveStatus(db2Conn);

				if(statusDb2[0] && statusDb2[1]) {
					System.out.println("Slave configuration successfully set on " + db2Host);
				} else {
					System.out.println("Slave configuration FAILED");
				}
			} else {
				System.out.println("Unknown action");
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes db1 and db2 after normal completion or a caught exception; paths that call
			// System.exit end the JVM without running this block.
			if (db1Conn != null && !db1Conn.isClosed()) {
				db1Conn.close();
			}

			if (db2Conn != null && !db2Conn.isClosed()) {
				db2Conn.close();
			}
		}
	}
	
	/**
	 * Parses the text between the first and second dot, e.g. mysql-bin.000042 gives 42; a name
	 * whose second part is not numeric throws NumberFormatException.
	 */
	private static long getLogNumeral(String fileMaster) {
		return Long.parseLong(fileMaster.split("\\.")[1]);
	}

	private static void unlockTables(Connection conn) throws Exception{
		Statement stmt = conn.createStatement();
		if (debug) System.out.println("UNLOCK TABLES");
		stmt.execute("UNLOCK TABLES");
	}

	private static void stopSlaveIfRequired(Connection conn) throws Exception {
		boolean[] status = getSlaveStatus(conn);
		// Either thread running is enough to issue STOP SLAVE, so a replica with only one thread
		// up is stopped too.
		if(status[0] || status[1]) {
			if (debug) System.out.println("STOP SLAVE");
			Statement stmt = conn.createStatement();
			stmt.execute("STOP SLAVE");
		}
	}

	/**
	 * Returns {I/O thread running, SQL thread running}, each true only for Yes in any case; a
	 * server with no replica configuration has no status row and gives {false,false}.
	 */
	public static boolean[] getSlaveStatus(Connection conn) throws Exception {
		Statement stmt = conn.createStatement();
		if (debug) System.out.println("SHOW SLAVE STATUS");
		ResultSet rs = stmt.executeQuery("SHOW SLAVE STATUS");
		if(rs.next()) {
			return new boolean[]{"YES".equalsIgnoreCase(rs.getString("Slave_IO_Running")), "YES".equalsIgnoreCase(rs.getString("Slave_SQL_Running"))};
		}
		return new boolean[]{false,false};
	}
	
	/**
	 * Returns master host, master log file, read position and master port, or null when the server
	 * is not a replica.
	 */
	public static String[] getSlaveInfo(Connection conn) throws Exception {
		Statement stmt = conn.createStatement();
		if (debug) System.out.println("SHOW SLAVE STATUS");
		ResultSet rs = stmt.executeQuery("SHOW SLAVE STATUS");
		if(rs.next()) {
			return new String[]{rs.getString("MASTER_HOST"), rs.getString("MASTER_LOG_FILE"), rs.getString("READ_MASTER_LOG_POS"), rs.getString("MASTER_PORT")};
		}
		return null;
	}

	/**
	 * Each flag takes the next argument as its value and unknown words are skipped, so a repeated
	 * flag keeps its last value; a flag given last without a value throws
	 * ArrayIndexOutOfBoundsException, which main catches and prints. No arguments, or --help
	 * anywhere, prints usage and exits with status 0.
	 */
	private static void evaluateCmdArgs(String[] args) {

		if(args.length > 0 && !Arrays.asList(args).contains("--help")) {
			for (int i = 0; i < args.length; i++) {
				String arg = args[i];

				if ("-H1".equals(arg)) {
					i++;
					db1Host = args[i];
				} else if ("-H2".equals(arg)) {
					i++;
					db2Host = args[i];
				} else if ("-H3".equals(arg)) {
					i++;
					db3Host = args[i];
				} else if ("-P1".equals(arg)) {
					i++;
					db1Port = args[i];
				} else if ("-P2".equals(arg)) {
					i++;
					db2Port = args[i];
				} else if ("-P3".equals(arg)) {
					i++;
					db3Port = args[i];
				} else if ("-U1".equals(arg)) {
					i++;
					db1User = args[i];
				} else if ("-U2".equals(arg)) {
					i++;
					db2User = args[i];
				} else if ("-U3".equals(arg)) {
					i++;
					db3User = args[i];
				} else if ("-PWD1".equals(arg)) {
					i++;
					db1Password = args[i];
				} else if ("-PWD2".equals(arg)) {
					i++;
					db2Password = args[i];
				} else if ("-PWD3".equals(arg)) {
					i++;
					db3Password = args[i];
				} else if ("-A".equals(arg)) {
					i++;
					action = args[i];
				} else if ("-B".equals(arg)) {
					// The backup path is made absolute against the working directory, so a
					// relative -B value is fixed at parse time.
					baseBackup = new File(args[++i]).getAbsolutePath();
				}
			}

		} else {
			System.out.println("Usage: \n"
					+ "\tjava -jar DBReplication -A [REPLICATION|SLAVE-ONLY] [options]\n"
					+ "\n"
					+ "Options:\n"
					+ "\t-A Replication type REPLICATION or SLAVE-ONLY or CLEAR-OLD \n"
					+ "\t-H1 master host name or ip\n"
					+ "\t-P1 master port number\n"
					+ "\t-U1 master DB username\n"
					+ "\t-PWD1 master DB password\n"
					+ "\n"
					+ "\tOn Replication mode H1 and H2 are both masters.\n"
					+ "\t-H2 slave host name or ip\n"
					+ "\t-P2 slave port number\n"
					+ "\t-U2 slave DB username\n"
					+ "\t-PWD2 slave DB password\n"
					+ "\n"
					+ "On CLEAR-OLD mode H3 is HotBackup.\n"
					+ "\t-H3 slave host name or ip\n"
					+ "\t-P3 slave port number\n"
					+ "\t-U3 slave DB username\n"
					+ "\t-PWD3 slave DB password\n"
					+ "\n"
					+ "\n"
					+ "Default values:\n"
					+ "\tH1, H2 and H3: localhost\n"
					+ "\tP1, P2 and P3: 3306\n"
					+ "\tU1, U2 and U3: root\n"
					+ "\tPWD1, PWD2 and PWD3: <empty>\n");
			System.exit(0);
		}

	}

	/**
	 * info is the {file, position} pair returned by getInfo.
	 */
	public static void setMasterInfoOnSlave(String host, String port, Connection conn, String[] info) throws Exception {
		setMasterInfoOnSlave(host, port, conn, info[0], info[1]);
	}

	/**
	 * logPos and port are placed in the statement without quotes, so they must be numeric.
	 * Replication starts right after the change.
	 */
	public static void setMasterInfoOnSlave(String host, String port, Connection conn, String logFile, String logPos) throws Exception {
		Statement stmt = conn.createStatement();
		// Example: host db1, port 3306, file mysql-bin.000042 and position 154 give CHANGE MASTER
		// TO MASTER_HOST='db1', MASTER_PORT=3306, ..., MASTER_LOG_FILE='mysql-bin.000042',
		// MASTER_LOG_POS=154, with only host, user, password and file in quotes.
		String sql = "CHANGE MASTER TO " +
				"MASTER_HOST='"+host+"'" +
				", MASTER_PORT="+port +
				", MASTER_USER='replicador'" +
				", MASTER_PASSWORD='<replication-password>'" +
				", MASTER_LOG_FILE='"+logFile+"'" +
				", MASTER_LOG_POS="+logPos;
		// The debug echo masks the password before printing the statement.
		if (debug) System.out.println(sql.replace("MASTER_PASSWORD='<replication-password>'", "MASTER_PASSWORD='****'"));
		stmt.execute(sql);
		if (debug) System.out.println("START SLAVE");
		stmt.execute("START SLAVE");
	}

	/**
	 * Takes a global read lock held by this session until unlockTables or the connection closes,
	 * then reads the first two columns of SHOW MASTER STATUS as {file, position}; with binary
	 * logging off there is no row and {"No","No"} comes back.
	 */
	public static String[] getInfo(Connection conn) throws Exception {
		Statement stmt = conn.createStatement();
		if (debug) System.out.println("FLUSH TABLES WITH READ LOCK");
		stmt.execute("FLUSH TABLES WITH READ LOCK");
		if (debug) System.out.println("SHOW MASTER STATUS");
		ResultSet rs = stmt.executeQuery("SHOW MASTER STATUS");
		if(rs.next()) {
			return new String[]{rs.getString(1), rs.getString(2)};
		}
		return new String[]{"No", "No"};
	}

	public static Connection getConnection(String host, String port, String user, String password) throws SQLException {
		if(user == null) user = "root";
		if(password == null) password = "";
		if(host == null) host = "127.0.0.1";
		if(port == null) port = "3306";

		Connection conn = null;
		Properties connectionProps = new Properties();
		connectionProps.put("user", user);
		connectionProps.put("password", password);

		conn = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port, connectionProps);
		return conn;
	}

}
