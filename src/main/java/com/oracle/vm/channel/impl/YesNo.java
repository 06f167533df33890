package com.oracle.vm.channel.impl;

/**
 * Simple class that
 * 1) is a mutable holder that can be shared,
 * 2) is a YesNo object - check with isYes/isNo
 *
 */
public final class YesNo {
    /**
     * All accessors except toString are synchronized, so one holder can be shared between threads.
     * toString reads value without the lock.
     */
    private boolean value;

    public YesNo(boolean value) { this.value = value; }

    public synchronized boolean isYes() { return value; }
    public synchronized boolean isNo() { return !value; }
    public synchronized void setTo(boolean value) { this.value = value; }

    public String toString() {
        return (value ? "Yes" : "No");
    }
} /* End YesNo. */
