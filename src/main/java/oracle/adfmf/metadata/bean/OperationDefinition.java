/*
 * Common base for operation definitions read from XML: the id and other attributes come straight
 * from the wrapped definition, while request and response types are looked up as named Property
 * entries under an optional Properties child. getPropertiesDefinition wraps that child in a
 * PropertiesDefinition, and getPropertyValue walks from Properties to the Property with the given
 * Name and then to its Value. Subclasses decide only the custom flag.
 */
package oracle.adfmf.metadata.bean;

import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.util.XmlAnyDefinition;

public abstract class OperationDefinition
  extends XmlAnyDefinition {
    private static final String[] ATTRIBUTE_NAMES =
    {
        "id"
    };
    
    private static final String[] CHILD_NAMES =
    {
        "ParameterInfo", "Properties"
    };

    public OperationDefinition(XmlAnyDefinition def) {
        super(def, ATTRIBUTE_NAMES, CHILD_NAMES);
    }

    public String getId() {
        return (String) getAttributeValue("id");
    }

    public String getType() {
        return (String) getAttributeValue("Type");
    }

    public String getBeanClass() {
        return (String) getAttributeValue("BeanClass");
    }

    public boolean isCollection() {
        return getAttributeBooleanValue("isCollection");
    }

    public List getParameterInfoDefinitions() {
        return getChildDefinitions("ParameterInfo");
    }

    /**
     * Returns a fresh empty list when there is no Properties child, so callers can iterate without
     * a null check in that case.
     */
    public List getPropertyDefinitions() {
        PropertiesDefinition properties_def = getPropertiesDefinition();
        return (properties_def ==
                null ? new ArrayList() : properties_def.getPropertyDefinitions());
    }

    /**
     * Returns null at the first missing link: no Properties child, no Property with this Name, or
     * no Value attribute.
     */
    public String getPropertyValue(String property_name) {
        PropertiesDefinition properties_def = getPropertiesDefinition();
        if (properties_def == null)
            return null;
        PropertyDefinition property_def =
            properties_def.getPropertyDefinition(property_name);
        if (property_def == null)
            return null;
        return property_def.getValue();
    }

    public PropertiesDefinition getPropertiesDefinition() {
      XmlAnyDefinition child_def = getChildDefinition("Properties");
      return (child_def == null ? null : new PropertiesDefinition(child_def));
    }

    public String getReturnNodeName() {
      return (String) getAttributeValue("ReturnNodeName");
    }

    public boolean isCustomOperation() {
      return (this instanceof CustomOperationDefinition);
    }

    public String getResponseTypes() {
        return getPropertyValue("responseType");
    }

    public String getRequestTypes() {
        return getPropertyValue("requestType");
    }
}
