package oracle.maf.api.authentication;

/**
 * Controls the timer's behavior when it expires. A handler instance of this type
 * can be provided to
 * {@link AuthenticationPlatform#setAuthenticationTimerOverride(AuthenticationTimerOverride)}
 * to be invoked upon timer expiration.
 */
public abstract class AuthenticationTimerOverride {

    /**
     * Method signature of the timer's expiration.
     * 
     * @param platform
     * @param timerName
     * @return -1 suspend; 0 resume; integer value will reset the timer and the 
     *          timer will resume with the new value
     */
    public abstract long timerExpired(AuthenticationPlatform platform, String timerName);
}
