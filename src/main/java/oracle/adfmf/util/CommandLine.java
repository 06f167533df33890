package oracle.adfmf.util;

import java.util.Map;

/**
 * A process-wide holder of startup arguments, readable through static methods.
 */
public class CommandLine {

  public static final String ARG_TEST_MODE = "testMode";
  public static final String ARG_FEATURE = "feature";
  public static final String ARG_JAVA_DEBUG_PORT = "maf.properties.java.debug.port";

  public static final String ARG_PROFILE_MODE = "profile";

  private Map arguments;

  private static CommandLine instance = new CommandLine();

  public static CommandLine getInstance() {
    return instance;
  }

  private CommandLine() {
  }

  /**
   * Only the first map is kept; later calls are ignored even if they pass different arguments.
   */
  public static final void parseArgs(Map args) {
    if (getInstance().arguments == null) {
      getInstance().arguments = args;
    }
  }

  /**
   * Checks if the test mode property is enabled
   * @return true if test mode is enabled
   */
  public static final boolean isTestMode() {
    return getPropertyAsBoolean(ARG_TEST_MODE, false);
  }

  /**
   * Gets the feature Id
   * @return the feature Id or null
   */
  public static final String getFeatureId() {
    return getProperty(ARG_FEATURE);
  }

  /**
   * Gets a property, or returns null.
   * @param name the property name
   * @return the property value or null
   */
  public static final String getProperty(String name) {
    return getProperty(name, null);
  }

  /**
   * Gets a property, or returns the default.
   * Returns null if the name is null or no arguments were parsed.
   * @param name the property name
   * @param deflt the value returned when the property is not set
   * @return the property value
   */
  public static final String getProperty(String name, String deflt) {
    String result = null;
    // With a null name or before any arguments are parsed this returns null, not the default.
    if ((name != null) && (getInstance().arguments != null)) {
      Object o = getInstance().arguments.get(name);
      if (o instanceof String) {
        result = (String) o;
      }
      else if (o != null) {
        // Non-string values are turned into text, so a Boolean argument still reads as "true".
        result = o.toString();
      } else {
        result = deflt;
      }
    }

    return result;
  }

  /**
   * Gets a property as a boolean.
   * @param name the property name
   * @return the property value as a boolean, false if not set
   */
  public static final boolean getPropertyAsBoolean(String name) {
    return getPropertyAsBoolean(name, false);
  }

  public static final boolean getPropertyAsBoolean(String name, boolean deflt) {
    boolean result = deflt;
    String property = getProperty(name);
    if (property != null) {
      // Any text other than "true" in any letter case gives false, not the default.
      result = Boolean.valueOf(property);
    }
    return result;
  }

  public static final boolean isProfileMode() {
    return getPropertyAsBoolean(ARG_PROFILE_MODE, false);
  }
}
