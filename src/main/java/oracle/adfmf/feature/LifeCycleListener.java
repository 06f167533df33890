package oracle.adfmf.feature;

/**
 * Called when a feature is activated and deactivated; a feature registers its listener class.
 */
public interface LifeCycleListener {
    /**
     * activate is called on entering the activated state, and deactivate on entering the
     * deactivated state.
     */
    public void activate();

    public void deactivate();
}
