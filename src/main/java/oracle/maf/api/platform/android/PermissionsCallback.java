package oracle.maf.api.platform.android;

/**
 * This interface is how applications hook into the Android Permissions feature.
 * This allows you to respond to a request for permissions.
 */
public interface PermissionsCallback {
    
    /**
     * A response to a Permissions request.
     * @param permGrp The PermissionGroup that the request was made for
     * @param granted True if the permission was granted, false otherwise */
    public void onPermissionsResponse(PermissionGroup permGrp, boolean granted);
}
