package com.oracle.vm.channel;

/**
 * Raised when a channel is not ready for the asked operation, e.g. it is being deleted or closed.
 */
public class ChannelNotAvailableException extends VMChannelException {

    /**
     * Thrown when the channel's state forbids starting or stopping listening.
     */
    public ChannelNotAvailableException(String message) {
        super(message);
    }
}
