/*
 * Pairs an immutable header with a body built from raw bytes, giving one message object for
 * channels to send and read. A shorter constructor fills in the plain message type, and toString
 * joins the header and body text inside brackets.
 */
package com.oracle.vm.channel.impl;

import com.oracle.vm.channel.VMMessage;
import com.oracle.vm.channel.VMMessageBody;
import com.oracle.vm.channel.VMMessageHeader;

public class VMMessageImpl implements VMMessage {
    private final VMMessageHeaderImpl header;
    private final VMMessageBodyImpl body;

    public VMMessageImpl(int type, int priority, int channelID,
                         int msgID, int attribute, byte[] rawBody) {
        this.header = new VMMessageHeaderImpl(type, priority, channelID, msgID, attribute);
        this.body = new VMMessageBodyImpl(rawBody);
    }

    /**
     * Delegates with PLAIN_MESSAGE as the type, so messages made this way never count as control
     * messages.
     */
    public VMMessageImpl(int priority, int channelID,
                         int msgID, int attribute, byte[] rawBody) {
        this(VMMessageTypes.PLAIN_MESSAGE, priority, channelID,
                        msgID, attribute, rawBody);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("VMMessage [\n");
        sb.append(this.header);
        // The body of a private message is left out, so logging it shows only the header.
        if (!header.isPrivateMessage()) {
            sb.append(this.body);
        }
        sb.append("]");

        return sb.toString();
    }

    public VMMessageBody getBody() {
        return body;
    }

    public VMMessageHeader getHeader() {
        return header;
    }

    /**
     * Every type other than PLAIN_MESSAGE counts as control, unknown codes included.
     */
    boolean isControlMessage() {
        return (header.getType() != VMMessageTypes.PLAIN_MESSAGE);
    }

    /**
     * Builds a plain message with priority, channel and message ID all 10, attributes 0 and a
     * two-byte body, then prints it.
     */
    public static void main(String[] args) {
        VMMessageImpl m = new VMMessageImpl(10, 10, 10,
                0,
                new byte[]{(byte) 1, (byte) 2});

        System.out.println(m);
    }
}
