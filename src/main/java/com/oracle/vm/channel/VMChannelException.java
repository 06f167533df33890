package com.oracle.vm.channel;

/**
 * Raised when a channel or the channel manager cannot do what was asked.
 */
public class VMChannelException extends Exception {

    public VMChannelException(String message) {
        super(message);
    }

    /**
     * Wraps a cause, e.g. a reflection or library loading failure in the factory.
     */
    public VMChannelException(Throwable cause) {
        super(cause);
    }
}
