/*
 * Reads and writes TR-069 device parameters in the ACS database, and keeps the ACS credentials as
 * server configuration keys through the injected ServerParametersService. getConnection lazily
 * opens one cached connection from getCredentials and reopens it once it is closed. getTypes, the
 * lookups, insert and update close that connection through closeConnections when they finish, so
 * the next call reconnects. Lookups join unit_param (stored values) or unit_param_session (session
 * values) with unit_type_param, and readResultSet maps the rows into TR069Parameter. Writes
 * resolve unit_type_param_id with subqueries from the unit's type and the parameter name.
 */
package br.com.belsavo.service.neconfiguration.gpon.tr069;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.tr069.TR069Credential;
import br.com.belsavo.service.neconfiguration.tr069.TR069DBService;
import br.com.belsavo.service.neconfiguration.tr069.TR069Parameter;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.log4j.Logger;

public class TR069DBServiceImpl implements TR069DBService {

    private final Logger log = Logger.getLogger(TR069DBServiceImpl.class);

    /**
     * Holds the credential keys that saveCredentials writes and getCredentials reads back.
     */
    @Inject
    private ServerParametersService spSvc;

    /**
     * Connection shared by every method of this instance; null until the first getConnection call,
     * and replaced whenever it is found closed.
     */
    private Connection conn = null;

    /**
     * Returns the cached connection, opening a new one from the stored credentials when there is
     * none or it is closed. It yields null when TR069ConnectDb.getConexao fails, and an isClosed
     * failure is only logged, leaving conn unchanged.
     */
    private Connection getConnection() {
        try {
            if (conn == null || conn.isClosed()) {
                conn = TR069ConnectDb.getConexao(getCredentials());
            }
        } catch (SQLException e) {
            log.error(e, e);
        }
        return conn;
    }

    @Override
    public void saveCredentials(TR069Credential credentials) throws BusinessRulesException {
        // The flag is stored as "1" or "0" so getCredentials can read it back with
        // Integer.parseInt.
        spSvc.setConfiguration("key_tr069_credentials_enabled", credentials.isEnable() ? "1" : "0");
        spSvc.setConfiguration("key_tr069_credentials_url", credentials.getAcsURL());
        spSvc.setConfiguration("key_tr069_credentials_db_pass", credentials.getAcsDBPass());
        spSvc.setConfiguration("key_tr069_credentials_pass", credentials.getAcsPass());
        spSvc.setConfiguration("key_tr069_credentials_db_server", credentials.getAcsDBserver());
        spSvc.setConfiguration("key_tr069_credentials_db_port", credentials.getAcsDBport());
    }

    @Override
    public TR069Credential getCredentials() {
        TR069Credential credentials = new TR069Credential();
        // A non-numeric enabled value makes Integer.parseInt throw NumberFormatException, so the
        // whole read fails.
        credentials.setEnable(Integer.parseInt(spSvc.getConfiguration("key_tr069_credentials_enabled")));
        credentials.setAcsURL(spSvc.getConfiguration("key_tr069_credentials_url"));
        credentials.setAcsPass(spSvc.getConfiguration("key_tr069_credentials_pass"));
        credentials.setAcsDBPass(spSvc.getConfiguration("key_tr069_credentials_db_pass"));
        credentials.setAcsDBserver(spSvc.getConfiguration("key_tr069_credentials_db_server"));
        credentials.setAcsDBport(spSvc.getConfiguration("key_tr069_credentials_db_port"));
        return credentials;
    }

    @Override
    public boolean testConnection() {
        Connection con = getConnection();
        if (con != null) {
            try {
                if (con.isClosed()) {
                    return false;
                }
            } catch (SQLException e) {
                log.error(e.getMessage(), e);
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Map<Integer, String> getTypes() {

        String sql = "select unit_type_id, unit_type_name from unit_type";

        Map<Integer, String> map = new HashMap<>();

        PreparedStatement pstmt = null;
        Connection conexao = getConnection();
        ResultSet rstst = null;

        try {

            pstmt = conexao.prepareStatement(sql);
            rstst = pstmt.executeQuery();

            String name = "";
            int id = 0;

            if (rstst != null) {

                while (rstst.next()) {
                    id = rstst.getInt("unit_type_id");
                    name = rstst.getString("unit_type_name");
                    map.put(id, name);
                }

            }

        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            // This also closes the cached conn, so the next getConnection opens a fresh
            // connection.
            closeConnections(conexao, pstmt, rstst);
        }

        return map;
    }

    @Override
    public List<TR069Parameter> getParameters(String acsUser, List<TR069Parameter> list) throws BusinessRulesException {

        List<TR069Parameter> listRet = new ArrayList<>();

        StringBuilder inSentence = new StringBuilder();

        // one bind placeholder per parameter code
        for (TR069Parameter tr069Parameter : list) {
            inSentence.append('?').append(",");
        }

        // Drops the trailing comma, so three parameters give "?,?,?". The list must not be empty:
        // with no parameters lastIndexOf gives -1 and deleteCharAt throws
        // StringIndexOutOfBoundsException.
        inSentence.deleteCharAt(inSentence.lastIndexOf(","));

        String sql1 = "select u.unit_id, u.value, p.name, p.unit_type_id, p.flags from unit_param u inner join unit_type_param p on p.unit_type_param_id=u.unit_type_param_id where u.unit_id = ? and p.name in (#)";

        String sql2 = "select u.unit_id, u.value, p.name, p.unit_type_id, p.flags from unit_param_session u inner join unit_type_param p on p.unit_type_param_id=u.unit_type_param_id where u.unit_id = ? and p.name in (#)";

        PreparedStatement pstmt = null;
        PreparedStatement pstmt2 = null;

        Connection conexao = getConnection();
        ResultSet rstst2 = null;
        ResultSet rstst = null;

        try {
            sql1 = sql1.replace("#", inSentence.toString());
            pstmt = conexao.prepareStatement(sql1);
            pstmt.setString(1, acsUser);
            // Index 1 holds the unit id, so the codes fill indexes 2 to n+1 in list order,
            // matching the "?" placeholders built above.
            int index = 2;
            for (TR069Parameter tr069Parameter : list) {
                pstmt.setString(index++, tr069Parameter.getCode());
            }
            rstst = pstmt.executeQuery();
            listRet = readResultSet(rstst);

            // The second query reuses the same placeholder string and bindings against the session
            // table.
            sql2 = sql2.replace("#", inSentence.toString());
            pstmt2 = conexao.prepareStatement(sql2);
            pstmt2.setString(1, acsUser);
            index = 2;
            for (TR069Parameter tr069Parameter : list) {
                pstmt2.setString(index++, tr069Parameter.getCode());
            }
            rstst2 = pstmt2.executeQuery();

            listRet.addAll(readResultSet(rstst2));

        } catch (SQLException e) {
            throw new BusinessRulesException(e);
        } finally {
            // Each call closes conexao. JDBC treats closing an already closed connection as a
            // no-op, so the second call only adds the first statement and result set.
            closeConnections(conexao, pstmt2, rstst2);
            closeConnections(conexao, pstmt, rstst);
        }

        return listRet;
    }

    /**
     * Copies each row into a TR069Parameter: unit_id goes to acsUser, name to code, value and
     * flags as they are, and unit_type_id to typeModel. A result with no rows gives an empty list.
     */
    private List<TR069Parameter> readResultSet(ResultSet set) throws SQLException {
        List<TR069Parameter> list = new ArrayList<>();
        TR069Parameter param;

        if (set != null) {

            while (set.next()) {
                param = new TR069Parameter();
                param.setAcsUser(set.getString("unit_id"));
                param.setCode(set.getString("name"));
                param.setValue(set.getString("value"));
                param.setFlag(set.getString("flags"));
                param.setTypeModel(set.getInt("unit_type_id"));
                list.add(param);
            }
        }

        return list;
    }

    @Override
    public List<TR069Parameter> getAllParameters(String acsUser) {

        List<TR069Parameter> listRet = new ArrayList<>();

        String sql2 = "select u.unit_id, u.value, p.name, p.unit_type_id, p.flags from unit_param_session u inner join unit_type_param p on p.unit_type_param_id=u.unit_type_param_id where u.unit_id = ?";

        PreparedStatement pstmt2 = null;

        Connection conexao = getConnection();
        ResultSet rstst2 = null;

        try {

            pstmt2 = conexao.prepareStatement(sql2);
            pstmt2.setString(1, acsUser);
            rstst2 = pstmt2.executeQuery();

            listRet.addAll(readResultSet(rstst2));

        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeConnections(conexao, pstmt2, rstst2);
        }

        return listRet;
    }

    @Override
    public List<TR069Parameter> getFromBasic(String serial, List<TR069Parameter> list) {
        List<TR069Parameter> listRet = new ArrayList<>();

        PreparedStatement pstmt2 = null;

        Connection conexao = getConnection();
        ResultSet rstst2 = null;

        StringBuilder inSentence = new StringBuilder();

        // one bind placeholder per parameter code
        for (TR069Parameter tr069Parameter : list) {
            inSentence.append('?').append(",");
        }

        inSentence.deleteCharAt(inSentence.lastIndexOf(","));

        String sql1 = "select u.unit_id, u.value, p.name, p.unit_type_id, p.flags from unit_param u inner join unit_type_param p on p.unit_type_param_id=u.unit_type_param_id where u.unit_id = ? and p.name in (#)";

        try {
            sql1 = sql1.replace("#", inSentence.toString());
            pstmt2 = conexao.prepareStatement(sql1);
            pstmt2.setString(1, serial);
            int index = 2;
            for (TR069Parameter tr069Parameter : list) {
                pstmt2.setString(index++, tr069Parameter.getCode());
            }
            rstst2 = pstmt2.executeQuery();

            listRet.addAll(readResultSet(rstst2));

        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeConnections(conexao, pstmt2, rstst2);
        }

        return listRet;
    }

    @Override
    public void insert(String serial, List<TR069Parameter> list) throws BusinessRulesException {

        // The scalar subqueries find the unit's type and then the parameter definition with that
        // name. If no row matches, SQL yields NULL for unit_type_param_id.
        String sql1 = "INSERT INTO unit_param (unit_id, unit_type_param_id, value) VALUES (?, (select p.unit_type_param_id from unit_type_param p where p.unit_type_id=(select u.unit_type_id from unit u where u.unit_id = ?) and p.name=?), ?);";

        PreparedStatement pstmt2 = null;

        Connection conexao = getConnection();
        ResultSet rstst2 = null;

        for (TR069Parameter tr069Parameter : list) {
            try {

                pstmt2 = conexao.prepareStatement(sql1);
                pstmt2.setString(1, tr069Parameter.getAcsUser());
                pstmt2.setString(2, tr069Parameter.getAcsUser());
                pstmt2.setString(3, tr069Parameter.getCode());
                pstmt2.setString(4, tr069Parameter.getValueToSet());
                pstmt2.executeUpdate();

            } catch (SQLException e) {
                closeConnections(conexao, pstmt2, rstst2);
                throw new BusinessRulesException(e);
            }
        }

        // Closes the connection and the last statement prepared in the loop.
        closeConnections(conexao, pstmt2, rstst2);

    }

    /**
     * Closes the connection first, then the statement, then the result set, each only when
     * non-null. The first SQLException is logged and skips the closes after it.
     */
    private void closeConnections(Connection c, PreparedStatement ps, ResultSet rs) {
        try {
            if (c != null) {
                c.close();
            }
            if (ps != null) {
                ps.close();
            }
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException e) {
            log.error(e, e);
        }
    }

    @Override
    public void update(String serial, List<TR069Parameter> list) throws BusinessRulesException {

        String sql1 = "UPDATE unit_param SET value=? WHERE unit_id=? AND unit_type_param_id=(select p.unit_type_param_id from unit_type_param p where p.unit_type_id=(select u.unit_type_id from unit u where u.unit_id = ?) and p.name=?)";

        PreparedStatement pstmt2 = null;

        Connection conexao = getConnection();
        ResultSet rstst2 = null;

        for (TR069Parameter tr069Parameter : list) {
            try {
                pstmt2 = conexao.prepareStatement(sql1);
                pstmt2.setString(1, tr069Parameter.getValueToSet());
                pstmt2.setString(2, tr069Parameter.getAcsUser());
                pstmt2.setString(3, tr069Parameter.getAcsUser());
                pstmt2.setString(4, tr069Parameter.getCode());
                pstmt2.executeUpdate();

            } catch (SQLException e) {
                closeConnections(conexao, pstmt2, rstst2);
                throw new BusinessRulesException(e);
            }
        }

        closeConnections(conexao, pstmt2, rstst2);
    }

    @Override
    public List<TR069Parameter> getAllParametersLocal(String acsUser) {
        List<TR069Parameter> listRet = new ArrayList<>();

        String sql2 = "select u.unit_id, u.value, p.name, p.unit_type_id, p.flags from unit_param u inner join unit_type_param p on p.unit_type_param_id=u.unit_type_param_id where u.unit_id = ?";

        PreparedStatement pstmt2 = null;

        Connection conexao = getConnection();
        ResultSet rstst2 = null;

        try {
            pstmt2 = conexao.prepareStatement(sql2);
            pstmt2.setString(1, acsUser);
            rstst2 = pstmt2.executeQuery();

            listRet.addAll(readResultSet(rstst2));

        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeConnections(conexao, pstmt2, rstst2);
        }

        return listRet;
    }

    @Override
    public void delete(String serial, List<TR069Parameter> listDelete) throws BusinessRulesException {

        String sql1 = "DELETE FROM unit_param WHERE unit_id=? AND unit_type_param_id=(select p.unit_type_param_id from unit_type_param p where p.unit_type_id=(select u.unit_type_id from unit u where u.unit_id = ?) and p.name=?)";

        PreparedStatement pstmt2 = null;

        Connection conexao = getConnection();
        ResultSet rstst2 = null;
        for (TR069Parameter tr069Parameter : listDelete) {
            try {

                pstmt2 = conexao.prepareStatement(sql1);
                pstmt2.setString(1, tr069Parameter.getAcsUser());
                pstmt2.setString(2, tr069Parameter.getAcsUser());
                pstmt2.setString(3, tr069Parameter.getCode());
                pstmt2.executeUpdate();

            } catch (SQLException e) {
                closeConnections(conexao, pstmt2, rstst2);
                throw new BusinessRulesException(e);
            }
        }

    }
}
