/*
 * Stand-in for the sign-in service, which is not built here. It is on the test and run class
 * path only and never goes into the jar.
 */
package oracle.maf.impl.authentication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.maf.api.authentication.AuthenticationException;
import oracle.maf.api.authentication.AuthenticationHandler;
import oracle.maf.api.authentication.AuthenticationPlatform;
import oracle.maf.api.authentication.AuthenticationTimerOverride;
import oracle.maf.api.authentication.LoginCallback;
import oracle.maf.api.authentication.LogoutCallback;

/**
 * A platform that refuses every login and so is never authenticated. It keeps its callbacks and
 * timer timeouts, and tells its logout callbacks on logout().
 */
public class AuthenticationPlatformImpl extends AuthenticationPlatform {
    private final String _credentialStoreKey;
    private final List<LoginCallback> _loginCallbacks = new ArrayList<LoginCallback>();
    private final List<LogoutCallback> _logoutCallbacks = new ArrayList<LogoutCallback>();
    private final Map<String, Long> _timeouts = new HashMap<String, Long>();

    /**
     * @param credentialStoreKey the key the platform was looked up by, or null
     */
    public AuthenticationPlatformImpl(String credentialStoreKey) {
        _credentialStoreKey = credentialStoreKey;
    }

    @Override
    public String getAuthenticationStatus() {
        return "not authenticated";
    }

    @Override
    public String getAuthenticationMechanism() {
        return null;
    }

    @Override
    public void addLoginCallback(LoginCallback callback) {
        _loginCallbacks.add(callback);
    }

    @Override
    public void addLogoutCallback(LogoutCallback callback) {
        _logoutCallbacks.add(callback);
    }

    @Override
    public void realignAuthenticationTimer(String timerName, long timeoutValue) {
    }

    @Override
    public void loginComplete(String key, long authStatus) {
    }

    @Override
    public void logoutComplete() {
    }

    @Override
    public long getAuthenticationTimerTimeout(String timerName) {
        Long timeout = _timeouts.get(timerName);
        return timeout == null ? TIMEOUT_UNDEFINED : timeout;
    }

    @Override
    public Map<String, String> getLoginProperties() {
        return new HashMap<String, String>();
    }

    @Override
    public boolean isLogoutInProgress() {
        return false;
    }

    @Override
    public void loginFailed(int major, String minor) {
    }

    /**
     * Refuses the login: the handler's failed() gets INVALID_USERNAME_PASSWORD.
     */
    @Override
    public void login(Map<String, String> credentials, AuthenticationHandler handler) {
        handler.failed(this, new AuthenticationException(AuthenticationException.INVALID_USERNAME_PASSWORD, 0,
                                                         "The stand-in sign-in service accepts no login"));
    }

    @Override
    public void login(Map<String, String> credentials, Map<String, String> optionsforLogin,
                      AuthenticationHandler handler) {
        login(credentials, handler);
    }

    @Override
    public void logout() {
        for (LogoutCallback callback : new ArrayList<LogoutCallback>(_logoutCallbacks)) {
            callback.logout(this, 0, 0);
        }
    }

    @Override
    public Object getToken(String propertyName) {
        return null;
    }

    @Override
    public String getCookie(String cookiePropertyName, String hostName) {
        return null;
    }

    @Override
    public String getCredentialStoreKey() {
        return _credentialStoreKey;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public boolean isUserAuthenticated() {
        return false;
    }

    @Override
    public boolean isUserAuthenticatedLocally() {
        return false;
    }

    @Override
    public boolean isUserAuthenticatedRemotely() {
        return false;
    }

    @Override
    public void removeLoginCallback(LoginCallback loginCallback) {
        _loginCallbacks.remove(loginCallback);
    }

    @Override
    public void removeLogoutCallback(LogoutCallback logoutCallback) {
        _logoutCallbacks.remove(logoutCallback);
    }

    @Override
    public void resumeTimeout(String timerName) {
    }

    @Override
    public void setAuthenticationTimerOverride(AuthenticationTimerOverride timerOverride) {
    }

    @Override
    public void setAuthenticationTimerTimeout(String timerName, long timeoutValue) {
        _timeouts.put(timerName, timeoutValue);
    }

    @Override
    public void suspendTimeout(String timerName) {
    }

    @Override
    public void timerExpirationNotification(String timerName) {
    }
}
