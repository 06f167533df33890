/*
 * Typed view of a JavaBean metadata element that turns each child element into its typed
 * definition as it is created and files it into per-element lookup maps held by the caching base
 * class. Lookups by attribute Name, accessor id or SourceName, method accessor id, and operation
 * id plus collection flag then become single map reads rather than scans of the children.
 * Bean-level Properties are not cached: each property call wraps the Properties child again. A
 * static helper also maps loose type names to Java classes by their suffix.
 */
package oracle.adfmf.metadata.bean;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.adfmf.util.CachingXmlAnyDefinition;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;

public class JavaBeanDefinition extends CachingXmlAnyDefinition 
{
    /**
     * Recognised attribute and child element names, handed to the caching superclass constructor.
     */
    private static final String[] attributes = { "id", "BeanClass", "isJavaBased", "Package", "version", "xmlns" };   
    private static final String[] children = 
        { "Attribute", "AccessorAttribute", "BuiltinOperation", "MethodAccessor", "Properties" };
           
    public JavaBeanDefinition(XmlAnyDefinition definition) 
    {
        super(definition, attributes, children);
    }
    
    // Caches various elements
    protected XmlAnyDefinition createTargetChild(XmlAnyDefinition childDef) 
    {
        // Element names are compared case-insensitively, so an element spelled "attribute" is
        // typed and cached just like "Attribute"; any other element is returned unchanged and not
        // cached.
        String eltName = childDef.getElementName();
        
        if ("Attribute".equalsIgnoreCase(eltName)) {
            // Replacing childDef with the typed wrapper makes the method return the typed object,
            // so the map entry and the returned child are the same instance. A later child with
            // the same Name replaces the earlier one in the map.
            AttributeDefinition ad = new AttributeDefinition(childDef);
            childDef = ad;
            
            // these are keyed by Name
            getCachedChildren(eltName, "Name").put(ad.getName(), ad);
        } else if ("AccessorAttribute".equalsIgnoreCase(eltName)) {
            AccessorAttributeDefinition ad = new AccessorAttributeDefinition(childDef);
            childDef = ad;
            // Each AccessorAttribute is registered twice, under its id and under its SourceName
            // attribute, so it can be found by either key.
            getCachedChildren(eltName, "id").put(ad.getId(), ad);
            getCachedChildren(eltName, "SourceName").put(ad.getAttributeValue("SourceName"), ad);
         // Get MethodAccessor
        } else if ("MethodAccessor".equalsIgnoreCase(eltName)) {
            MethodAccessorDefinition macd = new MethodAccessorDefinition(childDef);
            childDef = macd;
            getCachedChildren(eltName, "id").put(macd.getId(), macd);
        } else if ("BuiltinOperation".equalsIgnoreCase(eltName)) {
            BuiltinOperationDefinition bod = new BuiltinOperationDefinition(childDef);
            childDef = bod;
            // Operations are keyed by id plus collection flag, so one id may have both a
            // single-row and a collection variant, for example "Create.false" and "Create.true".
            getCachedChildren(eltName, "id").put(makeOperationKey(bod), bod);
        } else if ("CustomOperation".equalsIgnoreCase(eltName)) {
            CustomOperationDefinition cod = new CustomOperationDefinition(childDef);
            childDef = cod;
            getCachedChildren(eltName, "id").put(makeOperationKey(cod), cod);
        } 
        
        return childDef;
    }
    
    /**
     * Raw attribute id value.
     */
    public String getId() 
    {
        return (String)getAttributeValue("id"); 
    }
    
    /**
     * Raw attribute Package value.
     */
    public String getPackage() 
    {
        return (String)getAttributeValue("Package"); 
    }
    
    /**
     * Raw attribute isJavaBased value.
     */
    public boolean getIsJavaBased() 
    {
        return Utility.stringToBool((String)getAttributeValue("isJavaBased")); 
    }
    
    /**
     * Raw attribute BeanClass value.
     */
    public String getBeanClass() 
    {
        return (String)getAttributeValue("BeanClass"); 
    }
    
    /**
     * Gets the raw attribute xmlns value.
     */
    public String getXmlns()
    {
    	return (String)getAttributeValue("xmlns");
    }
    
    /**
     * Gets the raw attribute version value.
     */
    public String getVersion()
    {
    	return (String)getAttributeValue("version");
    }
    
    /**
     * Get the Attribute proxy definition by intrinsic attribute name (Name).
     */
    public AttributeDefinition getAttributeDefinition(String name) 
    {
        // Returns null when no Attribute child has that Name.
        return (AttributeDefinition)getCachedChildren("Attribute", "Name").get(name);
    }
    
    /**
     * Gets the list of Attribute proxy definitions.
     */
    public List getAttributeDefinitions() 
    {
        Map attrs = getCachedChildren("Attribute", "Name");
        
        // Copies the cached values into a new list so callers can change the result without
        // changing the cache; the order follows the cache map's iteration order.
        return new ArrayList(attrs.values());
    }
    
    /**
     * Get the AccessorAttribute proxy definition by its id.
     */    
    public AccessorAttributeDefinition getAccessorAttributeDefinition(String id) 
    {
        return (AccessorAttributeDefinition)getCachedChildren("AccessorAttribute", "id").get(id);
    }
    
    /**
     * Gets the AccessorAttribute proxy definition by its "SourceName" attribute.
     */
    public AccessorAttributeDefinition getAccessorAttributeDefinitionBySourceName(String sourceName) 
    {
        return (AccessorAttributeDefinition)getCachedChildren("AccessorAttribute", "SourceName").get(sourceName);
    }
            
    /**
     * Gets the list of AccessorAttribute proxy definitions.
     */
    public List getAccessorAttributeDefinitions() 
    {
        Map attrs = getCachedChildren("AccessorAttribute", "id");
        
        return new ArrayList(attrs.values());
    }
  
    /**
     * Gets the list of PropertyDefinition instances for this bean.
     */
    public List getPropertyDefinitions() 
    {
        XmlAnyDefinition propertiesDef = getChildDefinition("Properties");
        
        if (propertiesDef == null) 
            return new ArrayList();
        
        // A new PropertiesDefinition wrapper is built on each call; the Properties child is not
        // cached by createTargetChild.
        return new PropertiesDefinition(propertiesDef).getPropertyDefinitions();
    }
    
    /**
     * Gets the named Value from the child Properties in this Definition instance, or null if not found.
     */
    public String getPropertyValue(String propertyName)
    {
        XmlAnyDefinition propertiesDef = getChildDefinition("Properties");
        if (propertiesDef == null) 
            return null;
        
        PropertyDefinition propertyDef = new PropertiesDefinition(propertiesDef).getPropertyDefinition(propertyName);
        
        return propertyDef == null ? null : propertyDef.getValue();
    }
    
    public MethodAccessorDefinition getMethodAccessorDefinition(String id) 
    {
        return (MethodAccessorDefinition)getCachedChildren("MethodAccessor", "id").get(id);
    }
    
    public BuiltinOperationDefinition getBuiltinOperationDefinition(String id, boolean isCollection) 
    {
        // The lookup key must be built the same way as when the operation was cached, so both
        // paths go through makeOperationKey.
        return (BuiltinOperationDefinition)
            getCachedChildren("BuiltinOperation", "id").get(makeOperationKey(id, isCollection));         
    }
    
    public CustomOperationDefinition getCustomOperationDefinition(String id, boolean isCollection) 
    {
        return (CustomOperationDefinition)
            getCachedChildren("CustomOperation", "id").get(makeOperationKey(id, isCollection));         
    }
    
    private String makeOperationKey(OperationDefinition od) 
    {
        return makeOperationKey(od.getId(), od.isCollection());
    }
    
    private String makeOperationKey(String id, boolean isCollection) 
    {
        // String concatenation turns the flag into "true" or "false", giving for example
        // "Delete.true"; a null id becomes the text "null".
        return id + "." + isCollection;
    }
    
    /**
     * Maps simple type names, matched by their endings, to Java classes.
     */
    public static Class type2Class(String name) 
    {
        // Suffixes are tested in order and the first match wins, and the name must be non-null.
        // The order matters: "Attachment" also ends in "nt", so it is tested before the int check
        // in order to map to byte[]. "BigInteger" ends in "nteger" and maps to Integer, and an
        // unmatched name such as "Char" falls back to String.
        if (name.endsWith("tring")) return String.class;
        else if (name.endsWith("ate")) return Date.class;
        else if (name.endsWith("bject")) return Object.class;        
        else if (name.endsWith("yte[]")) return Byte[].class;        
        else if (name.endsWith("ttachment")) return byte[].class;
        else if (name.endsWith("nt")) return Integer.class;
        else if (name.endsWith("nteger")) return Integer.class;
        else if (name.endsWith("ong")) return Long.class;
        else if (name.endsWith("hort")) return Short.class;
        else if (name.endsWith("oolean")) return Boolean.class;
        else if (name.endsWith("loat")) return Float.class;
        else if (name.endsWith("ouble")) return Double.class;
        else if (name.endsWith("inary")) return Byte[].class;
        else if (name.endsWith("ecimal")) return BigDecimal.class;
        else if (name.endsWith("imestamp")) return Timestamp.class;
        else if (name.endsWith("ime")) return Time.class;
        else return String.class;
    }
}
