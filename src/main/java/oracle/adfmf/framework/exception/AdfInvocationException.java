/*
 * Checked exception that holds an AdfInvocationRuntimeException and forwards its message,
 * severity, type, category, code and JSON form to that wrapped exception, so callers see the
 * runtime exception's data through a checked type.
 */
package oracle.adfmf.framework.exception;

/**
 * Checked wrapper around AdfInvocationRuntimeException for hiding 
 * the frameworks usage of runtime exceptions.
 */
public class AdfInvocationException extends Exception
{
    private static final long serialVersionUID = -8861944053019994484L;
  
    public static final String CATEGORY_WEBSERVICE = "WEBSERVICE";
    public static final String CATEGORY_BEAN = "BEAN";
    public static final int BEAN_INVOKE_ERROR = -1;

    private AdfInvocationRuntimeException internalRtEx = null;

    public AdfInvocationException(AdfInvocationRuntimeException ex)
    {
        // No message or cause is passed to super, so getMessage is overridden to read from the
        // wrapped exception and getCause stays null.
        super();
        // A null argument is stored as is, and every getter then throws a NullPointerException.
        internalRtEx = ex;
    }
    public String getMessage()
    {
        return internalRtEx.getMessage();
    }
    public String getSeverity()
    {
        return internalRtEx.getSeverity();
    }
    public String getType()
    {
        return internalRtEx.getType();
    }
    public String getErrorCategory()
    {
        return internalRtEx.getErrorCategory();
    }
    public int getErrorCode()
    {
        return internalRtEx.getErrorCode();
    }
    public Object toJSON() throws Exception
    {
        return internalRtEx.toJSON();
    }   
}
