/*
 * An Alipay payment session. sendRequest builds the order string, runs AliPayManager.pay inside an
 * e instance's run method, and posts the raw result to a handler on the main looper. The handler
 * calls notifyResult, which leads to onPayResult. onPayResult pulls out resultStatus and maps it
 * to an SSPaySession result code for the callback.
 */
package com.bytedance.flutter.vessel_extra.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.b.e;

import java.lang.ref.WeakReference;

class AliPaySession extends BasePaySession {
    Handler handler;
    /**
     * Held weakly, so the session does not keep the activity alive; if it has been collected,
     * sendRequest reports an empty result.
     */
    WeakReference<Activity> activityRef;

    AliPaySession(Activity activity, PayRequest request, SSPayCallback callback) {
        super(request, callback);
        this.init(activity);
    }

    void init(final Activity activity) {
        handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                String result = (String) msg.obj;
                // An empty string still passes this check. getResultStatus then yields "", so the
                // callback gets RESULT_ERR_COMMON.
                if (result != null) {
                    notifyResult(result);
                }
            }
        };
        activityRef = new WeakReference(activity);
    }

    protected void onPayResult(String result, SSPayCallback callback) {
        String resultStatus = this.getResultStatus(result);
        // Maps "6001" to RESULT_CANCEL and "9000" to RESULT_SUCCESS; any other or empty status
        // gives RESULT_ERR_COMMON. The raw status is passed on as errCode.
        int retCode = -2;
        if (!TextUtils.isEmpty(resultStatus)) {
            if ("6001".equals(resultStatus)) {
                retCode = -1;
            } else if ("9000".equals(resultStatus)) {
                retCode = 0;
            }
        }

        callback.onPayResult(retCode, resultStatus);
    }

    private String getResultStatus(String result) {
        try {
            // For example, "resultStatus={9000};memo={}" gives the text between "resultStatus={"
            // and the next "}", which is "9000".
            String status = this.getContent(result, "resultStatus={", "}");
            return status;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Returns the text after start, up to the first end that follows it, or to the end of the
     * string when end is null. If substring throws, the input is returned unchanged.
     */
    private String getContent(String str, String start, String end) {
        int index = str.indexOf(start) + start.length();

        try {
            if (end != null) {
                str = str.substring(index, str.indexOf(end, index));
            } else {
                str = str.substring(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    protected void sendRequest() {
        (new e() {
            public void run() {
                if (activityRef.get() != null) {
                    try {
                        String urlStr = mRequest.url;
                        String url;
                        if (!TextUtils.isEmpty(urlStr)) {
                            url = urlStr;
                        } else {
                            // Used only when no ready-made url was sent. For example, orderInfo
                            // a=1, sign S and signType RSA give a=1&sign="S"&sign_type="RSA".
                            url = String.format("%s&sign=\"%s\"&sign_type=\"%s\"", mRequest.orderInfo, mRequest.sign, mRequest.signType);
                        }

                        String result = AliPayManager.pay(activityRef.get(), url);
                        if (Logger.debug()) {
                            Logger.d("AliPay", "result = " + result);
                        }

                        // Results go back through the main-looper handler, so notifyResult and the
                        // callback run on the main thread.
                        Message.obtain(handler, 0, result).sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message.obtain(handler, 0, "").sendToTarget();
                    }
                } else {
                    Message.obtain(handler, 0, "").sendToTarget();
                }

            }
        }).start();
    }
}
