package oracle.maf.api.authentication;

import java.util.Map;

/**
 * Provides access to the authentication status of the application and login
 * functions
 */
public abstract class AuthenticationPlatform {

    /** Idle timer */
    public final static String IDLE_TIMER = "IdleTimer";
    /** Session timer */
    public final static String SESSION_TIMER = "SessionTimer";
    /** The platform is not authenticated */
    public final static long NOT_AUTHENTICATED = 0L;
    /** The platform is authenticated for local access */
    public final static long AUTHENTICATED_FOR_LOCAL_ACCESS = 1L << 0;
    /** The platform is authenticated for remote access */
    public final static long AUTHENTICATED_FOR_REMOTE_ACCESS = 1L << 1;
    /** The platform is authenticated due to an idle timeout */
    public final static long AUTHENTICATED_BY_IDLE_TIMEOUT = 1L << 2;
    /** Undefined timeout value */
    public final static long TIMEOUT_UNDEFINED = -1L;

    /**
     * The status is returned as a String, while the status constants below are long bit flags.
     */
    public abstract String getAuthenticationStatus();

    public abstract String getAuthenticationMechanism();

    /**
     * Adds a {@link LoginCallback} to be notified when the login operation
     * completes.
     * 
     * @param callback
     */
    public abstract void addLoginCallback(LoginCallback callback);

    /**
     * Adds a {@link LogoutCallback} to be notified when the logout operation
     * completes
     * 
     * @param callback
     */
    public abstract void addLogoutCallback(LogoutCallback callback);

    /**
     * Timers are addressed by name, normally IDLE_TIMER or SESSION_TIMER.
     */
    public abstract void realignAuthenticationTimer(String timerName, long timeoutValue);

    /**
     * authStatus is a bit mask built from the AUTHENTICATED_* flags. For example, 1L | 2L = 3
     * means local and remote access.
     */
    public abstract void loginComplete(String key, long authStatus);

    public abstract void logoutComplete();

    /**
     * TIMEOUT_UNDEFINED (-1) is the value reserved for a timer with no defined timeout.
     */
    public abstract long getAuthenticationTimerTimeout(String timerName);

    /**
     * Gives access to the current platform properties. If the authentication 
     * fails, any additional information returned will be contained in this 
     * object.
     * 
     * @return Map of all key value pairs for the platform.
     */
    public abstract Map<String, String> getLoginProperties();

    /**
     * Lets callers check whether a logout is still running before they act on the authentication
     * state.
     */
    public abstract boolean isLogoutInProgress();

    /**
     * Here the minor code is a String, while AuthenticationException carries an int minor.
     */
    public abstract void loginFailed(int major, String minor);

    /**
     * Logs in to this platform
     * 
     * @param credentials
     *            (required) Map of all key-value pairs required to
     *            authenticate with this platform
     * @param handler
     *            (required) an instance of /code AuthenticationHandler
     */
    public abstract void login(Map<String, String> credentials,
                               AuthenticationHandler handler);

    /**
     * Logs in to this platform
     * 
     * @param optionsforLogin
     *            (optional) Map of key-value pairs to additional options for
     *            login
     * @param credentials
     *            (required) Map of all key-value pairs required to
     *            authenticate with this platform
     * @param handler
     *            (required) an instance of /code AuthenticationHandler
     */
    public abstract void login(Map<String, String> credentials, Map<String, String> optionsforLogin, AuthenticationHandler handler);

    /**
     * Logs out this authentication platform. Can either throw 
     * UnsupportedOperationException or swallow the request and return nothing. 
     */
    public abstract void logout();

    /**
     * Returns a value associated with the property name.
     * 
     * @param propertyName
     *            (required) the name of the property value to retrieve
     * @return the value of the property or null if no property exists for the
     *         platform.
     */
    public abstract Object getToken(String propertyName);

    /**
     * Returns a String value associated with the property name.
     * 
     * @param cookiePropertyName
     *            (required) the name of the HTTP Cookie to retrieve
     * @param hostName
     *            (required) the name of the host associated with this cookie
     * @return the value of the cookie. If no cookie exists then null is
     *         returned.
     */
    public abstract String getCookie(String cookiePropertyName, String hostName);

    /**
     * Returns the key used to access the credential store for this
     * authentication platform.
     */
    public abstract String getCredentialStoreKey();

    /**
     * Returns a String value associated with the username stored in the credential store.
     *
     *
     * @return the value of the username that was logged into the platform
     */
    public abstract String getUserName();

    /**
     * Returns a boolean value if this authentication platform is authenticated
     * either for remote or local access.
     */
    public abstract boolean isUserAuthenticated();

    /**
     * Returns a boolean value if this authentication platform is authenticated
     * for local access.
     */
    public abstract boolean isUserAuthenticatedLocally();

    /**
     * Returns a boolean value if this authentication platform is authenticated
     * for remote access.
     */
    public abstract boolean isUserAuthenticatedRemotely();

    /**
     * Removes the login callback
     * 
     * @param loginCallback
     */
    public abstract void removeLoginCallback(LoginCallback loginCallback);

    /**
     * Removes the logout callback
     * 
     * @param logoutCallback
     */
    public abstract void removeLogoutCallback(LogoutCallback logoutCallback);

    /**
     * Resumes the authentication timer
     * 
     * @param timerName
     */
    public abstract void resumeTimeout(String timerName);

    /**
     * Sets the Timer Override
     * 
     * @param timerOverride
     */
    public abstract void setAuthenticationTimerOverride(AuthenticationTimerOverride timerOverride);

    /**
     * Sets the timer timeout value
     * 
     * @param timerName
     * @param timeoutValue
     */
    public abstract void setAuthenticationTimerTimeout(String timerName, long timeoutValue);

    /**
     * Suspends the timeout value of the named timer
     * 
     * @param timerName
     */
    public abstract void suspendTimeout(String timerName);

    /**
     * Resets the named timer for this authentication platform
     * 
     * @param timerName
     */
    public abstract void timerExpirationNotification(String timerName);

}
