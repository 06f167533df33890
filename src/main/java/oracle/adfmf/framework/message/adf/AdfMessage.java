package oracle.adfmf.framework.message.adf;

/**
 * <code>AdfMessage</code> represents a message with a body.
 */
public interface AdfMessage
{
  /**
   * Sent messages are serialized by toJSON, so the body must be a value it can handle.
   */
  Object getBody();

  void setBody(Object body);
}
