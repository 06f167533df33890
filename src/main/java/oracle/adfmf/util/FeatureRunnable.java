package oracle.adfmf.util;

import oracle.adfmf.framework.FeatureContext;
import oracle.adfmf.framework.FeatureContextManagerFactory;

/**
 * Runs a runnable with the feature context captured at construction attached to the running
 * thread.
 */
public class FeatureRunnable implements Runnable {
  private final Runnable _runnable;
  private FeatureContext _featureContext = null;

  public FeatureRunnable(Runnable runnable) {
    _runnable = runnable;
    // Captured on the constructing thread; a null context means the runnable runs with nothing
    // attached.
    _featureContext = Utility.getCurrentFeatureContext();
  }

/**
 * Constructs a FeatureRunnable object with the specified runnable instance and if the feature context
 * can be found with the hint, then it will be used as the active feature context while the runnable
 * is run.
 *
 * @param  featureContextHint the configuration identifier/hint of the feature context this runnable is affinitied to.
 * @param  runnable the runnable instance to build a feature affinitied version from.
 */
  public FeatureRunnable(String featureContextHint, Runnable runnable) {
    _runnable = runnable;
    _featureContext = FeatureContextManagerFactory.getInstance().getFeatureContext(featureContextHint);
  }

  public void run() {
    PlatformUtility.getInstance().onBackgroundThreadRun();
    ClassLoader cl = null;
    if (_featureContext != null) {
      // Keeps the previous class loader so threadDetach can restore it.
      cl = _featureContext.threadAttach();
    }
    try {
      _runnable.run();
    } finally {
      if (_featureContext != null) {
        _featureContext.threadDetach(cl);
      }
    }
  }
}
