package oracle.adfmf.framework.internal;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import oracle.adfmf.Constants;
import oracle.adfmf.framework.FeatureContext;
import oracle.adfmf.framework.FeatureContextManager;
import oracle.adfmf.framework.FeatureContextManagerFactory;

/**
 * Utility class to help produce diagnostic information related to the ADF MF
 * Framework.
 *
 * This class is internal to the framework
 */
public class DiagnosticUtility
{
  /**
   * Utility method to determine the amount of free memory available to the
   * Java VM.
   * 
   * @return The amount of free memory, in bytes, that is available to the Java
   *         VM. 
   */
  public long freeMemory()
  {
    // Free space within the currently allocated heap (totalMemory), not within maxMemory.
    return Runtime.getRuntime().freeMemory();
  }

  /**
   * Utility method to determine the number of processors available to the Java
   * VM.
   * 
   * @return The number of processors available to the Java VM.
   */
  public int availableProcessors()
  {
    return Runtime.getRuntime().availableProcessors();
  }

  /**
   * Utility method to run the garbage collector.
   */
  public void gc()
  {
    // Only a request to the VM; collection is not guaranteed to run.
    Runtime.getRuntime().gc();
  }

  /**
   * Utility method to determine the maximum amount of memory that the Java
   * VM will attempt to use.
   * 
   * @return The maximum amount, in bytes, of memory that the Java VM will
   *         attempt to use.
   */
  public long maxMemory()
  {
    return Runtime.getRuntime().maxMemory();
  }

  /**
   * Utilty method to determine the amount of memory currently used by the 
   * Java VM.
   * 
   * @return The amount of memory, in bytes, currently used by the Java VM.
   */
  public long usedMemory()
  {
    // Each Runtime figure is read separately, so the difference is approximate; e.g. total 64 MB
    // minus free 20 MB gives 44 MB.
    return totalMemory() - freeMemory();
  }

  /**
   * Utility method to determine the number of active threads in the current
   * thread's thread group.
   * 
   * @return The number of active threads in the current thread's 
   *         thread group.
   */
  public int activeThreads()
  {
    // An estimate that can change while it is read, and it covers only the caller's thread group.
    return Thread.activeCount();
  }

  /**
   * Utility method to determine the amount of memory currently available to
   * be used by the Java VM.
   * 
   * @return The total amount of memory, in bytes, that is currently available
   *         to be used by the Java VM.
   */
  public long totalMemory()
  {
    return Runtime.getRuntime().totalMemory();
  }

  /**
   * Utility method to get a dump of the current system's Java properties.
   * 
   * @return String representation of Java system properties.
   */
  public String getProperties()
  {
    StringBuilder properties = new StringBuilder();
    properties.append("Properties:\n");
    Properties p = System.getProperties();
    // propertyNames also includes names from the defaults list, which p.get does not look up, so
    // such entries print a null value.
    for (Enumeration e = p.propertyNames(); e.hasMoreElements();)
    {
      String name = (String) e.nextElement();
      properties.append("\t").append(name).append("\t").append(p.get(name)).append("\n");
    }

    return properties.toString();
  }

  /**
   * Utility method to collect index, name and current state of each feature.
   * 
   * @return Map of feature id to the feature's diagnostic properties.
   */
  public HashMap<String, Object> getFeatureDiagnostics()
  {
    FeatureContextManager contextManager = 
      FeatureContextManagerFactory.getInstance();
    // When application information is not yet available, falls back to the standard startup
    // feature list.
    String[] features =
      contextManager.getApplicationInformation() != null ? contextManager.getApplicationInformation().getAllFeatureIds() :
                                                           Constants.STANDARD_STARTUP_FRAMEWORK_FEATURES;

    HashMap<String, Object> featureInfo = new HashMap();
    
    for (int ii = 0; ii < features.length; ii++)
    {
      HashMap<String, Object> featureProperties = new HashMap();
      FeatureContext featureContext = null;
      featureContext = contextManager.getFeatureContext(features[ii]);
      // Features without a context or id are left out, so the map may have fewer entries than
      // feature ids.
      if ( (featureContext == null) || (featureContext.getId() == null))
      {
        continue;
      }
      // Boxed so the value can be stored in the Object-valued map.
      featureProperties.put("index", new Integer(featureContext.getIndex()));
      featureProperties.put("name", featureContext.getName());
      if (featureContext.getCurrentState() != null)
      {
        featureProperties.put("currentState", featureContext.getCurrentState());
      }
      else
      {
        // A literal string "null" keeps the key present and printable.
        featureProperties.put("currentState", "null");
      }

      // Keyed by the context's own id, so duplicate ids overwrite earlier entries.
      featureInfo.put(featureContext.getId(), featureProperties);
    }
    return featureInfo;
  }

  /**
   * Utility method to get a dump of the memory figures, processor count and
   * the current system's Java properties.
   * 
   * @return String representation of the diagnostic information.
   */
  @Override
  public String toString()
  {
    // The memory figures are read at different moments and may not add up exactly.
    StringBuilder builder = new StringBuilder();
    builder.append("totalMemory\t").append( totalMemory() ).append("\n");
    builder.append("freeMemory\t").append( freeMemory() ).append("\n");
    builder.append("maxMemory\t").append( maxMemory() ).append("\n");
    builder.append("availableProcessors\t").append( availableProcessors() ).append("\n");
    builder.append( getProperties() );
    return builder.toString();
  }
}
