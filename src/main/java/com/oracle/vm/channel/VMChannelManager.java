package com.oracle.vm.channel;

/**
 * The interface for VMChannelManagerBase class. This interface defines methods to create, delete or get
 * a channel.
 *
 * The manager needs to be initialized before using other channels.
 */
public interface VMChannelManager {

    /**
     * Initializes the channel manager. This method to be invoked before using channel manager or channel.
     * @param controlHandler - Control handler for listening and make changes, when channels are created/deleted.
     * @param messageHandler - Message handler for the channel.
     * @return the channel.
     * @throws VMChannelException - thrown, if any error occurs.
     */
    public VMChannel init(VMControlHandler controlHandler, VMMessageHandler messageHandler) throws VMChannelException;
    
    /**
     * Initializes the channel manager. This method to be invoked before using channel manager or channel.
     * @param controlHandler - Control handler for listening and make changes, when channels are created/deleted.
     * @param messageHandler - Message handler for the channel.
     * @param timeout -  Timeout in milliseconds.
     * @return the channel.
     * @throws VMChannelException - thrown, if any error occurs.
     */
    public VMChannel init(VMControlHandler controlHandler, VMMessageHandler messageHandler, long timeout) throws VMChannelException;
    
    /**
     * Checks if the channel with the given <tt>channelID</tt> currently exist or not.
     * @param channelID ID to check
     * @return <tt>true</tt> if the channel currently exist. Else, return <tt>false</tt>.
     */
    public boolean channelExists(int channelID);
   
    /**
     * This method is to get the reference of a specific VMChannel. 
     * @param channelID - ID of the channel to get.
     * @return - reference to the Channel.
     * @throws VMChannelException - thrown if the channel cannot be obtained.
     */
    public VMChannel getChannel(int channelID) throws VMChannelException;
    
    /**
     * This method is to delete a specific of VMChannel.
     * @param channel which should be removed from channel list.
     * @throws VMChannelException - if the channel cannot be deleted.
     */
    public void deleteChannel(VMChannel channel) throws VMChannelException;
    
    /**
     * This method is to close the channel manager.
     */
    public void terminate();
}
