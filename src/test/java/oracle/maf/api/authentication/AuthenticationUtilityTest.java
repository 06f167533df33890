/*
 * Checks that a login through the platform that AuthenticationUtility returns for a feature id
 * ends in the handler's failed() callback with INVALID_USERNAME_PASSWORD, and that the user stays
 * unauthenticated.
 */
package oracle.maf.api.authentication;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * The utility loads the stand-in sign-in service, whose platforms refuse every login.
 */
public class AuthenticationUtilityTest {

    @Test
    public void loginIsRefused() {
        AuthenticationPlatform platform = AuthenticationUtility.getInstance().lookupByFeatureId("f");
        Map<String, String> credentials = new HashMap<String, String>();
        credentials.put("username", "u");
        credentials.put("password", "p");
        // A one-element array lets the anonymous handler store the error, since captured locals
        // must be effectively final. The later assertNotNull works only because the
        // AuthenticationPlatformImpl on the test class path calls failed() before login returns.
        final AuthenticationException[] failure = new AuthenticationException[1];
        platform.login(credentials, new AuthenticationHandler() {
            public void moreInformationRequested(AuthenticationPlatform p, Map<String, String> requested,
                                                 Map<String, String> provided) {
                fail("no more information is asked for");
            }

            public void success(AuthenticationPlatform p, long authStatus) {
                fail("the login should be refused");
            }

            public void failed(AuthenticationPlatform p, AuthenticationException error) {
                failure[0] = error;
            }
        });
        assertNotNull(failure[0]);
        assertEquals(AuthenticationException.INVALID_USERNAME_PASSWORD, failure[0].getMajor());
        assertFalse(platform.isUserAuthenticated());
    }
}
