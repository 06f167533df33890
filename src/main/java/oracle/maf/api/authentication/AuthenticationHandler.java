package oracle.maf.api.authentication;

import java.util.Map;

/**
 * Handler that is passed into a {@code login} to handle incomplete logins
 */
public abstract class AuthenticationHandler {

    /**
     * Will be called if the authentication process requires additional
     * information.
     * 
     * @param platform
     *            the authentication platform
     * @param requestedInfo
     *            map of key/value pairs for the information the platform 
     *            requires (key is a String, value indicates a value type, eg
     *            "String")
     * @param providedInfo
     *            map that should be populated with the information requested by
     *            the {@code requestedInfo} parameter. It will contain any 
     *            cookies, headers, tokens provided during the initial login
     *            process.
     * @throws UnsupportedOperationException
     *             if additional auth information is not supported
     */
    public abstract void moreInformationRequested(AuthenticationPlatform platform,
                                         Map<String, String> requestedInfo, Map<String, String> providedInfo)
        throws UnsupportedOperationException;

    /**
     * Called if the platform was successfully authenticated.
     * 
     * @param platform
     *            the {@link AuthenticationPlatform} that can be used to further
     *            look up tokens and information related to the authenticated
     *            session
     * @param authStatus
     *            additional information about how the user was authenticated
     *            ({@code AUTHENTICATED_FOR_LOCAL_ACCESS} and
     *            {@code AUTHENTICATED_FOR_REMOTE_ACCESS}).
     */
    public abstract void success(AuthenticationPlatform platform, long authStatus);

    /**
     * Called if the platform failed to authenticate.
     * 
     * @param platform
     *            the {@link AuthenticationPlatform} that can be used to further
     *            look up tokens and information related to the authenticated
     *            session
     * @param error
     *            information about the login failure
     */
    public abstract void failed(AuthenticationPlatform platform, AuthenticationException error);
}
