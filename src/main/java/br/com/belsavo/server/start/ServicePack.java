/*
 * Applies database updates at server start-up. run reads the first line of version.sql, derives
 * the new version number from its quoted text, takes the installed version from ClientGUIService
 * and executes that line. Only when that succeeds does it run servicePack.sql statement by
 * statement, where comment directives limit blocks to given installed (@from) and new (@to)
 * versions. Static fields carry the reader, both version numbers and the result between these
 * steps, so the steps must run in this order.
 */
package br.com.belsavo.server.start;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.service.client.ClientGUIService;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.util.DBAccessService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class ServicePack {

    private static Logger LOG = Logger.getLogger("SERVICE_PACK");

    private static Logger CONSOLE = Logger.getLogger("CONSOLE");

    private static final String FILE_NAME_SERVICE_PACK_DB = "servicePack.sql";

    /**
     * Set true once the version line executes in this run and false when it is rejected as a
     * duplicate; run returns this value on each path.
     */
    private static boolean VERSION_UPDATED = false;

    private static final String FILE_NAME_VERSION = "version.sql";

    private static DBAccessService db;

    /**
     * Shared between steps: run opens it on version.sql, getVersionFromFile reads and closes it,
     * and runServicePackFile reassigns it.
     */
    private static BufferedReader reader;

    private static int numberNewVersion;

    private static int numberOldVersion;

    private static final String FROM = "@from ";

    private static final String TO = "@to ";

    public static boolean run() {
        LOG.info("Checking installed version...");
        CONSOLE.info("Running service pack...");
        String nmsVersion = "";
        String sqlVersion = "";
        try {
            db = ServiceContext.getInstance().getObject(DBAccessService.class);
            reader = new BufferedReader(new FileReader(ParksAbstractComponentConstants.DIRECTORY_RESOURCES + File.separator + FILE_NAME_VERSION));
            sqlVersion = getVersionFromFile();
            nmsVersion = sqlVersion;
            // An empty or missing first line means nothing to install, so run stops before
            // touching the database.
            if (nmsVersion.isEmpty())
                return VERSION_UPDATED;

        } catch (Exception e) {
            LOG.error(e, e);
            return VERSION_UPDATED;
        }
        if (!nmsVersion.isEmpty()) {
            // Keeps the text between the first and last single quote, so the line must hold the
            // version quoted: '3.2.1' gives 3.2.1, which convertVersion turns into 32.
            nmsVersion = nmsVersion.substring(nmsVersion.indexOf("'") + 1, nmsVersion.lastIndexOf("'"));
            numberNewVersion = convertVersion(nmsVersion);
            LOG.info("Number new version: " + numberNewVersion);
            ClientGUIService gui = ServiceContext.getInstance().getObject(ClientGUIService.class);
            String versionOld = gui.getVersion();
            numberOldVersion = convertVersion(versionOld);
            LOG.info("Number old version: " + numberOldVersion);
            try {
                // Any failure here, including a duplicate row, returns at once, so servicePack.sql
                // is not run again.
                insertVersionInDatabase(sqlVersion);
            } catch (Exception e) {
                return VERSION_UPDATED;
            }
        }
        boolean r = VERSION_UPDATED;
        try {
            r = runServicePackFile();
        } catch (IOException e) {
            LOG.error(e, e);
        }
        return r;
    }

    /**
     * A duplicate-key error (message containing Duplicate, or Oracle's ORA-00001) is logged at
     * debug level as an earlier run, other errors at error level; both are rethrown wrapped, which
     * stops run.
     */
    private static void insertVersionInDatabase(String nmsVersion) throws Exception {
        try {
            db.executeSQL(nmsVersion);
            VERSION_UPDATED = true;
        } catch (Exception e) {
            if (e.getCause().getMessage().contains("Duplicate") || e.getMessage().contains("ORA-00001")) {
                CONSOLE.debug("Service Pack SQL already run once.");
                VERSION_UPDATED = false;
            }else{
                LOG.error(e.getMessage(), e);
            }
            throw new Exception(e.getCause());
        }
    }

    private static boolean runServicePackFile() throws IOException {
        File file = new File(ParksAbstractComponentConstants.DIRECTORY_RESOURCES + File.separator + FILE_NAME_SERVICE_PACK_DB);
        if (!file.exists()) {
            CONSOLE.debug(ParksAbstractComponentConstants.DIRECTORY_RESOURCES + File.separator + FILE_NAME_SERVICE_PACK_DB + " not found!");
            return VERSION_UPDATED;
        }
        FileInputStream stream = new FileInputStream(file);
        InputStreamReader streamReader = new InputStreamReader(stream);
        reader = new BufferedReader(streamReader);
        String line = null;
        StringBuilder pool = new StringBuilder();
        boolean ignoreTo = false;
        boolean ignoreFrom = false;
        boolean ignoreAll = false;
        List<String> fromList = new ArrayList<>();
        List<String> toList = new ArrayList<>();
        while ((line = reader.readLine()) != null) {
            if (line.startsWith("--")) {
                // A directive line resets both flags and rebuilds the lists, so each directive
                // replaces the previous block's rule rather than adding to it.
                if (line.contains(FROM) || line.contains(TO)) {
                    ignoreTo = false;
                    ignoreFrom = false;
                    if (line.contains(FROM)) {
                        // @from versions sit in braces and @to versions in square brackets, as in
                        // -- @from {3.1,3.2} @to [4.0]; a * inside leaves that side unrestricted.
                        String aux = line.substring(line.indexOf("{") + 1, line.lastIndexOf("}"));
                        if (aux.contains("*")) {
                            ignoreFrom = false;
                        } else {
                            // Entries are split on commas only; one with surrounding spaces fails
                            // to parse and is stored as -1.
                            String[] vecVersions = aux.split("\\,");
                            List<String> l = Arrays.asList(vecVersions);
                            for (String version : l) {
                                fromList.add(convertVersion(version) + "");
                            }
                        }
                    }
                    if (line.contains(TO)) {
                        String aux = line.substring(line.indexOf("[") + 1, line.lastIndexOf("]"));
                        if (aux.contains("*")) {
                            ignoreTo = false;
                        } else {
                            String[] vecVersions = aux.split("\\,");
                            List<String> l = Arrays.asList(vecVersions);
                            for (String version : l) {
                                toList.add(convertVersion(version) + "");
                            }
                        }
                    }
                    if (toList.isEmpty() && fromList.isEmpty()) {
                        ignoreAll = false;
                    }
                    // With the directive above, new version 4.0 gives 40, which is listed, so
                    // ignoreTo stays false; an installed 3.0 gives 30, absent from {31,32}, so
                    // ignoreFrom turns true and the block is skipped.
                    if (!toList.isEmpty()) {
                        if (toList.contains(numberNewVersion + "")) {
                            ignoreTo = false;
                        } else {
                            ignoreTo = true;
                        }
                    }
                    if (!fromList.isEmpty()) {
                        if (fromList.contains(numberOldVersion + "")) {
                            ignoreFrom = false;
                        } else {
                            ignoreFrom = true;
                        }
                    }
                    if (ignoreFrom || ignoreTo) {
                        ignoreAll = true;
                    } else {
                        ignoreAll = false;
                    }
                    toList.clear();
                    fromList.clear();
                } else {
                    // a plain comment line ends any version-restricted block
                    ignoreAll = false;
                }
            } else {
                // Skipped lines are only logged, until the next -- line.
                if (ignoreAll) {
                    LOG.info("Ignore:  " + line);
                    continue;
                }
                // A statement may span lines; the pieces are joined exactly as read, with no
                // separator, and sent once a line ends with ;, which is stripped first.
                if (line.endsWith(";")) {
                    pool.append(line.substring(0, line.length() - 1));
                    try {
                        db.executeSQL(pool.toString());
                        LOG.info("[Service Pack DB] SQL sent to DB: " + pool.toString() + " Successful!");
                    } catch (Exception e) {
                        // On a failed statement the streams are closed and the error propagates,
                        // so later statements in the file are not run.
                        reader.close();
                        streamReader.close();
                        stream.close();
                        throw e;
                    }
                    pool = new StringBuilder();
                } else {
                    pool.append(line);
                }
            }
        }
        reader.close();
        streamReader.close();
        stream.close();
        return VERSION_UPDATED;
    }

    /**
     * Joins the first two dot-separated parts, so 3.2.1 becomes 32 and 10.4 becomes 104; a lone *
     * gives 0, and any other single part or non-numeric text gives -1.
     */
    private static int convertVersion(String nmsVersion) {
        int number = -1;
        try {
            LOG.debug("Actual version: " + nmsVersion);
            String v[] = nmsVersion.split("\\.");
            if (v.length > 1) {
                String toNumber = v[0] + v[1];
                number = Integer.parseInt(toNumber);
            } else if ("*".equals(v[0])) {
                number = 0;
                LOG.debug("Actual number version: any");
            }
        } catch (NumberFormatException e) {
            LOG.error(e, e);
        }
        return number;
    }

    /**
     * Reads only the first line, then closes the shared reader; null or empty yields an empty
     * string.
     */
    private static String getVersionFromFile() throws IOException {
        String nmsVersion = reader.readLine();
        reader.close();
        if (nmsVersion == null || nmsVersion.isEmpty())
            return "";
        return nmsVersion;
    }

}
