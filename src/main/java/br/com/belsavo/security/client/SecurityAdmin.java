/*
 * Holds client-side security state in static fields for the whole process. init stores the
 * credentials and host, then fills a permission cache from the remote SecurityAdminService, keyed
 * by user. hasPermission only reads that cache, so every check returns false until init has
 * succeeded. The token is set separately and init never touches it.
 */
package br.com.belsavo.security.client;

import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class SecurityAdmin
{
    static private Logger log                     = Logger.getLogger(SecurityAdmin.class);

    private static String             token;

    private static Map<String, Boolean> userPermissions = new HashMap<String, Boolean>();


    private static String             user;

    private static String             password;

    private static String             host;
    
    public static void init(String user, String password, String host)
    {
        // Clearing first stops a previous user's grants from surviving a re-init.
        userPermissions.clear();

        SecurityAdmin.user = user;
        SecurityAdmin.password = password;
        SecurityAdmin.host = host;
        
        getUserPermissions();
    }

    private static void getUserPermissions()
    {
        try
        {
            SecurityAdminService secAdminSvc = RMIServiceFactory.getInstance().getObject(
                    SecurityAdminService.class);
            userPermissions.putAll(KeyValue.toMap(secAdminSvc.getPermissionsByUser(user)));
        }
        catch (Exception e)
        {
            // A failed lookup is logged and swallowed, which leaves the cache empty, so every
            // later permission check is denied.
            log.error(e.getMessage(), e);
        }
    }

    public static boolean hasPermission(String operation)
    {
        try
        {
            // An empty name is always denied; a null name falls through to the map lookup.
            if ("".equals(operation))
            {
                return false;
            }

            Boolean bool = userPermissions.get(operation);

            // An operation missing from the cache counts as denied rather than raising an error.
            return bool == null ? false : bool;

        }
        catch (Exception e)
        {
            log.error(e.getMessage(), e);
        }
        return false;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        SecurityAdmin.token = token;
    }

    public static String getUser() {
        return user;
    }

    public static String getPassword() {
        return password;
    }

    public static void setPassword(String password) {
        SecurityAdmin.password = password;
    }

    public static String getHost()
    {
        return host;
    }
}
