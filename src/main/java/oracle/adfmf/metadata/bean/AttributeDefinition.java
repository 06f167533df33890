package oracle.adfmf.metadata.bean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * An intermediate definition for 1) an attribute in a DataSourceCollection and 2) this JavaBean's
 * proxy of a target JavaBean attribute's themselves.
 */
public class AttributeDefinition extends XmlAnyDefinition 
{
    /**
     * IsNotNull is read through getAttributeBooleanValue, while the other two attributes are
     * returned as raw strings.
     */
    private static final String[] attributes = { "Name", "IsNotNull", "Type" }; 
    private static final String[] children = { "BuiltinOperation", "Properties" };

    public AttributeDefinition(XmlAnyDefinition definition) 
    {
        super(definition, attributes, children);
    }
    
    public String getName() 
    {
        return (String)getAttributeValue("Name");
    }
        
    /**
     * Raw attribute value.
     */
    public boolean getIsNotNull() 
    {
        return getAttributeBooleanValue("IsNotNull");
    }
    
    public String getType() 
    {
        return (String)getAttributeValue("Type");        
    }
        
    /**
     * Gets the list of PropertyDefinition instances from the CustomProperties block.
     */
    public List getPropertyDefinitions()
    {        
        CustomPropertiesDefinition cpd = getCustomPropertiesDefinition();
        
        // Without a Properties child or a custom block inside it, the result is a new empty list
        // rather than null.
        return cpd == null ? new ArrayList() : cpd.getPropertyDefinitions();        
    }
    
    /**
     * Gets the named Value from the children Properties block in this Definition instance, or null if not found.
     */
    public String getCustomPropertyValue(String propertyName)
    {
        CustomPropertiesDefinition cpd = getCustomPropertiesDefinition();
        if (cpd == null) return null;
        
        PropertyDefinition pd = cpd.getPropertyDefinition(propertyName);
        return pd == null ? null : pd.getValue();
    }
    
    public CustomPropertiesDefinition getCustomPropertiesDefinition() 
    {
        XmlAnyDefinition propTag = getChildDefinition("Properties");        
        if (propTag == null) return null;
                
        // Unlike AccessorAttributeDefinition, the property lookup goes one level deeper into the
        // custom block nested inside Properties.
        return new PropertiesDefinition(propTag).getCustomPropertiesDefinition();
    }
    
    public BuiltinOperationDefinition getBuiltinOperationDefinition(String opId, boolean isCollection) 
    {
        // Several BuiltinOperation children may share an id, differing only in isCollection; the
        // first one whose flag matches wins.
        List opDefs = getChildDefinitions("BuiltinOperation", "id", opId);
        
        if (opDefs != null) {
            for (Iterator i = opDefs.iterator(); i.hasNext(); ) {
                XmlAnyDefinition opDef = (XmlAnyDefinition)i.next();
                BuiltinOperationDefinition boDef = new BuiltinOperationDefinition(opDef);
                if (boDef.isCollection() == isCollection) {
                    return boDef;
                }
            }
        }
         
        // Null means no operation with this id has the requested collection flag, including when
        // there are no BuiltinOperation children at all.
        return null; 
    }  
}
