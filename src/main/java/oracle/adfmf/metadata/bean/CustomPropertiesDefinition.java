/*
 * Views an XmlAnyDefinition through no attributes and Property children; getPropertyDefinition
 * asks the base class for the Property keyed by Name and the given name and wraps the hit, giving
 * null when none is found.
 */
package oracle.adfmf.metadata.bean;

import java.util.List;

import oracle.adfmf.util.XmlAnyDefinition;

public class CustomPropertiesDefinition
  extends XmlAnyDefinition {
    private static final String[] ATTRIBUTE_NAMES =
    {
    };

    private static final String[] CHILD_NAMES =
    {
        "Property"
    };

    public CustomPropertiesDefinition(XmlAnyDefinition def) {
        super(def, ATTRIBUTE_NAMES, CHILD_NAMES);
    }

    public List getPropertyDefinitions() {
        return getChildDefinitions("Property");
    }

    public PropertyDefinition getPropertyDefinition(String property_name) {
        XmlAnyDefinition child_def =
            getChildDefinition("Property", "Name", property_name);
        return (child_def == null ? null : new PropertyDefinition(child_def));
    }
}
