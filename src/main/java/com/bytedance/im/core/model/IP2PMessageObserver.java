package com.bytedance.im.core.model;

/**
 * Told of point-to-point messages, which are not stored.
 */
public interface IP2PMessageObserver {

    void onGetP2PMessage(int msgType, int sdkType, Message message);
}
