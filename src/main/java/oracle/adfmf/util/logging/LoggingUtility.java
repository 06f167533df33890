/*
 * Each getter reads a named property from the LogManager's configuration, trims it and turns it
 * into a level, filter, formatter, integer or boolean. An absent or unusable value, or a class
 * that cannot be created, returns the caller's default instead of throwing.
 */
package oracle.adfmf.util.logging;

import java.util.logging.Filter;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogManager;

import oracle.adfmf.util.Utility;

/**
 * Reads handler settings from the logging properties of the LogManager; a missing or unusable
 * value gives the default.
 */
public class LoggingUtility {

    private LoggingUtility() {
    }

    /**
     * Trimming here lets "  FINE " parse as FINE and " 12" parse as 12 in every getter below.
     */
    private static String getProperty(String name) {
        String value = LogManager.getLogManager().getProperty(name);
        return value == null ? null : value.trim();
    }

    public static Level getLevelProperty(String name, Level defaultValue) {
        String value = getProperty(name);
        try {
            // Level.parse takes a level name or a number; an unknown name falls to the catch and
            // yields the default.
            return Utility.isEmpty(value) ? defaultValue : Level.parse(value);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    public static Filter getFilterProperty(String name, Filter defaultValue) {
        return (Filter) newInstance(getProperty(name), Filter.class, defaultValue);
    }

    public static Formatter getFormatterProperty(String name, Formatter defaultValue) {
        return (Formatter) newInstance(getProperty(name), Formatter.class, defaultValue);
    }

    public static int getIntegerProperty(String name, int defaultValue) {
        String value = getProperty(name);
        try {
            return Utility.isEmpty(value) ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean getBooleanProperty(String name, boolean defaultValue) {
        String value = getProperty(name);
        return Utility.isEmpty(value) ? defaultValue : Utility.stringToBool(value);
    }

    /**
     * Creates the named class when it is of the given type.
     */
    private static Object newInstance(String className, Class type, Object defaultValue) {
        if (Utility.isEmpty(className)) {
            return defaultValue;
        }
        try {
            // asSubclass throws ClassCastException for a class of another type, and a class
            // without a no-argument constructor fails here too; both reach the catch and give the
            // default.
            return Utility.loadClass(className).asSubclass(type).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
