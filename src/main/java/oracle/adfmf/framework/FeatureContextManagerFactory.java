package oracle.adfmf.framework;

/**
 * Gives the one FeatureContextManager of the application.
 */
public class FeatureContextManagerFactory
{
  /**
   * Built when the class loads, so every caller shares this one manager.
   */
  private static final FeatureContextManager _sInstance = new FeatureContextManager();

  private FeatureContextManagerFactory()
  {
  }

  public static FeatureContextManager getInstance()
  {
    return _sInstance;
  }
}
