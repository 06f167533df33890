package oracle.maf.api.authentication;

/**
 * To be notified when a login operation completes
 */
public interface LoginCallback {
    /**
     * When the 'success' case is reached in the
     * {@link AuthenticationHandler#success(AuthenticationPlatform, long)} 
     * method, this callback method gets called.
     * 
     * @param platform
     *            The authentication platform on which the login succeeded
     * @param currentAuthStatus
     *            Bit mask indicating extra user status. One of
     *            {@code AUTHENTICATED_FOR_LOCAL_ACCESS} or
     *            {@code AUTHENTICATED_FOR_REMOTE_ACCESS} but could be both.
     * @param previousAuthStatus
     *            Bit mask indicating extra user status. Will be one of
     *            {@code NOT_AUTHENTICATED}, {@code AUTHENTICATED_BY_IDLE_TIMEOUT},
     *            {@code AUTHENTICATED_FOR_LOCAL_ACCESS},
     *            {@code AUTHENTICATED_FOR_REMOTE_ACCESS}, 
     *            {@code AUTHENTICATED_FOR_LOCAL_ACCESS |
     *                   AUTHENTICATED_FOR_REMOTE_ACCESS}. Will always be
     *            {@code AuthenticationPlatform#NOT_AUTHENTICATED} when you have
     *            just logged in.
     * @param reason
     *            The reason why the login was attempted.
     */
    public void loginSuccessful(AuthenticationPlatform platform, 
                                long currentAuthStatus, 
                                int previousAuthStatus, 
                                int reason);
}
