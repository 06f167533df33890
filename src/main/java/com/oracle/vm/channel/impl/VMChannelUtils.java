/*
 * Static helpers that turn message type codes into readable text for logs and debug output. They
 * produce a hex form padded to at least two digits, and a label for each known plain or control
 * message type, with a fallback label for anything else.
 */
package com.oracle.vm.channel.impl;

public class VMChannelUtils {

    /**
     * Get a hex string with at least two digits from the given
     * primitive <code>i</code>
     *
     */
    public static String twoDigitsHexString(int i) {
        String hexString = null;

        hexString = Integer.toHexString(i);

        // Values up to 0x0f get an extra zero so single-digit codes line up: 5 gives "0x05", while
        // 0x1a stays "0x1a".
        if (i <= 0x0f) {
            hexString = "0x0" + hexString;
        }
        else {
            hexString = "0x" + hexString;
        }

        return hexString;
    }

    public static String getTypeString(int type) {
        switch (type) {
            case VMMessageTypes.PLAIN_MESSAGE:
                return "Plain";
            case VMMessageTypes.CONTROL_MESSAGE_CREATE_CHANNEL:
                return "Create-Channel";
            case VMMessageTypes.CONTROL_MESSAGE_CREATE_CHANNEL_CONF:
                return "Create-Channel-Conf";
            case VMMessageTypes.CONTROL_MESSAGE_DELETE_CHANNEL:
                return "Delete-Channel";
            case VMMessageTypes.CONTROL_MESSAGE_DELETE_CHANNEL_CONF:
                return "Delete-Channel-Conf";
            case VMMessageTypes.CONTROL_MESSAGE_START_LISTENING:
                return "Start-Listening";
            case VMMessageTypes.CONTROL_MESSAGE_START_LISTENING_CONF:
                return "Start-Listening-Conf";
            case VMMessageTypes.CONTROL_MESSAGE_STOP_LISTENING:
                return "Stop-Listening";
            case VMMessageTypes.CONTROL_MESSAGE_STOP_LISTENING_CONF:
                return "Stop-Listening-Conf";
            case VMMessageTypes.CONTROL_MESSAGE_VM_INIT_DONE:
                return "VM-Init-Done";
            // Any code not matched above, including types added later, prints as "Unknown" rather
            // than failing.
            default:
                return "Unknown";
        }
    }

}
