package com.oracle.vm.channel.impl;

import com.oracle.vm.channel.VMMessage;

/**
 * A queue used to send and read the messages
 * of a channel.  Implementations are provider
 * specific.
 * 
 */
public interface VMMessageQueue {
    /** Queue type for Java-based pipes. */
    public static final int JAVA_PIPE = 0x11;
    /** Queue type for native pipes. */
    public static final int NATIVE_PIPE = 0x22;


    public void close();
    public void sendMessage(VMMessage message);
    /**
     * An implementation picks a queue class with a JAVA_PIPE or NATIVE_PIPE type code.
     */
    public VMMessage readMessage(boolean remove);
    public int size();
    public void clear();
    public void shutdown();
    public void startup();
}
