package com.oracle.vm.channel;

/**
 * The public interface of VMChannel. <br>
 * A channel is a logical communication medium over which messages are exchanged. Messages are created with
 * <code>newMessage()</code>, posted with <code>sendMessage()</code> and either read directly with
 * <code>readMessage()</code> / <code>peekMessage()</code> or delivered to a <tt>VMMessageHandler</tt> once
 * <code>startListening()</code> has been called.
 */
public interface VMChannel {

    /**
     * Get a Channel's ID.
     *
     * @return <b>Receive Channel ID</b>
     */
    int getID();

    /**
     * If Channel is able to send message, then this method returns true.
     *
     * @return true if Channel is able to send messages.
     */
    boolean isAbleToSendMessage();

    /**
     * This method is used to send a message of specified <tt>msgData</tt> data to a Channel.
     *
     * @param msgData - <b>Input</b> - this is message data.
     * @throws NoListenerException - Thrown if no listener is present.
     */
    void sendMessage(byte[] msgData) throws NoListenerException;

    /**
     * Sends the given message to the channel.
     *
     * @param msg the message to send
     * @throws com.oracle.vm.channel.NoListenerException - Thrown if the channel is not able to send.
     */
    void sendMessage(VMMessage msg) throws NoListenerException;

    /**
     * Creates a message with type and data. This message can be sent to a channel. Message type can be used to select a
     * specific <tt>MessageHandler</tt> at the receiving side.
     *
     * @param messageType Type of message
     * @param data data
     * @param offset offset
     * @param length length
     * @return newly created message
     */
    VMMessage newMessage(int messageType, byte[] data, int offset, int length);

    /**
     * Creates a message with type and data. This message can be sent to a channel. Message type can be used to select a
     * specific <tt>MessageHandler</tt> at the receiving side.
     *
     * @param messageType Type of message
     * @param priority Priority of message
     * @param data data
     * @param offset offset
     * @param length length
     * @return newly created message
     */
    VMMessage newMessage(int messageType, int priority, byte[] data, int offset, int length);

    /**
     * Creates a message with type and data. This message can be sent to a channel. Message type can be used to select a
     * specific <tt>MessageHandler</tt> at the receiving side.
     *
     * @param messageType Type of message
     * @param data data
     * @return newly created message
     */
    VMMessage newMessage(int messageType, byte[] data);

    /**
     * Creates a message with type and data. This message can be sent to a channel. Message type can be used to select a
     * specific <tt>MessageHandler</tt> at the receiving side.
     *
     * @param messageType Type of message
     * @param priority Priority of message
     * @param data data
     * @return newly created message
     */
    VMMessage newMessage(int messageType, int priority, byte[] data);

    /**
     * The method reads a message from channel. After this, the message is dequeued, i.e., removed from the channel
     * irreversably.
     *
     * @return <b>Output</b> a Message.
     */
    VMMessage readMessage();

    /**
     * The method reads a message from channel. The message is only read but not removed from the channel, i.e., peeking
     * is performed. This is useful if you want to see the message(s) in the channel and process them only if some
     * condition are met. If you need to remove the message, call <code>readMessage()</code>
     *
     * @return <b>Output</b> a Message.
     */
    VMMessage peekMessage();

    /**
     * Gets the number of messages that are currently available to be read from the channel.
     *
     * @return The number of messages pending.
     */
    int size();

    /**
     * Gets the current state of the channel.
     *
     * @return The channel state.
     */
    VMChannelState getState();

    /**
     * Clears all the messages that are currently in the channel.
     */
    void clear();


    /**
     * This method is to inform the java channel to start accepting messages from the channel.
     * After this, the listening Java Channel is able to serve messages through the specified message handler.
     *
     * @param handler - input - The message handler for managing the messages read from the channel.
     * @throws ChannelNotAvailableException - thrown if the channel currently not ready to listen.
     */
    void startListening(VMMessageHandler handler) throws ChannelNotAvailableException;


    /**
     * This method is to inform the java channel to stop accepting messages from the channel.
     *
     * @param deferred if set to <code>true</code>, then pending messages are processed first. If set to <code>false</code> processing is terminated immediately.
     * @throws ChannelNotAvailableException - thrown if the channel currently not ready to stop listening.
     */
    void stopListening(boolean deferred) throws ChannelNotAvailableException;

}
