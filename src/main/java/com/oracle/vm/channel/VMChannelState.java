package com.oracle.vm.channel;

public class VMChannelState {

    private final String name;

    /**
     * Private, so the constants below are the only instances and == comparison is reliable.
     */
    private VMChannelState(String name) {
        this.name = name;
    }

    public String toString() {
        return this.name;
    }

    /**
     * Derived from the name's hash, so two states with the same name give the same value; states
     * are compared by identity elsewhere.
     */
    public int  getValue() {
    	return this.name.hashCode();
    }

    /**
     * The state of a channel before it has been initialized.
     */
    public final static VMChannelState UNINITIALIZED = new VMChannelState("uninitialized");

    /**
     * The state of a newly created channel until the other side confirms its creation.
     */
    public final static VMChannelState INITIALIZED = new VMChannelState("initialized");

    /**
     * The channel is being created.
     */
    public final static VMChannelState CREATING = new VMChannelState("creating");

    /**
     * The channel is created and is ready for sending and receiving message.
     */
    public final static VMChannelState CREATED = new VMChannelState("created");

    /**
     * The channel is being deleted.
     */
    public final static VMChannelState DELETING = new VMChannelState("deleting");

    /**
     * The state of a channel object once it has been deleted.
     */
    public final static VMChannelState CLOSED = new VMChannelState("closed");

}
