package oracle.adfmf.test.data;

/**
 * A named value, such as a test case precondition or postcondition.
 */
public class NameValuePair {
    /**
     * Protected, so subclasses may set them directly; both start as null.
     */
    protected String name;
    protected String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
