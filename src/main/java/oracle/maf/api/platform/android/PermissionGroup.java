/*
 * Names the Android permission groups and maps case-insensitive text to one of them.
 */
package oracle.maf.api.platform.android;

import oracle.adfmf.util.Utility;

public enum PermissionGroup {
  Calendar("Calendar"),
  Camera("Camera"),
  Contacts("Contacts"),
  Location("Location"),
  Microphone("Microphone"),
  Phone("Phone"),
  Sensors("Sensors"),
  SMS("SMS"),
  Storage("Storage");

  private final String _value;

  private PermissionGroup(String value) {
    _value = value;
  }
  
  /**
   * Returns null for input that Utility.isEmpty treats as empty or for an unknown name; for
   * example "camera" gives Camera through a linear scan of values().
   */
  public static PermissionGroup get(final String permission) {
    if (Utility.isEmpty(permission)) {
      return null;
    }
    
    for (PermissionGroup group : PermissionGroup.values()) {
      if (permission.equalsIgnoreCase(group._value)) {
        return group;
      }
    }
    
    return null;
  }
  
  public String getValue() {
    return _value;
  }
}
