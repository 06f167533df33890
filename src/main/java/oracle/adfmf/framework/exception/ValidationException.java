package oracle.adfmf.framework.exception;

/**
 * A validation issue of one data object; BatchValidationException gathers them.
 */
public class ValidationException extends AdfException
{
  private static final long serialVersionUID = 1L;

  public ValidationException(String message, String severity)
  {
    // Carries a message and severity only, with no cause.
    super(message, severity);
  }
}
