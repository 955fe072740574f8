package com.bytedance.common.wschannel.event;

/**
 * Stand-in for the maker's WebSocket channel SDK (not served): a change of the channel's
 * connection state.
 */
public class a_2 {
}
