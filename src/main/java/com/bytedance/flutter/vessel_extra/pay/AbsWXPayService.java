/*
 * A bound Android service that takes WeChat payment requests from clients over a Messenger, runs
 * each one as a session from SSPayManager, and sends the outcome back to the client that asked. A
 * client sends MSG_SEND_REQUEST with its reply Messenger and a Bundle holding prepayid, request
 * and taskintent, and the service stores the reply Messenger under that prepay id. When the
 * session reports, WxPayCallBack posts MSG_NOTIFY_RESULT to the service's own Messenger, and
 * handleMsg forwards that Bundle to the stored client. The client's MSG_NOTIFY_RECEIVED then drops
 * both map entries for the id. Subclasses supply the IWXAPI.
 */
package com.bytedance.flutter.vessel_extra.pay;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.ep.utils.DeviceUtils2;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsWXPayService extends Service implements WeakHandler.IHandler {
    /**
     * Reply Messengers keyed by prepay id. An entry lives from MSG_SEND_REQUEST until
     * MSG_NOTIFY_RECEIVED, and the service calls stopSelf only while this map is empty. A second
     * request with the same prepay id replaces the earlier client.
     */
    private Map<String, Messenger> mClientMessagerMap = new HashMap();
    /**
     * Keeps each WxPayCallBack strongly reachable until the client acknowledges, because
     * BasePaySession holds its callback only through a WeakReference; without this entry the
     * callback could be collected and the result lost.
     */
    private Map<String, WxPayCallBack> mWxCallBackMap = new HashMap();
    /**
     * Built in onCreate and returned by onBind. It is also the target that WxPayCallBack posts
     * results to, so every result passes through handleMsg.
     */
    Messenger mMessenger;
    public static final int MSG_SEND_REQUEST = 0; //请求支付
    public static final int MSG_NOTIFY_RESULT = 1; //通知支付结果
    public static final int MSG_NOTIFY_RECEIVED = 2;//通知已收到

    public void onDestroy() {
        super.onDestroy();
    }

    public void onCreate() {
        Logger.d("WXPayService", "onCreate " + this);
        WeakHandler handler = new WeakHandler(this);
        // Must exist before onBind returns its binder. Passing this to WeakHandler routes incoming
        // messages to handleMsg.
        mMessenger = new Messenger(handler);
    }


    public IBinder onBind(Intent intent) {
        Logger.d("WXPayService", "onBind " + this);
        return mMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.d("WXPayService", "onUnBind " + this);
        // Keeps the service alive on unbind while any payment is still waiting for its
        // acknowledgement.
        if (mClientMessagerMap.isEmpty()) {
            stopSelf();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void handleMsg(Message message) {
        try {
            Logger.d("WXPayService", "handleMsg msg.what = " + message.what);
            switch (message.what) {
                case MSG_SEND_REQUEST:
                    // A request without a reply Messenger is skipped, since its result could not
                    // be delivered anywhere.
                    if (message.replyTo != null) {
                        Messenger replyTo = message.replyTo;
                        Bundle bundle = ((Bundle) message.obj);
                        String prePayId = bundle.getString("prepayid");
                        String request = bundle.getString("request");
                        if (request != null) {
                            request = StringUtils.decode(request);
                        }
                        String taskIntent = bundle.getString("taskintent");
                        // Both values are needed: the prepay id keys the maps, and request is the
                        // JSON that PayRequest.parse reads.
                        if (!TextUtils.isEmpty(prePayId) && !TextUtils.isEmpty(request)) {
                            Logger.d("WXPayService", "prePayId = " + prePayId + " send_request request = " + request);
                            mClientMessagerMap.put(prePayId, replyTo);
                            handleSendRequest(prePayId, replyTo, request, taskIntent);
                        } else if (mClientMessagerMap.isEmpty()) {
                            stopSelf();
                        }
                    }
                    break;
                case MSG_NOTIFY_RESULT:
                    Bundle bundle = ((Bundle) message.obj);
                    String prePayId = bundle.getString("prepayid");
                    String result = bundle.getString("result");
                    if (!TextUtils.isEmpty(prePayId)) {
                        Logger.d("WXPayService", "prePayId = " + prePayId + " notify result = " + result);
                        Messenger messenger = mClientMessagerMap.get(prePayId);
                        if (messenger != null) {
                            // What 1 is MSG_NOTIFY_RESULT, so the client gets the same Bundle
                            // (prepayid, result) under the same code. The map entry stays until
                            // the client acknowledges.
                            Message msg = Message.obtain(null, 1);
                            msg.obj = bundle;
                            messenger.send(msg);
                        }
                    } else if (mClientMessagerMap.isEmpty()) {
                        stopSelf();
                    }
                    break;
                case MSG_NOTIFY_RECEIVED:
                    bundle = ((Bundle) message.obj);
                    prePayId = bundle.getString("prepayid");
                    if (!TextUtils.isEmpty(prePayId)) {
                        Logger.d("WXPayService", "prePayId = " + prePayId + " notify received");
                        if (mClientMessagerMap.containsKey(prePayId)) {
                            mClientMessagerMap.remove(prePayId);
                        }
                        if (mWxCallBackMap.containsKey(prePayId)) {
                            mWxCallBackMap.remove(prePayId);
                        }
                    } else if (mClientMessagerMap.isEmpty()) {
                        stopSelf();
                    }
                    break;
            }
        } catch (Throwable e) {
            if (mClientMessagerMap.isEmpty()) {
                stopSelf();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        // When DeviceUtils2.isGoogleDevice() returns true, the system is told not to recreate the
        // service after killing it; otherwise the default from Service is kept.
        if ((DeviceUtils2.isGoogleDevice())) {
            return START_NOT_STICKY;
        }
        return result;
    }

    /**
     * Registers a callback for the prepay id, asks SSPayManager for a session, marks WX sessions
     * to return to the caller's task intent, and starts the session. Activity is passed as null,
     * so only type 1 requests get a session here. Every failure path reports RESULT_ERR_COMMON
     * with code "-1", which reaches the client like any other result.
     */
    private void handleSendRequest(String prePayId, Messenger messenger, String request, String taskIntent) {
        if (!TextUtils.isEmpty(prePayId) && messenger != null && !TextUtils.isEmpty(request)) {
            IWXAPI api = getWXAPI();
            WxPayCallBack callBack = null;
            try {
                callBack = new WxPayCallBack(prePayId);
                mWxCallBackMap.put(prePayId, callBack);
                SSPaySession session = SSPayManager.inst().newSession(null, api, request, callBack);
                if (session instanceof WXPaySession) {
                    ((WXPaySession) session).setNeedBackToThirdApp(true);
                    ((WXPaySession) session).setThirdAppTaskIntent(taskIntent);
                }
                if (session != null) {
                    session.start();
                }
            } catch (WXNotInstalledException e) {
                UIUtils.showToast(this, "微信未安装");
                if (callBack != null) {
                    callBack.onPayResult(SSPaySession.RESULT_ERR_COMMON, "-1");
                }
            } catch (UnsupportedPayException e) {
                e.printStackTrace();
                if (callBack != null) {
                    callBack.onPayResult(SSPaySession.RESULT_ERR_COMMON, "-1");
                }
            } catch (PayException e) {
                // Only positive resource ids are shown as a toast; a failed signature check in
                // BasePaySession.start carries pay_validate_failed.
                if (e.getErrResId() > 0) {
                    UIUtils.showToast(this, e.getErrResId());
                }
                if (callBack != null) {
                    callBack.onPayResult(SSPaySession.RESULT_ERR_COMMON, "-1");
                }
            } catch (Exception e) {
                if (callBack != null) {
                    callBack.onPayResult(SSPaySession.RESULT_ERR_COMMON, "-1");
                }
            }
        }
    }

    /**
     * Ties a result to its prepay id and posts it to the service's own Messenger as
     * MSG_NOTIFY_RESULT, so the client is found through handleMsg's map lookup. Send failures are
     * ignored.
     */
    class WxPayCallBack implements SSPayCallback {
        String prePayId;

        public WxPayCallBack(String prePayId) {
            this.prePayId = prePayId;
        }

        public void onPayResult(int result, String errCode) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("prepayid", this.prePayId);
                bundle.putString("result", errCode);
                Message msg = Message.obtain(null, 1);
                msg.obj = bundle;
                mMessenger.send(msg);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * A null api, or one reporting WeChat as not installed, makes newSession throw
     * WXNotInstalledException.
     */
    protected abstract IWXAPI getWXAPI();
}
