package oracle.adfmf.util;

import java.util.concurrent.Callable;

import oracle.adfmf.framework.FeatureContext;
import oracle.adfmf.framework.FeatureContextManagerFactory;

/**
 * Runs a callable with the feature context captured at construction attached to the running
 * thread.
 */
public class FeatureCallable<T> implements Callable<T> {
  private final Callable<T> _callable;
  private FeatureContext _featureContext = null;

  public FeatureCallable(Callable<T> callable) {
    _callable = callable;
    // Captures the context of the constructing thread; it may be null, and then the task runs with
    // nothing attached.
    _featureContext = Utility.getCurrentFeatureContext();
  }

/**
 * Constructs a FeatureCallable object with the specified callable instance and if the feature context
 * can be found with the hint, then it will be used as the active feature context while the callable
 * is run.
 *
 * @param  featureContextHint the configuration identifier/hint of the feature context this callable is affinitied to.
 * @param  callable the callable instance to build a feature affinitied version from.
 */
  public FeatureCallable(String featureContextHint, Callable<T> callable) {
    _callable = callable;
    // If the hint matches no feature context the field is null and the callable runs without one.
    _featureContext = FeatureContextManagerFactory.getInstance().getFeatureContext(featureContextHint);
  }

  public T call() throws Exception {
    PlatformUtility.getInstance().onBackgroundThreadRun();
    T result = null;

    ClassLoader cl = null;
    if (_featureContext != null) {
      // The returned class loader is kept so detach can restore the thread's previous one.
      cl = _featureContext.threadAttach();
    }
    try {
      result = _callable.call();
    } finally {
      if (_featureContext != null) {
        _featureContext.threadDetach(cl);
      }
    }

    return result;
  }
}
