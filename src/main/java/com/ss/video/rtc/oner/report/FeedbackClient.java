/*
 * Builds one user rating record from the arguments, engine identifiers and device details, wraps
 * it in an envelope with a fixed header, and posts it as JSON to the feedback URL held in
 * OnerEngineData. feedback checks the engine context and URL first and returns a status code. post
 * sends the request and only logs the outcome, so a returned 0 means the request was handed to
 * post, not that the server accepted it.
 */
package com.ss.video.rtc.oner.report;

import android.os.Build;
import android.text.TextUtils;

import com.ss.video.rtc.base.utils.NetworkUtils;
import com.ss.video.rtc.oner.data.OnerEngineData;
import com.ss.video.rtc.oner.engine.OnerEngineContext;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;
import com.ss.video.rtc.oner.utils.OnerLogUtil;

import java.io.IOException;

import okhttp3.aa;
import okhttp3.e;
import okhttp3.f;
import okhttp3.u;
import okhttp3.w;
import okhttp3.y;
import okhttp3.z;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackClient {
    private static final String TAG = "FeedbackClient";
    private static final String EVENT_KEY = "rtc_rate";

    // feedback api's return value
    // 0 : return ok
    // -1 : context or engine is null
    // -3 : ReportUrl is null
    // -4 : json exception
    public static int feedback(int grade, int type, String problemDesc){
        OnerEngineContext context = OnerEngineContext.instance();
        OnerEngineImpl engine = context.getEngine();
        // Both the Android context and the engine are needed below, for the network type and for
        // the room, user and version fields; the NullPointerException is built only to give the
        // log a stack trace.
        if (context.getContext() == null || engine == null){
            OnerLogUtil.e(TAG, "engine context is null", new NullPointerException(""));
            return -1;
        }
        // Checked before any JSON is built, so an empty or missing URL sends nothing and returns
        // -3.
        if(TextUtils.isEmpty(OnerEngineData.instance().mFeedbackReportUrl)){
            OnerLogUtil.e(TAG, "feedback url is empty", new NullPointerException(""));
            return -3;
        }

        try {
            JSONObject feedback = new JSONObject();

            // data
            JSONObject feedbackData = new JSONObject();
            feedbackData.put("grade", grade);
            feedbackData.put("type", type);
            // With org.json, putting a null value removes the key, so a null problemDesc leaves
            // problem_desc out of the record rather than failing.
            feedbackData.put("problem_desc", problemDesc);
            feedbackData.put("business_id", engine.getBusinessId());
            feedbackData.put("device_id", OnerEngineData.instance().deviceId);
            feedbackData.put("device_model", android.os.Build.MODEL);
            feedbackData.put("event_key", EVENT_KEY);
            feedbackData.put("manufacturer", android.os.Build.MANUFACTURER);

            feedbackData.put("network_type", NetworkUtils.getNetworkType(context.getContext()));
            feedbackData.put("os", "Android");
            feedbackData.put("os_version", android.os.Build.VERSION.RELEASE);
            feedbackData.put("room_id", engine.getRoomId());
            feedbackData.put("rtc_app_id", context.getAppId());
            feedbackData.put("rtc_provider", engine.getEngineName());

            feedbackData.put("sdk_version",engine.getProviderSdkVersion());
            feedbackData.put("oner_version", engine.getSdkVersion());
            feedbackData.put("user_id", engine.getUserId());
            // Wall-clock milliseconds taken when the record is built, not when it reaches the
            // server.
            feedbackData.put("time", System.currentTimeMillis());

            // The single record is wrapped in a one-element array under the data key.
            JSONArray datas = new JSONArray();
            datas.put(feedbackData);
            feedback.put("data",datas);

            feedback.put("from", "web");

            // header
            JSONObject header = new JSONObject();
            header.put("product_line", "rtc");
            header.put("project_key", "RtcEngine");
            header.put("report_version", "5");

            feedback.put("header",header);

            // feedback
            post(OnerEngineData.instance().mFeedbackReportUrl, feedback);
        } catch (JSONException e) {
            OnerLogUtil.e(TAG,"feedback parse failed ", e);
            return -4;
        }
        return 0;
    }

    //////////////////// http client ///////////////////
    private static final u JSON_MEDIA_TYPE = u.a("application/json; charset=utf-8");

    /**
     * The body is the JSON object's string form sent with the JSON media type. The method returns
     * nothing, so failures appear only in onFailure's error log and replies only in onResponse's
     * debug log, which includes both response and request.
     */
    private static void post(String url, JSONObject body) {
        w client = new w.a().a();
        z reqBody = z.a(JSON_MEDIA_TYPE, body.toString());
        // The configured URL is used as given.
        y request = new y.a().a(url).a(reqBody).b();

        client.a(request).a(new f() {
            @Override
            public void onFailure(e call, IOException e) {
                OnerLogUtil.e(TAG," post failed "+call.a().toString(),e);
            }

            @Override
            public void onResponse(e call, aa response) throws IOException {
                OnerLogUtil.d(TAG," post result "+response.toString()+",req is "+call.a().toString());
            }
        });
    }
}
