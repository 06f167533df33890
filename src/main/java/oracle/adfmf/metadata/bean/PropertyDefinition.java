/*
 * Reads the Name and Value attributes of a single Property element, the leaf that
 * PropertiesDefinition and CustomPropertiesDefinition look up by Name.
 */
package oracle.adfmf.metadata.bean;

import oracle.adfmf.util.XmlAnyDefinition;

public class PropertyDefinition
  extends XmlAnyDefinition {
    private static final String[] ATTRIBUTE_NAMES =
    {
        "Name", "Value"
    };

    private static final String[] CHILD_NAMES =
    {
    };

    public PropertyDefinition(XmlAnyDefinition def) {
        super(def, ATTRIBUTE_NAMES, CHILD_NAMES);
    }

    public String getName() {
        return (String) getAttributeValue("Name");
    }

    public String getValue() {
      return (String) getAttributeValue("Value");
    }
}
