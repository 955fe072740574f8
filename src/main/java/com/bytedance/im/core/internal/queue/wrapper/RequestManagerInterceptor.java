/*
 * Pairs a request manager with checks deciding which requests it sends and which responses it
 * receives, plus a priority used for ordering and an identification tag.
 */
package com.bytedance.im.core.internal.queue.wrapper;

import com.bytedance.im.core.internal.queue.IRequestManager;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.proto.Response;

public interface RequestManagerInterceptor {

    IRequestManager getRequestManger();

    boolean needReceive(Response response);

    boolean needSend(RequestItem requestItem);

    RequestManagerPriority getPriority();

    RequestManagerIdentification getIdentification();
}
