/*
 * Reads a method accessor's id, Type, BeanClass, isCollection and ReturnNodeName attributes and
 * its ParameterInfo children from an XmlAnyDefinition, passing the two name arrays below to the
 * base constructor.
 */
package oracle.adfmf.metadata.bean;

import java.util.List;

import oracle.adfmf.util.XmlAnyDefinition;

public class MethodAccessorDefinition
  extends XmlAnyDefinition {
    private static final String[] ATTRIBUTE_NAMES =
    {
        "id", "BeanClass", "isCollection", "ReturnNodeName", "Type"
    };

    private static final String[] CHILD_NAMES =
    {
        "ParameterInfo"
    };

    public MethodAccessorDefinition(XmlAnyDefinition def) {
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

    /**
     * This getter goes through the base class's boolean conversion rather than a String cast like
     * the other getters.
     */
    public boolean isCollection() {
        return getAttributeBooleanValue("isCollection");
    }

    public List getParameterInfoDefinitions() {
        return getChildDefinitions("ParameterInfo");
    }

    public String getReturnNodeName() {
        return (String) getAttributeValue("ReturnNodeName");
    }
}
