/*
 * Base class for command handlers: it builds a protocol Request with the common client fields and
 * headers, wraps it in a RequestItem with this handler attached, and passes the item to the
 * request queue, returning its sequence id. handleMsg takes a finished item, reacts to token and
 * ticket errors, and then hands it to the subclass's handleResponse together with a Runnable that
 * picks the item's RequestCallback outcome. Results go to the caller through the optional
 * IRequestListener via the callbackResult and callbackError overloads. SeqIdManager hands out
 * process-wide sequence ids that start from a random offset.
 */
package com.bytedance.im.core.internal.link.handler;

import android.os.Build;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.IMEnum;
import com.bytedance.im.core.client.callback.IPageRequestListener;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.client.callback.IRequestListener2;
import com.bytedance.im.core.internal.queue.IMRequestQueueManager;
import com.bytedance.im.core.internal.queue.RequestCallback;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.proto.AuthType;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.Refer;
import com.bytedance.im.core.proto.Request;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.SendMessageRequestBody;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public abstract class IMBaseHandler<T> {

    /**
     * Command value written into every Request this handler builds, and compared with SEND_MESSAGE
     * in handleMsg.
     */
    protected int cmd;

    public IMBaseHandler(int cmd) {
        this.cmd = cmd;
    }

    /**
     * 返回错误结果
     *
     * @param item 请求结果
     */
    public void callbackError(RequestItem item) {
        callbackError(IMError.from(item));
    }

    /**
     * 处理消息
     */
    public void handleMsg(final RequestItem item) {

        // These error branches only add side effects; handleResponse below still runs for every
        // item, failed or not.
        if (!item.isSuccess()) {
            if (item.getCode() == IMEnum.StatusCode.INVALID_TOKEN
                    || item.getCode() == IMEnum.StatusCode.EXPIRED_TOKEN) {

                // The bridge gets the exact status code, so it can tell an invalid token from an
                // expired one.
                IMClient.inst().getBridge().onTokenInvalid(item.getCode());

            } else if (item.getCode() == IMEnum.StatusCode.INVALID_TICKET) {
                // Invalid tickets are only acted on for send-message requests: conversation info
                // is fetched again for the conversation_id in the message body, and a null body is
                // skipped.
                if (cmd == IMCMD.SEND_MESSAGE.getValue()) {
                    SendMessageRequestBody send_message_body = item.getRequest().body != null ?
                            item.getRequest().body.send_message_body : null;
                    if (send_message_body != null) {
                        IMHandlerCenter.inst().getConversationInfo(send_message_body.conversation_id);
                    }
                }
            }
        }

        // The RequestCallback is only reached when the subclass runs doneCall. It gets onSuccess
        // only when both the item and the subclass's isSuccess report success; for example, a
        // successful item that isSuccess rejects goes to onFailure.
        handleResponse(item, new Runnable() {
            @Override
            public void run() {
                if (item.getCallback() != null) {
                    if (item.isSuccess() && isSuccess(item)) {
                        item.getCallback().onSuccess(item);
                    } else {
                        item.getCallback().onFailure(item);
                    }
                }
            }
        });
    }

    /**
     * 处理响应
     *
     * @param item     请求信息
     * @param doneCall 处理完成后执行的回调
     */
    protected abstract void handleResponse(RequestItem item, Runnable doneCall);

    /**
     * 判断是否成功，由子类实现
     */
    protected abstract boolean isSuccess(RequestItem item);

    /**
     * Null when the one-argument constructor is used, and then every callbackResult and
     * callbackError call does nothing.
     */
    private IRequestListener<T> listener;





    public IMBaseHandler(int cmd, IRequestListener<T> listener) {
        this.cmd = cmd;
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Sends with inbox type 0, no body and no RequestCallback.
     */
    long sendEmptyRequest(Object... params) {
        return send(buildCommonRequest(0, cmd, null), null, params);
    }

    public long sendRequest(RequestBody requestBody, Object... params) {
        return sendRequest(0, requestBody, null, params);
    }

    /**
     * 拦截请求项，如果有需要特殊处理的，可在子类中覆写
     *
     * @param item
     */
    protected void interceptRequestItem(RequestItem item) {

    }

    /**
     * The -1 defaults are copied onto each RequestItem in send; subclasses override these to set
     * their own retry settings.
     */
    protected int getWsMaxRetryCount() {
        return -1;
    }

    protected int getWsRetryInterval() {
        return -1;
    }

    protected boolean forceHttp() {
        return false;
    }

    public void callbackResult(T result) {
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    void callbackResult(T result, RequestItem item) {
        if (listener != null) {
            // Exceptions thrown by the listener are printed and reported to IMMonitor instead of
            // reaching the caller.
            try {
                // An IRequestListener2 also gets an IMError built from the item; with a null item
                // it falls back to plain onSuccess.
                if (listener instanceof IRequestListener2 && item != null) {
                    ((IRequestListener2) listener).onSuccessWithInfo(result, IMError.from(item));
                } else {
                    listener.onSuccess(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
                IMMonitor.monitorException(e);
            }
        }
    }

    public void callbackResult(T result, long total, boolean fromCache) {
        if (listener != null) {
            // Paged listeners also get the total and cache flag; any other listener only gets the
            // result.
            if (listener instanceof IPageRequestListener) {
                ((IPageRequestListener<T>) listener).onResult(result, total, fromCache);
            } else {
                listener.onSuccess(result);
            }
        }
    }

    public void callbackError(IMError error) {
        if (listener != null) {
            listener.onFailure(error);
        }
    }

    /**
     * 异步发送请求
     *
     * @param request  请求
     * @param callback 结果回调
     * @return 序列号id
     */
    private long send(Request request, RequestCallback callback, Object... params) {
        // The sequence id comes from the request built by buildCommonRequest and is returned once
        // the item is queued, before any response arrives.
        RequestItem item = new RequestItem(request.sequence_id, this);
        // The override runs before the setters below, so any request, params, transport or
        // callback value it sets on the item is replaced.
        interceptRequestItem(item);
        item.setRequest(request);
        item.setParams(params);
        item.setForceHttp(forceHttp());
        item.setWsMaxRetryCount(getWsMaxRetryCount());
        item.setWsRetryInterval(getWsRetryInterval());
        item.setCallback(callback);
        IMRequestQueueManager.inst().send(item);
        return item.getSeqId();
    }

    private static Request buildCommonRequest(int inboxType, int cmd, RequestBody body) {
        Map<String, String> headers = IMClient.inst().getBridge().getRequestCommonHeader();
        if (headers == null) {
            headers = new HashMap<>();
        }
        // When the option is on, the bridge's current uid is added as the expected_user_id header.
        if (IMClient.inst().getOptions().enableExpectedUid) {
            headers.put("expected_user_id", String.valueOf(IMClient.inst().getBridge().getUid()));
        }
        // Each call draws a new id from SeqIdManager, so two requests never share one. Device
        // model and OS release come from android.os.Build, and the build number is always "1".
        Request request = new Request
                .Builder()
                .sequence_id(SeqIdManager.inst().getSequenceId())
                .sdk_version("5.1.3.11.6-bugfix")
                .token(IMClient.inst().getBridge().getToken())
                .refer(Refer.ANDROID)
                .device_id(IMClient.inst().getBridge().getDeviceId())
                .inbox_type(inboxType)
                .build_number(String.valueOf(1))
                .channel(IMClient.inst().getOptions().channel)
                .device_platform("android")
                .device_type(Build.MODEL)
                .os_version(Build.VERSION.RELEASE)
                .version_code("" + IMClient.inst().getOptions().versionCode)
                .cmd(cmd)
                .body(body)
                .headers(headers)
                .auth_type(AuthType.fromValue(IMClient.inst().getOptions().authType))
                .build();
        return request;
    }

    /**
     * 异步发送请求
     *
     * @param requestBody 请求
     * @param callback    结果回调
     * @return 序列号id
     */
    public long sendRequest(int inboxType, RequestBody requestBody, RequestCallback callback, Object... params) {
        Request request = buildCommonRequest(inboxType, cmd, requestBody);
        return send(request, callback, params);
    }

    public static class SeqIdManager {

        /**
         * volatile so the double-checked locking in inst() publishes a fully built instance.
         */
        private static volatile SeqIdManager sInstance;

        private long mSequenceId = 0;

        private SeqIdManager() {
            initSequenceId();
        }

        private void initSequenceId() {
            if (mSequenceId == 0) {
                // Starts at a random value in [0, 1000000); if that value is 0, getSequenceId
                // moves it to 1.
                mSequenceId = new Random().nextInt(1000000);
            }
        }

        public static SeqIdManager inst() {
            if (sInstance == null) {
                synchronized (SeqIdManager.class) {
                    if (sInstance == null) {
                        sInstance = new SeqIdManager();
                    }
                }
            }
            return sInstance;
        }

        public synchronized long getSequenceId() {
            // Keeps ids positive: a start of 0, or a value that has wrapped negative, restarts at
            // 1, so the next ids are 1, 2, and so on.
            if (mSequenceId <= 0) {
                mSequenceId = 1;
            }
            // Returns the current value and then advances it; synchronized so concurrent callers
            // never get the same id.
            return mSequenceId++;
        }
    }

}
