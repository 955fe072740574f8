/*
 * A payment request parsed from JSON. data.sdk_info gives the provider fields. data.trade_info
 * gives the server signature, callback URL and type. When both are present, validateStr is built
 * as the canonical text that BasePaySession checks ttSign against. On any parse error, a partly
 * filled request is returned.
 */
package com.bytedance.flutter.vessel_extra.pay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PayRequest {
    /**
     * Read from trade_info "way" and defaulting to 1. It stays 0 when data or trade_info is
     * missing, and SSPayManager rejects 0 as unsupported.
     */
    public int type;
    public String orderInfo;
    public String prepayId;
    public String appId;
    public String partnerId;
    public String nonceStr;
    public String timestamp;
    public String pkg;
    public String sign;
    public String signType;
    public String url;
    public String validateStr;
    public String ttSign;
    public String ttSignType;
    public String callbackUrl;

    public PayRequest() {
    }

    public static PayRequest parse(String jstr) {
        PayRequest request = new PayRequest();

        try {
            JSONObject data = new JSONObject(jstr);
            JSONObject m = data.optJSONObject("data");
            if (m == null) {
                // With no "data" object, an empty request is returned; its type is 0, so
                // SSPayManager.newSession throws UnsupportedPayException.
                return request;
            }

            JSONObject sdk_info = m.optJSONObject("sdk_info");
            JSONObject trade_info = m.optJSONObject("trade_info");
            if (sdk_info != null) {
                request.sign = sdk_info.optString("sign");
                request.pkg = sdk_info.optString("package");
                request.timestamp = sdk_info.optString("timestamp");
                request.partnerId = sdk_info.optString("partnerid");
                request.appId = sdk_info.optString("appid");
                request.prepayId = sdk_info.optString("prepayid");
                request.nonceStr = sdk_info.optString("noncestr");
                request.signType = sdk_info.optString("sign_type");
                request.orderInfo = sdk_info.optString("order_info");
                request.url = sdk_info.optString("url");
            }

            if (trade_info != null) {
                request.ttSign = trade_info.optString("tt_sign");
                request.callbackUrl = trade_info.optString("call_back_url");
                // A trade_info without "way" counts as type 1.
                request.type = trade_info.optInt("way", 1);
                request.ttSignType = trade_info.optString("tt_sign_type");
            }

            // Builds the signed text: sdk_info's sign, plus every trade_info key except tt_sign
            // and tt_sign_type, with keys lower-cased, sorted by name and joined as name=value
            // with "&". For example, sign S with trade_info {way:2, out_no:x} gives
            // out_no=x&sign=S&way=2.
            if (sdk_info != null && trade_info != null) {
                List<NameValuePair> paramList = new ArrayList();
                JSONObject json = new JSONObject(trade_info.toString());
                NameValuePair nameValuePair;
                nameValuePair = new NameValuePair("sign", request.sign);
                paramList.add(nameValuePair);
                json.remove("tt_sign");
                json.remove("tt_sign_type");
                Iterator keys = json.keys();

                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // Lower-casing can give two pairs the same name, for example a trade_info key
                    // "Sign"; the sort is stable, so sdk_info's sign stays first among equal
                    // names.
                    nameValuePair = new NameValuePair(key.toLowerCase(), json.optString(key, ""));
                    paramList.add(nameValuePair);
                }

                Collections.sort(paramList, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        NameValuePair pair1 = (NameValuePair) o1;
                        NameValuePair pair2 = (NameValuePair) o2;
                        return pair1.getName().compareTo(pair2.getName());
                    }
                });
                StringBuilder sb = new StringBuilder();
                boolean first = true;
                Iterator iterator = paramList.iterator();

                while (iterator.hasNext()) {
                    NameValuePair pair = (NameValuePair) iterator.next();
                    if (!first) {
                        sb.append("&");
                    }

                    first = false;
                    sb.append(pair.getName());
                    sb.append("=");
                    sb.append(pair.getValue());
                }

                request.validateStr = sb.toString();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return request;
    }
}
