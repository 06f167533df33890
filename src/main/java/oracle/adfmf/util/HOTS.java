/*
 * Takes one snapshot of heap memory figures, the active thread count and the active and total
 * feature counts when an instance is built, and holds them in fields read through getters.
 * checkpoint makes such a snapshot and sets the monitor factory's application id when application
 * information is present. It then adds each figure as an observation to a global monitor keyed by
 * a "HOTS." name. Last, it adds an observation of 1 to a per-feature monitor for every active
 * feature name, read from a second call to the feature context manager rather than from the
 * snapshot.
 */
package oracle.adfmf.util;

import oracle.adfmf.framework.ApplicationInformation;
import oracle.adfmf.framework.FeatureContextManager;
import oracle.adfmf.framework.FeatureContextManagerFactory;
import oracle.adfmf.performance.MonitorFactory;

/**
 * Captures memory, thread and feature statistics and reports them as
 * global monitor observations.
 */
public class HOTS {
    
    private static final String _HOTS = "HOTS.";

    /**
     * Keys are built by prefix concatenation, so the memory monitors are named HOTS.memory.used,
     * HOTS.memory.free, HOTS.memory.total and HOTS.memory.max.
     */
    private static final String _HOTS_MEMORY = _HOTS + "memory.";
    private static final String _HOTS_MEMORY_USED = _HOTS_MEMORY + "used";
    private static final String _HOTS_MEMORY_FREE = _HOTS_MEMORY + "free";
    private static final String _HOTS_MEMORY_TOTAL = _HOTS_MEMORY + "total";
    private static final String _HOTS_MEMORY_MAX = _HOTS_MEMORY + "max";
    private static final String _HOTS_THREADS_ACTIVE = _HOTS + "threads.active"; 
    
    /**
     * Also the prefix for the per-feature monitors made in checkpoint, e.g. HOTS.features.<feature
     * name>.
     */
    private static final String _HOTS_FEATURES = _HOTS + "features.";
    private static final String _HOTS_FEATURES_ACTIVE = _HOTS_FEATURES + "active";
    private static final String _HOTS_FEATURES_COUNT = _HOTS_FEATURES + "count";
    
    /**
     * Snapshot values, written once by the constructor through the protected setters and not
     * refreshed afterwards.
     */
    protected long _memoryUsed;
    protected long _memoryFree;
    protected long _memoryTotal;
    protected long _memoryMax;
    protected long _threadsActive;

    protected long _featuresActive;
    protected long _featuresCount;

    public HOTS() {
        Runtime runtime = Runtime.getRuntime();
        FeatureContextManager fcm = FeatureContextManagerFactory.getInstance();
        ApplicationInformation ai = fcm.getApplicationInformation();

        // Used memory is derived as total minus free, e.g. a total of 64 MB with 24 MB free gives
        // 40 MB used; freeMemory is read again on the next line, so the two figures come from
        // separate readings.
        setMemoryUsed(runtime.totalMemory() - runtime.freeMemory());
        setMemoryFree(runtime.freeMemory());
        setMemoryTotal(runtime.totalMemory());
        setMemoryMax(runtime.maxMemory());
        setThreadsActive(Thread.activeCount());
        // A null active feature array counts as no active features, as in checkpoint.
        String[] active = fcm.getActiveFeatureNames();
        setFeaturesActive(active == null ? 0 : active.length);
        // Without application information the total feature count is 0.
        setFeaturesCount(ai == null ? 0 : ai.getAllFeatureNames().length);
    }
    
    public static void checkpoint() {
        HOTS hots = new HOTS();
        MonitorFactory monitorFactory = MonitorFactory.getInstance();
        
        ApplicationInformation applicationInformation = 
            FeatureContextManagerFactory.getInstance().getApplicationInformation();
        // When no application information is available, the application id is left as it was.
        if ( applicationInformation != null ) {
            MonitorFactory.setApplicationId(applicationInformation.getId());
        }
        
        monitorFactory.getGlobalMonitor(_HOTS_MEMORY_USED).
            addObservation(hots.getMemoryUsed());
        monitorFactory.getGlobalMonitor(_HOTS_MEMORY_FREE).
            addObservation(hots.getMemoryFree());
        monitorFactory.getGlobalMonitor(_HOTS_MEMORY_TOTAL).
            addObservation(hots.getMemoryTotal());
        monitorFactory.getGlobalMonitor(_HOTS_MEMORY_MAX).
            addObservation(hots.getMemoryMax());
        monitorFactory.getGlobalMonitor(_HOTS_THREADS_ACTIVE).
            addObservation(hots.getThreadsActive());

        String[] names = FeatureContextManagerFactory.getInstance().getActiveFeatureNames();
        // A null name array gives zero iterations of the per-feature loop below.
        int len = names == null ? 0 : names.length;


        monitorFactory.getGlobalMonitor(_HOTS_FEATURES_ACTIVE).
            addObservation(hots.getFeaturesActive());

        monitorFactory.getGlobalMonitor(_HOTS_FEATURES_COUNT).
            addObservation(hots.getFeaturesCount());

        // Record an observation for each active feature

        for ( int i = 0 ; i < len; ++i ) {
            // One observation of 1 per active feature, so each feature monitor counts how many
            // checkpoints saw that feature active.
            monitorFactory.getGlobalMonitor(_HOTS_FEATURES + names[i]).
                addObservation(1d);
        }
    }

    public long getFeaturesActive() {
        return _featuresActive;
    }

    public long getFeaturesCount() {
        return _featuresCount;
    }

    public long getMemoryFree() {
        return _memoryFree;
    }

    public long getMemoryMax() {
        return _memoryMax;
    }

    public long getMemoryTotal() {
        return _memoryTotal;
    }

    public long getMemoryUsed() {
        return _memoryUsed;
    }
    
    public long getThreadsActive() {
        return _threadsActive;
    }
    
    protected void setFeaturesActive(long nFeaturesActive) {
        this._featuresActive = nFeaturesActive;
    }

    protected void setFeaturesCount(long nFeaturesCount) {
        this._featuresCount = nFeaturesCount;
    }

    protected void setMemoryFree(long nMemoryFree) {
        this._memoryFree = nMemoryFree;
    }

    protected void setMemoryMax(long nMemoryMax) {
        this._memoryMax = nMemoryMax;
    }

    protected void setMemoryTotal(long nMemoryTotal) {
        this._memoryTotal = nMemoryTotal;
    }

    protected void setMemoryUsed(long nMemoryUsed) {
        this._memoryUsed = nMemoryUsed;
    }
    
    protected void setThreadsActive(long nThreadsActive) {
        this._threadsActive = nThreadsActive;
    }
}
