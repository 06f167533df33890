package oracle.adfmf.json;

/**
 * The framework's JSON error, an org.json JSONException.
 */
public class JSONException extends org.json.JSONException {
    private static final long serialVersionUID = 1L;

    /**
     * Only a message is kept, so wrapping another error this way drops its cause.
     */
    public JSONException(String message) {
        super(message);
    }
}
