package oracle.adfmf.framework.exception;

import oracle.adfmf.framework.api.JSONSerializable;
import oracle.adfmf.json.JSONObject;
import oracle.adfmf.util.Utility;

/**
 * The framework's unchecked exception: a message with a severity, written to JSON with its type.
 */
public class AdfException extends RuntimeException implements JSONSerializable
{
  private static final long serialVersionUID = 1L;

  private static final String MESSAGE_KEY = "message";
  private static final String SEVERITY_KEY = "severity";
  private static final String TYPE_KEY = "type";

  /**
   * Stays null unless a constructor that takes a severity sets it.
   */
  private String severity = null;

  public AdfException()
  {
    super();
  }

  public AdfException(String message, String severity)
  {
    super(message);
    this.severity = severity;
  }

  public AdfException(Throwable cause)
  {
    // The message becomes the cause's toString, or null for a null cause.
    super(cause);
  }

  public AdfException(Throwable cause, String message)
  {
    super(message, cause);
  }

  /**
   * The message is the bundle's text for the key, formatted with the params.
   */
  public AdfException(String severity, String bundleName, String key, Object[] params)
  {
    super(Utility.getResourceString(bundleName, key, params));
    this.severity = severity;
  }

  public String getSeverity()
  {
    return this.severity;
  }

  /**
   * @return the class name of this exception.
   */
  public String getType()
  {
    // Uses the runtime class, so a ValidationException reports its own name.
    return getClass().getName();
  }

  /**
   * Converts to a JSONObject holding message, severity and type.
   * @return JSONObject representing the error
   */
  public Object toJSON() throws Exception
  {
    JSONObject json = new JSONObject();
    // The message and severity keys are kept even when null, because this put writes null as the
    // JSON null value.
    json.put(MESSAGE_KEY, getMessage());
    json.put(SEVERITY_KEY, getSeverity());
    json.put(TYPE_KEY, getType());
    return json;
  }
}
