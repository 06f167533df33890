package oracle.adfmf.util;

/**
 * Hooks of the platform the framework runs on.
 */
public class PlatformUtility {
    /**
     * Created eagerly at class load. The private constructor keeps this the only instance.
     */
    private static final PlatformUtility _sInstance = new PlatformUtility();

    private PlatformUtility() {
    }

    public static PlatformUtility getInstance() {
        return _sInstance;
    }

    /**
     * Called at the start of work run on a background thread. A plain JVM needs no preparation of
     * the thread.
     */
    public void onBackgroundThreadRun() {
    }
}
