/*
 * Authenticates users through Shiro and keeps an in-memory registry of active sessions, plus a
 * per-user count of failed attempts. A login first passes isUserLoginAllowed, which checks account
 * status and the session, group and retry limits. It then logs the Shiro subject in, issues a
 * token built from user and password, binds the token to the thread and records the session. Every
 * attempt is audited, and failures are either counted toward the retry limit or rethrown. Logout
 * and kick remove the recorded session, unregister the client and send a logout notification.
 * Public methods that read or change the registry or counters are synchronized; kickUser reaches
 * them only through the synchronized lookup and logout.
 */
package br.com.belsavo.service.security.impl;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.BuilderToken;
import br.com.belsavo.abstractcomponent.utils.BuilderTokenImpl;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.process.rmi.UserContext;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.messaging.event.KillClient;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.security.LoginService;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.security.exception.AuthenticationException;
import br.com.belsavo.service.security.vo.Group;
import br.com.belsavo.service.security.vo.LoginInfo;
import br.com.belsavo.service.security.vo.LoginInfoNotFound;
import br.com.belsavo.service.security.vo.User;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.util.ClientCommServiceImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.inject.Inject;
import javax.inject.Singleton;
import javax.xml.ws.WebServiceContext;

import org.apache.log4j.Logger;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.subject.Subject;

/**
 * Handles security login process.
 */
@Singleton
public class LoginServiceImpl implements LoginService {

    /**
     * Registry of active sessions, one entry per successful login, so a user may appear several
     * times from different IPs or client types; entries are added only by processLogin and removed
     * only by logout.
     */
    private List<LoginInfo> loginInfors = new ArrayList<LoginInfo>();

    /**
     * Failed-attempt count per user name: incremented on wrong passwords, set to 0 on a successful
     * login, dropped by notifierUserUpdate and compared with maxLoginAttempts by
     * isMaxLoginAttempts.
     */
    private Map<String, Integer> counterRetryLogins = new HashMap<String, Integer>();

    /**
     * Value a configuration flag must hold to count as on; any other value, including a missing
     * one, reads as off.
     */
    private static final String ALLOWED = "1";

    private final static Logger log = Logger.getLogger(LoginServiceImpl.class);

    @Resource
    private WebServiceContext context;

    @Inject
    private ServerParametersService sps;

    @Inject
    private ClientCommServiceImpl clientCommSvc;

    @Inject
    private SecurityAdminService secSvc;

    @Inject
    private AuthAuditService auditSvc;

    @Inject
    private NotificationService notificationService;

    private BuilderToken builderToken = new BuilderTokenImpl();

    /**
     * Group whose members are exempt from the failed-attempt limit and from the automatic
     * disabling it triggers.
     */
    private static final String SUPER = "SuperUsers";


    /**
     *  (non-Javadoc)
     * @see br.com.belsavo.service.security.LoginService#login(br.com.belsavo.service.security.vo.LoginInfo)
     */
    public synchronized String login(LoginInfo loginVo) throws AuthenticationException {
        // Every attempt is audited as SUCCESS or ERROR with the string form of the login data, so
        // loginVo is dereferenced on both paths.
        try {
            processLogin(loginVo);
            auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("op_login"), loginVo.toString(),
                    I18N.getInstance().getMessage("category_security_adm"));
        } catch (Exception e) {
            auditSvc.audit("ERROR", I18N.getInstance().getMessage("op_login"), loginVo.toString(),
                    I18N.getInstance().getMessage("category_security_adm"));

            // A Shiro wrong-password failure is converted to an application exception with status
            // 2 and counted. That conversion throws, so the checks below and the rethrow are
            // skipped for it; other Shiro failures fall through to the rethrow unchanged.
            if (e instanceof org.apache.shiro.authc.AuthenticationException) {
                tryShiroAuthenticationException(e, loginVo);
            }

            // Status 9 means the same user already has a session, and the password is then tried
            // directly against Shiro. A wrong password is still counted even though the session
            // check rejected the login before authentication.
            if (e instanceof br.com.belsavo.service.security.exception.AuthenticationException) {
                checkRetryLoginByLimitExceeded(loginVo, e);
            }

            // The original exception is rethrown, so callers see the status set by
            // isUserLoginAllowed or verifyUserStatus.
            throw e;
        }

        return loginVo.getToken();
    }

    private void checkRetryLoginByLimitExceeded(LoginInfo loginVo, Exception e) {
        AuthenticationException authenticationException = (AuthenticationException) e;

        // status 9: same user already logged in
        if (authenticationException.getStatus() == 9
                && !doLoginAndNoThrowException(loginVo)) {
            incrementsCounterRetryLogins(loginVo.getUser());
        }
    }

    /**
     * Performs a real Shiro login on the current subject and reports success as true and failure
     * as false; a successful login is not undone here.
     */
    private boolean doLoginAndNoThrowException(LoginInfo loginVo) {
        boolean ret = true;

        try {
            doLogin(loginVo);
        } catch (org.apache.shiro.authc.AuthenticationException exceptionShiro) {
            ret = false;
        }

        return ret;
    }

    private void doLogin(LoginInfo loginVo) throws org.apache.shiro.authc.AuthenticationException {
        Subject subject = SecurityUtils.getSubject();
        UsernamePasswordToken tokenShiro = toTokenShiro(loginVo);

        subject.login(tokenShiro);
    }

    /**
     * The limits are checked before Shiro authenticates, and the session is recorded and the retry
     * counter reset only after both pass, so any throw leaves the registry untouched. A null input
     * does nothing.
     */
    private void processLogin(LoginInfo loginVo) throws br.com.belsavo.service.security.exception.AuthenticationException {
        if (loginVo != null) {
            isUserLoginAllowed(loginVo);
            doLogin(loginVo);

            loginVo.setTime(new Date().getTime());
            // The token is derived from user and password and bound to the current thread through
            // UserContext before the session is stored.
            loginVo.setToken(builderToken.buider(new String[] { loginVo.getUser(), loginVo.getPassword() }));
            UserContext.setTokenOnThread(loginVo.getToken());
            loginInfors.add(loginVo);

            resetCounterRetryLogins(loginVo.getUser());
        }
    }

    /**
     * Copies the remember-me flag, the client IP as host, the user name and the password into a
     * Shiro token; the password must be non-null.
     */
    private UsernamePasswordToken toTokenShiro(LoginInfo loginVo) {
        UsernamePasswordToken tokenShiro = new UsernamePasswordToken();
        tokenShiro.setRememberMe(loginVo.isRememberMe());
        tokenShiro.setHost(loginVo.getIp());
        tokenShiro.setUsername(loginVo.getUser());
        tokenShiro.setPassword(loginVo.getPassword().toCharArray());
        return tokenShiro;
    }

    /**
     * A missing entry starts at 0, so the first failure stores 1.
     */
    private void incrementsCounterRetryLogins(String user) {
        Integer count = counterRetryLogins.get(user);

        if (count == null) {
            count = 0;
        }

        counterRetryLogins.put(user, ++count);
    }

    private void resetCounterRetryLogins(String loginVo) {
        counterRetryLogins.put(loginVo, 0);
    }

    private void tryShiroAuthenticationException(Exception e, LoginInfo loginVo)
            throws br.com.belsavo.service.security.exception.AuthenticationException {

        br.com.belsavo.service.security.exception.AuthenticationException exception = null;

        if (e instanceof IncorrectCredentialsException) {
            exception = new br.com.belsavo.service.security.exception.AuthenticationException(
                    I18N.getInstance().getMessage("login.message.loginfailed"));
            exception.setStatus(2);

            incrementsCounterRetryLogins(loginVo.getUser());
        }

        if (exception != null) {
            throw exception;
        }
    }

    /**
     * True only when the user already has a session and the allowSameUserLogin flag is not "1".
     */
    private boolean isSessionLimitExceeded(List<?> activeUsers, String userName) {
        boolean allowSameUserSimLogin = ALLOWED.equals(sps.getConfiguration("allowSameUserLogin"));
        boolean userAlreadyLoggedIn = activeUsers.contains(userName);

        log.debug("Active users: " + activeUsers.toString());
        return !allowSameUserSimLogin && userAlreadyLoggedIn;
    }

    /**
     * Counts all sessions held by members of the user's group, one per entry in activeUsers, and
     * stops once the group's maximum is reached. With a maximum of 2, member A holding one session
     * and member B one, the count reaches 2 at B and the login is refused. A maximum of 0 or less
     * means no group limit, and a null member list allows the login.
     */
    private boolean isGroupLimitExceeded(List<?> activeUsers, String userName) {
        try {
            Group userGroup = secSvc.getGroupByUser(userName);
            if (userGroup.getMaxSimultaneousLogins() > 0) {
                List<String> users = null;
                int count = 0;
                users = secSvc.getAllUsersFromGroup(userGroup.getName());

                if (users != null) {
                    for (int i = 0; i < users.size(); i++) {
                        if (activeUsers.contains(users.get(i))) {
                            count += Collections.frequency(activeUsers, users.get(i));
                            if (count >= userGroup.getMaxSimultaneousLogins()) {
                                return true;
                            }
                        }
                    }
                } else {
                    return false;
                }
            }
            return false;
        } catch (Exception e) {
            log.error("Error: ", e);
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Compares the total number of sessions, counting each session of the same user, with the
     * integer configured under that key; a non-numeric value throws NumberFormatException.
     */
    private boolean reachMaxSimLogin(List<?> activeUsers) {
        return activeUsers.size() >= Integer.parseInt(sps.getConfiguration("conf_dfdfe"));
    }

    /**
     * With maxLoginAttempts at 3, a user with 3 counted failures is at the limit; a configured 0
     * turns the check off.
     */
    private boolean isMaxLoginAttempts(String user) {
        boolean maxLogin = false;
        Integer totalRetry = (counterRetryLogins.get(user) == null) ? 0 : counterRetryLogins.get(user);

        Integer maxLoginAttpts = Integer.parseInt(sps.getConfiguration("maxLoginAttempts"));
        if (maxLoginAttpts != 0) {
            maxLogin = totalRetry >= maxLoginAttpts;
        }

        return maxLogin;
    }

    /**
     *  (non-Javadoc)
     * @see br.com.belsavo.service.security.LoginService#isUserLoginAllowed(br.com.belsavo.service.security.vo.LoginInfo)
     */
    @Override
    public synchronized boolean isUserLoginAllowed(LoginInfo username) throws br.com.belsavo.service.security.exception.AuthenticationException {

        // Account status is checked before any session or retry limit, so a disabled account
        // reports status 0 even when it is at the attempt limit.
        verifyUserStatus(username);

        br.com.belsavo.service.security.exception.AuthenticationException exception = null;

        // The checks run in a fixed order and only the first that fails is reported: total
        // sessions (8), same user (9), group sessions (8), then failed attempts (10).
        List<String> activeUsers = getListLoggedUsers();
        if (reachMaxSimLogin(activeUsers)) {
            exception = new br.com.belsavo.service.security.exception.AuthenticationException(
                    I18N.getInstance().getMessage("login.maxsession"));
            exception.setStatus(8);
        } else if (isSessionLimitExceeded(activeUsers, username.getUser())) {
            exception = new br.com.belsavo.service.security.exception.AuthenticationException(
                    I18N.getInstance().getMessage("login.limitexceeded"));
            exception.setStatus(9);
        } else if (isGroupLimitExceeded(activeUsers, username.getUser())) {
            exception = new br.com.belsavo.service.security.exception.AuthenticationException(
                    I18N.getInstance().getMessage("login.maxsession"));
            exception.setStatus(8);
        } else if (!isSuper(username.getUser()) && isMaxLoginAttempts(username.getUser())) {
            // Reaching the attempt limit sets status 0 on the account before the exception is
            // thrown, so later attempts fail in verifyUserStatus until the stored status is
            // changed.
            setUserDisabled(username.getUser());
            exception = new br.com.belsavo.service.security.exception.AuthenticationException(
                    I18N.getInstance().getMessage("login.message.loginfailed.maxtentatives"));
            exception.setStatus(10);
        }

        if (exception != null) {
            throw exception;
        }

        return true;
    }

    /**
     * Compares the group name with SuperUsers exactly, case included.
     */
    private boolean isSuper(String user) {
        Group userGroup = secSvc.getGroupByUser(user);
        return userGroup.getName().equals(SUPER);
    }

    /**
     * Persists status 0 for the user; an update failure is only logged, so the login is still
     * refused with status 10.
     */
    private void setUserDisabled(String userName) {
        User user = secSvc.getUserByName(userName);
        user.setStatus(0);
        try {
            secSvc.updateUser(user);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * Throws with status 7 when no user of that name exists, and with the stored status itself
     * when it is 0, 3 or 4; other statuses pass. Status 6 is raised only when the
     * changePassFirstLogin flag is on and the password authenticates, which performs a Shiro
     * login; otherwise such a user continues to the regular checks.
     */
    private void verifyUserStatus(LoginInfo username) throws AuthenticationException {
        br.com.belsavo.service.security.exception.AuthenticationException exception = null;

        User user = secSvc.getUserByName(username.getUser());
        boolean changePassFirstLogin = ALLOWED.equals(sps.getConfiguration("changePassFirstLogin"));

        if (user == null) {
            exception = new br.com.belsavo.service.security.exception.AuthenticationException(
                    I18N.getInstance().getMessage("login.message.loginfailed.wronguser"));
            exception.setStatus(7);
        } else {
            int status = user.getStatus();
            if (status == 6 && changePassFirstLogin && doLoginAndNoThrowException(username)) {
                exception = new br.com.belsavo.service.security.exception.AuthenticationException("New user: 6");
                exception.setStatus(6);
            } else if (status == 4) {
                exception = new br.com.belsavo.service.security.exception.AuthenticationException("Password expired: 4");
                exception
                        .setStatus(4);
            } else if (status == 0) {
                exception = new br.com.belsavo.service.security.exception.AuthenticationException(
                        I18N.getInstance().getMessage("login.message.userdisabled"));
                exception.setStatus(0);
            } else if (status == 3) {
                exception = new br.com.belsavo.service.security.exception.AuthenticationException(
                        I18N.getInstance().getMessage("login.message.userexpired"));
                exception.setStatus(3);
            }
        }

        if (exception != null) {
            throw exception;
        }
    }

    /**
     *  (non-Javadoc)
     * @see br.com.belsavo.service.security.LoginService#kickUser(br.com.belsavo.service.security.vo.LoginInfo)
     */
    @Override
    @Accounting(operation = "op_close_client", category = "category_security_adm")
    public void kickUser(LoginInfo loginVo) {
        // The stored session is found by user, IP and client type, and the kill message goes to
        // that session's address before its record is removed through logout.
        LoginInfo login = getLoginInfo(loginVo.getUser(), loginVo.getIp(), loginVo.getTypeClient());
        clientCommSvc.sendMessageToUser(login.getUser(), login.getIp(), new KillClient(loginVo.getUser()));
        logout(login);
    }

    /**
     * Holds one name per session rather than per user, so a user with two sessions appears twice;
     * the total and group session limits rely on that.
     */
    private List<String> getListLoggedUsers() {
        List<String> users = new ArrayList<String>();
        for (String user : getLoggedUsers()) {
            for (LoginInfo info : getLoginInfo(user)) {
                users.add(info.getUser());
            }
        }
        return users;
    }

    /**
     *  (non-Javadoc)
     * @see br.com.belsavo.service.security.LoginService#logout(br.com.belsavo.service.security.vo.LoginInfo)
     */
    @Override
    public synchronized void logout(LoginInfo loginVo) {
        // The stored record is looked up so that the exact registered entry is removed and
        // unregistered; the notification carries the caller's object, not the stored one, under
        // login.info.
        LoginInfo loginvo = getLoginInfo(loginVo.getUser(), loginVo.getIp(), loginVo.getTypeClient());

        if (loginVo != null) {
            auditSvc.audit("SUCCESS", I18N.getInstance().getMessage("op_logoff", new Object[] { loginVo.getUser() }), "",
                    I18N.getInstance().getMessage("category_security_adm"));

            loginInfors.remove(loginvo);
            clientCommSvc.unregisterClient(loginvo);

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("login.info", loginVo);

            notificationService.sendNotification("LOGIN_LOGOUT_USER", params);
        }
    }

    /**
     *  (non-Javadoc)
     * @see br.com.belsavo.service.security.LoginService#getLoggedUsers()
     */
    @Override
    public synchronized List<String> getLoggedUsers() {

        // A set collapses users with several sessions, so each name appears once, in no fixed
        // order.
        Set<String> ret = new HashSet<String>();

        for (LoginInfo loginInfo : loginInfors) {
            ret.add(loginInfo.getUser());
        }

        return new ArrayList<String>(ret);
    }

    /**
     *  (non-Javadoc)
     * @see br.com.belsavo.service.security.LoginService#getLoginInfo(java.lang.String)
     */
    @Override
    public synchronized List<LoginInfo> getLoginInfo(String user) {
        // Returns all sessions of that user, or an empty list when there are none.
        List<LoginInfo> list = new ArrayList<LoginInfo>();
        for (LoginInfo loginInfo : loginInfors) {
            if (user.equals(loginInfo.getUser())) {
                list.add(loginInfo);
            }
        }

        return list;
    }

    /**
     *  (non-Javadoc)
     * @see br.com.belsavo.service.security.LoginService#getLoginInfo(java.lang.String, java.lang.String, br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants.TypeClient)
     */
    @Override
    public synchronized LoginInfo getLoginInfo(String user, String ip, ParksAbstractComponentConstants.TypeClient typeClient) {
        // Returns the first session matching user, IP and client type, a LoginInfoNotFound when
        // none matches, and null only when user is null.
        LoginInfo loginInfo = null;
        if (user != null) {
            for (LoginInfo logins : loginInfors) {
                if (user.equals(logins.getUser()) && ip.equals(logins.getIp())
                        && typeClient.equals(logins.getTypeClient())) {
                    loginInfo = logins;
                    break;
                }
            }

            if (loginInfo == null) {
                loginInfo = new LoginInfoNotFound();
            }
        }

        return loginInfo;
    }

    /**
     *  (non-Javadoc)
     * @see br.com.belsavo.service.security.LoginService#getUsername(java.lang.String)
     */
    @Override
    public synchronized String getUsername(String token) {
        // Returns an empty string when no session holds that token.
        String ret = "";
        for (LoginInfo loginInfo : loginInfors) {
            if (loginInfo.getToken().equals(token)) {
                ret = loginInfo.getUser();
                break;
            }
        }
        return ret;
    }

    /**
     *  (non-Javadoc)
     * @see br.com.belsavo.service.security.LoginService#notifierUserUpdate(java.lang.String)
     */
    @Override
    public synchronized void notifierUserUpdate(String userName) {
        // Dropping the entry makes the failed-attempt count read as 0 on the next check.
        counterRetryLogins.remove(userName);
    }

    public int getClientVersion() {
        // The configured value must be an integer string, or NumberFormatException is thrown.
        String v = sps.getConfiguration("client_version");
        return Integer.parseInt(v);
    }

}
