package oracle.maf.api.platform.android;

/**
 * <p>The <b>Permissions</b> class provides the following:
 * <ul>
 * <li>Query if a permission is granted (hasPermissions)</li>
 * <li>Query if a permission is declared (hasDeclaredPermissions)</li>
 * <li>Request a permission be granted (requestPermissions)</li>
 * <li>Query if a permission request rationale should be shown (shouldShowRequestPermissionRationale)</li>
 * <li>Register a callback notified of permission request results (setPermissionsCallbackHandler)</li>
 *     </ul>
 * </p>
 */
public abstract class Permissions {

    /**
     * A reference to the Permissions instance
     */
    private static volatile Permissions _sInstance;
    
    /**
     * The name of the class that implements the permissions framework
     * This class is loaded via reflection
     */
    private static final String IMPL_CLASS = 
            'o' + "racle.m" + "af.im" + "pl.plat" + "for" + "m.a" + "ndroid" + ".Per" + "miss" + "ions";

    public Permissions() {
        super();
    }

    /**
     * Returns an instance of the Permissions class
     * @return The Permissions instance
     */
    public static Permissions getInstance() {
        // This is the same double-checked lazy load used by AuthenticationUtility. The volatile
        // field is required for it to work.
        if (_sInstance == null) {
            synchronized (Permissions.class) {
                if (_sInstance == null) { 
                    try {                    
                        // The implementation class is loaded reflectively from IMPL_CLASS through
                        // the context class loader. It must subclass Permissions and have an
                        // accessible no-argument constructor.
                        _sInstance = Thread.currentThread().getContextClassLoader().
                            loadClass(IMPL_CLASS).asSubclass(Permissions.class).newInstance();
                    }
                    catch(final IllegalAccessException iae) {
                        // All three reflection failures become unchecked exceptions. The instance
                        // stays null, so the next call retries the load.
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


    /**
     * Determine if the provided permission has been granted.
     * 
     * @param permGrp The PermissionGroup (eg: PermissionGroup.Contacts, etc)
     * @return True if the permission is available, false otherwise
     */
    public abstract boolean hasPermissions(PermissionGroup permGrp);
    
    /**
     * Determine if the provided permission has been declared.
     * 
     * @param permGrp The PermissionGroup (eg: PermissionGroup.Contacts, etc)
     * @return True if the permission is declared, false otherwise
     */
    public abstract boolean hasDeclaredPermissions(PermissionGroup permGrp);

    /**
     * Request the Permission for this permission group
     * @param permGrp The PermissionGroup whose permission is being requested
     */
    public abstract void requestPermissions(PermissionGroup permGrp);
    
    /**
     * Returns true if the user previously denied this permission. If true, 
     * the (native) app can implement this via the shouldShowRequestPermissionRationale
     * method.
     * 
     * @param permGrp The permission group to check
     * @return True if the user previously denied this permission, false otherwise
     */
    public abstract boolean shouldShowRequestPermissionRationale(PermissionGroup permGrp);

    
    /**
     * Set the permission callback handler. This is how you receive notification
     * that a permission has been approved or denied.
     * 
     * @param permissionsCbHandler The callback
     */
    public abstract void setPermissionsCallbackHandler(PermissionsCallback permissionsCbHandler);
    
    /**
     * Get the permission callback handler. This is how you receive notification
     * that a permission has been approved or denied.
     * 
     * @return The callback
     */
    public abstract PermissionsCallback getPermissionsCallbackHandler();
    
}
