package oracle.adfmf.beans;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The Introspector class provides a basic way to learn about the properties supported by a target Java Bean.
 * It analyzes the public methods of the bean's class, looking for getter and setter methods, and uses that 
 * information to build a BeanInfo object that describes the properties of the target bean.
 * 
 * A SecurityException will be turned into a BeanInfo object that has no property descriptors, and will not be thrown.
 * 
 *
 */
public class Introspector {
  // The cache of introspected BeanInfo objects (BeanInfo info) for classes (Class c)
  private static HashMap s_beanInfoCache = new HashMap();

  /**
   * getBeanInfo
   * @param c The Class for which you want the bean information
   * @return BeanInfo object which describes the target class
   * @throws IntrospectionException
   */
  public static BeanInfo getBeanInfo(Class c) throws IntrospectionException {

    // The cache is only read here; introspectBean never stores into it, so every miss introspects
    // the class again and the same class can yield different BeanInfo instances.
    BeanInfo info = (BeanInfo)s_beanInfoCache.get(c);
    if ( info != null ) {
        return info;
    }

    return introspectBean( c );
  }
  
  /**
   * Introspects the target bean using its Class object. It identifies setter
   * and getter methods and builds a BeanInfoImpl object that contains the relevant information
   * to represent the Class with a list of PropertyDescriptors.
   * @param c The class to be introspected.
   * @return BeanInfo object that describes the properties of the original
   * Class c.
   * 
   * TODO: Look into expanding this implementation and make it robust if we need full support for the 
   * bean superclass.
   */
  private static BeanInfo introspectBean(Class c) {
      BeanInfoImpl beanInfo = new BeanInfoImpl();
      Vector propertyDescriptors = new Vector();
              
    try {
      // getMethods returns public methods only, including inherited ones, so properties declared
      // by superclasses are found too.
      Method[] methods = c.getMethods();    
      
      HashSet propertyNames = new HashSet();
      HashMap getterMap = new HashMap();
      HashMap setterMap = new HashMap();
      
      for (int i=0;i<methods.length;i++) {
        if ( isSimpleGetter( methods[i] ) ) {
            String propertyName = getPropertyNameFromMethod(methods[i], 3);
            propertyNames.add( propertyName );
            // If a class has both getFoo and a boolean isFoo, whichever comes later in getMethods
            // order wins, and that order is unspecified.
            getterMap.put( propertyName, methods[i] );       
        }
        else if ( isBooleanGetter  ( methods[i] ) ) {
            String propertyName = getPropertyNameFromMethod(methods[i], 2);
            propertyNames.add( propertyName );
            getterMap.put( propertyName, methods[i] );            
        }  
        else if ( isSimpleSetter( methods[i] )) { 
           String propertyName = getPropertyNameFromMethod(methods[i], 3);     
           // Setter-only names go into propertyNames as well, because the loop below walks
           // propertyNames to visit every property name, not only those with getters.
           propertyNames.add( propertyName );
           List methodList = (List)setterMap.get(propertyName);
           
           if ( methodList == null ) {
               methodList = new ArrayList();
           }
           
           methodList.add( methods[i] );
           // Several setters can share a name through overloading, so each name maps to a list,
           // e.g. setValue(int) and setValue(String) both land under "value".
           setterMap.put( propertyName , methodList);           
        }      
      }
      
      Iterator iter = propertyNames.iterator();

      while (iter.hasNext()) {
          PropertyDescriptor propDescriptor;
          Method getterMethod = null;
          Method setterMethod = null;
          String propertyName = (String)iter.next();
          
          // Discover if the property has a valid getter and any valid setters:
          if ( getterMap.containsKey(propertyName) && setterMap.containsKey(propertyName) ) {
              getterMethod = (Method)getterMap.get(propertyName);
              List setters = (List)setterMap.get(propertyName);
              // Determine the actual setter method from all of them (or if we have a setter method for this property at all)
              Class type = getterMethod.getReturnType();              
              Iterator setterIter = setters.iterator();
              
              while (setterIter.hasNext()) {
                 Method tempSetterMethod = (Method)setterIter.next();
                 // Only an exact type match counts: a getter returning Integer does not pair with
                 // setValue(int), and a subtype parameter is not accepted either.
                 if ( tempSetterMethod.getParameterTypes()[0].equals(type) ) {
                    setterMethod = tempSetterMethod;
                    break;
                 }                 
              }
              // Without a setter matching the getter's type the property is described read-only.
              propDescriptor = new PropertyDescriptor();
              propDescriptor.setName(propertyName);
              propDescriptor.setReadMethod(getterMethod);
              propDescriptor.setWriteMethod(setterMethod);
              propertyDescriptors.add( propDescriptor );  
          }
          // We have only a getter method
          else if ( getterMap.containsKey(propertyName)) {
              getterMethod = (Method)getterMap.get(propertyName);
              propDescriptor = new PropertyDescriptor();
              propDescriptor.setName(propertyName);
              propDescriptor.setReadMethod( getterMethod );
              propertyDescriptors.add( propDescriptor );              
          }
          // We have only a setter method; ambiguous setters are skipped
          else if (setterMap.containsKey(propertyName) ) {
              List setters = (List)setterMap.get(propertyName);
              
              // With overloaded setters and no getter there is no type to pick one by, so the
              // property is left out.
              if ( setters.size() == 1 ) {
                  setterMethod = (Method)setters.get(0);
                  propDescriptor = new PropertyDescriptor();
                  propDescriptor.setName(propertyName);
                  propDescriptor.setWriteMethod(setterMethod);     
                  propertyDescriptors.add( propDescriptor );
              }
          }
             
          // TODO: Add catch for polymorphic methods.
     
      }
      
      // Descriptor order follows HashSet iteration and is not stable between runs or classes.
      PropertyDescriptor[] propertyDescriptorArray = new PropertyDescriptor[propertyDescriptors.size()];
      
      int i = 0;
      Iterator itty = propertyDescriptors.iterator();
      while (itty.hasNext() ) {
          propertyDescriptorArray[i] = (PropertyDescriptor)itty.next();
          i++;
      }
        
      beanInfo.setPropertyDescriptors(propertyDescriptorArray);
          
    }
    // If the beanInfo object fails we will return an empty object and not thrown an exception. 
    catch( SecurityException exception) {
      // A SecurityException yields a BeanInfo whose descriptor array is null, not an empty array,
      // so callers must check for null.
      beanInfo = new BeanInfoImpl();              
    } 
     
    // Return the beanInfo object
    return beanInfo; 
  }
  
  /*
   * Returns true if the Method m_getterMethod fits the criteria for a property name getter:
   * 1. The method name must begin with "get" and at least one more character.
   * 2. The method name must have an upper case character after the "get" prefix.
   * 3. The method must take zero parameters.
   */
  private static boolean isSimpleGetter(Method m_getterMethod) {
      // Requires at least one character after "get", and it must be upper case, so "get" and
      // "getx" are rejected.
      boolean isGetter = false;
      
      String methodName = m_getterMethod.getName();
      
      if ( methodName.length() > 3 && methodName.startsWith("get") && 
           Character.isUpperCase( methodName.charAt(3)) && 
           m_getterMethod.getParameterTypes().length == 0) {
          isGetter = true;
      }
    
      return isGetter;
  }
  
  /*
   * Returns true if the Method m_isMethod fits the criteria for a boolean getter method. 
   * 1. The Method must return type boolean.
   * 2. The Method must begin with "is" and a character
   * 3. The character after "is" must be upper case
   * 4. The Method must have zero parameters
   */
  private static boolean isBooleanGetter(Method m_isMethod) {
     // Only primitive boolean qualifies; an isFoo returning Boolean is not a getter.
     if (m_isMethod.getReturnType().equals(Boolean.TYPE)) {
      String methodName = m_isMethod.getName();
      if ( methodName.length() > 2 && methodName.startsWith("is") && 
           Character.isUpperCase( methodName.charAt(2)) && 
           m_isMethod.getParameterTypes().length == 0) {
          return  true;
      }
        
    }
    
      return false;
  }
  
  
  // Return true if the method looks like our simple setter method
  // We are looking for a method on the bean class that begins with 
  // the lowercase prefix "set" followed by the uppercase property 
  // name. That method should take only one parameter.
  private static boolean isSimpleSetter(Method setterMethod) {
      boolean isSimpleSetter = false;
      String methodName = setterMethod.getName();
      if ( methodName.length() > 3 && methodName.startsWith("set") && 
               Character.isUpperCase( methodName.charAt(3)) && 
               setterMethod.getParameterTypes().length == 1) {
              isSimpleSetter = true;
      }
    
      return isSimpleSetter;
  }

  /*
   * Return the property name that the Method method represents.
   * 
   *      1. Remove the prefix 
   *      2. Make sure the name is proper.
   *      3. The first character is forced lowercase except when the first two characters are both 
   *         uppercase and when the first character is already lowercase. So if idTypeInfoList is 
   *         the name of the property, getIdTypeInfoList becomes idTypeInfoList
   *      
   */
  private static String getPropertyNameFromMethod(Method m, int prefixLength) {
      String propertyName = null;
      
      String methodName = m.getName();
      // prefixLength 3 covers both "get" and "set"; any other value is treated as the two-letter
      // "is" prefix.
      if ( prefixLength == 3 ) {
      // "get" is the 3 character prefix that identifies getters and setters.
     
          propertyName = methodName.substring(prefixLength); 
          
          // Now makes sure the name is proper: 
          // 1.If the first two characters of the property name are capitalized then that's how we take it.
          // 2. If the first character is already lowercase, the name is kept as is.
          if ( ( propertyName.length() > 1 && Character.isUpperCase(propertyName.charAt(0)) && Character.isUpperCase(propertyName.charAt(1)) ) || 
                Character.isLowerCase(propertyName.charAt(0)) ) {
          
          }
          else {
              char[] charArray = propertyName.toCharArray();
              charArray[0] = Character.toLowerCase(charArray[0]);
              StringBuilder name = new StringBuilder();
              for (int i=0; i < charArray.length; i++) {
                  name.append( charArray[i] );
              }
              propertyName = name.toString();
          }
      } 
      
      else {
          // The caller guarantees at least one character remains, so charAt(0) below cannot fail.
          propertyName = methodName.substring(2);
          // "is" is two characters
          
          // Now makes sure the name is proper: 
          // 1.If the first two characters of the property name are capitalized then that's how we take it.
          // 2. If the first character is already lowercase, the name is kept as is.
          if ( ( propertyName.length() > 1 && Character.isUpperCase(propertyName.charAt(0)) && Character.isUpperCase(propertyName.charAt(1)) ) || 
                Character.isLowerCase(propertyName.charAt(0)) ) {
          
          }
          else {
              char[] charArray = propertyName.toCharArray();
              charArray[0] = Character.toLowerCase(charArray[0]);
              StringBuilder name = new StringBuilder();
              for (int i=0; i < charArray.length; i++) {
                  name.append( charArray[i] );
              }
              propertyName = name.toString();
          }        
      }
  
      return propertyName;
  }
  
}
