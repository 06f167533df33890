/*
 * Collects what servicing a request produced: a body or an AdfException, plus ready and sent flags
 * set from outside.
 */
package oracle.adfmf.framework.message.adf;

import oracle.adfmf.framework.exception.AdfException;

/**
 * The response to an AdfRequest: a body or the exception that servicing the request raised.
 */
public class AdfResponseImpl implements AdfResponse
{
  private Object body = null;
  /**
   * A null value means no exception has been recorded.
   */
  private AdfException exception = null;
  /**
   * This starts false and changes only through setResponseReady; nothing here ties it to the body
   * or the exception being set.
   */
  private boolean responseReady = false;
  private boolean responseSent = false;

  public Object getBody()
  {
    return body;
  }

  public void setBody(Object body)
  {
    this.body = body;
  }

  public AdfException getException()
  {
    return exception;
  }

  public void setException(AdfException exception)
  {
    this.exception = exception;
  }

  public boolean isResponseReady()
  {
    return responseReady;
  }

  public void setResponseReady(boolean responseReady)
  {
    this.responseReady = responseReady;
  }

  public void responseSent(boolean value)
  {
    this.responseSent = value;
  }
}
