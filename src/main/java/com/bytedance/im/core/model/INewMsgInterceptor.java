package com.bytedance.im.core.model;

import com.bytedance.im.core.proto.NewMessageNotify;

/**
 * May take a pushed message before the store does; true means it was taken.
 */
public interface INewMsgInterceptor {

    boolean interceptorMessage(int type, NewMessageNotify notify);
}
