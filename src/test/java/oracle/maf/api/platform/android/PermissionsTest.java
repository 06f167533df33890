/*
 * Checks PermissionGroup's case-insensitive lookup by name, and the denied-request flow of
 * Permissions. In that flow, the callback handler receives the group with granted false, and after
 * the denial a rationale should be shown.
 */
package oracle.maf.api.platform.android;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Permissions.getInstance() loads the stand-in device, which denies every request.
 */
public class PermissionsTest {

    @Test
    public void groupLookupIgnoresCase() {
        assertEquals(PermissionGroup.Camera, PermissionGroup.get("camera"));
        assertEquals(PermissionGroup.SMS, PermissionGroup.get("Sms"));
        // An empty name or an unknown name gives null rather than throwing.
        assertNull(PermissionGroup.get(""));
        assertNull(PermissionGroup.get("teleport"));
    }

    @Test
    public void requestIsDeniedThenRationaleShown() {
        Permissions permissions = Permissions.getInstance();
        final List<String> responses = new ArrayList<String>();
        permissions.setPermissionsCallbackHandler((group, granted) -> responses.add(group + "=" + granted));
        // No rationale is due before any request; after the denial below, the same call returns
        // true.
        assertFalse(permissions.shouldShowRequestPermissionRationale(PermissionGroup.Camera));
        permissions.requestPermissions(PermissionGroup.Camera);
        assertEquals("[Camera=false]", responses.toString());
        assertTrue(permissions.shouldShowRequestPermissionRationale(PermissionGroup.Camera));
    }
}
