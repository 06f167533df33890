package oracle.maf.api.authentication;

/**
 * Error codes are plain ints carried as major and minor. AUTHENTICATION_ERROR and UNKNOWN_ERROR
 * share the value 0, so a major of 0 cannot tell them apart.
 */
public class AuthenticationException extends Exception {
    /** Authentication failed. */
    public final static int AUTHENTICATION_ERROR = 0;
    /** An unknown error occurred. */
    public final static int UNKNOWN_ERROR = 0;
    /** The username and/or password was invalid. */
    public final static int INVALID_USERNAME_PASSWORD = 1;
    private static final long serialVersionUID = -6137171100297189812L;
    private final int _major, _minor;

    /** Create an AuthenticationException based on major and minor error. */
    public AuthenticationException(int major, int minor, Throwable cause) {
        super(cause);
        _major = major;
        _minor = minor;
    }

    /** Create an AuthenticationException based on major and minor error. */
    public AuthenticationException(int major, int minor, String message) {
        // The message is wrapped in a Throwable and passed on as the cause. getMessage() therefore
        // returns that Throwable's toString(), not the bare message text.
        this(major, minor, new Throwable(message));
    }

    /** Returns the error major. */
    public int getMajor() {
        return _major;
    }

    /** Returns the error minor. */
    public int getMinor() {
        return _minor;
    }

    /**
     * Prints only the class name and the two codes, for example "...AuthenticationException[1,0]".
     * The message and the cause are left out.
     */
    public String toString() {
        return new StringBuilder(this.getClass().getName())
            .append("[")
            .append(_major).append(",").append(_minor)
            .append("]").toString();
    }
}
