/*
 * Stand-in for the sign-in service, which is not built here. It is on the test and run class
 * path only and never goes into the jar.
 */
package oracle.maf.impl.authentication;

import java.util.HashMap;
import java.util.Map;

import oracle.maf.api.authentication.AuthenticationPlatform;
import oracle.maf.api.authentication.AuthenticationUtility;

/**
 * Hands out one stand-in platform per feature id and one per credential store key; the same key
 * always gives the same platform.
 */
public class AuthenticationUtilityImpl extends AuthenticationUtility {
    private final Map<String, AuthenticationPlatform> _byFeatureId = new HashMap<String, AuthenticationPlatform>();
    private final Map<String, AuthenticationPlatform> _byCredentialStoreKey = new HashMap<String, AuthenticationPlatform>();

    @Override
    public AuthenticationPlatform lookupByFeatureId(String featureId) {
        return _byFeatureId.computeIfAbsent(featureId, id -> new AuthenticationPlatformImpl(null));
    }

    @Override
    public AuthenticationPlatform lookupByCredentialStoreKey(String credentialStoreKey) {
        return _byCredentialStoreKey.computeIfAbsent(credentialStoreKey, AuthenticationPlatformImpl::new);
    }
}
