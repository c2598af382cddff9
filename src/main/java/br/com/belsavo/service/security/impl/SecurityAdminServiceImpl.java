/*
 * Manages users, groups, operations and group permissions stored through DBAccessService, and
 * installs Apache Shiro's global security manager at startup. A user is two records keyed by one
 * username: a password record holding a Shiro hash and a configuration record that points to it
 * and to a group. Most reads of users pass through updateUserStatus, which recomputes status from
 * expiry ages and may persist the change through updateUser and its notification. Operations are
 * read as a tree from parent links and pruned by operationToggle, a feature-toggle map filled once
 * in init; getPermissionsByGroup hides permissions with the same map.
 */
package br.com.belsavo.service.security.impl;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.security.GroupDB;
import br.com.belsavo.db.security.OperationDB;
import br.com.belsavo.db.security.PermissionDB;
import br.com.belsavo.db.security.UserConfDB;
import br.com.belsavo.db.security.UserPasswordDB;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.security.vo.Group;
import br.com.belsavo.service.security.vo.Operation;
import br.com.belsavo.service.security.vo.User;
import br.com.belsavo.service.systemconfiguration.ToggleFeaturesService;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.log4j.Logger;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authc.credential.DefaultPasswordService;
import org.apache.shiro.authc.credential.PasswordMatcher;
import org.apache.shiro.config.IniSecurityManagerFactory;
import org.apache.shiro.util.Factory;

public class SecurityAdminServiceImpl implements SecurityAdminService
{
    private static final Logger log = Logger.getLogger(SecurityAdminServiceImpl.class);

    @Inject
    private DBAccessService dbSvc;
    @Inject
    private ToggleFeaturesService tfSvc;
    @Inject
    private NotificationService notificationService;

    /**
     * Maps exact, case-sensitive operation names to whether their feature is enabled. It is filled
     * once after injection, so a toggle changed later is not seen by this instance; operation
     * names absent from the map are never hidden.
     */
    private Map<String, Boolean> operationToggle = new HashMap<>();

    @PostConstruct
    private void init()
    {
        // SecurityUtils.setSecurityManager sets a static, process-wide manager, so every Shiro
        // call in the application uses the one built from shiro.ini on the classpath. The toggle
        // map is filled only after this succeeds.
        Factory<org.apache.shiro.mgt.SecurityManager> factory =
                new IniSecurityManagerFactory("classpath:shiro.ini");
        org.apache.shiro.mgt.SecurityManager securityManager = factory.getInstance();
        SecurityUtils.setSecurityManager(securityManager);

        populateToggleOperations();
    }

    /**
     * Several operation names share one feature key, so a menu entry and its Configure/Verify
     * children are enabled or hidden together; for example, "ACL", "Configure ACL" and "Verify
     * ACL" all take tfSvc.isEnabled("ACL"). Keys must equal the stored operation names character
     * for character, including "Pending Provisionig" as spelled here.
     */
    private void populateToggleOperations()
    {
        operationToggle.put("ACL", tfSvc.isEnabled("ACL"));
        operationToggle.put("Configure ACL", tfSvc.isEnabled("ACL"));
        operationToggle.put("Verify ACL", tfSvc.isEnabled("ACL"));

        operationToggle.put("ERPS", tfSvc.isEnabled("ERPS"));
        operationToggle.put("Configure ERPS", tfSvc.isEnabled("ERPS"));
        operationToggle.put("Verify ERPS", tfSvc.isEnabled("ERPS"));

        operationToggle.put("CFM", tfSvc.isEnabled("CFM"));
        operationToggle.put("Configure CFM", tfSvc.isEnabled("CFM"));
        operationToggle.put("Verify CFM", tfSvc.isEnabled("CFM"));

        operationToggle.put("802.1x Configuration", tfSvc.isEnabled("DOT1X"));

        operationToggle.put("Pending Provisionig", tfSvc.isEnabled("pending provisioning"));

        operationToggle.put("IGMP Snooping", tfSvc.isEnabled("IGMP"));
        operationToggle.put("Configure IGMP", tfSvc.isEnabled("IGMP"));
        operationToggle.put("Verify IGMP", tfSvc.isEnabled("IGMP"));

        operationToggle.put("LACP", tfSvc.isEnabled("LACP"));
        operationToggle.put("Configure LACP", tfSvc.isEnabled("LACP"));
        operationToggle.put("Verify LACP", tfSvc.isEnabled("LACP"));

        operationToggle.put("Loopback", tfSvc.isEnabled("Loopback"));
        operationToggle.put("Verify Loopback", tfSvc.isEnabled("Loopback"));

        operationToggle.put("Mac Address", tfSvc.isEnabled("MAC Table"));
        operationToggle.put("Configure Mac Address", tfSvc.isEnabled("MAC Table"));
        operationToggle.put("Verify Mac Address", tfSvc.isEnabled("MAC Table"));

        operationToggle.put("Port Security Configuration", tfSvc.isEnabled("Port Security"));

        operationToggle.put("Protection Switching", tfSvc.isEnabled("Protection Switching"));
        operationToggle.put("Configure Protection Switching", tfSvc.isEnabled("Protection Switching"));
        operationToggle.put("Verify Protection Switching", tfSvc.isEnabled("Protection Switching"));

        // The QoS key also governs every Policy Maps and Policy Maps Interfaces entry, so turning
        // QoS off hides all nine of these operations.
        operationToggle.put("QoS", tfSvc.isEnabled("QoS"));
        operationToggle.put("Configure QoS", tfSvc.isEnabled("QoS"));
        operationToggle.put("Verify QoS", tfSvc.isEnabled("QoS"));
        operationToggle.put("Configure Policy Maps", tfSvc.isEnabled("QoS"));
        operationToggle.put("Verify Policy Maps", tfSvc.isEnabled("QoS"));
        operationToggle.put("Policy Maps", tfSvc.isEnabled("QoS"));
        operationToggle.put("Configure Policy Maps Interfaces", tfSvc.isEnabled("QoS"));
        operationToggle.put("Verify Policy Maps Interfaces", tfSvc.isEnabled("QoS"));
        operationToggle.put("Policy Maps Interfaces", tfSvc.isEnabled("QoS"));

        operationToggle.put("Report Enable", tfSvc.isEnabled("Report"));

        operationToggle.put("RSTP", tfSvc.isEnabled("RSTP"));
        operationToggle.put("Configure RSTP", tfSvc.isEnabled("RSTP"));
        operationToggle.put("Verify RSTP", tfSvc.isEnabled("RSTP"));

        operationToggle.put("SSH Keys Management", tfSvc.isEnabled("ssh key manager"));
        operationToggle.put("Configure Mapping Protocol", tfSvc.isEnabled("mapping mac protocol"));
        operationToggle.put("Configure Mapping Switch", tfSvc.isEnabled("mapping switch"));
        operationToggle.put("Firmware OLT Management", tfSvc.isEnabled("firmware upgrade olt"));
        operationToggle.put("NTP Server Configuration", tfSvc.isEnabled("olt clock sync"));

        operationToggle.put("Redundancy", tfSvc.isEnabled("redundancy equipment"));
        operationToggle.put("Configure Redundancy", tfSvc.isEnabled("redundancy equipment"));
        operationToggle.put("Verify Redundancy", tfSvc.isEnabled("redundancy equipment"));
        operationToggle.put("Firmware ONU Management", tfSvc.isEnabled("firmware upgrade onu"));
        operationToggle.put("Mass Configuration", tfSvc.isEnabled("mass configuration"));
        operationToggle.put("Statistics", tfSvc.isEnabled("FEATURE_STATISTICS"));
    }

    /**
     * Only the exact empty string is rejected as a name, so a name of spaces passes. Duplicates
     * are checked case-insensitively: adding "admins" fails when "Admins" exists. A null name
     * passes both checks, because equalsIgnoreCase(null) returns false.
     */
    private void validateGroup(Group g) throws BusinessRulesException
    {
        List<String> groups = getAllGroupNames();
        if ("".equals(g.getName()))
        {
            throw new BusinessRulesException(I18N.getInstance().getMessage("authmain.groupname.empty"));
        }

        for (String group : groups)
        {
            if (group.equalsIgnoreCase(g.getName()))
            {
                throw new BusinessRulesException(I18N.getInstance().getMessage("authmain.groupname.duplicate"));
            }
        }
    }

    /**
     * Rejects a username that equals an existing one ignoring case. Names come from
     * getAllUserNames, which reads configuration records, so a name held only by a password record
     * is not caught.
     */
    private void validateUser(User u) throws BusinessRulesException
    {
        List<String> users = getAllUserNames();

        for (String user : users)
        {
            if (user.equalsIgnoreCase(u.getUser()))
            {
                throw new BusinessRulesException(I18N.getInstance().getMessage("authmain.username.duplicate"));
            }
        }
    }

    /**
     * Checks characters before length, so a password with a space fails with error1 even when its
     * length is also out of range. Space (32) also lies outside 33–126, so the earlier, more
     * specific test is what sends it to error1 instead of error2.
     */
    private void validatePassword(String pass) throws BusinessRulesException
    {
        for (int i = 0; i < pass.length(); i++)
        {
            if (pass.charAt(i) == ' ')
            {
                throw new BusinessRulesException(I18N.getInstance().getMessage("authmain.user.password.error1"));
            }

            // Allows only printable ASCII from '!' (33) to '~' (126); a tab (9) or an accented
            // letter such as 'é' (233) fails here with error2.
            if (pass.charAt(i) < 33 || pass.charAt(i) > 126)
            {
                throw new BusinessRulesException(I18N.getInstance().getMessage("authmain.user.password.error2"));
            }
        }

        // -1 means no limit. With the parsed values 0 and 1000, any length from 0 to 1000 passes,
        // so an empty password is accepted and a 1001-character one fails the max check.
        int minPassLenght = -1;
        int maxPassLenght = -1;

        try
        {
            // default values of min and max pass length

            String min = "0";
            String max = "1000";

            if (min != null){
                minPassLenght = Integer.parseInt(min);
            }
            if (max != null){
                maxPassLenght = Integer.parseInt(max);
            }
        }
        catch (Exception e)
        {
            // A parse failure becomes an unchecked RuntimeException, not a BusinessRulesException,
            // so callers that catch only the business exception do not see it.
            log.error("Error.", e);
            throw new RuntimeException(e.getMessage(), e);
        }
        if (minPassLenght != -1 && pass.length() < minPassLenght)
        {
            throw new BusinessRulesException(I18N.getInstance().getMessage("authmain.user.password.minlen"));
        }

        if (maxPassLenght != -1 && pass.length() > maxPassLenght)
        {
            throw new BusinessRulesException(I18N.getInstance().getMessage("authmain.user.password.maxlen"));
        }
    }

    @Override
    @Accounting(operation = "op_add_user", category="category_security_adm")
    public void addUser(User user, String pwd) throws BusinessRulesException
    {
        // Only the username is validated; pwd is hashed as given, without validatePassword.
        validateUser(user);

        // The password record is saved first because the configuration record uses it as its key.
        // If the group lookup or the second save fails, nothing here removes the password record
        // already saved.
        UserPasswordDB userPass = new UserPasswordDB();
        DefaultPasswordService passSvc = new DefaultPasswordService();
        // encryptPassword returns a salted hash string in Shiro's own format, which embeds the
        // algorithm, iterations and salt; passwordsMatch later relies on this format to verify a
        // login.
        userPass.setPkPassword(passSvc.encryptPassword(pwd));
        userPass.setPkUsername(user.getUser());
        dbSvc.saveOrUpdate(userPass);

        UserConfDB userConf = new UserConfDB();
        userConf.setPkUsername(userPass);
        userConf.setPkFullName(user.getName());
        // Numeric settings are stored as strings through String.valueOf, so a value of 0 is saved
        // as "0".
        userConf.setPkPasswordExpiryTime(String.valueOf(user.getPwdExpireTime()));
        userConf.setPkUserExpiryTime(String.valueOf(user.getUserExpireTime()));
        userConf.setPkStatus(String.valueOf(user.getStatus()));
        userConf.setPkUserTimeout(String.valueOf(user.getIdleTimeOut()));
        userConf.setPkEmail(user.getEmail());
        userConf.setPkCellPhone(user.getCellPhone());

        GroupDB group = dbSvc.getObjectById(user.getGroup(), GroupDB.class);
        userConf.setPkGroup(group);

        // One Date instance fills both the creation time and the last password update, so the
        // account and its password start aging from the same instant.
        Date actualTime = new Date();
        userConf.setPkUserCreationDate(actualTime);
        userConf.setPkPassLastUpdate(actualTime);
        
        dbSvc.saveOrUpdate(userConf);
    }

    @Override
    @Accounting(operation = "op_update_user", category="category_security_adm")
    public void updateUser(User user) throws BusinessRulesException
    {
        // The password record is loaded first and its username used to fetch the configuration
        // record; an unknown user gives a null userKey and this method fails on the next line.
        UserPasswordDB userKey = dbSvc.getObjectById(user.getUser(), UserPasswordDB.class);
        UserConfDB userConf = dbSvc.getObjectById(userKey.getPkUsername(), UserConfDB.class);

        // Copies the same fields as addUser except the group and the dates; the group changes only
        // through changeUserToGroup. updateUserStatus also calls this method, so a status
        // recomputed while reading users is saved here and triggers the notification.
        userConf.setPkFullName(user.getName());
        userConf.setPkPasswordExpiryTime(String.valueOf(user.getPwdExpireTime()));
        userConf.setPkUserExpiryTime(String.valueOf(user.getUserExpireTime()));
        userConf.setPkStatus(String.valueOf(user.getStatus()));
        userConf.setPkUserTimeout(String.valueOf(user.getIdleTimeOut()));
        userConf.setPkEmail(user.getEmail());
        userConf.setPkCellPhone(user.getCellPhone());

        dbSvc.saveOrUpdate(userConf);
        
        Map<String, Object> params = new HashMap<>();
        params.put("user", user.getUser());
        
        // Sent only after the save, with the username under the "user" key.
        notificationService.sendNotification("SECURITY_ADMIN_USER_UPDATE", params);
    }

    @Accounting(operation = "op_change_password", category = "category_security_adm")
    public void changeUserPassword(String user, String oldPwd, String newPwd) throws BusinessRulesException
    {
        UserPasswordDB userKey = dbSvc.getObjectById(user, UserPasswordDB.class);

        // The old password is checked against the stored hash before the new one is validated, so
        // a wrong old password is reported even when the new one is also invalid.
        if(passwordsMatch(oldPwd, user))
        {
            validatePassword(newPwd);

            DefaultPasswordService passSvc = new DefaultPasswordService();
            userKey.setPkPassword(passSvc.encryptPassword(newPwd));

            dbSvc.saveOrUpdate(userKey);

            UserConfDB userConf = dbSvc.getObjectById(userKey.getPkUsername(), UserConfDB.class);

            // The record is converted to a User so that updateUserStatus can be reused. Example:
            // status 6 with no expiry becomes 1, updateUserStatus sees no change and saves
            // nothing, and "1" is copied back. If the account has expired, updateUserStatus turns
            // 1 into 3, saves it through updateUser, and "3" is copied back, so the final save
            // below does not write an older status over it.
            User ref = SecurityDataConverter.convert(userConf);

            if (ref.getStatus() == 6)
            {
                ref.setStatus(1);
                updateUserStatus(ref);
                userConf.setPkStatus(String.valueOf(ref.getStatus()));
            }
    
            // Resetting the last update time restarts the password's age, which updateUserStatus
            // compares against pwdExpireTime.
            userConf.setPkPassLastUpdate(new Date());
            dbSvc.saveOrUpdate(userConf);
        }
        else
        {
            // Unlike the other errors, this message is a fixed English literal and is not taken
            // from I18N.
            throw new BusinessRulesException("Old password doesn't match.");
        }
    }

    @Override
    public List<String> getAllUserNames()
    {
        // Usernames come from each configuration record's linked password record. Collections.sort
        // uses natural String order, so uppercase names sort before lowercase ones ("Zed" before
        // "amy").
        List<UserConfDB> users = dbSvc.getAll(UserConfDB.class);

        List<String> allUsernames = new ArrayList<String>();

        for (UserConfDB user : users)
        {
            allUsernames.add(user.getPkUser().getPkUsername());
        }

        Collections.sort(allUsernames);
        return allUsernames;
    }

    @Override
    public Map<String, String> getMapUserMail()
    {
        // Users without an email map to null. The HashMap gives no particular key order.
        List<UserConfDB> users = dbSvc.getAll(UserConfDB.class);

        Map<String, String> map = new HashMap<String, String>();

        for (UserConfDB user : users)
        {
            map.put(user.getPkUser().getPkUsername(), user.getPkEmail());
        }

        return map;
    }

    public List<KeyValue<String, Integer>> getAllUsersStatus()
    {
        Map<String, Integer> status = new HashMap<String, Integer>();
        // Each name triggers another lookup through getUserByName, so this costs one query per
        // user and can persist status changes and send notifications. The map is built from a
        // HashMap, so the result's order is not the sorted name order.
        for (String uname : getAllUserNames())
        {
            User u = getUserByName(uname);
            status.put(u.getUser(), u.getStatus());
        }

        return KeyValue.toKeyValue(status);
    }

    @Override
    public User getUserByName(String username)
    {
        // Returns null for an unknown username. For a known user the returned status is already
        // refreshed by updateUserStatus, which may also save it.
        UserConfDB userDb = dbSvc.getObjectById(username, UserConfDB.class);

        User user = null;

        if (userDb != null)
        {
            user = SecurityDataConverter.convert(userDb);
            updateUserStatus(user);
        }

        return user;
    }

    /**
     * First a status of 3 or 4 is reset to 1 when either age is below its limit; then the expiry
     * rules are applied again, with account expiry taking precedence over password expiry, and a
     * limit of 0 turns that rule off. Example: status 4, pwdExpireTime 90, passAge 0 after a
     * password change, userExpireTime 0: the status becomes 1, no rule matches, and the change is
     * saved. Because of the OR, status 3 with userAge past its limit but passAge under its own
     * becomes 1 and then 3 again, so nothing is saved.
     */
    private void updateUserStatus(User user)
    {
        try
        {
            int oldStatus = user.getStatus();
            if ((user.getStatus() == 4 || user.getStatus() == 3)
                    && (user.getPassAge() < user.getPwdExpireTime() || user.getUserAge() < user.getUserExpireTime()))
            {
                user.setStatus(1);
            }
            if (user.getUserExpireTime() != 0 && user.getUserAge() >= user.getUserExpireTime())
            {
                user.setStatus(3);
            }
            else if (user.getPwdExpireTime() != 0 && user.getPassAge() >= user.getPwdExpireTime())
            {
                user.setStatus(4);
            }
            // Saves only when the status really changed, which keeps plain reads from writing and
            // notifying on every call.
            if (user.getStatus() != oldStatus)
            {
                updateUser(user);
            }
        }
        catch (BusinessRulesException ex)
        {
            log.error(ex.getMessage());
        }
    }

    @Accounting(category = "category_security_adm", object = "0", operation = "op_remove_user")
    public void removeUser(String user)
    {
        // The configuration record is removed before the password record it refers to. The user's
        // group and its permissions are left unchanged.
        UserConfDB userDb = dbSvc.getObjectById(user, UserConfDB.class);
        dbSvc.removeObject(userDb);
        UserPasswordDB userPassDb = dbSvc.getObjectById(user, UserPasswordDB.class);
        dbSvc.removeObject(userPassDb);
    }

    @Override
    @Accounting(category = "category_security_adm", object = "0", operation = "op_add_user_group")
    public void addGroup(Group g, List<KeyValue<String, Boolean>> permissions) throws BusinessRulesException
    {
        // Stores only the name and the simultaneous-login limit, the limit as a string. A group's
        // permission rows are created later, by updateGroupPermissions when the group has none, or
        // one at a time by updateGroupPermission.
        validateGroup(g);

        GroupDB group = new GroupDB();
        group.setPkGroupName(g.getName());
        group.setPkMaxUserSimLogin(String.valueOf(g.getMaxSimultaneousLogins()));
        dbSvc.saveOrUpdate(group);

    }
    

    @Accounting(category = "category_security_adm", object = "0", operation = "op_change_login_grouplimitsession")
    public void changeMaxSimultaneousLogins(Group group) throws BusinessRulesException{
        // The group is found by name as its id; only the login limit is rewritten.
        GroupDB groupDB = dbSvc.getObjectById(group.getName(), GroupDB.class);
        groupDB.setPkMaxUserSimLogin(String.valueOf(group.getMaxSimultaneousLogins()));
        dbSvc.saveOrUpdate(groupDB);
        
    }

    @Override
    public List<Group> getAllGroups()
    {
        // Groups keep the order dbSvc returns; they are not sorted, unlike getAllUserNames.
        List<GroupDB> groups = dbSvc.getAll(GroupDB.class);
        List<Group> toReturnGroups = new ArrayList<>();

        for (GroupDB g : groups)
        {
            toReturnGroups.add(SecurityDataConverter.convert(g));
        }

        return toReturnGroups;
    }

    public List<User> getAllUsers()
    {
        // Every user's status is refreshed, so listing users can write to the database and send
        // update notifications.
        List<UserConfDB> users = dbSvc.getAll(UserConfDB.class);
        List<User> toReturnUsers = new ArrayList<User>();

        for (UserConfDB u : users)
        {
            User user = SecurityDataConverter.convert(u);
            updateUserStatus(user);
            toReturnUsers.add(user);
        }

        return toReturnUsers;
    }

    public List<String> getAllGroupNames()
    {
        List<GroupDB> groups = dbSvc.getAll(GroupDB.class);
        List<String> allGroupNames = new ArrayList<String>();
        for (GroupDB group : groups)
        {
            allGroupNames.add(group.getPkGroupName());
        }
        return allGroupNames;
    }

    /**
     * Loads and converts every group, then matches the name exactly and case-sensitively, unlike
     * the case-insensitive duplicate check in validateGroup; returns null when nothing matches.
     */
    public Group getGroupByName(String name)
    {
        List<Group> groups = getAllGroups();
        Group group = null;
        for (Group g : groups)
        {
            if (g.getName().equals(name))
            {
                group = g;
                break;
            }
        }
        return group;
    }

    @Accounting(category = "category_security_adm", object = "0", operation = "op_remove_user_group")
    public void removeGroup(String name) throws BusinessRulesException
    {
        // A group is removed only when no user belongs to it. Its permission rows are deleted
        // before the group row they refer to. Otherwise a BusinessRulesException is thrown and
        // nothing is removed.
        if (canRemoveGroup(name))
        {
            GroupDB groupDB = dbSvc.getObjectById(name, GroupDB.class);
            removePermissionToGroup(groupDB);
            dbSvc.removeObject(groupDB);
        }
        else
        {
            throw new BusinessRulesException(I18N.getInstance().getMessage(""));
        }
    }

    private void removePermissionToGroup(GroupDB groupDB)
    {
        // Fetches every PermissionDB row matched by the group's name under the PKGROUP criterion
        // and removes them one by one.
        Properties criteria = new Properties();
        criteria.put("PKGROUP", groupDB.getPkGroupName());
        List<PermissionDB> permissionsDB = dbSvc.getObjects(PermissionDB.class, criteria);
        for (PermissionDB p : permissionsDB)
        {
            dbSvc.removeObject(p);
        }
    }

    private boolean canRemoveGroup(String groupname)
    {
        // Membership comes from getAllUsersFromGroup, which loads and status-refreshes every user,
        // so this check can itself save status changes.
        if (getAllUsersFromGroup(groupname).size() > 0)
            return false;
        else
            return true;
    }

    @Override
    public void addNewOperation(String oper, String parentOper)
    {
        OperationDB parentOperDB = null;

        // A null or empty parent name saves the operation with a null parent link. A non-empty
        // name is looked up by id and stored exactly as returned.
        if (parentOper != null && !"".equals(parentOper))
        {
            parentOperDB = dbSvc.getObjectById(parentOper, OperationDB.class);
        }
        OperationDB operDb = new OperationDB();
        operDb.setPkOperationName(oper);
        operDb.setPkParentOperation(parentOperDB);
        dbSvc.saveOrUpdate(operDb);
    }

    @Override
    public List<Operation> getAllOperations()
    {
        // Top-level operations are those whose parent matches "root"; each one gets its full
        // subtree through getOperationChildList.
        Properties criteria = new Properties();
        criteria.put("PKPARENTOPERATION", "root");
        List<OperationDB> operations = dbSvc.getObjects(OperationDB.class, criteria);
        List<Operation> allOper = new ArrayList<Operation>();
        for (OperationDB operationDb : operations)
        {
            Operation oper = SecurityDataConverter.convert(operationDb);
            oper.setChildren(getOperationChildList(oper.getName()));
            allOper.add(oper);
        }

        // filtered is a second list over the same Operation objects and child lists. Filtering
        // removes entries from filtered and from the shared child lists, while allOper, the list
        // being iterated, is never changed.
        List<Operation> filtered = new ArrayList<Operation>();
        filtered.addAll(allOper);

        return filterByToggleFeature(allOper, filtered);
    }

    /**
     * Depth-first pass: the children are filtered before their parent is judged. Each level
     * iterates a copy of its list and removes entries from the real list, which avoids concurrent
     * modification. Example: with QoS off, "Configure QoS" and "Verify QoS" are removed from the
     * child list of the "QoS" entry, and then "QoS" itself is removed from the top-level list.
     */
    private List<Operation> filterByToggleFeature(List<Operation> alloperations, List<Operation> filtered)
    {
        for (int i = 0; i < alloperations.size(); ++i)
        {
            Operation op = alloperations.get(i);

            if (op.getChildren() != null && op.getChildren().size() > 0)
            {
                List<Operation> childList = new ArrayList<>();
                childList.addAll(op.getChildren());
                // The real child list is found in filtered, which still holds op at this point
                // because an entry is removed only after its own children are processed.
                filterByToggleFeature(childList, getOperationFromList(filtered, op).getChildren());
            }

            if (operationToggle.keySet().contains(op.getName()))
            {
                // Only an explicit false in the toggle map removes an entry; names that are not in
                // the map always stay.
                if (operationToggle.get(op.getName()) == false)
                {
                    filtered.remove(op);
                }
            }
        }
        return filtered;
    }

    private Operation getOperationFromList(List<Operation> filter, Operation op)
    {
        Operation toReturn = null;
        for (Operation o : filter)
        {
            // Matches on name and on an equal child list; since filtered shares objects with the
            // list being walked, the match found is op itself. Returns null when nothing matches.
            if (o.getChildren().equals(op.getChildren()) && o.getName().equals(op.getName()))
            {
                toReturn = o;
                break;
            }

        }
        return toReturn;
    }

    /**
     * Builds the subtree by running one query per operation, recursively; parent links must form a
     * tree, because a cycle would make the recursion endless.
     */
    private List<Operation> getOperationChildList(String operName)
    {
        List<Operation> childs = new ArrayList<Operation>();
        Properties criteria = new Properties();
        criteria.put("PKPARENTOPERATION", operName);
        List<OperationDB> childsOpers = dbSvc.getObjects(OperationDB.class, criteria);
        for (OperationDB operationDb : childsOpers)
        {

            Operation oper = SecurityDataConverter.convert(operationDb);
            oper.setChildren(getOperationChildList(oper.getName()));
            childs.add(oper);

        }
        return childs;
    }

    public List<KeyValue<String, Boolean>> getPermissionsByGroup(String name)
    {
        // The group is looked up by id before its permissions are queried, so an unknown name
        // fails here instead of giving an empty list.
        GroupDB group = dbSvc.getObjectById(name, GroupDB.class);
        Properties criteria = new Properties();
        criteria.put("PKGROUP", group.getPkGroupName());
        List<PermissionDB> permissionsDB = dbSvc.getObjects(PermissionDB.class, criteria);
        List<KeyValue<String, Boolean>> toReturn = new ArrayList<KeyValue<String, Boolean>>();

        for (PermissionDB p : permissionsDB)
        {
            // Permissions for toggled-off operations are left out, matching the entries
            // filterByToggleFeature removes from the operation tree; operations that are not in
            // the map are always returned.
            if (operationToggle.keySet().contains(p.getPkOperation().getPkOperationName()))
            {
                if (operationToggle.get(p.getPkOperation().getPkOperationName()) == false)
                {
                    continue;
                }
            }

            KeyValue<String, Boolean> value = new KeyValue<String, Boolean>();
            value.setKey(p.getPkOperation().getPkOperationName());
            value.setValue(p.isPkAllowed());
            toReturn.add(value);
        }
        return toReturn;
    }

    @Override
    public List<KeyValue<String, Boolean>> getPermissionsByUser(String user)
    {
        // Delegates to the permissions of the user's current group; users have no individual
        // permissions.
        UserConfDB userDb = dbSvc.getObjectById(user, UserConfDB.class);

        return getPermissionsByGroup(userDb.getPkGroup().getPkGroupName());
    }

    @Accounting(category = "category_security_adm", object = "0", operation = "op_change_group_permissions")
    public void updateGroupPermissions(String group, List<KeyValue<String, Boolean>> permissions)
    {

        Properties criteria = new Properties();
        criteria.put("PKGROUP", group);

        Map<String, Boolean> permissionToGroup = KeyValue.toMap(permissions);

        List<PermissionDB> permissionsDB = dbSvc.getObjects(PermissionDB.class, criteria);

        // With no existing rows, one row is created for each entry in permissions. Otherwise only
        // existing rows are updated, and entries for operations without a row are ignored.
        // Example: rows exist for A and B; the input {A: false, C: true} sets A to false, leaves B
        // as it was and creates nothing for C.
        if (permissionsDB.size() == 0)
        {
            for (KeyValue<String, Boolean> p : permissions)
            {
                GroupDB groupDb = dbSvc.getObjectById(group, GroupDB.class);
                OperationDB operDb = dbSvc.getObjectById(p.getKey(), OperationDB.class);
                PermissionDB permission = new PermissionDB();
                permission.setPkGroup(groupDb);
                permission.setPkOperation(operDb);
                permission.setPkAllowed(p.getValue());

                dbSvc.saveOrUpdate(permission);
            }
        }
        else
        {
            for (PermissionDB p : permissionsDB)
            {
                // The null check skips existing rows whose operation is missing from the input, so
                // those rows keep their current value.
                if ((permissionToGroup.get(p.getPkOperation().getPkOperationName())) != null)
                {
                    boolean isAllowed = permissionToGroup.get(p.getPkOperation().getPkOperationName());
                    p.setPkAllowed(isAllowed);
                    dbSvc.saveOrUpdate(p);
                }
            }
        }
    }

    @Override
    @Accounting(category = "category_security_adm", object = "0", operation = "op_change_group_permissions")
    public void updateGroupPermission(String group, String operation, boolean allowed)
    {
        Properties criteria = new Properties();
        criteria.put("PKGROUP", group);
        criteria.put("PKOPERATION", operation);

        // Upsert by group and operation. A new row is created when none matches; when several
        // match, only the first returned is changed.
        List<PermissionDB> permissions = dbSvc.getObjects(PermissionDB.class, criteria);

        PermissionDB permission;

        if (permissions.size() == 0)
        {
            GroupDB groupDb = dbSvc.getObjectById(group, GroupDB.class);
            OperationDB operDb = dbSvc.getObjectById(operation, OperationDB.class);
            permission = new PermissionDB();
            permission.setPkGroup(groupDb);
            permission.setPkOperation(operDb);
        }
        else
            permission = permissions.get(0);

        permission.setPkAllowed(allowed);

        dbSvc.saveOrUpdate(permission);
    }

    @Accounting(category = "category_security_adm", object = "0", operation = "op_change_user_group")
    public void changeUserToGroup(String user, String group)
    {
        // Neither id is checked before use, and updateUser is not called, so moving a user sends
        // no update notification.
        UserConfDB userDb = dbSvc.getObjectById(user, UserConfDB.class);
        GroupDB groupDb = dbSvc.getObjectById(group, GroupDB.class);

        userDb.setPkGroup(groupDb);
        dbSvc.saveOrUpdate(userDb);
    }

    @Accounting(category = "category_security_adm", object = "1", operation = "op_change_user_group")
    public void changeUsersToGroup(List<String> users, String group)
    {
        // Each user is moved by its own lookup and save; a failure part way leaves the users
        // processed before it already moved.
        for (String u : users)
        {
            changeUserToGroup(u, group);
        }
    }

    @Override
    public List<String> getAllUsersFromGroup(String group)
    {
        // Compares group names exactly and case-sensitively over every user, which refreshes each
        // user's status as a side effect.
        List<User> allUsers = getAllUsers();
        List<String> usersFromGroup = new ArrayList<String>();

        for (User u : allUsers)
        {
            if (u.getGroup().equals(group))
            {
                usersFromGroup.add(u.getUser());
            }
        }
        return usersFromGroup;
    }

    /**
     * Retrieve the Group of a specific User
     *
     * @param user user is retrieved from database
     *
     * @return a Group bean
     */
    @Override
    public Group getGroupByUser(String user)
    {
        // The loop does not stop at the first match, so if several entries share the name, the
        // last one decides the group.
        List<User> allUsers = getAllUsers();
        Group group = null;

        for (User u : allUsers)
        {
            if (u.getUser().equals(user))
            {
                group = getGroupByName(u.getGroup());
            }
        }

        return group;
    }

    /**
     * Retrieve the Password of a specific User
     *
     * @param username the username is used to retrieve the passwordDB
     *
     * @return a String
     */
    public String getPasswordByUser(String username)
    {
        UserConfDB user = dbSvc.getObjectById(username, UserConfDB.class);

        // Returns the stored Shiro hash string written by encryptPassword, not the clear-text
        // password; an unknown username fails here because the record is null.
        return user.getPkUser().getPkPassword();
    }

    /**
     * Verify if the passwords matchs
     *
     * @param pass password attribute
     * @param user username attribute
     *
     * @return a boolean
     */
    private boolean passwordsMatch(String pass, String user)
    {
        UsernamePasswordToken token = new UsernamePasswordToken();
        token.setPassword(pass.toCharArray());
        token.setUsername(user);

        // The stored hash is wrapped as the account's credentials; the realm name only labels the
        // principal and plays no part in the comparison.
        AuthenticationInfo info = new SimpleAuthenticationInfo(user, getPasswordByUser(user).toCharArray(), "ParksRealm");

        // A default PasswordMatcher uses DefaultPasswordService, which reads the salt and
        // iteration count from the stored hash, hashes the submitted password the same way and
        // compares the two results.
        PasswordMatcher passMatcher = new PasswordMatcher();
        return passMatcher.doCredentialsMatch(token, info);
    }
}
