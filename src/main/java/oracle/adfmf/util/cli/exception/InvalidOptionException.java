package oracle.adfmf.util.cli.exception;

import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.util.cli.Option;

/**
 * InvalidOptionException is raised when an option given to the CLI session
 * is invalid.
 */
public class InvalidOptionException extends AdfException {
    /**
     * May be null when the exception is built without an option.
     */
    protected Option option;
    
    /**
     * Uses the option's short name as the message, or "unknown" when option is null.
     */
    public InvalidOptionException(Option option) {
        super((option == null ? "unknown" : option.getShortName()), "ERROR");
        this.option = option;
    }

    public Option getOption() {
        return this.option;
    }
}
