package com.oracle.vm.channel.Linux_JVM;

import com.oracle.vm.channel.VMMessage;
import com.oracle.vm.channel.impl.VMMessageImpl;
import com.oracle.vm.channel.impl.VMMessageQueue;

import java.util.logging.Logger;

/**
 * This class provides the implementation of VMMessageQueue for this platform.
 * Outgoing messages use the NATIVE_PIPE queue, incoming operations the JAVA_PIPE queue.
 */
public class VMMessageQueueImpl implements VMMessageQueue {

    private static final Logger logger = Logger.getLogger(VMMessageQueueImpl.class.getName());
    private int id;

    public VMMessageQueueImpl(int id) {
        this.id = id;
    }

    /**
     * Nothing to release.
     */
    public void close() {
    }

    public void sendMessage(VMMessage msg) {
        // The cast requires every message to be a VMMessageImpl; other VMMessage types throw
        // ClassCastException.
        VMChannelJNI.addMessageToChannel(id, NATIVE_PIPE, (VMMessageImpl) msg);
    }

    public VMMessage readMessage(boolean remove) {
        if (remove) {
            // Reads use JAVA_PIPE while sends use NATIVE_PIPE, so a channel never reads back what
            // it sent.
            return VMChannelJNI.removeMessageFromChannel(id, JAVA_PIPE);
        }
        // leave the message in the queue
        return VMChannelJNI.peekMessageFromChannel(id, JAVA_PIPE);
    }

    public void clear() {
        VMChannelJNI.clearChannel(id, JAVA_PIPE);
    }

    public int size() {
        return VMChannelJNI.sizeOfChannel(id, JAVA_PIPE);
    }
    
    /**
     * Called by stopListening(false) before it joins the listener thread.
     */
    public void shutdown() {
    	VMChannelJNI.shutdown(id, JAVA_PIPE);
    }
     
    public void startup() {
    	VMChannelJNI.startup(id, JAVA_PIPE);
    }
}
