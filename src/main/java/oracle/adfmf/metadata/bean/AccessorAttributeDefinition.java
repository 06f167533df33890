/*
 * Wraps a generic XML definition as a typed view of an AccessorAttribute element, reading its
 * attributes by name and its Properties child on demand. Boolean attributes go through
 * Utility.stringToBool. Each property accessor builds a fresh PropertiesDefinition from the child
 * on every call, so nothing is cached, and a missing Properties child yields an empty list or null
 * rather than an exception.
 */
package oracle.adfmf.metadata.bean;

import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Definition of a custom JavaBean's AccessorAttribute element. 
 */
public class AccessorAttributeDefinition extends XmlAnyDefinition 
{
    /**
     * Attribute and child element names this wrapper recognises; both arrays go to the superclass
     * constructor.
     */
    private static final String[] attributes = { "id", "BeanClass", "isCollection", "isJavaBased", "Package" }; 
    private static final String[] children = { "Properties" };

    public AccessorAttributeDefinition(XmlAnyDefinition definition) 
    {
        super(definition, attributes, children); 
    }
       
    public String getId() 
    {
        return (String)getAttributeValue("id"); 
    }
    
    public String getPackage() 
    {
        return (String)getAttributeValue("Package"); 
    }
    
    public String getBeanClass() 
    {
        return (String)getAttributeValue("BeanClass"); 
    }
    
    public boolean isJavaBased() 
    {
        return Utility.stringToBool((String)getAttributeValue("isJavaBased")); 
    }
    
    public boolean isCollection() 
    {
        return Utility.stringToBool((String)getAttributeValue("isCollection"));
    }
    
    /**
     * Gets the list of PropertyDefinition instances.
     */
    public List getPropertyDefinitions()
    {        
        PropertiesDefinition cpd = getCustomPropertiesDefinition();
        
        // A new empty list is returned when there is no Properties child, so callers can iterate
        // without a null check.
        return cpd == null ? new ArrayList() : cpd.getPropertyDefinitions();        
    }
    
    /**
     * Gets the Property value defined in this Definition instance, or null if not found.
     */
    public String getCustomPropertyValue(String propertyName)
    {
        PropertiesDefinition cpd = getCustomPropertiesDefinition();
        if (cpd == null) return null;
        
        PropertyDefinition pd = cpd.getPropertyDefinition(propertyName);
        return pd == null ? null : pd.getValue();
    }
    
    /**
     * Returns the custom properties definition or null.
     */
    public PropertiesDefinition getCustomPropertiesDefinition()
    {
        XmlAnyDefinition cpd = getChildDefinition("Properties");
        
        return cpd == null ? null : new PropertiesDefinition(cpd);        
    }
}
