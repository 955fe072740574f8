package com.bytedance.flutter.vessel_extra.pay;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * A WeChat payment: the order goes to WeChat as a PayReq; WeChat's answer (its errCode, handed
 * on by the pay entry activity) ends the session.
 */
class WXPaySession extends BasePaySession {
    private final IWXAPI mApi;

    WXPaySession(IWXAPI api, PayRequest request, SSPayCallback callBack) {
        super(request, callBack);
        this.mApi = api;
    }

    // set by the pay service when a third app asked for the payment: its task opens again after
    private boolean mNeedBackToThirdApp;
    private String mThirdAppTaskIntent;

    String getPrePayId() {
        return mRequest.prepayId;
    }

    IWXAPI getApi() {
        return mApi;
    }

    boolean getNeedBackToThirdApp() {
        return mNeedBackToThirdApp;
    }

    void setNeedBackToThirdApp(boolean needBackToThirdApp) {
        mNeedBackToThirdApp = needBackToThirdApp;
    }

    String getThirdAppTaskIntent() {
        return mThirdAppTaskIntent;
    }

    void setThirdAppTaskIntent(String thirdAppTaskIntent) {
        mThirdAppTaskIntent = thirdAppTaskIntent;
    }

    @Override
    protected void sendRequest() {
        PayReq req = new PayReq();
        req.appId = mRequest.appId;
        req.partnerId = mRequest.partnerId;
        req.prepayId = mRequest.prepayId;
        req.packageValue = mRequest.pkg;
        req.nonceStr = mRequest.nonceStr;
        req.timeStamp = mRequest.timestamp;
        req.sign = mRequest.sign;
        if (!mApi.sendReq(req)) {
            notifyResult(String.valueOf(BaseResp.ErrCode.ERR_SENT_FAILED));
        }
    }

    @Override
    protected void onPayResult(String result, SSPayCallback callback) {
        int retCode = RESULT_ERR_COMMON;
        if (String.valueOf(BaseResp.ErrCode.ERR_OK).equals(result)) {
            retCode = RESULT_SUCCESS;
        } else if (String.valueOf(BaseResp.ErrCode.ERR_USER_CANCEL).equals(result)) {
            retCode = RESULT_CANCEL;
        }
        callback.onPayResult(retCode, result);
    }
}
