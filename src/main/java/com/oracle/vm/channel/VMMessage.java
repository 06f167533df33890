package com.oracle.vm.channel;

/**
 * A message exchanged over a VMChannel: a header and a body.
 */
public interface VMMessage {

    /**
     * The header gives the type and channel ID that control messages are dispatched by.
     */
    public VMMessageHeader getHeader();

    public VMMessageBody getBody();
}
