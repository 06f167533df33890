/*
 * Stand-in for the Android device, which is not built here. It is on the test and run class path
 * only and never goes into the jar.
 */
package oracle.maf.impl.platform.android;

import java.util.HashSet;
import java.util.Set;

import oracle.maf.api.platform.android.PermissionGroup;
import oracle.maf.api.platform.android.PermissionsCallback;

/**
 * A device that declares and grants nothing. Every request is denied, and a denied group then
 * asks for a rationale.
 */
public class Permissions extends oracle.maf.api.platform.android.Permissions {
    private PermissionsCallback _callback;
    private final Set<PermissionGroup> _denied = new HashSet<PermissionGroup>();

    @Override
    public boolean hasPermissions(PermissionGroup permGrp) {
        return false;
    }

    @Override
    public boolean hasDeclaredPermissions(PermissionGroup permGrp) {
        return false;
    }

    @Override
    public void requestPermissions(PermissionGroup permGrp) {
        _denied.add(permGrp);
        if (_callback != null) {
            _callback.onPermissionsResponse(permGrp, false);
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(PermissionGroup permGrp) {
        return _denied.contains(permGrp);
    }

    @Override
    public void setPermissionsCallbackHandler(PermissionsCallback permissionsCbHandler) {
        _callback = permissionsCbHandler;
    }

    @Override
    public PermissionsCallback getPermissionsCallbackHandler() {
        return _callback;
    }
}
