package oracle.adfmf.framework.message.adf;

/**
 * <code>AdfRequest</code> represents a request, answered by the response it creates.
 */
public class AdfRequest implements AdfMessage
{
  private Object body = null;

  public Object getBody()
  {
    return body;
  }

  public void setBody(Object body)
  {
    this.body = body;
  }

  /**
   * @return a new, not yet ready response to this request.
   */
  public AdfResponse createResponse()
  {
    // Nothing is copied from the request; the response starts with a null body and not ready.
    return new AdfResponseImpl();
  }
}
