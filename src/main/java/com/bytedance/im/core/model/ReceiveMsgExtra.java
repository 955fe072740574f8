package com.bytedance.im.core.model;

/**
 * Extra facts about a batch of received messages.
 */
public class ReceiveMsgExtra {

    /** True when the batch came by a push rather than by a pull. */
    public boolean fromPush;
}
