package oracle.maf.api.authentication;

/**
 * To be notified when a logout operation completes
 */
public interface LogoutCallback {
    
    /**
     * Logout was completed
     * 
     * @param platform the completed platform
     * @param major
     * @param minor
     */
    public void logout(AuthenticationPlatform platform, int major, int minor);

}
