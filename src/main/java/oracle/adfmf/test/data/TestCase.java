package oracle.adfmf.test.data;

/**
 * The TestCase class corresponds to the test element as defined in a configuration file.
 * A test case defines a set of preconditions and postconditions along with a comment.
 **/
public class TestCase {
  /**
   * All fields start null; the class never validates or defaults them, so callers must handle a
   * missing name, comment or condition list.
   */
  protected String name;
  protected String comment;
  protected NameValuePair[] preconditions;
  protected NameValuePair[] postconditions;

  /**
   * Constructs a test case with null configuration.
   */
  public TestCase() {
  }

  /**
   * Returns the test case comment.
   * @return The test case comment or null.
   */
  public String getComment() {
    return comment;
  }

  /**
   * Returns the test case name.
   * @return The test case name or null.
   */
  public String getName() {
    return name;
  }

  /**
   * Returns the test case postconditions.
   * @return An array containing the test case postconditions or null.
   */
  public NameValuePair[] getPostconditions() {
    // Returns the stored array itself, so a caller that changes an element changes this test case.
    return postconditions;
  }

  /**
   * Returns the test case preconditions.
   * @return An array containing the test case preconditions or null.
   */
  public NameValuePair[] getPreconditions() {
    return preconditions;
  }

  /**
   * Sets the comment item for a test case.
   * @param comment The test case comment.
   */
  public void setComment(String comment) {
    this.comment = comment;
  }

  /**
   * Sets the name item for a test case.
   * @param name The test case name.
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Sets the postconditions item for a test case.
   * @param postconditions An array containing test case postconditions.
   */
  public void setPostconditions(NameValuePair[] postconditions) {
    // Keeps the caller's array as given; later changes to that array show through the getter.
    this.postconditions = postconditions;
  }

  /**
   * Sets the preconditions item for a test case.
   * @param preconditions An array containing test case preconditions.
   */
  public void setPreconditions(NameValuePair[] preconditions) {
    this.preconditions = preconditions;
  }
}
