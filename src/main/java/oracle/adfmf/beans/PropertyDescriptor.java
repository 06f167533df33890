/*
 * Holds one bean property's name and its read and write accessor methods, each set separately, and
 * derives the property's type from whichever accessor is present. Either method may stay null, so
 * a property can be read-only or write-only.
 */
package oracle.adfmf.beans;

import java.lang.reflect.Method;

/**
 * A PropertyDescriptor describes one property that a Java Bean exports via a pair of accessor methods.
 */
public class PropertyDescriptor {
    private Method m_readMethod;
    private Method m_writeMethod;
    private String m_name;

    public Method getReadMethod() {
        return m_readMethod;
    }

    public void setReadMethod(Method m_readMethod) {
        this.m_readMethod = m_readMethod;
    }

    public Method getWriteMethod() {
        return m_writeMethod;
    }

    public void setWriteMethod(Method m_writeMethod) {
        this.m_writeMethod = m_writeMethod;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String m_name) {
        this.m_name = m_name;
    }

    /**
     * The read method's return type wins when present. Otherwise the type is the write method's
     * single parameter, or the second parameter of a two-argument setter whose first is int. Any
     * other shape, or no accessor at all, yields null.
     */
    public Class getPropertyType() {
        Class propertyType = null;
        if (m_readMethod != null) {
            propertyType = m_readMethod.getReturnType();
        } else if (m_writeMethod != null) {
            Class[] params = m_writeMethod.getParameterTypes();
            if (params.length == 1) {
                propertyType = params[0];
            } else if (params.length == 2 && params[0].equals(int.class)) {
                // Indexed setter: (int index, value)
                propertyType = params[1];
            }
        }
        return propertyType;
    }


  public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("propertyName: ").append( m_name ).append('\n');
      // With no accessors, getPropertyType returns null and the line prints "null".
      sb.append("propertyType: ").append( getPropertyType() ).append('\n');
      sb.append("readMethod: ").append( m_readMethod ).append('\n');
      sb.append("writeMethod: ").append( m_writeMethod );
      
      return sb.toString();
  }
}
