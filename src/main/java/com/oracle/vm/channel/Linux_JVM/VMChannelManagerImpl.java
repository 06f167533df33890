package com.oracle.vm.channel.Linux_JVM;

import com.oracle.vm.channel.impl.VMChannelManagerBase;

/**
 * This is the implementation of VMChannelManagerBase for this platform. Channels are created and deleted through
 * the native JNI layer.
 */
public class VMChannelManagerImpl extends VMChannelManagerBase {

    /**
     * Loads the native libraries; "vmchannel" is optional, "vmchannel_jvm" is required.
     */
    static {
      
        // Missing "vmchannel" is tolerated, but a missing "vmchannel_jvm" fails class
        // initialization.
        try {
            System.loadLibrary("vmchannel");
        } catch (UnsatisfiedLinkError e) {
        }

        System.loadLibrary("vmchannel_jvm");
    }
        
    public void createChannelImpl(int id) {
        VMChannelJNI.createChannel(id);
    }

    public void deleteChannelImpl(int id) {
        VMChannelJNI.deleteChannel(id);
    }
}
