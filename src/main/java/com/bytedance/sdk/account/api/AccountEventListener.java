/*
 * Receives each account event handed to a listener.
 */
package com.bytedance.sdk.account.api;

/**
 * 帐号事件监听器
 */
public interface AccountEventListener {
    void onReceiveAccountEvent(AccountEvent event);
}
