package oracle.adfmf.util.cli.exception;

import oracle.adfmf.util.cli.Option;

/**
 * TooManyOccurrenceException is raised when the specified option is not a
 * multiple occurrence option (while being provided during CLI execution).
 */
public class TooManyOccurrenceException
  extends InvalidOptionException {
    /**
     * Reported under the offending option's short name, like every InvalidOptionException.
     */
    public TooManyOccurrenceException(Option option) {
        super(option);
    }
}
