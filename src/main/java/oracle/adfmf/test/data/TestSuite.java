package oracle.adfmf.test.data;

/**
 * The TestSuite class corresponds to the suite element as defined in a configuration file.
 * It specifies the name and description of the test suite as well as the test
 * classname.
 **/
public class TestSuite {
  /**
   * Every field stays null until its setter is called; there are no defaults.
   */
  protected String name;
  protected String comment;
  protected String classname;
  protected TestCase[] test;

  /**
   * Constructs a test suite with null values.
   */
  public TestSuite() {
  }

  public String getClassname() {
    return classname;
  }

  public String getComment() {
    return comment;
  }

  public String getName() {
    return name;
  }

  /**
   * Returns the stored array, which may be null when the suite has no test cases.
   */
  public TestCase[] getTest() {
    return test;
  }

  public void setClassname(String classname) {
    this.classname = classname;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setTest(TestCase[] test) {
    this.test = test;
  }
}
