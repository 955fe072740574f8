package com.bytedance.sdk.account.platform.onekey;

import com.bytedance.bdturing.EventListener2;

/**
 * The configuration of one-click sign-in that a carrier's handler reads from its host.
 */
public class OneKeyConfig {
    private final EventListener2 eventListener;
    private boolean localTest;

    public OneKeyConfig(EventListener2 eventListener) {
        this.eventListener = eventListener;
    }

    public EventListener2 getEventListener() {
        return eventListener;
    }

    public OneKeyConfig setLocalTest(boolean localTest) {
        this.localTest = localTest;
        return this;
    }
}
