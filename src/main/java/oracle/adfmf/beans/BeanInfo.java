package oracle.adfmf.beans;

/**
 * A BeanInfo object is used by the Introspector class to explicitly represent the information that has been discovered about a JavaBean. 
 *
 */
public interface BeanInfo {
  /**
   * May return null when introspection did not complete.
   */
  public PropertyDescriptor[] getPropertyDescriptors();
}
