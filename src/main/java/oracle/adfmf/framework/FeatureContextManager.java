package oracle.adfmf.framework;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the application information the host hands over and one FeatureContext per feature.
 */
public class FeatureContextManager
{
  private ApplicationInformation _applicationInformation = null;
  /**
   * Insertion order follows the host's feature order, so active names come out by index.
   */
  private final Map<String, FeatureContext> _featureContexts = new LinkedHashMap<String, FeatureContext>();

  FeatureContextManager()
  {
  }

  /**
   * Called by the host: creates a context for each feature, its index being its position.
   */
  public synchronized void setApplicationInformation(ApplicationInformation applicationInformation)
  {
    // A null argument throws NullPointerException below, after this field is set and the map is
    // cleared.
    _applicationInformation = applicationInformation;
    // Earlier contexts and their states are discarded, not merged.
    _featureContexts.clear();
    String[] ids = applicationInformation.getAllFeatureIds();
    String[] names = applicationInformation.getAllFeatureNames();
    // names must be at least as long as ids; a repeated id keeps its first map position but gets
    // the later context and index.
    for (int i = 0; i < ids.length; i++)
    {
      _featureContexts.put(ids[i], new FeatureContext(ids[i], names[i], i));
    }
  }

  /**
   * @return the application information, or null until the host hands it over.
   */
  public synchronized ApplicationInformation getApplicationInformation()
  {
    return _applicationInformation;
  }

  /**
   * @return the context of the feature with the id, or null.
   */
  public synchronized FeatureContext getFeatureContext(String featureId)
  {
    return _featureContexts.get(featureId);
  }

  /**
   * @return the names of the features that are activated or restarted.
   */
  public synchronized String[] getActiveFeatureNames()
  {
    List<String> names = new ArrayList<String>();
    for (FeatureContext context : _featureContexts.values())
    {
      int state = context.getCurrentStateId();
      if (state == FeatureContext.ACTIVATED || state == FeatureContext.RESTARTED)
      {
        names.add(context.getName());
      }
    }
    return names.toArray(new String[names.size()]);
  }
}
