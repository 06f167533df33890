package oracle.adfmf.util;

/**
 * Callback fired once the state model object has been created.
 */
public interface StateModelCreationListener {
    /**
     * Notification that the state model implemented has been created, and return
     * any given parameter when attempting to construct the object.
     * @param param (optional) can be <code>null</code>.
     */
    void onListenerCreated(Object param);
}
