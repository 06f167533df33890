package com.oracle.vm.channel.Linux_JVM;

import com.oracle.vm.channel.VMMessage;
import com.oracle.vm.channel.impl.VMMessageImpl;

/**
 * This is the JNI layer which will interact with native libraries. This JNI will call the native method of channel
 * implementation.
 */
public final class VMChannelJNI {

	public static native void createChannel(int channelID);

	public static native void deleteChannel(int channelID);

	/**
	 * The type argument selects the native queue: VMMessageQueue.NATIVE_PIPE for outgoing
	 * messages, VMMessageQueue.JAVA_PIPE for incoming operations.
	 */
	public static native void addMessageToChannel(int channelID, int type, VMMessageImpl msg);

	/**
	 * Returns the incoming message built natively, or null when none is available.
	 */
	public static native VMMessage removeMessageFromChannel(int channelID, int type);

	public static native VMMessage peekMessageFromChannel(int channelID, int type);

	public static native int sizeOfChannel(int channelID, int type);

	public static native void clearChannel(int channelID, int type);

	public static native void shutdown(int channelID, int type);

	public static native void startup(int channelID, int type);

}
