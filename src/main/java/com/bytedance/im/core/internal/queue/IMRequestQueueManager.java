package com.bytedance.im.core.internal.queue;

import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.im.core.client.AbsImClientBridge;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter;
import com.bytedance.im.core.internal.queue.http.HttpCallback;
import com.bytedance.im.core.internal.queue.http.HttpRequest;
import com.bytedance.im.core.internal.queue.http.HttpResponse;
import com.bytedance.im.core.internal.queue.wrapper.RequestManagerFactory;
import com.bytedance.im.core.internal.queue.wrapper.RequestManagerInterceptor;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.Request;
import com.bytedance.im.core.proto.Response;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The IM link: hands each request to the first request manager that takes it, sends it over the
 * long link (when the host says it is up) or HTTP, matches responses to their requests by sequence
 * id, treats any other response as a server push, and passes each outcome to the dispatch handler.
 * A request sent on the long link that gets no response in time is sent again over HTTP; one
 * without a response on HTTP fails.
 */
public final class IMRequestQueueManager {

    public static final String MEDIA_TYPE = "application/x-protobuf";
    public static final String PATH = "/v1/message/send";

    private static final IMRequestQueueManager sInstance = new IMRequestQueueManager();

    private Handler mHandler;
    private volatile List<RequestManagerInterceptor> mManagers;
    private final Set<Long> mInFlight = ConcurrentHashMap.newKeySet();
    private final ScheduledExecutorService mTimer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "im-request-timer");
        thread.setDaemon(true);
        return thread;
    });

    public static IMRequestQueueManager inst() {
        return sInstance;
    }

    /** Sets the handler on whose thread outcomes are handed to their handlers. */
    public void init(Handler handler) {
        mHandler = handler;
    }

    private List<RequestManagerInterceptor> managers() {
        List<RequestManagerInterceptor> managers = mManagers;
        if (managers == null) {
            synchronized (this) {
                managers = mManagers;
                if (managers == null) {
                    managers = RequestManagerFactory.createList();
                    mManagers = managers;
                }
            }
        }
        return managers;
    }

    /** Forgets the managers, so the next request builds them from the current options. */
    public synchronized void reset() {
        mManagers = null;
    }

    public void send(RequestItem item) {
        for (RequestManagerInterceptor interceptor : managers()) {
            if (interceptor.needSend(item)) {
                interceptor.getRequestManger().send(item);
                return;
            }
        }
    }

    /** Puts the request on the wire; called by the request managers. */
    void transmit(final RequestItem item) {
        mInFlight.add(item.getSeqId());
        AbsImClientBridge bridge = IMClient.inst().getBridge();
        final byte[] data = Request.ADAPTER.encode(item.getRequest());
        long timeout = IMClient.inst().getOptions().requestTimeout;
        if (!item.isForceHttp() && !item.isSentByWs() && bridge.isWsConnected()) {
            item.setSentByWs(true);
            bridge.send(item.getCmd(), item.getSeqId(), "pb", data);
            mTimer.schedule(new Runnable() {
                @Override
                public void run() {
                    if (mInFlight.contains(item.getSeqId())) {
                        IMLog.i("IMRequestQueueManager long link timeout, seqId:" + item.getSeqId() + ", retry by http");
                        transmit(item);
                    }
                }
            }, timeout, TimeUnit.MILLISECONDS);
            return;
        }
        String host = IMClient.inst().getOptions().host;
        if (TextUtils.isEmpty(host)) {
            fail(item.getSeqId(), RequestItem.CODE_NO_SERVER, "no IM server set");
            return;
        }
        HttpRequest request = new HttpRequest.Builder()
                .url(host + PATH)
                .path(PATH)
                .mediaType(MEDIA_TYPE)
                .data(data)
                .body(item.getRequest())
                .build();
        bridge.sendHttp(request, new HttpCallback() {
            @Override
            public void onFailure(Exception e, String cmd, String logId, int length) {
                fail(item.getSeqId(), RequestItem.CODE_NETWORK, String.valueOf(e));
            }

            @Override
            public void onResponse(HttpResponse response, String cmd, String logId, int length) {
                if (response == null || !response.isSuccessful() || response.getData() == null) {
                    fail(item.getSeqId(), RequestItem.CODE_NETWORK,
                            response == null ? "no response" : "http " + response.getCode() + " " + response.getMsg());
                    return;
                }
                try {
                    IMRequestQueueManager.this.onResponse(Response.ADAPTER.decode(response.getData()));
                } catch (Exception e) {
                    fail(item.getSeqId(), RequestItem.CODE_NETWORK, "bad response: " + e);
                }
            }
        });
        mTimer.schedule(new Runnable() {
            @Override
            public void run() {
                fail(item.getSeqId(), RequestItem.CODE_TIMEOUT, "timeout");
            }
        }, timeout, TimeUnit.MILLISECONDS);
    }

    private void fail(long seqId, int code, String errorMsg) {
        for (RequestManagerInterceptor interceptor : managers()) {
            if (interceptor.getRequestManger().fail(seqId, code, errorMsg)) {
                return;
            }
        }
    }

    /**
     * A response from either transport: the answer to a pending request, else a server push that
     * goes to the handler that IMHandlerCenter fits to its command.
     */
    public void onResponse(Response response) {
        if (response == null) {
            return;
        }
        for (RequestManagerInterceptor interceptor : managers()) {
            if (interceptor.needReceive(response) && interceptor.getRequestManger().receive(response)) {
                return;
            }
        }
        IMCMD cmd = response.cmd == null ? null : IMCMD.fromValue(response.cmd);
        if (cmd == null) {
            IMLog.e("IMRequestQueueManager unknown push cmd:" + response.cmd);
            return;
        }
        RequestItem item = new RequestItem(response.sequence_id == null ? 0 : response.sequence_id, null);
        item.setResponse(response);
        RequestItem fitted = IMHandlerCenter.fitHandler(cmd, item);
        if (fitted != null) {
            dispatch(fitted);
        }
    }

    /** Hands the item to its handler on the dispatch handler's thread. */
    void dispatch(RequestItem item) {
        mInFlight.remove(item.getSeqId());
        Handler handler = mHandler;
        if (handler == null) {
            IMHandlerCenter.inst();
            handler = mHandler;
        }
        handler.sendMessage(handler.obtainMessage(0, item));
    }
}
