package com.bytedance.bdinstall.event;

/**
 * Stand-in for the maker's install SDK (not served): one subscriber of the event bus; the bus reads
 * the event type from the type argument an implementing class declares.
 */
public interface EventSubscriber<E> {
    void onEvent(E event);
}
