package com.oracle.vm.channel.impl;

import com.oracle.vm.channel.ChannelNotAvailableException;
import com.oracle.vm.channel.NoListenerException;
import com.oracle.vm.channel.VMChannel;
import com.oracle.vm.channel.VMChannelException;
import com.oracle.vm.channel.VMChannelState;
import com.oracle.vm.channel.VMControlHandler;
import com.oracle.vm.channel.VMMessage;
import com.oracle.vm.channel.VMMessageBody;
import com.oracle.vm.channel.VMMessageHandler;
import com.oracle.vm.channel.VMMessageHeader;

import java.util.Arrays;
import java.util.logging.Logger;

/**
 * The VMChannelImpl class contains the channel functionality such as send/read messages, listen to the channel and,
 * for channel 0, processing of control messages.
 * <ul>
 * <li>Message is the smallest unit of communication
 * </ul>
 */

public class VMChannelImpl implements VMChannel, Runnable {
    private static Logger logger;

    private static String vmName;
    static {
        vmName = System.getProperty("java.vm.name");
        // Throws NullPointerException during class loading if java.vm.name is unset.
        if (vmName.toLowerCase().startsWith("java") || vmName.toLowerCase().startsWith("openjdk"))
            vmName = "JVM";
    }
    
    private VMChannelManagerBase channelManager;
    /** The default message priority is 0 */
    public static final int DEFAULT_PRIORITY = 0;

    /** Channel ID. */
    protected final int channelID;

    /** Message ID - this ID should be unique within a channel. */
    protected int messageID = 1;

    /** Message queue (implemented depending on platform) - communication medium to send and read messages. */
    protected VMMessageQueue queue = null;

    /** State of channel Object. */
    private VMChannelState state = null;

    /** Handler receiving the messages read by the listener thread. */
    protected volatile VMMessageHandler messageHandler = null;
    protected VMControlHandler controlHandler = null;

    /** Is listening in progress */
    private boolean listening = false;

    private boolean deferredMode = false;
    private boolean stopped = false;
    private Thread thisThread = null;

    /**
     * Flag to indicate if a channel is ready to send message. Channel 0 is able to send from its creation; other
     * channels become able to send once listening is started on this or the other side.
     */
    private YesNo ableToSend = new YesNo(false);

    /**
     * The lock object to synchronize while dealing with the message handler. This is used inside internal APIs of this
     * class.
     */
    private final Object handlerLock = new Object();

    /**
     * Creates a new Java Channel with given <tt>id</tt>. For default channel id should be 0.
     * 
     * @param id - Channel ID.
     */
    public VMChannelImpl(VMChannelManagerBase channelManager, int id) throws VMChannelException {

        this.channelID = id;
        this.channelManager = channelManager;
        /* Channel 0 is CREATED right away, other channels start as INITIALIZED. */
        state = (id == 0) ? VMChannelState.CREATED : VMChannelState.INITIALIZED;

        // Only channel 0 may send at once; other channels wait for a start-listening on either
        // side.
        ableToSend.setTo(id == 0);

        queue = VMMessageQueueFactory.getQueue(id);
        // The native channel is created only after the queue is obtained, so a queue failure
        // leaves no native channel.
        channelManager.createChannelImpl(channelID);

    }

    public int getID() {
        return channelID;
    }

    public boolean isAbleToSendMessage() {
        return ableToSend.isYes();
    }

    public void sendMessage(byte[] msgData) throws NoListenerException {
        // Empty arrays are rejected as well as null, and both raise NullPointerException.
        if (msgData == null || msgData.length <= 0) {
            throw new NullPointerException("Message Data is null/empty");
        }
        sendMessage(newMessage(VMMessageTypes.PLAIN_MESSAGE, msgData));
    }

    public void sendMessage(VMMessage msg) throws NoListenerException {

        // Control messages also go through this check, so a channel that cannot send drops them
        // silently in issueControlMessage.
        if (ableToSend.isNo())
            throw new NoListenerException(this + " is not able-to-send");

        queue.sendMessage(msg);
    }

    /* (non-Javadoc)
     * @see com.oracle.vm.channel.VMChannel#newMessage(int, byte[], int, int)
     */
    public VMMessage newMessage(int type, byte[] data, int offset, int length) {
        return newMessage(type, VMChannelImpl.DEFAULT_PRIORITY, data, offset, length);
    }
    
    /* (non-Javadoc)
     * @see com.oracle.vm.channel.VMChannel#newMessage(int, int, byte[], int, int)
     */
    public VMMessage newMessage(int type, int priority, byte[] data, int offset, int length) {
        byte[] extractedData;

        if (data == null || data.length <= 0) {
            throw new NullPointerException("Message Data is null/empty");
        }
        
        // A sub-range is copied, e.g. offset 2, length 3 of a 10-byte array gives a new 3-byte
        // array; the full range shares the caller's array.
        if (offset != 0 || length != data.length) {
            extractedData = new byte[length];
            System.arraycopy(data, offset, extractedData, 0, length);
        } else {
            extractedData = data;
        }
        
        return new VMMessageImpl(type, priority, channelID, getNextMessageID(),
                VMMessageHeader.PLAIN_MESSAGE, extractedData);
        
    }
    
    public VMMessage newMessage(int type, byte[] data) {
        return newMessage(type, VMChannelImpl.DEFAULT_PRIORITY, data);
    }
    
    public VMMessage newMessage(int type, int priority, byte[] data) {
        if (data == null || data.length <= 0) {
            throw new NullPointerException("Message Data is null/empty");
        }
        
        return newMessage(type, priority, data, 0, data.length);
    }
    

    public VMMessage readMessage() {
        return queue.readMessage(true);
    }
    
    public VMMessage peekMessage() {
        return queue.readMessage(false);
    }

    public int size() {
        return queue.size();
    }
    
    public VMChannelState getState() {
        return state;
    }
    
    public void setState(VMChannelState state) {
    	this.state = state;
    }

    public void clear() {
        queue.clear();
    }

    public String toString() {
        return "[" + VMChannelImpl.vmName + " Channel-" + channelID + ", State=" + state + ", ableToSend=" + ableToSend
                + "] - ";
    }

    /**
     * Synchronized so concurrent senders never get the same ID; starts at 1 and wraps after
     * Integer.MAX_VALUE.
     */
    protected final synchronized int getNextMessageID() {
        return messageID++;
    }
    
    /* (non-Javadoc)
     * @see com.oracle.vm.channel.VMChannel#startListening(com.oracle.vm.channel.VMMessageHandler)
     */
    public synchronized void startListening(VMMessageHandler msgHandler) throws ChannelNotAvailableException {
    	// Repeated calls return before any checks, so a second handler is ignored even if the
    	// first call failed partway.
    	if (listening) 
    		/* startListening called multiple times. Just ignore all except first call. */
    		return;

    	if (msgHandler == null) {
            throw new NullPointerException("MessageHandler is null");
        }

        if (state != VMChannelState.CREATED) {
            throw new ChannelNotAvailableException(this + "is about to be closed (or) not ready to listen");
        }

        synchronized (handlerLock) {
            messageHandler = msgHandler;
        }
        /* allow sending messages before starting the listner */
        ableToSend.setTo(true);
        listening = true;
        deferredMode = false;
        queue.startup();
        stopped = false;
        thisThread = new Thread(this);
        thisThread.start();

        /* inform the other side that this channel listens (start listening control message); not done for channel 0 */
        if (getID() != 0) {
            // Handled by channel 0's processStartListeningMessage on the other side, which replies
            // with CONTROL_MESSAGE_START_LISTENING_CONF.
            channelManager.issueControlMessage(VMMessageTypes.CONTROL_MESSAGE_START_LISTENING, channelID);
        }
    }

    /* (non-Javadoc)
     * @see com.oracle.vm.channel.VMChannel#stopListening(boolean)
     */
    public void stopListening(boolean deferred) throws ChannelNotAvailableException {
        synchronized (this) {
            if ((state == VMChannelState.DELETING) || (state == VMChannelState.CLOSED)) {
                throw new ChannelNotAvailableException(this + "is being deleted or closed already.");
            }
            // After an immediate stop, further calls do nothing inside the lock but still shut
            // down the queue and join again.
            if (!stopped) {
            	ableToSend.setTo(false);
	            // Deferred mode only marks the loop; run() ends itself once size() reaches 0.
	            if (deferred) {
	            	deferredMode = true;
	            } else {
	                stopped = true;
	                listening = false;
	                deferredMode = false;
	            }
	            /* inform the other side that this channel stops listening (stop listening control message) */
	            if (channelID != 0) {
	                channelManager.issueControlMessage(VMMessageTypes.CONTROL_MESSAGE_STOP_LISTENING, channelID);
	            }
            }
        }

        if (!deferred) {
        	queue.shutdown();
        	Thread tmp = thisThread;
        	// Skipping the join when called from the listener thread avoids waiting on itself,
        	// e.g. from a handler or delete processing.
        	if ((tmp != null) && (!tmp.equals(Thread.currentThread()))) {
        		try {
        			tmp.join();
        		} catch (InterruptedException e) {}
        	}
        }
    }
    
    /**
     * Set the channel control handler.
     * @param controlHandler the handler informed about created and deleted channels
     */
    public void setControlHandler(VMControlHandler controlHandler) {
    	this.controlHandler = controlHandler;
    }

    /**
     * Create a control message destined to a channelID on the platform. The message carries no data.
     * @param msgType type of message to create.
     * @param destChannel destination platform and channel.
     * @return the message
     */
    public VMMessage newControlMessage(int msgType, int destChannel) {
    	// No data and a fixed value of 1 in the second field separate control messages from
    	// ordinary ones.
    	return new VMMessageImpl(msgType, 1, destChannel, getNextMessageID(), VMMessageHeader.PLAIN_MESSAGE, null);
    }

    /**
     * Issue a control message to specified destination. Send failures are ignored.
     * 
     * @param msgType type of message to create.
     * @param destChannel destination platform and channel.
     */
    public void issueControlMessage(int msgType, int destChannel) {
        try {
        	sendMessage(newControlMessage(msgType, destChannel));
        } catch (VMChannelException e) {
	    } 
    }

    public void run() {

        VMMessageImpl receivedMsg = null;
        VMMessageBody body = null;

        // listening and deferredMode are read here without a lock, so a stop may take effect only
        // after the current read returns.
        while (listening) {
        	if (deferredMode) {
        		/* In deferred mode the loop ends once all pending messages are processed. */
	        	if (size() <= 0) {
	        		listening = false;
	        		break;
	        	}
        	}

            // May return null once the queue is shut down; the listening check below then ends the
            // loop.
            receivedMsg = (VMMessageImpl) readMessage();
            
            if (receivedMsg != null && receivedMsg.isControlMessage()) {
                // Only channel 0 acts on control messages; other channels drop them.
                if(getID() == 0) {
                	processControlMessage(receivedMsg);
                }
                
                continue; //with-in WHILE loop, keep on waiting for the messages.
            }
            
            if (!listening)
            	break;

            
            if (messageHandler != null)
            	messageHandler.handle(receivedMsg);

            //Zero out the message that has been handled (for private messages)
            if (receivedMsg.getHeader().isPrivateMessage()) {
                body = receivedMsg.getBody();
                Arrays.fill(body.getData(), 0, body.getLength(), (byte) 0);
            }
                
        }
        // Pending messages are discarded when the loop exits, also after a deferred stop.
        clear();
        thisThread = null;
    }
    
    private void processControlMessage(VMMessage msg) {
    	switch(msg.getHeader().getType()) {
        case VMMessageTypes.CONTROL_MESSAGE_CREATE_CHANNEL:
        	processCreateChannelMessage(msg);
        	break;            	
        case VMMessageTypes.CONTROL_MESSAGE_CREATE_CHANNEL_CONF:
        	processCreateChannelConfMessage(msg);
        	break;
        case VMMessageTypes.CONTROL_MESSAGE_DELETE_CHANNEL:
        	processDeleteChannelMessage(msg);
        	break;
        case VMMessageTypes.CONTROL_MESSAGE_DELETE_CHANNEL_CONF:
        	processDeleteChannelConfMessage(msg);
        	break;
        case VMMessageTypes.CONTROL_MESSAGE_START_LISTENING:
        	processStartListeningMessage(msg);
        	break;
        case VMMessageTypes.CONTROL_MESSAGE_START_LISTENING_CONF:
        	processStartListeningConfMessage(msg);
        	break;
        case VMMessageTypes.CONTROL_MESSAGE_STOP_LISTENING:
        	processStopListeningMessage(msg);
        	break;
        case VMMessageTypes.CONTROL_MESSAGE_STOP_LISTENING_CONF:
        	processStopListeningConfMessage(msg);
        	break;
        default:
        	break;
    	}
    }
    
    private void processCreateChannelMessage(VMMessage msg) {
    	boolean newChannel = false;
		VMChannel channel = null;
    	int remoteChannelID = msg.getHeader().getChannelID();

    	// GOVERNOR serializes lookup and creation, so two create messages for one ID make only one
    	// channel.
    	synchronized (VMChannelManagerBase.GOVERNOR) {
	    		channel = channelManager.lookupChannel(remoteChannelID);
	    	
	    		if (channel == null) {
		    		try {
						channel = channelManager.createAndAddToTable(remoteChannelID);
						newChannel = true;
	        		} catch (VMChannelException e) {
	        			/* Even though the channel cannot be created, the create confirmation is still sent. */
					}
	    		}
	    		
	    		// Only channels not yet CREATED are promoted; DELETING or CLOSED channels keep
	    		// their state.
	    		if ((channel != null) && ((channel.getState() == VMChannelState.INITIALIZED) 
	    				|| (channel.getState() == VMChannelState.CREATING))) {
		    		((VMChannelImpl)channel).setState(VMChannelState.CREATED);
		    	} 
		    	
		    	channelManager.createConfirmReceived(remoteChannelID);
    	}
    	
		//issue create confirmation message.
    	channelManager.issueControlMessage(VMMessageTypes.CONTROL_MESSAGE_CREATE_CHANNEL_CONF, remoteChannelID);
    		
    	//inform to the control handler.
    	if (newChannel && controlHandler != null) {
    		controlHandler.channelCreated(channel);
    	}
    }
    
    private void processCreateChannelConfMessage(VMMessage msg) {
    	try {
    		/* Handshake message received after channel is created. This is used as final acknowledgment message.*/
    		channelManager.createConfirmReceived(msg.getHeader().getChannelID());
    	} catch (Exception e){
    		/* ignored */
    	}
    }

    private void processStartListeningMessage(VMMessage msg) {
    	try {
    		VMChannel channel = channelManager.lookupChannel(msg.getHeader().getChannelID());
    		if (channel != null) {
				// Throwing here skips the confirmation, so the sender gets no reply for a
				// deleting or closed channel.
				if ((channel.getState() == VMChannelState.DELETING) ||
						(channel.getState() == VMChannelState.CLOSED)) {
					throw new VMChannelException(this + "received CONTROL_MESSAGE_START_LISTENING for inconsistent "
							+ "state channel " + channel );
				}
				
				/* the other side listens, so messages can be sent on this channel */
				((VMChannelImpl)channel).ableToSend.setTo(true);
				/* send confirmation message back to the other side */
				channelManager.issueControlMessage(VMMessageTypes.CONTROL_MESSAGE_START_LISTENING_CONF, channel.getID());
			}
    	} catch(Exception e) {
    		// ignored; the channel stays as it is
    	}
    }
    private void processStartListeningConfMessage(VMMessage msg) {
    	/* There is nothing to be done here. */
    }
    
    private void processStopListeningMessage(VMMessage msg) {
    	VMChannel channel = channelManager.lookupChannel(msg.getHeader().getChannelID());
    	if (channel != null) {
    		/* the other side no longer listens, so no more messages are sent on this channel */
    		((VMChannelImpl)channel).ableToSend.setTo(false);
    		
    		// send confirmation message to other side.
    		channelManager.issueControlMessage(VMMessageTypes.CONTROL_MESSAGE_STOP_LISTENING_CONF, channel.getID());
    	}
    }
    private void processStopListeningConfMessage(VMMessage msg) {
    	VMChannelImpl channel = 
    		(VMChannelImpl)channelManager.lookupChannel(msg.getHeader().getChannelID());
    	
    	/* upon receiving stop-listening confirmation, clear the channel (unless deferred mode is on).
    	 */
    	if ((channel != null) && (!channel.deferredMode)) {
    		channel.clear();
    	}
    }
    
    private void processDeleteChannelMessage(VMMessage msg) {
    	VMChannel channel = null;
    	boolean delete = false;
    	int remoteChannelID = msg.getHeader().getChannelID();
    	
    	synchronized (VMChannelManagerBase.GOVERNOR) {
    		channel = channelManager.lookupChannel(remoteChannelID);
    	
    		if (channel != null) {
	    		try {
	        		// stopListening(false) joins the channel's listener thread while GOVERNOR is
	        		// held.
	        		channel.stopListening(false);
	        		channelManager.removeFromTable(channel);
	        		((VMChannelImpl)channel).setState(VMChannelState.CLOSED);
	        		delete = true;
	        	} catch (Exception e) {
	        		//either channel not available (or) already closed.
	        	}
	    	}
	    	channelManager.deleteConfirmReceived(remoteChannelID);
    	}
    	
    	/* The delete confirmation is sent even if the channel doesn't exist on this side. */
    	if (remoteChannelID != 0) {
    		channelManager.issueControlMessage(VMMessageTypes.CONTROL_MESSAGE_DELETE_CHANNEL_CONF, remoteChannelID);
    	}
		
    	if (delete && controlHandler != null) {
    		controlHandler.channelDeleted(channel);
    	}
    }
    
    private void processDeleteChannelConfMessage(VMMessage msg) {
    	channelManager.deleteConfirmReceived(msg.getHeader().getChannelID());
    }
    
}
