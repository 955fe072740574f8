package com.bytedance.im.core.model;

import java.util.List;

/**
 * Told when the read counts of messages change.
 */
public interface IConMsgReadCountObserver {

    void onReadCountChange(List<MessageReadStatusModel> messages);
}
