package com.oracle.vm.channel;

/**
 * Receives the messages read from a listening channel.
 */
public interface VMMessageHandler {

    /**
     * Called on the channel's listener thread. For private messages the data array is zeroed once
     * this returns, so copy anything that must be kept.
     */
    public void handle(VMMessage msg);
}
