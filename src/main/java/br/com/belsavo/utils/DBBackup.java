/*
 * Backs up and restores a MySQL/MariaDB database, plus map images and user files, using a fixed
 * directory layout relative to the working directory. A full backup runs mysqldump into a
 * timestamped backup-<id> folder under the backup root. An incremental backup flushes the server
 * logs and copies the new binary logs into an incremental-<id> subfolder of the latest full
 * backup. Restore drops and recreates the database, loads the dump, replays the binary logs up to
 * the chosen incremental folder, then copies the saved files back. Every step reads static fields
 * that processArgs fills, so argument parsing must come first; each external tool runs as a child
 * process whose output StreamGobbler threads drain.
 */
package br.com.belsavo.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.sql.Connection;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;

import org.apache.commons.io.FileUtils;

public class DBBackup {
	
	// queries that clear server-specific information after a restore
	private static final String RLIC = "UPDATE webnmsdb.pkdatasystemconfig SET pkvalue='' WHERE  pkkey='license_id_customer'";
	private static final String RIP = "UPDATE webnmsdb.pkdatasystemconfig SET pkvalue='0.0.0.0' WHERE  pkkey='ipNms'";
	private static final String RLC = "UPDATE webnmsdb.pkdatasystemconfig SET pkvalue='MA==' WHERE  pkkey='license_fail_comunication'";
	/**
	 * The IF NOT EXISTS clause makes this a no-op on a restored database that already has the
	 * table.
	 */
	private static final String RSP = "CREATE TABLE IF NOT EXISTS webnmsdb.servicepacksql ( version varchar(50) NOT NULL default '', updated timestamp NULL default CURRENT_TIMESTAMP on update CURRENT_TIMESTAMP, PRIMARY KEY  (`version`)) ENGINE=InnoDB;";

	/**
	 * Set only when the first argument is exactly "backup" or "restore"; otherwise it stays null
	 * and main does nothing.
	 */
	private static String action;
	
	public static String user = "root";
	public static String pwd = "DB_PASSWORD";
	/**
	 * A null port leaves --port off every client command, so the tools use their default port.
	 */
	public static String port;
	
	/**
	 * Holds the trailing positional argument. For backup, only the value "incremental" selects
	 * incremental mode and anything else gives a full backup. For restore it is the path of a
	 * backup folder, incremental folder or ZIP file, and null starts the dialog-driven flow.
	 */
	private static String type;
	
	/**
	 * Incremental backups read the binary logs from here; -DB replaces it.
	 */
	private static File mysqlDataFolder = new File(".." + File.separator + ".." + File.separator + "mysql" + File.separator + "data");
	
	/**
	 * Parent of every backup-<id> folder and ZIP; -O replaces it.
	 */
	private static File rootBackupFolder = new File(".." + File.separator + ".." + File.separator + "backup");
	
	/**
	 * Compares by name only. The zero-padded yyyy-MM-dd-HH-mm-ss ids make backup-<id> and
	 * incremental-<id> names sort chronologically, and equal-width log names such as
	 * mysql-bin.000001 and mysql-bin.000002 sort by sequence.
	 */
	private static Comparator<File> comp = new Comparator<File>() {
		@Override
		public int compare(File o1, File o2) {
			return o1.getName().compareTo(o2.getName());
		}
	};

	public static File mysqlBinFolder = new File(".." + File.separator + ".." + File.separator + "mysql" + File.separator + "bin");
	/**
	 * Both prefixes are used to name folders and to recognise them again in getLatestBackupFolder,
	 * restore and restoreFiles, so changing one hides existing backups.
	 */
	public static String incrementalBackupFolderPrefix = "incremental-";
	public static String backupFolderPrefix = "backup-";
	/**
	 * Set by -Z. Backup then replaces the folder with a sibling <folder>.zip, and restore expects
	 * the path of such a ZIP.
	 */
	public static boolean zip = false;

	/**
	 * The same timestamp id is passed to each backup step so the dump, the image maps and the users land in
	 * one backup-<id> folder.
	 */
	public static void main(String[] args) throws Exception {
		processArgs(args);
		
		if ("backup".equals(action)) {
			// Zero padding keeps ids of the same length and lexically ordered, which the name
			// comparator relies on.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			String id = sdf.format(new Date());
			// backup runs first and creates the folder. In full mode the two later steps call
			// mkdir on that same existing folder, which has no effect.
			backup(id);
			backupImageMapsFolder(id);
			backupFiles(id);
		} else if ("restore".equals(action)) {
			boolean guiMode = false;
			// With no positional argument the tool asks for confirmation; Cancel or closing the
			// dialog exits before anything is dropped.
			if (type == null) {
				guiMode = true;
				int r = JOptionPane.showConfirmDialog(null, "Attention, all unsaved data will be lost. Are you sure you want to continue?", "Example Backup Restoration Tool", JOptionPane.OK_CANCEL_OPTION);
				if (r != JOptionPane.OK_OPTION) System.exit(0);
				// The path returned by the chooser becomes the restore target.
				type = BackupChooser.open(rootBackupFolder);
			}
			restore(type);
			// An incremental folder's own files (its maps); in ZIP mode restore() copied the files and removed the folder.
			if (!zip) restoreFiles(type);
			
			if (guiMode) {
				JOptionPane.showMessageDialog(null, "Database restored successfully.");
				int r = JOptionPane.showConfirmDialog(null, "Is this server the same as the orginal backup?", "Example Backup Restoration Tool", JOptionPane.YES_NO_OPTION);
				// Any answer other than Yes, including closing the dialog, clears the
				// server-specific settings.
				if (r != JOptionPane.YES_OPTION) removeServerInformations();
			}
		}
	}
	
	/**
	 * Runs the three UPDATE statements over JDBC and reports success only when their row counts
	 * add up to 3, as when each key matched one row. The servicepacksql statement runs in its own
	 * try, so its error is shown without hiding the earlier result.
	 */
	private static void removeServerInformations() {
		try {
			// Loads the MariaDB JDBC driver class before DBReplication is asked for a connection.
			Class.forName("org.mariadb.jdbc.Driver");
			Connection conn = DBReplication.getConnection("localhost", port, user, pwd);
			Statement stmt = conn.createStatement();
			
			int updatedIp = stmt.executeUpdate(RIP);
			int updatedFail = stmt.executeUpdate(RLC);
			int updatedLicense = stmt.executeUpdate(RLIC);
			
			if (updatedIp + updatedFail + updatedLicense == 3) {
				JOptionPane.showMessageDialog(null, "License and NIC informations was removed with success!", "Example Backup Restoration Tool", JOptionPane.INFORMATION_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(null, "License and NIC informations was not removed with success!", "Example Backup Restoration Tool", JOptionPane.INFORMATION_MESSAGE);
			}
			try {
				stmt.execute(RSP);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, e.getMessage(), "Example Backup Restoration Tool", JOptionPane.ERROR_MESSAGE);
			}
			
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "License and NIC informations was'nt removed:\n" + e.getMessage(), "Example Backup Restoration Tool", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Resolves the same target folder as backup() from the shared id and copies the maps directory
	 * into it, keeping the same relative path.
	 */
	private static void backupImageMapsFolder(String id) throws IOException {
		File folder;
		if ("incremental".equals(type)) {

			File fullBackupFolder = getLatestBackupFolder();
			if (fullBackupFolder == null)
			{
				System.out.println("No backups found on folder " + rootBackupFolder.getAbsolutePath());
				return;
			}

			// In incremental mode the maps go into the incremental-<id> folder inside the newest
			// full backup, next to that run's binary logs.
			folder = new File(fullBackupFolder.getAbsolutePath() + File.separator + incrementalBackupFolderPrefix + id);
			if (!folder.exists()) folder.mkdir();
		} else {
			folder = new File(rootBackupFolder.getAbsolutePath() + File.separator + backupFolderPrefix + id);
			folder.mkdir();
		}
		// The path is written with backslashes inside the string, which Windows reads as nested
		// folders web, ROOT, images and maps.
		File maps = new File(".." + File.separator + ".." + File.separator + "web\\ROOT\\images\\maps\\");
		
		if (maps.exists()) {
			// Because the copy keeps the same relative path, restoreFiles can return it by copying
			// the top-level "web" entry back into the folder two levels up.
			File backupMaps = new File(folder.getPath() + File.separator + "web\\ROOT\\images\\maps\\");
			FileUtils.copyDirectory(maps, backupMaps);
		}
	}

	/**
	 * Returns {log file, position} from the commented CHANGE MASTER line that --master-data=2
	 * writes into the dump.
	 */
	public static String[] getLogFileAndPosFromBackup(String file) throws Exception {
		// The dump is named after its folder; for example, .../backup-X becomes
		// .../backup-X/backup-X.sql.
		file = file + File.separator + file.substring(file.lastIndexOf(File.separator) + 1) + ".sql";
		RandomAccessFile raf = new RandomAccessFile(new File(file), "r");
		String line = "";
		// Reads line by line until the marker comment is found.
		while (!line.startsWith("-- CHANGE MASTER TO ")) {
			line = raf.readLine();
		}
		raf.close();
		// For example, "-- CHANGE MASTER TO MASTER_LOG_FILE='mysql-bin.000003',
		// MASTER_LOG_POS=107;" becomes "mysql-bin.000003,107" and splits into {"mysql-bin.000003",
		// "107"}.
		line = line.replace("-- CHANGE MASTER TO MASTER_LOG_FILE='", "").replace("', MASTER_LOG_POS=", ",").replace(";", "").trim();
		return line.split(",");
	}

	/**
	 * Restore files from a backup location, skipping the SQL dump, binary logs and nested backup folders.
	 * @param backupFolderPath is the location of the files, a backup folder or, in ZIP mode, the backup ZIP file.
	 * @throws IOException is an error on handling of files happen.
	 */
	public static void restoreFiles(String backupFolderPath) throws IOException {
		// Restored entries go into the folder two levels above the working directory, the same
		// base the backup steps copied from.
		File folder = new File(".." + File.separator + "..");
		File backupFolder = new File(backupFolderPath);
		// Drops the 4-character ".zip" suffix to get the folder that restore extracted, so
		// backup-X.zip becomes backup-X.
		if (zip) backupFolder = new File(backupFolder.getAbsolutePath().substring(0, backupFolder.getAbsolutePath().length() - 4));
		for (File f : backupFolder.listFiles()) {
			// Skips the dump, every binary log and nested backup or incremental folders, so only
			// the saved files and folders such as web and users are copied.
			if ((backupFolder.getName() + ".sql").equals(f.getName()) ||
				f.getName().startsWith("mysql-bin.") ||
				(f.isDirectory() && f.getName().startsWith(incrementalBackupFolderPrefix)) ||
				(f.isDirectory() && f.getName().startsWith(backupFolderPrefix))) continue;

			if (f.isDirectory()) {
				// copyDirectory merges into any existing target folder and overwrites files with
				// the same names.
				FileUtils.copyDirectory(f, new File(folder.getAbsoluteFile() + File.separator + f.getName()));
			} else {
				FileUtils.copyFileToDirectory(f, folder);
			}
		}
		System.out.println("Files restoration finished successfully.");
		// In ZIP mode the extracted folder is removed after copying, which is why main skips its
		// own second call.
		if (zip) deleteDirectory(backupFolder);
	}

	private static void processArgs(String[] args) {
		// With no arguments, or with --help anywhere, only the usage text is printed, and action
		// stays null.
		if (args.length > 0 && !Arrays.asList(args).contains("--help")) {
			if ("backup".equals(args[0]) || "restore".equals(args[0])) {
				action = args[0];
			}
			
			// Option flags consume the following argument through ++i. For "restore -u root
			// /b/backup-X", "-u" takes "root" and the last argument "/b/backup-X" becomes type.
			// For "backup -Z", type stays null.
			for (int i = 1; i < args.length; i++) {
				if ("-p".equals(args[i])) {
					pwd = args[++i];
				} else if ("-u".equals(args[i])) {
					user = args[++i];
				} else if ("-P".equals(args[i])) {
					port = args[++i];
				} else if ("-DB".equals(args[i])) {
					mysqlDataFolder = new File(args[++i]);
				} else if ("-O".equals(args[i])) {
					rootBackupFolder = new File(args[++i]);
				} else if ("-Z".equals(args[i])) {
					zip = true;
				} else if (i == args.length - 1) {
					type = args[i];
				}
			}
		} else {
			System.out.println("Usage: \n" +
					"\tjava -jar DBBackup backup [options] [incremental]\n" +
				    "\tjava -jar DBBackup restore [options] <backup_file>" +
			        "\n\nOptions:" +
				    "\n\t-u user" +
				    "\n\t-p password" +
				    "\n\t-P port" +
				    "\n\t-DB DB data folder" +
				    "\n\t-O backup folder" + 
				    "\n\t-Z generate or open backup ZIP file");
		}
	}

	/**
	 * Resolves the same target folder as backup(), copies any listed files and the users folder,
	 * then optionally compresses the folder. main passes no files, so only users is copied.
	 */
	private static void backupFiles(String id, String ... files) throws Exception {
		File folder;
		if ("incremental".equals(type)) {

			File fullBackupFolder = getLatestBackupFolder();
			if (fullBackupFolder == null)
			{
				System.out.println("No backups found on folder " + rootBackupFolder.getAbsolutePath());
				return;
			}

			folder = new File(fullBackupFolder.getAbsolutePath() + File.separator + incrementalBackupFolderPrefix + id);
			if (!folder.exists()) folder.mkdir();
		} else {
			folder = new File(rootBackupFolder.getAbsolutePath() + File.separator + backupFolderPrefix + id);
			folder.mkdir();
		}
		
		for (String f : files) {
			File file = new File(f);
			// Each listed file keeps its parent folder's name; for example, conf/a.xml is stored
			// as <folder>/conf/a.xml.
			FileUtils.copyFile(new File(f), new File(folder.getPath() + File.separator + file.getParentFile().getName() + File.separator + file.getName()));
		}
		File users = new File(".." + File.separator + ".." + File.separator + "users");
		File backupUsers = new File(folder.getPath() + File.separator + "users");
		if (users.exists()) FileUtils.copyDirectory(users, backupUsers);
		
		// Compression happens here because this is the last of the three backup steps that write
		// into the folder.
		if(zip) {
			try {
				
				// Resolving folder/.. places the ZIP beside the folder, for example
				// <root>/backup-X.zip for a full backup.
				ZipFile zip = new ZipFile(folder.getAbsolutePath()+ File.separator + ".." + File.separator + folder.getName()+".zip");
				
				System.out.println("compressing files to Zip file... ");
				ZipParameters paramsZip = new ZipParameters();
				paramsZip.setCompressionMethod(8);
				paramsZip.setCompressionLevel(5);
				
				// With splitting enabled, zip4j splits archives larger than 65,536,000 bytes into
				// parts.
				zip.createZipFileFromFolder(folder, paramsZip, true, 65536000L);
				
				System.out.println("Compress Folder to Zip Success: " +zip.getFile().getName());
				// The folder is deleted only after compression succeeds; on a ZipException it
				// stays in place.
				deleteDirectory(folder);
				
			} catch (ZipException e) {
				System.out.println("Compress Folder to Zip Error");
			}
		}
		
	}
	
	/**
	 * Deletes children recursively first, because File.delete removes only empty directories. The
	 * result reflects only the top directory's own delete, so it is false when that directory did
	 * not exist.
	 */
	public static boolean deleteDirectory(File directory) {
	    if(directory.exists()){
	        File[] files = directory.listFiles();
	        if(null!=files){
	            for(int i=0; i<files.length; i++) {
	                if(files[i].isDirectory()) {
	                    deleteDirectory(files[i]);
	                }
	                else {
	                    files[i].delete();
	                }
	            }
	        }
	    }
	    return(directory.delete());
	}

	/**
	 * Returns the backup-* folder with the greatest name, which is the newest given the timestamp
	 * ids, or null after printing an error when none exists.
	 */
	public static File getLatestBackupFolder() {
		List<File> fullBackups = new ArrayList<File>();
		for (File f : rootBackupFolder.listFiles()) {
			if (f.isDirectory() && f.getName().startsWith(backupFolderPrefix)) {
				fullBackups.add(f);
			}
		}
		
		Collections.sort(fullBackups, comp);
		
		if (fullBackups.isEmpty()) 
		{
			System.out.println("ERROR: Incremental backup not possible, please create a full backup first.");
			return null;
		}
		
		File fullBackupFolder = fullBackups.get(fullBackups.size() - 1);
		return fullBackupFolder;
	}

	/**
	 * Incremental mode copies completed binary logs into the newest full backup. Full mode writes
	 * a mysqldump of webnmsdb and then tries to bring replication back to the state it had before
	 * the dump.
	 */
	private static void backup(String id) throws Exception {
		List<String> command = new ArrayList<String>();
		System.out.println("Working Directory = " + System.getProperty("user.dir"));
		// Incremental mode needs a full backup to attach to; without one, nothing is written.
		if ("incremental".equals(type)) {
			File fullBackupFolder = getLatestBackupFolder();
			if (fullBackupFolder == null)
			{
				System.out.println("No backups found on folder " + rootBackupFolder.getAbsolutePath());
				return;
			}
			
			File partialBackupFolder = new File(fullBackupFolder.getAbsolutePath() + File.separator + incrementalBackupFolderPrefix + id);
			if (!partialBackupFolder.exists()) partialBackupFolder.mkdir();
			
			// mysqladmin flush-logs closes the current binary log and opens a new one, so every
			// earlier log is complete before it is copied.
			command.add(new File(mysqlBinFolder, "mysqladmin").getAbsolutePath());
			command.add("--user=" + user);
			if (pwd != null) command.add("--password=" + pwd);
			if (port != null) command.add("--port=" + port);
			command.add("flush-logs");
			
			ProcessBuilder pb = new ProcessBuilder(command);
			pb.directory(mysqlBinFolder);
			
			Process p = pb.start();
			StreamGobbler errorGobbler = new StreamGobbler(p.getErrorStream());            
			StreamGobbler outputGobbler = new StreamGobbler(p.getInputStream());
			
			errorGobbler.start();
			outputGobbler.start();
			int status  = p.waitFor();
			
			List<File> binlogs = new ArrayList<File>();
			for (File f : mysqlDataFolder.listFiles()) {
				if (f.isFile() && f.getName().startsWith("mysql-bin.") && !"mysql-bin.index".equals(f.getName())) {
					binlogs.add(f);
				}
			}
			// After sorting, the last entry is the log that the flush just opened and the server
			// is still writing; the next line removes it from the copy list.
			Collections.sort(binlogs, comp);
			
			// Last log
			binlogs.remove(binlogs.size() - 1);
			
			// Searches the full backup and all its incremental subfolders recursively and drops
			// any log already saved there, so each log is stored once across the chain.
			for (File f : FileUtils.listFiles(fullBackupFolder, null, true)) {
				if (f.isFile() && f.getName().startsWith("mysql-bin.") && !"mysql-bin.index".equals(f.getName())) {
					for (int i = 0; i < binlogs.size(); i++) {
						if (binlogs.get(i).getName().equals(f.getName())) {
							binlogs.remove(i);
							break;
						}
					}
				}
			}
			
			for (File f : binlogs) {
				FileUtils.copyFileToDirectory(f, partialBackupFolder);
			}
			
			// The status reported here is only mysqladmin's; the copy steps report nothing.
			if (status == 0) {
				System.out.println("Backup finished successfully.");
			} else {
				System.out.println("Backup error. Exit status " + status);
			}
			
		} else {
			/**************************************************************
			 * SET-UP BLOCK */
			Class.forName("org.mariadb.jdbc.Driver");
			Connection conn = DBReplication.getConnection("localhost", port, user, pwd);
			
			// Records whether this server was replicating and working before the dump, so the
			// check after the dump knows whether to set replication up again.
			String[] info = DBReplication.getSlaveInfo(conn);
			boolean repWasWorking = true;
			
			if (info == null) {
				System.out.println("DB is not replicating another, master info is not set.");
				repWasWorking = false;
			} else {
				boolean[] repStatus = DBReplication.getSlaveStatus(conn);
				if (!repStatus[0] || !repStatus[1]) {
					System.out.println("Replication is set but not currently working. Check if data is up-to-date.");	
					repWasWorking = false;
				}
			}
			/* BLOCK */
			/**************************************************************/
			
			command.add(new File(mysqlBinFolder, "mysqldump").getAbsolutePath());
			command.add("--user=" + user);
			if (pwd != null) command.add("--password=" + pwd);
			if (port != null) command.add("--port=" + port);
			// --lock-all-tables gives a consistent dump. --master-data=2 writes the commented
			// CHANGE MASTER line. --flush-logs and --delete-master-logs start a fresh binary log
			// and purge the old ones, so later incremental backups begin at the dump's position.
			command.add("--lock-all-tables");
			command.add("--master-data=2");
			command.add("--flush-logs");
			command.add("--delete-master-logs");
			command.add("webnmsdb");
			
			File folder = new File(rootBackupFolder.getAbsolutePath() + File.separator + backupFolderPrefix + id);
			folder.mkdir();
			// The dump is named backup-<id>.sql to match its folder name, the rule restore and
			// restoreFiles use to find and skip it.
			File file = new File(rootBackupFolder.getAbsolutePath() + File.separator + backupFolderPrefix + id + File.separator + "backup-" + id + ".sql");
			ProcessBuilder pb = new ProcessBuilder(command);
			pb.directory(mysqlBinFolder);
			// Standard output goes to the dump file, so only standard error is drained.
			pb.redirectOutput(file);
			
			Process p = pb.start();
			StreamGobbler errorGobbler = new StreamGobbler(p.getErrorStream());            
			errorGobbler.start();
			
			int status  = p.waitFor();
			if (status == 0) {
				System.out.println("Backup finished successfully.");
			} else {
				System.out.println("Backup error. Exit status " + status);
			}
			
			/***********************************************************
			 * 		TRY RESTORE SLAVE SET-UP
			 */
			if (info != null && repWasWorking) {
				// If replication was running before the dump and is not running now, the master
				// settings read earlier are applied again and checked after a 3-second pause.
				boolean[] repStatus = DBReplication.getSlaveStatus(conn);
				if (!repStatus[0] || !repStatus[1]) {
					
					DBReplication.setMasterInfoOnSlave(info[0], info[3], conn, info[1], info[2]);
					Thread.sleep(3000);
					
					boolean[] statusDb2 = DBReplication.getSlaveStatus(conn);
					if (statusDb2[0] && statusDb2[1])
						System.out.println("Slave configuration successfully set on localhost");
					else
						System.out.println("Slave configuration FAILED");
				}
			}
		}
	}

	public static void restore(String file) throws Exception {
		File chosenFolder = new File(file);
		boolean incremental = false;

		// The archive is extracted into the backup root, which creates the folder named after the
		// ZIP.
		if(zip) {
			try {
				System.out.println("Extracting files...");
				ZipFile zip = new ZipFile(file);
				zip.extractAll(rootBackupFolder.getAbsolutePath());
				System.out.println("Completed unzipping");
			} catch (ZipException e) {
				System.out.println("Error on extract file");
				throw e;
			}
		}
		
		// When the chosen path is an incremental folder, the dump is taken from its parent full
		// backup while chosenFolder keeps the incremental folder for the log cut-off.
		if (file.substring(file.lastIndexOf(File.separator) + 1).startsWith(incrementalBackupFolderPrefix)) {
			file = chosenFolder.getParentFile().getAbsolutePath();
			incremental = true;
		}
		
		/* DROP DATABASE CMD */
		List<String> command = new ArrayList<String>();
		
		command.add(new File(mysqlBinFolder, "mysql").getAbsolutePath());
		command.add("--user=" + user);
		if (pwd != null) command.add("--password=" + pwd);
		if (port != null) command.add("--port=" + port);
		command.add("-e");
		command.add("DROP DATABASE webnmsdb");
		
		// callMysqlCommand ignores exit status, so a failing DROP, for example when the database
		// does not exist, does not stop the later steps.
		callMysqlCommand(command);
		
		/* RESET MASTER CMD */
		command = new ArrayList<String>();
		
		command.add(new File(mysqlBinFolder, "mysql").getAbsolutePath());
		command.add("--user=" + user);
		if (pwd != null) command.add("--password=" + pwd);
		if (port != null) command.add("--port=" + port);
		command.add("-e");
		command.add("RESET MASTER");
		
		// RESET MASTER deletes the server's existing binary logs before the reload.
		callMysqlCommand(command);
		
		/* RECREATE DATABASE CMD */
		command = new ArrayList<String>();
		
		command.add(new File(mysqlBinFolder, "mysql").getAbsolutePath());
		command.add("--user=" + user);
		if (pwd != null) command.add("--password=" + pwd);
		if (port != null) command.add("--port=" + port);
		command.add("-e");
		// The database is created again as latin1 before the dump is loaded.
		command.add("CREATE DATABASE webnmsdb DEFAULT CHARACTER SET latin1");
		
		callMysqlCommand(command);
		
		/* RESTORE SCHEMA CMD */
		command = new ArrayList<String>();

		command.add(new File(mysqlBinFolder, "mysql").getAbsolutePath());
		command.add("--user=" + user);
		if (pwd != null) command.add("--password=" + pwd);
		if (port != null) command.add("--port=" + port);
		command.add("webnmsdb");
		if (zip) {
			// In ZIP mode the ".zip" suffix is dropped so the path names the extracted folder.
			file = file.substring(0, file.length() - 4);
		}
		// For example, /root/backup-X resolves to /root/backup-X/backup-X.sql.
		File sqlFile = new File(file + File.separator + file.substring(file.lastIndexOf(File.separator) + 1) + ".sql");
		
		System.out.println("restoring database...");
		ProcessBuilder pb = new ProcessBuilder(command);
		pb.directory(mysqlBinFolder);
		// The dump is fed to the mysql client on standard input.
		pb.redirectInput(sqlFile);
		
		Process p = pb.start();
		StreamGobbler errorGobbler = new StreamGobbler(p.getErrorStream());            
		StreamGobbler outputGobbler = new StreamGobbler(p.getInputStream());
		
		errorGobbler.start();
		outputGobbler.start();
		int status  = p.waitFor();
		
		/* RESTORE BIN LOGS CMD */
		if (incremental) {
			List<File> incrementalBackups = new ArrayList<File>();
			// Collects binary logs under the full backup whose parent folder name sorts at or
			// before the chosen folder. Choosing incremental-B includes incremental-A and
			// incremental-B but not a later incremental-C, and logs directly in backup-* qualify
			// because "b" sorts before "i".
			for (File f : FileUtils.listFiles(new File(file), null, true)) {
				if (f.isFile() && f.getName().startsWith("mysql-bin.") && !"mysql-bin.index".equals(f.getName()) &&
						f.getParentFile().getName().compareTo(chosenFolder.getName()) <= 0) {
					incrementalBackups.add(f);
				}
			}
			// Sorting by file name replays the logs in sequence even when they come from different
			// folders.
			Collections.sort(incrementalBackups, comp);
			
			// mysqlbinlog turns the selected logs into SQL in a temporary file, which the next
			// mysql call runs and which is then deleted.
			File binlogOutput = File.createTempFile("mysqlbinlog", ".sql");
			command = new ArrayList<String>();
			command.add(new File(mysqlBinFolder, "mysqlbinlog").getAbsolutePath());
			command.add("--short-form");
			for (File f : incrementalBackups) command.add(f.getPath());
			
			pb = new ProcessBuilder(command);
			pb.redirectOutput(binlogOutput);
			p = pb.start();
			errorGobbler = new StreamGobbler(p.getErrorStream());
			errorGobbler.start();
			p.waitFor();
			
			command = new ArrayList<String>();
			command.add(new File(mysqlBinFolder, "mysql").getAbsolutePath());
			command.add("--user=" + user);
			if (pwd != null) command.add("--password=" + pwd);
			if (port != null) command.add("--port=" + port);
			
			pb = new ProcessBuilder(command);
			pb.redirectInput(binlogOutput);
			p = pb.start();
			errorGobbler = new StreamGobbler(p.getErrorStream());            
			outputGobbler = new StreamGobbler(p.getInputStream());
			
			errorGobbler.start();
			outputGobbler.start();
			// This overwrites the dump-load status, so for an incremental restore the final
			// message reports the replay step.
			status  = p.waitFor();
			binlogOutput.delete();
		}
		
		/* RESET MASTER CMD */
		command = new ArrayList<String>();
		
		// A second RESET MASTER clears the binary logs written while loading. After it,
		// restoreFiles copies the saved files back from the full backup folder, or from the ZIP
		// path in ZIP mode.
		command.add(new File(mysqlBinFolder, "mysql").getAbsolutePath());
		command.add("--user=" + user);
		if (pwd != null) command.add("--password=" + pwd);
		if (port != null) command.add("--port=" + port);
		command.add("-e");
		command.add("RESET MASTER");
		
		callMysqlCommand(command);
		
		/*****************************************************************/
		restoreFiles(zip ? file + ".zip" : file);
		/*****************************************************************/
		
		if (status == 0) {
			System.out.println("DB Restore finished successfully.");
		} else {
			System.out.println("DB Restore error. Exit status " + status);
		}
	}

	/**
	 * Runs one client command and drains both of its streams, so the child cannot block on a full
	 * pipe. It waits for the command to finish and does not use its exit status.
	 */
	private static void callMysqlCommand(List<String> command) throws Exception {
		ProcessBuilder pb = new ProcessBuilder(command);
		pb.directory(mysqlBinFolder);
		
		Process p = pb.start();
		StreamGobbler errorGobbler = new StreamGobbler(p.getErrorStream());
		StreamGobbler outputGobbler = new StreamGobbler(p.getInputStream());
		
		errorGobbler.start();
		outputGobbler.start();
        p.waitFor();
	}
	
    /**
     * A thread that copies each line of a child process stream to standard output; it must be
     * started before waitFor so the child's output keeps flowing.
     */
    private static class StreamGobbler extends Thread
    {
        InputStream is;

        // reads everything from is until empty. 
        public StreamGobbler(InputStream is)
        {
            this.is = is;
        }
        
        @Override
        public void run()
        {
            try
            {
                // Decodes with the platform default charset.
                InputStreamReader streamReader = new InputStreamReader(is);
                BufferedReader reader = new BufferedReader(streamReader);
                String line = null;
                while ( (line = reader.readLine()) != null)
                    System.out.println(line);
             } catch (IOException ioe) {
                // A read error is printed and ends only this thread; the process being waited on
                // is unaffected.
                ioe.printStackTrace();  
             }
        }
    }
}
