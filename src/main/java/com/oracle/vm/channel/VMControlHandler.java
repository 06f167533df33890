package com.oracle.vm.channel;

/**
 * Told about the channels that the other side creates or deletes.
 */
public interface VMControlHandler {

    /**
     * Called on channel 0's listener thread, only for channels newly created on this side.
     */
    public void channelCreated(VMChannel channel);

    public void channelDeleted(VMChannel channel);
}
