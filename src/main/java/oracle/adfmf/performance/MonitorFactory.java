package oracle.adfmf.performance;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

/**
 * Hands out monitors. All monitors of one name share one MonitorBase, which gathers their
 * observations; the first request of a name fixes its level and story.
 */
public class MonitorFactory {
    private static final MonitorFactory _sInstance = new MonitorFactory();
    /**
     * MonitorBase.toString leaves the description out when it equals this value.
     */
    static final String NO_DESCRIPTION = "N/A";
    /**
     * Read and written only through the two class-synchronized methods below.
     */
    private static String _sApplicationId = null;

    /**
     * Guarded by its own lock; entries are never removed, so every name stays for the life of the
     * factory.
     */
    private final Map<String, MonitorBase> _monitors = new HashMap<String, MonitorBase>();

    private MonitorFactory() {
    }

    public static MonitorFactory getInstance() {
        return _sInstance;
    }

    /**
     * @param name the monitor name
     * @param instanceData what this use of the monitor is about, or null
     * @param level the level its records are logged at
     * @param story the story that a PerfMonHandler records it in, or null
     */
    public Monitor getMonitor(String name, String instanceData, Level level, String story) {
        MonitorBase base;
        synchronized (_monitors) {
            base = _monitors.get(name);
            if (base == null) {
                base = new MonitorBase(new MonitorId(name, level, story), NO_DESCRIPTION);
                _monitors.put(name, base);
            }
        }
        // A new instance each call, so concurrent uses time separately but add to one base.
        return new MonitorBase.MonitorInstance(base, instanceData);
    }

    /**
     * A monitor of no story, at level FINE.
     */
    public Monitor getGlobalMonitor(String name) {
        return getMonitor(name, null, Level.FINE, null);
    }

    public static synchronized void setApplicationId(String applicationId) {
        _sApplicationId = applicationId;
    }

    /**
     * @return the application id followed by a dot, or an empty string when it is not set.
     */
    public static synchronized String getApplicationIdWithDot() {
        return _sApplicationId == null ? "" : _sApplicationId + ".";
    }
}
