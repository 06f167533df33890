package oracle.adfmf.beans;

/**
 * An Exception thrown when someone tries to get BeanInfo on an object for which it fails and the 
 * issue is not a SecurityException.
 * 
 *
 */
public class IntrospectionException extends Exception {

}
