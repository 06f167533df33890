package oracle.maf.api.platform.android;

/**
 * API for accessing and requesting permissions.
 */
public abstract class Permissions {

    private static final String IMPL_CLASS =
        "oracle.maf.impl.platform.android.Permissions";
    /**
     * Set once by getInstance and never reset.
     */
    private static volatile Permissions _sInstance;

    public Permissions() {
        super();
    }

    /**
     * Returns the single instance of this class.
     * @return single instance of the class.
     */
    public static Permissions getInstance() {

        if (_sInstance == null) {

            // Double-checked locking: the outer null test skips the lock once an instance exists,
            // and this inner test stops two threads that both saw null from each creating one. It
            // relies on _sInstance being volatile so a thread never sees a partly built object.
            synchronized (Permissions.class) {

                if (_sInstance == null) {
                    try {
                        // The implementation is loaded by name through the context class loader,
                        // so this abstract API compiles without it; it must subclass Permissions
                        // and have a public no-argument constructor, or asSubclass or newInstance
                        // throws.
                        _sInstance =
                                Thread.currentThread().getContextClassLoader().loadClass(IMPL_CLASS).asSubclass(Permissions.class).newInstance();
                    } catch (IllegalAccessException | InstantiationException |
                             ClassNotFoundException e) {
                        // Load failures surface unchecked, leaving _sInstance null so a later call
                        // retries.
                        throw new RuntimeException(e);
                    }
                }
            }
        }

        return _sInstance;
    }

    /**
     * Determines if the requested permissions have been granted.
     * @param permissionGroup the permissions to check
     * @return boolean value indicating if the requested permissions have been granted
     */
    public abstract boolean hasPermissions(PermissionGroup permissionGroup);

    /**
     * Determines if all of the requested permissions have been granted.
     * 
     * @param permissionGroup the permissions to check
     * @return boolean value indicating if <b>all</b> requested permissions have
     * been granted
     */
    public abstract boolean hasDeclaredPermissions(PermissionGroup permissionGroup);

    /**
     * Makes a permission request.
     * @param permissionGroup the group of permissions
     */
    public abstract void requestPermissions(PermissionGroup permissionGroup);

    /**
     * @param permissionGroup The group of permissions
     * @return whether the user should be shown a request rationale before
     *  calling {@linkplain #requestPermissions}
     */
    public abstract boolean shouldShowRequestPermissionRationale(PermissionGroup permissionGroup);

    /**
     * Set the callback handler for {@code PermissionsCallback} implementation.
     *  
     * @param permissionsCallbackHandler the callback handler to use
     */
    public abstract void setPermissionsCallbackHandler(PermissionsCallback permissionsCallbackHandler);
    
    /**
     * Get the callback handler for {@code PermissionsCallback} implementation.
     * @return the permissionsCallbackHandler object
     */
    public abstract PermissionsCallback getPermissionsCallbackHandler();
}
