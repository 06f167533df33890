package oracle.adfmf.test.data;

/**
 * TestCaseConfig object represents the test case configuration parameters. 
 */
public class TestCaseConfig {
    // test case name  
    protected String name;
    // test case description 
    protected String comment;
    // directory name to search for test cases 
    protected String directory;
    // environment name to search for test cases 
    protected String environment;    
    // class name to look for test cases 
    protected String classname;
    // test case preconditions 
    protected NameValuePair[] preconditions;
    // test case postconditions 
    protected NameValuePair[] postconditions;

    public String getClassname() {
        return classname;
    }

    public String getComment() {
        return comment;
    }

    public String getName() {
        return name;
    }

    public String getDirectory() {
        return directory;
    }
    
    public String getEnvironment() {
        return environment;
    }

    /**
     * Returns the stored array itself, so changes by the caller affect this config.
     */
    public NameValuePair[] getPostconditions() {
        return postconditions;
    }

    public NameValuePair[] getPreconditions() {
        return preconditions;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }
    
    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the given array reference without copying it.
     */
    public void setPostconditions(NameValuePair[] postconditions) {
        this.postconditions = postconditions;
    }

    public void setPreconditions(NameValuePair[] preconditions) {
        this.preconditions = preconditions;
    }
}
