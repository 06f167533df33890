package com.oracle.vm.channel.Linux_JVM;

import com.oracle.vm.channel.VMMessage;
import com.oracle.vm.channel.impl.VMMessageImpl;
import com.oracle.vm.channel.impl.VMMessageQueue;

import java.util.logging.Logger;

/**
 * This class provides the implementation of VMMessageQueue for this platform.
 * Outgoing messages use queue type 34, incoming operations use queue type 17.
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
        VMChannelJNI.addMessageToChannel(id, 34, (VMMessageImpl) msg);
    }

    public VMMessage readMessage(boolean remove) {
        if (remove) {
            // Reads use queue type 17 while sends use 34, so a channel never reads back what it
            // sent.
            return VMChannelJNI.removeMessageFromChannel(id, 17);
        }
        // leave the message in the queue
        return VMChannelJNI.peekMessageFromChannel(id, 17);
    }

    public void clear() {
        VMChannelJNI.clearChannel(id, 17);
    }

    public int size() {
        return VMChannelJNI.sizeOfChannel(id, 17);
    }
    
    /**
     * Called by stopListening(false) before it joins the listener thread.
     */
    public void shutdown() {
    	VMChannelJNI.shutdown(id, 17);
    }
     
    public void startup() {
    	VMChannelJNI.startup(id, 17);
    }
}
