/*
 * Opens a JDBC connection to the "xaps" database on the ACS database server named in a
 * TR069Credential, after loading the MariaDB driver class. A missing driver or a failed connection
 * is logged and returned as null, so callers must check the result before using it.
 */
package br.com.belsavo.service.neconfiguration.gpon.tr069;

import br.com.belsavo.service.neconfiguration.tr069.TR069Credential;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class TR069ConnectDb {

    private static final Logger log = Logger.getLogger(TR069ConnectDb.class);

    public static Connection getConexao(TR069Credential credencial) {
        Connection connection = null;

        try {

            String driverName = "org.mariadb.jdbc.Driver";
            Class.forName(driverName);

            String serverName = credencial.getAcsDBserver();
            String mydatabase = "xaps";
            String url = "jdbc:mysql://" + serverName + ":" + credencial.getAcsDBport() + "/" + mydatabase;
            String username = credencial.getAcsDBuser();
            String password = credencial.getAcsDBPass();
            connection = DriverManager.getConnection(url, username, password);

        } catch (ClassNotFoundException e) {
            log.error(e.getMessage(), e);
            return null;
        } catch (SQLException e) {
            log.error(e.getMessage(), e);
            return null;
        }

        return connection;
    }
}
