/*
 * Sends payment requests to the IHostPayService from VesselServiceRegistry and checks that none of
 * them succeeds. Failures arrive as errors whose message is JSON; the shared callback parses that
 * message, so each test reads code and info in call order. The order helper builds a fixed order
 * whose trade_info.way picks the payment way. On this device way 1 fails with -3 and way 2 with
 * -4, while a null activity, an empty order and way 3 are refused with -1, -2 and -5.
 */
package com.bytedance.flutter.vessel_extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.business.IHostPayService;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostPayImplTest {
    /**
     * JUnit creates a new instance for each test method, so both lists start empty in every test.
     */
    private final List<Map> paid = new ArrayList<>();
    private final List<JsonObject> failed = new ArrayList<>();

    private final Calls.RCallBack<Map> callback = new Calls.RCallBack<Map>() {
        @Override
        public void onError(Throwable error) {
            // The message text must be a JSON object; other text makes parseString or
            // getAsJsonObject throw inside the callback.
            failed.add(JsonParser.parseString(error.getMessage()).getAsJsonObject());
        }

        @Override
        public void onResult(Map result) {
            paid.add(result);
        }
    };

    /** An order as the trade server sends it: way 1 is WeChat, 2 Alipay. */
    private static JsonObject order(int way) {
        // Only the way number changes between orders; the rest of the order text stays the same.
        return JsonParser.parseString("{\"wxAppId\":\"wx0123456789abcdef\",\"data\":{\"data\":{"
                + "\"sdk_info\":{\"appid\":\"wx0123456789abcdef\",\"partnerid\":\"1900000109\","
                + "\"prepayid\":\"wx201410272009395522657a690389285100\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"5K8264ILTKCH16CQ2502SI8ZNMTM67VS\",\"timestamp\":\"1414561699\","
                + "\"sign\":\"C380BEC2BFD727A4B6845133519F3AD6\",\"order_info\":\"subject=lesson\"},"
                + "\"trade_info\":{\"way\":" + way + ",\"tt_sign\":\"AAAA\",\"tt_sign_type\":\"RSA\","
                + "\"trade_no\":\"T2020\",\"total_amount\":\"9900\"}}}}").getAsJsonObject();
    }

    @Test
    public void payRequestsEndUnpaid() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        IHostPayService pay = VesselServiceRegistry.getService(IHostPayService.class);

        // WeChat is not on this device: the WeChat SDK says so and nothing is paid.
        pay.pay(page, order(1), null, callback);
        // Alipay: the order's signature is not the trade server's, so it is never sent.
        pay.pay(page, order(2), null, callback);

        assertTrue(paid.isEmpty());
        assertEquals(-3, failed.get(0).get("code").getAsInt());
        assertEquals(-4, failed.get(1).get("code").getAsInt());
        assertTrue(Integer.parseInt(failed.get(1).get("info").getAsString()) > 0);
    }

    @Test
    public void badRequestsAreRefused() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        IHostPayService pay = VesselServiceRegistry.getService(IHostPayService.class);

        pay.pay(null, order(2), null, callback);
        pay.pay(page, new JsonObject(), null, callback);
        // Way 3 is neither of the two ways used above, and it is refused with -5.
        pay.pay(page, order(3), null, callback);

        assertTrue(paid.isEmpty());
        assertEquals(-1, failed.get(0).get("code").getAsInt());
        assertEquals(-2, failed.get(1).get("code").getAsInt());
        assertEquals(-5, failed.get(2).get("code").getAsInt());
    }
}
