package com.oracle.vm.channel.impl;

import com.oracle.vm.channel.VMChannel;
import com.oracle.vm.channel.VMChannelException;
import com.oracle.vm.channel.VMChannelManager;
import com.oracle.vm.channel.VMChannelState;
import com.oracle.vm.channel.VMControlHandler;
import com.oracle.vm.channel.VMMessageHandler;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Logger;

/**
 * Base for channel managers: keeps the table of open channels keyed by ID, with channel 0 as the
 * control channel, and runs the create/delete handshake over it. Subclasses supply
 * createChannelImpl and deleteChannelImpl.
 */
public abstract class VMChannelManagerBase implements VMChannelManager {

    /**
     * Shared by every manager instance, so table changes and control messages are serialized
     * across all of them.
     */
    static final Object GOVERNOR = new Object();

    // Number of waits for a confirmation message
    private final static int CREATE_WAIT_TIMES = 4;
    /**
     * Each wait lasts delay milliseconds, so a non-zero delete gives up after at most four such
     * waits.
     */
    private final static int DELETE_WAIT_TIMES = 4;
    /**
     * Also used as the modulus for the varying part of each wait, so that part falls in 0..499 ms.
     */
    private final static int CHANNEL0_DELETE_TIMEOUT = 500;    // Wait for 0.5 seconds

    static Logger logger = null;
    private final Hashtable channels = new Hashtable();
    private VMChannelImpl controlChannel = null;
    private final Object createLock = new Object();
    /**
     * Set only by a confirmation, or a crossing create request, for the channel that getChannel
     * waits for (creating); the same holds for deletes.
     */
    public boolean creationDone = false;
    private int creating = -1;

    private final Object deleteLock = new Object();
    public boolean deletionDone = false;
    private int deleting = -1;

    /**
     * The timeout added to each wait for a create/delete
     * confirmation, as given to init().
     */
    private long maxTimeout;

    public synchronized VMChannel init(VMControlHandler ctlHandler,
            VMMessageHandler msgHandler) throws VMChannelException {

        // Overloads init with a 100 ms base for the confirmation waits.
        return init(ctlHandler, msgHandler, 100); // 100 milliseconds is the default timeout
    }

    /**
     * The first thing that should be done by a client,
     * before accessing all other VM Channel API's is
     * to register a control handler and also register
     * a message handler for control channel 0 messages.
     *
     * This operation creates the control channel, associated
     * with channel ID 0, and starts listening on it.  If the
     * control channel already exists, it is returned as is.
     *
     * WARNING: Without this API, no other operation can succeed.
     */
    public synchronized VMChannel init(VMControlHandler ctlHandler,
            VMMessageHandler msgHandler, long maxTimeout) throws VMChannelException {
        if (ctlHandler == null) {
            throw new NullPointerException("VMChannelManager.init() - " +
                    "controlHandler is null");
        }

        if (msgHandler == null) {
            throw new NullPointerException("VMChannelManager.init() - " +
                    "messageHandler is null");
        }

        // Stored even when the control channel already exists, so a later init call changes the
        // timeout for later waits.
        this.maxTimeout = maxTimeout;
        if (controlChannel == null) {
            // Channel 0 is created locally with no create message or confirmation, because it is
            // the channel those messages travel on.
            controlChannel = (VMChannelImpl)createAndAddToTable(0);
            controlChannel.setControlHandler(ctlHandler);
            controlChannel.startListening(msgHandler);
        }

        return controlChannel;
    }

    /**
     * Returns the channel identified by <code>channelID</code>.
     * If the channel already exists, it is returned.  Otherwise a
     * create-channel control message is sent over the control
     * channel and this call blocks until the confirmation arrives
     * or the wait times out, in which case an exception is thrown.
     */
    public synchronized VMChannel getChannel(int channelID) throws VMChannelException {
        VMChannelImpl channel = null;

        if (controlChannel == null) {
            throw new VMChannelException("VMChannelManager was not initialized.");
        }

        // Channel 0 exists only through init, since it has no create handshake.
        if (channelID == 0) {
            throw new VMChannelException("Channel-0 cannot be accessed using getChannel()");
        }

        // The lookup, insert and create message happen together so two callers cannot both create
        // the same ID.
        synchronized (GOVERNOR) {
            channel = (VMChannelImpl)lookupChannel(channelID);
            if (channel != null) {
                return channel;
            }

            channel = (VMChannelImpl)createAndAddToTable(channelID);
            // CREATING marks a channel still awaiting confirmation; the timeout path below removes
            // only channels still in this state.
            channel.setState(VMChannelState.CREATING);
            synchronized (createLock) {
                creating = channelID;
                creationDone = false;
            }
            controlChannel.issueControlMessage(VMMessageTypes.CONTROL_MESSAGE_CREATE_CHANNEL,
                    channelID);
        }

        // Wait for the create confirmation a limited number of times
        synchronized (createLock) {
            // Waits up to four times and stops early once the flag is set. A spurious or
            // interrupted wakeup just uses up one of the tries.
            for (int i = 0; i < CREATE_WAIT_TIMES; i++) {
                if ((creationDone == false)) {
                    try {
                        // Each wait is 0..499 ms plus maxTimeout, taken from the clock, and at
                        // least 1 ms, as wait(0) would not end. For example, at time 1234567 ms
                        // with maxTimeout 100, it waits 67 + 100 = 167 ms.
                        createLock.wait(Math.max(1, (System.currentTimeMillis() % CHANNEL0_DELETE_TIMEOUT) + maxTimeout));
                    }
                    catch (InterruptedException interruptE) {
                    }
                }
                else {
                    break;
                }
            }
        }

        synchronized (GOVERNOR) {
            if (creationDone) {
                        /* If we are still in CREATING, then set to CREATED.
                         */
                if (channel.getState() == VMChannelState.CREATING) {
                    channel.setState(VMChannelState.CREATED);
                }
            }
            else {
                // Any other state means the channel was changed elsewhere meanwhile, so it is kept
                // and returned without an exception.
                if (channel.getState() == VMChannelState.CREATING) {
                    removeFromTable(channel);
                    deleteChannelImpl(channelID);
                    throw new VMChannelException("getChannel(" + channelID +
                            ") did not receive confirmation within time out period.");
                }
            }
        }

        return channel;
    }

    public void createConfirmReceived(int channelID) {
        synchronized (createLock) {
            creationDone |= (channelID == creating);
            createLock.notifyAll();
        }
    }

    public synchronized void deleteChannel(VMChannel channel) throws VMChannelException {
        deleteChannel(channel, false);
    }

    public synchronized void deleteChannel(VMChannel channel, boolean conf)
            throws VMChannelException {

        if (controlChannel == null) {
            throw new VMChannelException("VMChannelManager was not initialized.");
        }

        if (channel == null) {
            return;
        }

        // What is the channel ID to be unregistered?
        int channelID = channel.getID();

        synchronized (GOVERNOR) {
            // Channel 0 may only be deleted with conf set to true, as terminate does.
            if ((channelID == 0) && (conf == false)) {
                throw new VMChannelException(
                        "Unable to delete control channel at this time");
            }

            // The control channel counts as one entry, so more than one means other channels are
            // still open.
            if ((channelID == 0) && (getChannelsCount() > 1)) {
                throw new VMChannelException(
                        "Unable to delete controlchannel, because " +
                                "other channels still exist.");
            }

            if (channelID != 0) {
                // Channel 0 keeps listening until after the wait so it can still receive the
                // delete confirmation.
                channel.stopListening(false);
            }

            ((VMChannelImpl)channel).setState(VMChannelState.DELETING);
            synchronized (deleteLock) {
                deleting = channelID;
                deletionDone = false;
            }
            controlChannel.issueControlMessage(VMMessageTypes.CONTROL_MESSAGE_DELETE_CHANNEL, channelID);
        }

        /* Deleting channel 0 waits only once, with a fixed timeout.
         */
        int times = DELETE_WAIT_TIMES;          // Normally use the constant.
        // Same varying delay as in getChannel: 0..499 ms plus maxTimeout, at least 1 ms.
        long delay = Math.max(1, (System.currentTimeMillis() % CHANNEL0_DELETE_TIMEOUT) + maxTimeout);

        if ((channelID == 0) && (conf == true)) {
            times = 1;
            // Channel 0 gets one fixed 500 ms wait and is then deleted whether or not it was
            // confirmed.
            delay = CHANNEL0_DELETE_TIMEOUT;
        }

        synchronized (deleteLock) {
            for (int i = 0; i < times; i++) {
                if (deletionDone == false) {
                    try {
                        deleteLock.wait(delay);
                    }
                    catch (InterruptedException interruptE) {
                    }
                }
                else {
                    break;
                }
            }
        }

        synchronized (GOVERNOR) {
            if ((deletionDone == false) &&
                    (channelID != 0)) {                       // Channel-0 is deleted even without confirmation
                // The stopped channel leaves the table, so a later getChannel creates it anew.
                removeFromTable(channel);
                deleteChannelImpl(channelID);
                throw new VMChannelException("deleteChannel(" + channelID +
                        ") did not receive confirmation within time out period.");
            }

            // The delete message went out on channel 0 itself, so its listening stops only now.
            if (channelID == 0) {                               //in this case, the channel and controlChannel are the same object
                ((VMChannelImpl)channel).setState(VMChannelState.INITIALIZED); //set the channel to (re)initialized
                channel.stopListening(false);                       //turn off listening in the channel
            } else {
                ((VMChannelImpl)channel).setState(VMChannelState.CLOSED);
            }

            // For channel 0 this also clears controlChannel, so init must run again before any
            // other call.
            removeFromTable(channel);

            deleteChannelImpl(channelID);

        }
    }

    public void deleteConfirmReceived(int channelID) {
        synchronized (deleteLock) {
            deletionDone |= (channelID == deleting);
            deleteLock.notifyAll();
        }
    }

    /**
     * Deletes all channels, the control channel last.
     * Failures to delete are ignored.
     */
    public synchronized void terminate() {
        java.util.Enumeration e = null;
        VMChannel accessChannel = null;
        Integer accessKey = null;

        // deleteChannel locks GOVERNOR again, which works because Java monitors are reentrant.
        synchronized (GOVERNOR) {
            e = channels.keys();
            while (e.hasMoreElements()) {
                accessKey = (Integer)e.nextElement();

                // Channel 0 is skipped here because it cannot be deleted while other channels
                // exist, so it goes last.
                if (accessKey.intValue() == 0) {
                    continue;
                }
                accessChannel = (VMChannel)channels.get(accessKey);

                try {
                    // The deletes remove entries from the Hashtable during this enumeration, a
                    // timed-out one too. Other delete failures are ignored, so the control delete
                    // below can then fail on the count check, leaving controlChannel set.
                    deleteChannel(accessChannel, true);
                }
                catch (VMChannelException vmce) {
                }
            }

            try {
                deleteChannel(controlChannel, true);
                controlChannel = null;
            }
            catch (VMChannelException vmce) {
            }
        }
    }

    public abstract void createChannelImpl(int channelID);

    public abstract void deleteChannelImpl(int channelID);

    ////////////////////////////////////////////////////////////////
    /*
     * Convenience methods
     */

    public void issueControlMessage(int tagID, int channelID) {
        controlChannel.issueControlMessage(tagID, channelID);
    }

    public boolean channelExists(int key) {
        Object value = null;
        synchronized (channels) {
            value = (channels.get(new Integer(key)));
        }
        // True only when an entry exists for the key.
        return (value == null) ? false : true;
    }

    public VMChannel createAndAddToTable(int channelID) throws VMChannelException {
        VMChannel channel = null;

        // The lookup and insert share one lock, so a repeated ID returns the existing channel
        // rather than replacing it.
        synchronized (channels) {
            channel = lookupChannel(channelID);
            if (channel == null) {
                channel = new VMChannelImpl(this, channelID);
                channels.put(new Integer(channel.getID()), channel);
            }
        }

        return channel;
    }

    public void removeFromTable(VMChannel channel) {
        synchronized (channels) {
            channels.remove(new Integer(channel.getID()));
            if (channel.getID() == 0) {
                controlChannel = null;
            }
        }
    }

    /**
     * The returned count may be outdated as soon
     * as it is returned.
     */
    public int getChannelsCount() {
        int size = 0;

        synchronized (channels) {
            size = channels.size();
        }

        return size;
    }

    public VMChannel lookupChannel(int channelID) {
        VMChannel channel = null;

        synchronized (channels) {
            channel = (VMChannel)channels.get(new Integer(channelID));
        }

        return channel;
    }

    public void loadNativeLibraries(String javaHome) {
    }

    protected String getOsArch() {
        String osArch = System.getProperty("os.arch");
        // Every other architecture maps to "i386". A missing os.arch property would make this
        // throw.
        if(osArch.startsWith("arm") || osArch.startsWith("aarch32") || osArch.startsWith("aarch64")) {
            return "arm";
        } else {
            return "i386";
        }
    }

    protected String getLibraryPath(final String javaHome, final String libName) {
        // For example, javaHome "/opt/j" on aarch64 with libName "x.so" gives
        // "/opt/j/lib/arm/x.so".
        return javaHome + "/lib/" + getOsArch() + "/" + libName;
    }

}
