package oracle.adfmf.framework;

/**
 * What the host tells the framework about the application: its id and its features' ids and
 * names, in the same order.
 */
public class ApplicationInformation
{
  private final String id;
  /**
   * Entry i here and entry i of featureNames describe the feature with index i.
   */
  private final String[] featureIds;
  private final String[] featureNames;

  public ApplicationInformation(String id, String[] featureIds, String[] featureNames)
  {
    this.id = id;
    this.featureIds = featureIds;
    this.featureNames = featureNames;
  }

  public String getId()
  {
    return id;
  }

  /**
   * Returns the stored array itself, so any change to it is seen by every reader.
   */
  public String[] getAllFeatureIds()
  {
    return featureIds;
  }

  public String[] getAllFeatureNames()
  {
    return featureNames;
  }
}
