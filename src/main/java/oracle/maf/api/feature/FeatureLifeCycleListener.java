package oracle.maf.api.feature;

import oracle.adfmf.feature.LifeCycleListener;

/**
 * The FeatureLifeCycleListener interface provides callback methods to notify feature
 * developers of life-cycle events related to their feature. A feature can opt-in to 
 * receive notification by registering its class name in the feature.xml deployment file.
 * */
public interface FeatureLifeCycleListener extends LifeCycleListener {
    /**
     * Default no-op bodies let listeners override only the restart hooks they need.
     */
    public default void beforeRestart () {}    
    public default void afterRestart () {}
}
