package com.oracle.vm.channel;

/**
 * The data carried by a VMMessage.
 */
public interface VMMessageBody {

    /**
     * @return the message data itself, not a copy; null when the message has no data.
     */
    public byte[] getData();

    /**
     * @return the number of data bytes, 0 when there is no data.
     */
    public int getLength();
}
