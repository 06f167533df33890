/*
 * Runtime exception that adds an error category and an integer error code to AdfException and
 * writes both into the JSON built by the parent's toJSON. The two values come from the
 * constructors or the setters.
 */
package oracle.adfmf.framework.exception;

import oracle.adfmf.json.JSONObject;

/**
 * Extended exception class used to report exceptions thrown from native/java
 * feature method invocations.  Currently used for WebService Operation invocation
 * exception reporting.
 */
public class AdfInvocationRuntimeException extends AdfException 
{
  private static final long serialVersionUID = 7330411330814777313L;

  /**
   * These three constants hold the same values as the like-named constants in
   * AdfInvocationException.
   */
  public static final String CATEGORY_WEBSERVICE = "WEBSERVICE";
  public static final String CATEGORY_BEAN = "BEAN";
  public static final int BEAN_INVOKE_ERROR = -1;
  /**
   * JSON keys under which toJSON writes the category and the code.
   */
  private static final String ERRORCATEGORY_KEY = "errorCategory";
  private static final String ERRORCODE_KEY = "errorCode";
  private String errorCategory = null;
  private int errorCode = 0;
  
  /**
   * Leaves errorCategory null and errorCode 0.
   */
  public AdfInvocationRuntimeException()
  {
    super();
  }
  
  public AdfInvocationRuntimeException(String message, String severity, String errorCategory, int errorCode)
  {
    super(message, severity);
    this.errorCategory = errorCategory;
    this.errorCode = errorCode;
  }
  
  public AdfInvocationRuntimeException(Throwable cause, String message, 
                                       String errorCategory, int errorCode)
  {
    super(cause, message);
    this.errorCategory = errorCategory;
    this.errorCode = errorCode;
  }
  
  public String getErrorCategory()
  {
    return this.errorCategory;
  }
  
  public void setErrorCategory(String errorCategory)
  {
    this.errorCategory = errorCategory;
  }
  
  public int getErrorCode()
  {
    return this.errorCode;
  }
  
  public void setErrorCode(int errorCode)
  {
    this.errorCode = errorCode;
  }

  /**
   * Converts error to JSON format.
   * @return JSONObject ready for transmission over HTTP
   */
  public Object toJSON() throws Exception
  {
    // The cast requires the parent to return a JSONObject, otherwise a ClassCastException is
    // thrown.
    JSONObject json = (JSONObject) super.toJSON();
    json.put(ERRORCATEGORY_KEY, this.errorCategory);
    // Written as 0 when no code was set.
    json.put(ERRORCODE_KEY, this.errorCode);
    return json;
  }
}
