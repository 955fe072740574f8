/*
 * The contract between payment sessions and their callers, plus the type values matched against
 * PayRequest.type and the result codes passed to SSPayCallback.
 */
package com.bytedance.flutter.vessel_extra.pay;

public interface SSPaySession {
    int TYPE_WEIXIN = 1;
    int TYPE_ALIPAY = 2;
    int RESULT_SUCCESS = 0;
    int RESULT_CANCEL = -1;
    int RESULT_ERR_COMMON = -2;

    void start() throws PayException;

    void notifyResult(String result);
}
