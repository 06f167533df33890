package com.oracle.vm.channel;

/**
 * VMMessageHeader contains information of the message with-in the headers, like type of the message, channel and
 * priority.
 *
 */
public interface VMMessageHeader {
    /**
     * Plain Message
     */
    public static final int PLAIN_MESSAGE = 0x00000000;

    /**
     * Private Message (its data is cleared after the message is processed).
     */
    public static final int PRIVATE_MESSAGE = 0x00000001;

    /**
     * Returns the message attributes.
     * 
     * @return message attributes.
     */
    public int getAttributes();
    
    /**
     * Determines if the message is private message. After processing such a message, its contents are cleared.
     * @return <code>true</code> if the message is private.
     */
    public boolean isPrivateMessage();

    /**
     * Get the Type of a message, which is essentially an integer.
     * 
     * @return the message type.
     */
    public int getType();
    
    /**
     * Gets the channel ID - the channel onto which the message will be posted.
     * 
     * @return channel ID
     */
    public int getChannelID();

    /**
     * Gets the priority of the message.
     * 
     * @return Priority of the message.
     */
    public int getPriority();

    /**
     * Unique message ID. 
     *
     * @return the message ID.
     */
    public int getMessageID();
    
}
