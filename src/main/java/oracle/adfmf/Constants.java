package oracle.adfmf;

/**
 * Constants shared by the framework.
 */
public class Constants {
    /**
     * The ids of the framework's own features that run at startup, before the application
     * information is known.
     */
    public static final String[] STANDARD_STARTUP_FRAMEWORK_FEATURES = { "framework.startup", "framework.login" };

    /**
     * The class only holds constants and cannot be instantiated from outside.
     */
    private Constants() {
    }
}
