/*
 * Manages category permissions per user, stored as rows of pkdatausercatperm that pair a category
 * id with a user name; a row means granted and no row means denied. saveOperHash compares the
 * requested flags with the current ones from getCategoriesByUser, then writes and audits only the
 * changes. The remaining methods query rows, or delete them when a category or user is removed.
 * Queries are built as SQL text, with user names passed through escapeSql.
 */
package br.com.belsavo.service.security.impl;

import br.com.belsavo.db.UserCategoryPermission;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.security.UserCategoriesService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.CategoryService;
import br.com.belsavo.service.topo.vo.Category;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Handles category permissions for users.
 */
@Singleton
public class UserCategoriesServiceImpl implements UserCategoriesService {

    @Inject
    private CategoryService categoryService;

    @Inject
    private ServerParametersService paramSvc;

    @Inject
    private DBAccessService dbSvc;

    @Inject
    private AuthAuditService auditSvc;

    // Escapes single quotes for use inside an SQL string literal.
    private static String escapeSql(String value) {
        // Doubles each single quote, so a'b becomes a''b inside the quoted literal; null stays
        // null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Adds the row that marks the category as granted; saveOperHash calls it only when the current
     * value is not "1".
     */
    private void grantPermission(String user, int categoryId) {
        dbSvc.executeSQL(
                "INSERT INTO pkdatausercatperm(pkcatid, pkuser) VALUES (" + categoryId + ", '" + escapeSql(user) + "')");
    }

    /**
     *  (non-Javadoc)
     * @see br.com.belsavo.service.security.UserCategoriesService#saveOperHash(java.lang.String, java.util.List)
     */
    @Override
    public void saveOperHash(String username, List<KeyValue<Integer, String>> newOperHash) {
        Map<Integer, String> cats = KeyValue.toMap(getCategoriesByUser(username));

        for (KeyValue<Integer, String> kv : newOperHash) {
            int catId = kv.getKey();
            String newPermissionValue = kv.getValue();
            // Categories absent from the current map, or holding anything but "1", count as "0",
            // so a request of "0" for them writes nothing.
            String currentPermissionValue = (cats.containsKey(catId) && "1".equals(cats.get(catId))) ? "1" : "0";

            //If the operation status has changed, save it.
            if (newPermissionValue.equals(currentPermissionValue)) {
                continue;
            }

            // Values other than "1" and "0" fall through both branches and are ignored.
            if ("1".equals(newPermissionValue)) {
                grantPermission(username, catId);
                // The category name is read after the write, only for the audit message.
                String name = categoryService.get(catId).getName();

                auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("op_grantperm_category", new Object[] { name,
                        username }), null, I18N.getInstance().getMessage("category_security_adm"));
            } else if ("0".equals(newPermissionValue)) {
                denyCategoryPermission(username, catId);
                String name = categoryService.get(catId).getName();

                auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("op_denyperm_category", new Object[] { name,
                        username }), null, I18N.getInstance().getMessage("category_security_adm"));
            }
        }
    }

    /**
     *  (non-Javadoc)
     * @see br.com.belsavo.service.security.UserCategoriesService#hasPermission(java.lang.String, java.lang.Integer)
     */
    @Override
    public boolean hasPermission(String user, Integer category) {
        // Looks the row up by its composite key of category and user; a found row means granted.
        UserCategoryPermission key = new UserCategoryPermission();
        key.setPkcatid(category);
        key.setPkuser(user);
        UserCategoryPermission perm = dbSvc.getObjectById(key, UserCategoryPermission.class);
        return perm != null;
    }

    /**
     *  (non-Javadoc)
     * @see br.com.belsavo.service.security.UserCategoriesService#getCategoriesByUser(java.lang.String)
     */
    @Override
    public List<KeyValue<Integer, String>> getCategoriesByUser(String user) {
        List<Category> allCategories = categoryService.getAllCategories(false);

        // get default category id
        int defaultCategoryId = Integer.parseInt(paramSvc.getConfiguration("defaultCategory"));

        if (defaultCategoryId > 0) {
            // remove default category if exists
            for (Iterator<Category> i = allCategories.iterator(); i.hasNext();) {
                Category c = i.next();
                if (c.getId() == defaultCategoryId) {
                    i.remove();
                }
            }
        }

        // check user permissions.
        Properties criteria = new Properties();
        criteria.setProperty("pkuser", user);

        // Granted rows are added as "1" whether or not their category is still in the list, so a
        // grant on the default category still appears.
        List<UserCategoryPermission> l = dbSvc.getObjects(UserCategoryPermission.class, criteria);

        Map<Integer, String> m = new HashMap<Integer, String>();
        for (UserCategoryPermission perm : l) {
            m.put(perm.getPkcatid(), "1");
        }

        // Each remaining category without a row is reported as "0"; the result order comes from
        // the HashMap.
        for (Category c : allCategories) {
            if (!m.containsKey(c.getId())) {
                m.put(c.getId(), "0");
            }
        }

        return KeyValue.toKeyValue(m);
    }

    private void denyCategoryPermission(String user, int categoryId) {
        dbSvc.executeSQL(
                "DELETE FROM pkdatausercatperm WHERE pkcatid = " + categoryId + " AND pkuser = '" + escapeSql(user) + "'");
    }

    /**
     *  (non-Javadoc)
     * @see br.com.belsavo.service.security.UserCategoriesService#removeCategoryPermission(int)
     */
    @Override
    public void removeCategoryPermission(int categoryId) {
        // Removes every user's grant for the category.
        dbSvc.executeSQL("DELETE FROM pkdatausercatperm WHERE pkcatid = " + categoryId);
    }

    /**
     *  (non-Javadoc)
     * @see br.com.belsavo.service.security.UserCategoriesService#userRemoved(java.lang.String)
     */
    @Override
    public void userRemoved(String username) {
        // Removes all grants of the user.
        dbSvc.executeSQL("DELETE FROM pkdatausercatperm WHERE pkuser = '" + escapeSql(username) + "'");
    }

    /**
     *  (non-Javadoc)
     * @see br.com.belsavo.service.security.UserCategoriesService#getUserSameCategories(java.lang.String)
     */
    @SuppressWarnings("nls")
    public List<String> getUserSameCategories(String user) {
        List<String> users = new ArrayList<String>();

        // Selects distinct other users who hold at least one of this user's categories; the empty
        // second column only fills out the matrix, and only the first column is read.
        String[][] mat = dbSvc.getStringMatrixFromSQL("select DISTINCT pkuser, '' from pkdatausercatperm where pkcatid IN " +
                "(select pkcatid from pkdatausercatperm where pkuser = '" + escapeSql(user) + "') AND pkuser <> '"
                + escapeSql(user) + "'");

        for (String[] arr : mat) {
            users.add(arr[0]);
        }

        return users;
    }
}
