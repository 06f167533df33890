/*
 * Holds the five fields of a channel message header, fixed at construction and never changed
 * afterwards. It renders them as an indented text block that the enclosing message's toString
 * embeds. The private flag is not stored on its own; it is worked out from the attributes bit mask
 * each time it is asked for.
 */
package com.oracle.vm.channel.impl;

import com.oracle.vm.channel.VMMessageHeader;

public class VMMessageHeaderImpl implements VMMessageHeader {

    private final int type;
    private final int priority;
    private final int channelID;
    private final int messageID;
    private final int attributes;

    public VMMessageHeaderImpl(int type, int priority, int channelID,
                               int messageID, int attributes) {
        this.type = type;
        this.priority = priority;
        this.channelID = channelID;
        this.messageID = messageID;
        this.attributes = attributes;
    }

    public int getAttributes() {
        return attributes;
    }

    /**
     * All bits of PRIVATE_MESSAGE must be set for a true result; other attribute bits have no
     * effect on it.
     */
    public boolean isPrivateMessage() {
        // The lowest bit of the attributes marks a private message
        return (attributes & PRIVATE_MESSAGE) == PRIVATE_MESSAGE;
    }

    public int getType() {
        return type;
    }

    public int getChannelID() {
        return channelID;
    }

    public int getPriority() {
        return priority;
    }

    public int getMessageID() {
        return messageID;
    }

    /**
     * The type appears as its label followed by its hex code, so an unrecognised type 0x1a prints
     * as "Unknown[0x1a]". Each line is indented to nest inside the enclosing message text.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("    header:\n");
        sb.append("        type: ").append(VMChannelUtils.getTypeString(type)).append("[")
            .append(VMChannelUtils.twoDigitsHexString(type)).append("]").append("\n");
        sb.append("        priority: ").append(getPriority()).append("\n");
        sb.append("        channelID: ").append(getChannelID()).append("\n");
        sb.append("        messageID: ").append(getMessageID()).append("\n");
        sb.append("        attributes: ")
              .append((this.isPrivateMessage()) ? "Private Message" : "Plain Message")
              .append("\n");

        return sb.toString();
    }
}
