package oracle.maf.api.authentication;

/**
 * Provides access to authentication-related tasks
 */
public abstract class AuthenticationUtility {
    /**
     * Declared volatile so that the double-checked lock in getInstance() publishes a fully
     * constructed instance to other threads.
     */
    private static volatile AuthenticationUtility _sInstance;
    private static final String IMPL_CLASS = 
        "oracle.maf.impl.authentication.AuthenticationUtilityImpl";

    /**
     * Returns the {@link AuthenticationPlatform} with the passed-in ID or null 
     * if there is no match.
     * 
     * @param featureId The ID of the feature
     * @return the platform or null
     */
    public abstract AuthenticationPlatform lookupByFeatureId(String featureId);

    /**
     * Returns the {@link AuthenticationPlatform} with the passed-in credential
     * store key or null if there is no match.
     * 
     * @param credentialStoreKey The credential store key
     * @return the platform or null
     */
    public abstract AuthenticationPlatform lookupByCredentialStoreKey(String credentialStoreKey);
    
    /**
     * Returns the AuthenticationUtility instance.
     * 
     * @return the instance
     */
    public static AuthenticationUtility getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads from both creating it.
        if (_sInstance == null) {
            synchronized (AuthenticationUtility.class) {
                if (_sInstance == null) { 
                    try {                    
                        // The implementation is found by class name through the thread's context
                        // class loader. It needs a public no-argument constructor.
                        _sInstance = Thread.currentThread().getContextClassLoader().
                            loadClass(IMPL_CLASS).asSubclass(AuthenticationUtility.class).newInstance();
                    }
                    catch(final IllegalAccessException iae) {
                        // Reflection failures are rethrown unchecked. _sInstance stays null, so a
                        // later call tries again.
                        throw new RuntimeException(iae);
                    }
                    catch(final InstantiationException ie) {
                        throw new RuntimeException(ie);
                    }
                    catch(final ClassNotFoundException cnf) {
                        throw new RuntimeException(cnf);
                    }
                }
            }        
        }    
        return _sInstance;
    }
}
