package oracle.adfmf.beans;

/**
 * BeanInfoImpl is the implementation of BeanInfo that contains an array of PropertyDescriptor objects ---PropertyDescriptor[]
 * 
 *
 */
public class BeanInfoImpl implements BeanInfo {
  /**
   * Stays null until setPropertyDescriptors is called.
   */
  private PropertyDescriptor[] m_propertyDescriptors;
  
  public PropertyDescriptor[] getPropertyDescriptors() {
      return m_propertyDescriptors;
  }

  /**
   * The array is kept by reference; later changes by the caller are visible here.
   */
  public void setPropertyDescriptors(PropertyDescriptor[] m_propertyDescriptors) {
      this.m_propertyDescriptors = m_propertyDescriptors;
  }
  
}
