package oracle.adfmf.util;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import oracle.adfmf.framework.FeatureContext;

/**
 * The framework's loggers and small helpers for strings, classes, methods and resources.
 */
public final class Utility {
    /**
     * Created when this class loads, using the names defined by Loggers.
     */
    public static final Logger FrameworkLogger = Logger.getLogger(Loggers.Framework.getJavaName());
    public static final Logger PerformanceMonitorCaptured = Logger.getLogger(Loggers.PerfMonCaptured.getJavaName());
    public static final Logger PerformanceMonitorObservationsReported =
        Logger.getLogger(Loggers.PerfMonReported.getJavaName());

    private Utility() {
    }

    /**
     * @return the feature context attached to the running thread, or null.
     */
    public static FeatureContext getCurrentFeatureContext() {
        return FeatureContext.getCurrent();
    }

    /**
     * @return the public method of the object's class with the exact parameter types, or null when
     *         the object is null or has no such method.
     */
    public static Method getMethod(Object object, String name, Class[] types) {
        if (object == null) {
            return null;
        }
        try {
            // Inherited public methods are found too. A null types array means no parameters.
            return object.getClass().getMethod(name, types);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public static String getResourceString(String bundleName, String key) {
        return getResourceString(bundleName, key, null);
    }

    /**
     * @return the bundle's text for the key formatted with the params, or the key itself when the
     *         bundle or the key cannot be found.
     */
    public static String getResourceString(String bundleName, String key, Object[] params) {
        try {
            // The bundle is looked up for the default locale. A missing bundle falls back to the
            // key, just like a missing key.
            return getResourceString(ResourceBundle.getBundle(bundleName), key, params);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public static String getResourceString(ResourceBundle bundle, String key, Object[] params) {
        String text;
        try {
            text = bundle.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
        // MessageFormat runs only when params are given. Without params, text containing braces or
        // quotes is returned unchanged. With params, "it''s {0}" and ["x"] gives "it's x".
        return isNotEmpty(params) ? MessageFormat.format(text, params) : text;
    }

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }

    public static boolean isNotEmpty(Object[] array) {
        return array != null && array.length > 0;
    }

    /**
     * Loads the class through the thread's context class loader, or this class's loader when the
     * thread has none.
     */
    public static Class loadClass(String name) throws ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Passing true runs the class's static initializers on load.
        return Class.forName(name, true, loader != null ? loader : Utility.class.getClassLoader());
    }

    /**
     * @return true only for "true" in any letter case.
     */
    public static boolean stringToBool(String string) {
        // A null string gives false.
        return Boolean.parseBoolean(string);
    }

    /**
     * @return the UTF-8 bytes of the string.
     */
    public static byte[] stringToBytes(String string) {
        return string.getBytes(StandardCharsets.UTF_8);
    }

    public static String toLowerCase(String string) {
        // Locale.ENGLISH keeps lowercasing independent of the device locale, so "TITLE" always
        // becomes "title", including under Turkish rules.
        return string == null ? null : string.toLowerCase(Locale.ENGLISH);
    }
}
