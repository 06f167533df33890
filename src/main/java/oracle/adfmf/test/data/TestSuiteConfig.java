package oracle.adfmf.test.data;

/**
 * The TestSuiteConfig class corresponds to the suite element as defined in a configuration file.
 * It specifies the version, name and description of the test suite as well as test cases
 * configuration data.
 **/
public class TestSuiteConfig {
  /**
   * The comment defaults to a placeholder rather than null, so a configuration that never sets it
   * still carries that text.
   */
  protected String comment = "<required field>";
  protected String name;
  protected TestCaseConfig[] test;
  /**
   * The version starts at 1.0 and only changes when setVersion is called.
   */
  protected String version = "1.0"; // default config format version

  /**
   * Constructs a test suite configuration with null or default values.
   */
  public TestSuiteConfig() {
  }

  public String getComment() {
    return comment;
  }

  public String getName() {
    return name;
  }

  /**
   * May return null when no test cases were configured.
   */
  public TestCaseConfig[] getTest() {
    return test;
  }

  public String getVersion() {
    return version;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setTest(TestCaseConfig[] test) {
    this.test = test;
  }

  public void setVersion(String version) {
    this.version = version;
  }
}
