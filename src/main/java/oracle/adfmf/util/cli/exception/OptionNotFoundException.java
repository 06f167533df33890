package oracle.adfmf.util.cli.exception;

import oracle.adfmf.util.cli.Option;

/**
 * OptionNotFoundException is raised when the specified option is not part of
 * the CLI session's list of accepted options.
 */
public class OptionNotFoundException extends InvalidOptionException {
    /**
     * Same message handling as InvalidOptionException, including the null option case.
     */
    public OptionNotFoundException(Option option) {
        super(option);
    }
}
