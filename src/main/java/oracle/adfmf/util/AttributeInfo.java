package oracle.adfmf.util;

/**
 * Describes an attribute of a GenericType: its name and the type of its values.
 */
public class AttributeInfo {
    /**
     * Both fields are final; neither name nor type is checked for null.
     */
    private final String name;
    private final Class type;

    public AttributeInfo(String name, Class type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Class getType() {
        return type;
    }
}
