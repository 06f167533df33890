package com.oracle.vm.channel;

/**
 * Raised when a message is sent on a channel that nobody listens to.
 */
public class NoListenerException extends VMChannelException {

    /**
     * Thrown by sendMessage while the channel is marked not able to send.
     */
    public NoListenerException(String message) {
        super(message);
    }
}
