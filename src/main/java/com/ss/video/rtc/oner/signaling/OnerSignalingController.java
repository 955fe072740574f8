/*
 * Keeps one socket connection to the signaling server named in configuration, sends
 * SignalingRequest events over it, and turns connection changes and server pushes into reports and
 * dispatched events. The main state changes run as tasks on the signaling thread: connect,
 * disconnect, send, buffer flushing, and the rebuild after reconnection fails. Requests sent while
 * no socket exists are queued and flushed on the connect event. AI requests are the exception and
 * get an immediate error result. A connect attempt that throws is retried each second, and
 * mConnectGeneration lets disconnect void retries already scheduled.
 */
package com.ss.video.rtc.oner.signaling;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.configure.Configure;
import com.ss.video.rtc.oner.configure.OnerConfigureManager;
import com.ss.video.rtc.oner.event.AIResultEvent;
import com.ss.video.rtc.oner.event.OnUpdateProviderEvent;
import com.ss.video.rtc.oner.event.OnerEventDispatcher;
import com.ss.video.rtc.oner.event.SignalingRequest;
import com.ss.video.rtc.oner.event.WebSocketEvent;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.socket.client.Ack;
import com.ss.video.rtc.oner.socket.client.IO;
import com.ss.video.rtc.oner.socket.client.Socket;
import com.ss.video.rtc.oner.socket.emitter.Emitter;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.utils.OnerThreadpool;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class OnerSignalingController {
    private static final String TAG = "OnerSignalingController";
    /**
     * Buffered requests older than one hour are dropped when the buffer is flushed.
     */
    private static final long MSG_BUFFER_EXPIRE = TimeUnit.HOURS.toMillis(1);

    private OnerEngineImpl mEngine;
    private Socket mSocket;
    private String mSignalingServer;
    /**
     * Set when the socket gives up reconnecting; while true, each connect attempt first clears the
     * configuration cache, and only disconnectInternal resets it.
     */
    private boolean mIsReconnect = false;
    /**
     * Bumped by each disconnect; a delayed retry runs only if the value it captured still matches.
     */
    private int mConnectGeneration = 0;

    public OnerSignalingController(OnerEngineImpl engine) {
        this.mEngine = engine;
    }

    /**
     * Requests waiting for a socket; touched only from signaling-thread tasks, so it needs no
     * lock.
     */
    private Queue<SignalingRequest> mSignalingBuffer = new LinkedList<>();

    public void connect() {
        OnerThreadpool.postToSignaling(() -> {
            OnerLogUtil.i(TAG, "connect server...");
            connectInternal(0);
        });
    }

    public void disconnect() {
        OnerLogUtil.i(TAG, "disconnect signaling");
        OnerThreadpool.postToSignaling(this::disconnectInternal);
    }

    /**
     * Called by the event bus for each posted SignalingRequest and by sendBufferedSignaling; the
     * socket is checked when the task runs, not at call time.
     */
    @Subscribe
    public void send(SignalingRequest request) {
        OnerThreadpool.postToSignaling(() -> {
            OnerLogUtil.i(TAG, "send signaling request:"+ request);
            if (mSocket == null) {
                //ai request add error handle
                if("AIRequest".equals(request.signaling)){
                    try {
                        JSONObject result = new JSONObject();
                        result.put("code", 404);
                        result.put("message", "ws error");
                        handlerAIResult(OnerDefines.ResultType.SEND_RESULT, result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                } else {
                    OnerLogUtil.i(TAG, "websocket is not ready");
                    // Held for sendBufferedSignaling, which runs after the connect event.
                    mSignalingBuffer.add(request);
                    return;
                }
            }

            OnerReport.onerSignalingReport("call-" + request.signaling,
                    0,
                    request.message.toString(),
                    mEngine.getRoomId(),
                    mEngine.getUserId());
            OnerReport.setSignalingStartTime(request.signaling, System.currentTimeMillis());
            // The ack looks for a JSONObject first argument; that reply's code and message feed
            // the report.
            mSocket.emit(request.signaling, request.message, (Ack) os -> {
                OnerLogUtil.i(TAG, String.format("Event:%s Args:%s",request.signaling, Arrays.toString(os)));
                if(os != null && os[0] instanceof JSONObject) {
                    JSONObject reply = (JSONObject) os[0];
                    int code = reply.optInt("code");
                    String message = reply.optString("message");

                    if(code == 200) {
                        OnerReport.onerSignalingReport(request.signaling,
                                0,
                                message,
                                mEngine.getRoomId(),
                                mEngine.getUserId());
                    } else {
                        // Failures are reported as 7360000 plus the server code, so 404 becomes
                        // 7360404; a reply without a code reads as 0 and is reported as 0.
                        OnerReport.onerSignalingReport(request.signaling,
                                7360000 + code,
                                message,
                                mEngine.getRoomId(),
                                mEngine.getUserId());
                    }

                    if(request.ack != null) {
                        // The caller's ack is posted back to the signaling thread and only sees
                        // replies whose first argument is a JSONObject.
                        OnerThreadpool.postToSignaling(() -> {
                            request.ack.call(reply);
                        });
                    }
                } else {
                    OnerReport.onerSignalingReport(request.signaling,
                            7369993,
                            "args is not valid",
                            mEngine.getRoomId(),
                            mEngine.getUserId());
                }

            });
        });
    }

    private void sendBufferedSignaling() {
        // Each entry goes back through send, which posts a new task, so messages go out after this
        // loop in queue order; if the socket is gone by then they are queued again with their
        // original time.
        while (!mSignalingBuffer.isEmpty()) {
            SignalingRequest req = mSignalingBuffer.poll();
            if (req == null) {
                break;
            }
            // Age is counted from req.time: a request queued 61 minutes before the flush is
            // dropped, one queued 59 minutes before is sent.
            if(System.currentTimeMillis() - req.time > MSG_BUFFER_EXPIRE) {
                OnerLogUtil.i(TAG, "buffered signaling message expire. msg:"+req);
                continue;
            }

            send(req);
        }
    }

    /**
     * With the socket null, later sends queue again; the generation bump stops a pending retry,
     * and the buffer is emptied so nothing old is flushed on the next connect.
     */
    private void disconnectInternal() {
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
        mIsReconnect = false;
        mConnectGeneration++;
        mSignalingBuffer.clear();
    }

    private void connectInternal(int retries) {
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }

        // True only after reconnect_failed, so configuration is read again after the cache is
        // cleared.
        if (mIsReconnect) {
            OnerLogUtil.d(TAG, " clear cache ");
            OnerConfigureManager.instance().clear();
        }

        Configure config = OnerConfigureManager.instance().getConfigure();
        boolean secure = config.secure;
        String host = config.host;
        String path = config.path;
        String scheme = secure ? "https":"http";
        String url = String.format("%s://%s", scheme, host);
        OnerReport.setSignalingServer(url);
        OnerReport.onerWebsocketReport("connecting",
                0,
                "",
                mEngine.getRoomId(),
                mEngine.getUserId());
        mSignalingServer = url + path;

        try {
            // Listeners are attached before connect() so they are in place for its first events.
            mSocket = IO.socket(url, buildOptions(secure, path));
            addSocketListener(mSocket);
            addSignalingListener(mSocket);
            OnerLogUtil.i(TAG, "connect to server:" + String.format("%s%s", url, path));
            mSocket.connect();
        } catch (Exception e) {
            OnerLogUtil.w(TAG, "connect to signaling server error", e);
            OnerReport.onerWebsocketReport("error",
                    7359997,
                    e.toString(),
                    mEngine.getRoomId(),
                    mEngine.getUserId());
            // The generation is captured now. If disconnect runs within the second and moves it
            // from 3 to 4, the retry holds 3, sees no match and does nothing; the retries count
            // only grows and is passed on.
            int generation = mConnectGeneration;
            OnerThreadpool.postToSignalingDelayed(() -> {
               if (generation == mConnectGeneration) {
                   connectInternal(retries + 1);
               }
            }, 1, TimeUnit.SECONDS);
        }
    }


    /**
     * These listeners run on whichever thread the socket emits from. Each reports and dispatches a
     * WebSocketEvent, and those that change state post the change to the signaling thread.
     */
    private Emitter.Listener mConnectingListener = os -> {
        OnerLogUtil.i(TAG, "Connecting:" + Arrays.toString(os));
        // Starts the connect timer for the report; the reconnecting listener restarts it.
        OnerReport.setWebSocketConnectStartTime(System.currentTimeMillis());
        OnerReport.onerWebsocketReport("connecting",
                0,
                os == null ? "" : Arrays.toString(os),
                mEngine.getRoomId(),
                mEngine.getUserId());

        OnerEventDispatcher.post(new WebSocketEvent("connecting", Arrays.toString(os)));
    };

    private Emitter.Listener mConnectListener = os -> {
        OnerLogUtil.i(TAG, "Connect:" + Arrays.toString(os));

        OnerReport.onerWebsocketReport("connect",
                0,
                os == null ? "" : Arrays.toString(os),
                mEngine.getRoomId(),
                mEngine.getUserId());
        OnerEventDispatcher.post(new WebSocketEvent("connect", Arrays.toString(os)));
        // The flush is posted because the buffer is only touched on the signaling thread.
        OnerThreadpool.postToSignaling(this::sendBufferedSignaling);
    };

    private Emitter.Listener mConnectErrorListener = os -> {
        OnerLogUtil.i(TAG, "Connect Error:" + Arrays.toString(os));
        OnerReport.onerWebsocketReport("connect_error",
                0,
                os == null ? "" : Arrays.toString(os),
                mEngine.getRoomId(),
                mEngine.getUserId());
        OnerEventDispatcher.post(new WebSocketEvent("connect_error", Arrays.toString(os)));
    };

    private Emitter.Listener mDisconnectListener = os -> {
        OnerLogUtil.i(TAG, "Disconnect:" + Arrays.toString(os));
        OnerReport.onerWebsocketReport("disconnect",
                0,
                os == null ? "" : Arrays.toString(os),
                mEngine.getRoomId(),
                mEngine.getUserId());
        OnerEventDispatcher.post(new WebSocketEvent("disconnect", Arrays.toString(os)));
    };

    private Emitter.Listener mReconnecttingListener = os -> {
        OnerLogUtil.i(TAG, "Reconnect:" + Arrays.toString(os));
        OnerReport.setWebSocketConnectStartTime(System.currentTimeMillis());
        OnerReport.onerWebsocketReport("reconnecting",
                0,
                os == null ? "" : Arrays.toString(os),
                mEngine.getRoomId(),
                mEngine.getUserId());
        OnerEventDispatcher.post(new WebSocketEvent("reconnecting", Arrays.toString(os)));
    };

    private Emitter.Listener mReconnectListener = os -> {
        OnerLogUtil.i(TAG, "Reconnect:" + Arrays.toString(os));
        OnerReport.onerWebsocketReport("reconnect",
                0,
                os == null ? "" : Arrays.toString(os),
                mEngine.getRoomId(),
                mEngine.getUserId());
        OnerEventDispatcher.post(new WebSocketEvent("reconnect", Arrays.toString(os)));
    };

    private Emitter.Listener mErrorListener = os -> {
        OnerLogUtil.i(TAG, "Error:" + Arrays.toString(os));
        // Reported under connect_error but dispatched as error.
        OnerReport.onerWebsocketReport("connect_error",
                0,
                os == null ? "" : Arrays.toString(os),
                mEngine.getRoomId(),
                mEngine.getUserId());
        OnerEventDispatcher.post(new WebSocketEvent("error", Arrays.toString(os)));
    };

    /**
     * Fires when the socket stops its own reconnection; the controller then builds a new socket
     * from freshly read configuration, starting the retry count at zero.
     */
    private Emitter.Listener mReconnectFailedListener = os -> {
        OnerLogUtil.i(TAG, "Reconnect:" + Arrays.toString(os));
        OnerReport.onerWebsocketReport("connection_lost",
                0,
                "reconnect lost",
                mEngine.getRoomId(),
                mEngine.getUserId());
        OnerThreadpool.postToSignaling(() -> {
            mIsReconnect = true;
            connectInternal(0);
        });
    };

    private Emitter.Listener mOnUpdateRtcService = os -> {
        OnerLogUtil.i(TAG, "OnUpdateRtcService:" + Arrays.toString(os));
        OnerThreadpool.postToSignaling(() -> {
            // Only a JSONObject first argument is parsed; anything else is reported with code -1.
            if (os != null && os[0] instanceof JSONObject) {
                OnerReport.onerSignalingReport("on-onUpdateRTCService",
                        0,
                        os[0].toString(),
                        mEngine.getRoomId(),
                        mEngine.getUserId());
                try {
                    OnUpdateProviderEvent event = OnUpdateProviderEvent.fromSignaling((JSONObject) os[0]);
                    OnerEventDispatcher.post(event);
                } catch (JSONException e) {
                    OnerLogUtil.w(TAG, "receive a bad update rtc service request");
                }
            } else {
                OnerReport.onerSignalingReport("onUpdateRTCService",
                        -1,
                        "args is not valid",
                        mEngine.getRoomId(),
                        mEngine.getUserId());
            }
        });
    };

    private Emitter.Listener mOnAIResult = os -> {
        OnerThreadpool.postToSignaling(() -> {
            // AI results that are not a JSONObject are dropped without a report.
            if (os != null && os[0] instanceof JSONObject) {
                handlerAIResult(OnerDefines.ResultType.AI_RESULT, (JSONObject) os[0]);
            }
        });

    };

    /**
     * Both the server push and the no-socket case in send reach subscribers as an AIResultEvent,
     * told apart by the result type.
     */
    private void handlerAIResult(OnerDefines.ResultType result, JSONObject jsonObject) {
        OnerEventDispatcher.post(new AIResultEvent(result, jsonObject));
    }


    /**
     * Runs without posting to the signaling thread; the first argument is cast to String and
     * reported as a transport event.
     */
    private Emitter.Listener mDnsListener = os -> {
        OnerLogUtil.i(TAG, "DnsListener:" + Arrays.toString(os));
        if (os != null && os.length > 0) {
            String dns = (String)os[0];
            OnerLogUtil.d(TAG, "DNS ：" + dns);
            OnerReport.onerTransportExt(0, dns, "1tcp_dnsrecv_cmpl", mEngine.getRoomId(), mEngine.getUserId());
        }
    };


    /**
     * Websocket transport only, the socket's own reconnection on with a 2000 ms maximum delay,
     * forceNew off, and the configured path.
     */
    private IO.Options buildOptions(boolean secure, String path) {
        IO.Options options = new IO.Options();
        options.secure = secure;
        options.forceNew = false;
        options.reconnection = true;
        options.transports = new String[]{"websocket"};
        options.path = path;
        options.reconnectionDelayMax = 2000L;
        return options;
    }

    /**
     * The listener fields are shared, so every new socket made by connectInternal gets the same
     * ones.
     */
    private void addSocketListener(Socket socket) {
        socket.on("connecting",
                mConnectingListener);
        socket.on("connect",
                mConnectListener);
        socket.on("connect_error",
                mConnectErrorListener);
        socket.on("disconnect",
                mDisconnectListener);
        socket.on("reconnecting",
                mReconnecttingListener);
        socket.on("reconnect",
                mReconnectListener);
        socket.on("error", mErrorListener);

        socket.on("dns_result", mDnsListener);

        socket.on("reconnect_failed", mReconnectFailedListener);
    }

    /**
     * Server pushes: RTC service updates and AI results.
     */
    private void addSignalingListener(Socket socket) {
        socket.on("onUpdateRTCService", mOnUpdateRtcService);
        socket.on("onAIResult", mOnAIResult);
    }

}
