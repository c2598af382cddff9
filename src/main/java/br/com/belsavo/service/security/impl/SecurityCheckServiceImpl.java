/*
 * Answers permission queries for the user bound to the current thread by UserContext, using the
 * permission list SecurityAdminService returns for that name; a permission absent from the list
 * counts as denied.
 */
package br.com.belsavo.service.security.impl;

import br.com.belsavo.process.rmi.UserContext;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.security.SecurityCheckService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SecurityCheckServiceImpl implements SecurityCheckService {

    @Inject
    private SecurityAdminService sas;

    /**
     *  (non-Javadoc)
     * @see br.com.belsavo.service.security.SecurityCheckService#hasPermission(java.lang.String)
     */
    @Override
    public boolean hasPermission(String permission) {

        // Without a user on the thread, every permission is denied.
        String user = UserContext.getUsername();
        if (user == null)
            return false;

        Map<String, Boolean> hash = KeyValue.toMap(sas.getPermissionsByUser(user));

        if (hash.containsKey(permission)) {
            return hash.get(permission);
        } else {
            return false;
        }

    }

    /**
    *  (non-Javadoc)
    * @see br.com.belsavo.service.security.SecurityCheckService#hasPermissions(java.lang.String[])
    */
    @Override
    public List<KeyValue<String, Boolean>> hasPermissions(String[] permissions) {

        Map<String, Boolean> userPermissions = new HashMap<String, Boolean>();

        String user = UserContext.getUsername();

        Map<String, Boolean> allUserPermissions = KeyValue.toMap(sas.getPermissionsByUser(user));

        for (int i = 0; i < permissions.length; i++) {
            // Only a stored TRUE grants, and missing names map to false. Duplicate requested names
            // yield one entry, and the result order comes from a HashMap, not from the input.
            boolean value = Boolean.TRUE.equals(allUserPermissions.get(permissions[i]));
            userPermissions.put(permissions[i], value);
        }

        return KeyValue.toKeyValue(userPermissions);
    }

}
