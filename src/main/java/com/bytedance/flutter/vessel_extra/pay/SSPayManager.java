/*
 * A single manager for payment sessions. It builds a WX or Alipay session from the request's type
 * and tracks one current session. WX sessions are also kept by prepay id, so the WeChat callback
 * activity can find the right one. Sessions remove themselves through endSession when they finish
 * or fail validation.
 */
package com.bytedance.flutter.vessel_extra.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.utility.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

public final class SSPayManager {
    private static SSPayManager sInstance;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private SSPaySession mCurrentSession;

    //key是prePayId
    private Map<String, SSPaySession> mWxPaySessionMap = new HashMap<>();

    public SSPayManager() {
    }

    public SSPaySession currentSession() {
        return this.mCurrentSession;
    }

    /**
     * Created lazily on first use and shared by every caller.
     */
    public static SSPayManager inst() {
        if (sInstance == null) {
            sInstance = new SSPayManager();
        }

        return sInstance;
    }
    public SSPaySession getWxSession(String prePayId){
     return mWxPaySessionMap.get(prePayId);
    }

    void endSession(SSPaySession session) {
        // The current slot is cleared only if it still holds this session, so ending an older
        // session leaves a newer one in place.
        if (session == this.mCurrentSession) {
            this.mCurrentSession = null;
            if (Logger.debug()) {
                Logger.d("PaySession", "end session");
            }
        }
        //微信需维护Map
        if (session instanceof WXPaySession) {
            String prePayId = ((WXPaySession) session).getPrePayId();
            this.mWxPaySessionMap.remove(prePayId);
        }
    }

    public SSPaySession newSession(Activity activity, IWXAPI api, String jstr, SSPayCallback callBack) throws WXNotInstalledException, UnsupportedPayException {
        // Cleared first, so a request that throws or is rejected leaves no stale current session.
        this.mCurrentSession = null;
        PayRequest request = PayRequest.parse(jstr);
        return this.newSession(activity, api, request, callBack);
    }

    private SSPaySession newSession(Activity activity, IWXAPI api, PayRequest request, SSPayCallback callBack) throws WXNotInstalledException, UnsupportedPayException {
        this.mCurrentSession = null;
        if (request == null) {
            return null;
        } else {
            // Types other than 1 (WeChat) and 2 (Alipay) are rejected, including 0 from a request
            // that failed to parse.
            if (request.type != 2 && request.type != 1) {
                throw new UnsupportedPayException();
            } else {
                if (request.type == 1) {
                    if (api != null && api.isWXAppInstalled()) {
                        this.mCurrentSession = new WXPaySession(api, request, callBack);
                        this.mWxPaySessionMap.put(request.prepayId, this.mCurrentSession);
                    } else {
                        WXNotInstalledException exception = new WXNotInstalledException();
                        throw exception;
                    }
                } else if (request.type == 2 && activity != null) {
                    this.mCurrentSession = new AliPaySession(activity,request, callBack);
                }

                return this.mCurrentSession;
            }
        }
    }
}
