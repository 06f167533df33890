package oracle.adfmf.framework.message.adf;

import oracle.adfmf.framework.exception.AdfException;

/**
 * <code>AdfResponse</code> represents the interface for a response message.
 */
public interface AdfResponse extends AdfMessage
{
  /**
   * Returns true if the response is ready, false if otherwise.
   * @return True if the response is ready, false if otherwise.
   */
  boolean isResponseReady();

  /**
   * Set if an exception occurred while servicing the AdfRequest.
   * @param exception <code>AdfException</code> exception thrown servicing the 
   *                  <code>AdfRequest</code>, null if no exception.
   */
  void setException(AdfException exception);

  /**
   * Marks that a response is ready.
   * @param responseReady True if the response is ready, false if otherwise.
   */
  void setResponseReady(boolean responseReady);
  
  /**
   * Called by the AdfRequestTracker, after the response is sent to the correct
   * source.
   * @param value True if the response is in process to be sent, false if otherwise.
   */
  void responseSent(boolean value);
  
}
