/*
 * Wraps a message's raw bytes for reading and for a hex dump in toString.
 */
package com.oracle.vm.channel.impl;

import com.oracle.vm.channel.VMMessageBody;

/**
 * Holds the raw data of a message as given; a null raw body has length 0.
 */
public class VMMessageBodyImpl implements VMMessageBody {
    private final byte[] data;

    public VMMessageBodyImpl(byte[] raw) {
        // The array is kept as given, so changes made by the caller show through getData.
        this.data = raw;
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return (data == null) ? 0 : data.length;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("    body:\n");
        sb.append("        length: ").append(getLength()).append("\n");
        sb.append("        data:");
        for (int i = 0; i < getLength(); i++) {
            // Masking with 0xff passes a negative byte as 0–255, for example -1 as 255.
            sb.append(" ").append(VMChannelUtils.twoDigitsHexString(data[i] & 0xff));
        }
        sb.append("\n");

        return sb.toString();
    }
}
