/*
 * Wraps a Properties element with Property and CustomProperties children and no attributes; both
 * lookups return null when the requested child is absent, and a found child is wrapped in a new
 * view object on every call.
 */
package oracle.adfmf.metadata.bean;

import java.util.List;

import oracle.adfmf.util.XmlAnyDefinition;

public class PropertiesDefinition
  extends XmlAnyDefinition {
    private static final String[] ATTRIBUTE_NAMES =
    {
    };
    
    private static final String[] CHILD_NAMES =
    {
        "Property", "CustomProperties"
    };

    public PropertiesDefinition(XmlAnyDefinition def) {
        super(def, ATTRIBUTE_NAMES, CHILD_NAMES);
    }

    public List getPropertyDefinitions() {
        return getChildDefinitions("Property");
    }

    public CustomPropertiesDefinition getCustomPropertiesDefinition() {
        XmlAnyDefinition child_def = getChildDefinition("CustomProperties");
        return (child_def == null ? null : new CustomPropertiesDefinition(child_def));
    }

    /**
     * For example, the name responseType yields the Property child keyed by Name and responseType,
     * or null.
     */
    public PropertyDefinition getPropertyDefinition(String property_name) {
        XmlAnyDefinition child_def =
            getChildDefinition("Property", "Name", property_name);
        return (child_def == null ? null : new PropertyDefinition(child_def));
    }
}
