/*
 * Asks a set of decision-center hosts, all at once over HTTPS, which RTC service to use, and turns
 * the first good answer into an OnUpdateProviderEvent. httpRequestRtcService runs a round on the
 * HTTP thread. It drops the previous round's calls and fills mHost from configuration if unset,
 * then sendHttpRequest queues one JSON request per host with mCallback attached. mCallback
 * forwards only an acceptable response to dealResponse, which marks mIsGetResponse, cancels the
 * other calls and records the host that answered. All state is static and shared by every caller;
 * the two volatile flags gate responses across threads, and cancelRtcHttpRequest or clear end a
 * round.
 */
package com.ss.video.rtc.oner.signaling;

import android.os.Build;

import com.ss.video.rtc.oner.configure.OnerConfigureManager;
import com.ss.video.rtc.oner.data.OnerEngineData;
import com.ss.video.rtc.oner.event.OnUpdateProviderEvent;
import com.ss.video.rtc.oner.event.OnerEventDispatcher;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.utils.OnerThreadpool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.aa;
import okhttp3.e;
import okhttp3.f;
import okhttp3.u;
import okhttp3.w;
import okhttp3.y;
import okhttp3.z;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestController {
    private final static String TAG = "HttpRequestController";
    private static final u JSON_MEDIA_TYPE = u.a("application/json; charset=utf-8");
    /**
     * Seconds; given to the builder in sendHttpRequest together with TimeUnit.SECONDS.
     */
    private static final int HTTP_TIMEOUT = 10;
    private static String mRoomId;
    private static String mUserId;
    /**
     * Once cancelRtcHttpRequest sets this true, new rounds return at once and responses are
     * discarded; only clear() puts it back to false.
     */
    private static volatile boolean mIsRtcHttpRequestCancel = false;
    /**
     * True once a response has been handled in the current round, so later responses are closed
     * unread; reset at the start of each round and by clear().
     */
    private static volatile boolean mIsGetResponse = false;
    private static String[] mHost;
    /**
     * Host of the call that answered, as read by getSignalAdds; empty until a response is handled,
     * and again after setHost.
     */
    private static String mSignalAddUsed = "";
    private static String mBusinessId = "";

    /**
     * Calls of the current round. Every read and write happens inside tasks on the HTTP thread,
     * since sendHttpRequest is only reached from one.
     */
    private static List<e> callList = new ArrayList<>(4);

    public static void setHost(String[] host) {
    // A null list is ignored, so the previous hosts stay; a new list also forgets which host
    // answered last.
    if (host == null)
            return;
        mSignalAddUsed = "";
        mHost = host;
    }

    public static void setBusinessId(String businessId) {
        mBusinessId = businessId;
    }

    public static String getSignalAdds(){
        return mSignalAddUsed;
    }

    /**
     * Returns at once; the round runs later on the HTTP thread, so its checks see the flags as
     * they are then, not at call time.
     */
    public static void httpRequestRtcService(String token, String provider,int serviceLevel, String roomId, String uid) {
        OnerThreadpool.postToHttp(() -> {
            OnerLogUtil.i(TAG,"Http request rtc provider start");

            // A round blocked by cancelRtcHttpRequest(true) stays blocked until clear() runs.
            if(mIsRtcHttpRequestCancel){
                return;
            }

            mIsRtcHttpRequestCancel = false;

            mIsGetResponse = false;
            // Already on the HTTP thread, so calls left from an earlier round are cancelled here,
            // before this round's calls exist; the list only holds old calls.
            for (e oldCall : callList) {
                oldCall.c();
            }
            callList.clear();

            // Hosts given by setHost come first; otherwise the configured short-link hosts are
            // used and kept in mHost for later rounds; with neither, nothing is sent.
            if(mHost == null) {
                mHost = OnerConfigureManager.instance().getShortLinkHost();
            }
            if(mHost == null){
                return;
            }

            // Kept for the report that dealResponse writes later, in another task.
            mRoomId = roomId;
            mUserId = uid;

            OnerReport.setSignalingStartTime("httpGetRTCService", System.currentTimeMillis());
            OnerReport.onerSignalingReport("call-httpGetRTCService",
                    0,
                    "token:"+token,
                    roomId,
                    uid);

            sendHttpRequest(token, roomId, uid, provider, serviceLevel);
        });
    }

    private static void sendHttpRequest(String token, String roomId, String uid, String provider, int serviceLevel){
        e call;
        // One builder, carrying the timeout, serves every host of this round.
        final w.a_2 builder = new w.a_2().a(HTTP_TIMEOUT, TimeUnit.SECONDS);
        try {
            // Each host gets its own request and call, all queued without waiting, so the first
            // answer wins: with hosts A, B and C three calls are queued, and if B answers first
            // dealResponse cancels A and C.
            for(String addr : mHost) {
                y request = buildConfigureRequest(token, roomId, uid, provider, serviceLevel, addr);
                OnerLogUtil.i(TAG,"http request url:" + request.b().toString() + " request :" + request.e().toString());

                call = builder.a().a(request);
                call.a(mCallback);
                callList.add(call);
            }
        } catch (JSONException jex) {
            OnerLogUtil.e(TAG,"build http request exception : " + jex.getMessage());
        }
    }

    /**
     * The flag comes from the caller, so passing false cancels the pending calls without blocking
     * later rounds. Room and user are cleared at once, before the cancel task runs on the HTTP
     * thread.
     */
    public static void cancelRtcHttpRequest(boolean isRtcRequestCancel) {
        OnerLogUtil.i(TAG,"Http request rtc provider cancel");
        mIsRtcHttpRequestCancel = isRtcRequestCancel;
        mRoomId = null;
        mUserId = null;
        cancel(null);
    }

    /**
     * Unlike cancelRtcHttpRequest, all of this runs on the HTTP thread and both flags go back to
     * false, so a new round can start afterwards.
     */
    public static void clear(){
        OnerThreadpool.postToHttp(() -> {
            OnerLogUtil.i(TAG, "Http request clear");
            mIsRtcHttpRequestCancel = false;
            mIsGetResponse = false;
            mRoomId = null;
            mUserId = null;
            cancel(null);
        });
    }

    // Cancels every pending call except the given one; with null, cancels all and empties the list.
    private static void cancel(e call){
        OnerThreadpool.postToHttp(() -> {
            OnerLogUtil.i(TAG, "Http request clear");
            if(callList != null ){
                for (int i = 0; i < callList.size(); i++){
                    if (call == null) {
                        callList.get(i).c();
                    } else if(call != callList.get(i)){
                        callList.get(i).c();
                    }
                }
                // When a call is kept, the list is left whole, so the winning call is cancelled by
                // the loop at the start of the next round.
                if (call == null) {
                    callList.clear();
                }
            }
        });
    }

    private static y buildConfigureRequest(String token, String roomId, String uid, String provider, int serviceLevel, String host) throws JSONException {
        JSONObject requestBody = new JSONObject();
        requestBody.put("token", token);
        requestBody.put("roomID", roomId);
        requestBody.put("userID", uid);

        if (provider == null) {
            provider = "";
        }
        requestBody.put("provider", provider);
        requestBody.put("deviceType", "android");
        requestBody.put("businessID", mBusinessId);
        requestBody.put("deviceApi", String.valueOf(android.os.Build.VERSION.SDK_INT));
        requestBody.put("deviceModel", android.os.Build.MODEL);
        requestBody.put("deviceManufacturer", Build.MANUFACTURER);
        requestBody.put("channelProfile", OnerEngineData.instance().channelProfile.getStringNum());
        requestBody.put("sdkVersion", "3.14.1300");
        requestBody.put("enablePolicy", true);
        if (serviceLevel != -1)
        requestBody.put("serviceLevel", serviceLevel);
        final z body = z.a(JSON_MEDIA_TYPE, requestBody.toString());
        return new y.a_2().a(String.format("https://%s/fusion/get_rtc_service", host))
                .a(body).b();
    }

    /**
     * Callback shared by every call of every round. Failures are only logged. A response reaches
     * dealResponse only when the round is neither cancelled nor answered and response.c() equals
     * 200; any other response is closed here.
     */
    private static f mCallback = new f() {
        @Override
        public void onFailure(e call, IOException e) {
            // Locks the callback object, which orders these two methods with each other but not
            // with dealResponse, which holds the class lock.
            synchronized(this) {OnerLogUtil.i(TAG, "http request fail: " + e.getMessage());}
        }

        @Override
        public void onResponse(e call, aa response) {
            synchronized(this) {OnerLogUtil.i(TAG," Response : " + response.toString());
            if (!mIsRtcHttpRequestCancel && !mIsGetResponse) {
                if (response.c() == 200) {
                    // Handling is deferred, so two responses can both be posted before either
                    // runs; the check of mIsGetResponse in dealResponse keeps only the first.
                    OnerThreadpool.postToHttp(() -> {
                        dealResponse(response, call);
                    });
                    OnerLogUtil.i(TAG, "Get First Response : " + response.toString());
                } else {
                    response.close();
                }
            } else {
                response.close();
            }}
        }
    };

    /**
     * Static and synchronized, so the test and set of mIsGetResponse cannot interleave between two
     * queued responses.
     */
    synchronized public static void dealResponse(aa response, e call) {
        if(mIsGetResponse) {
            if (response != null) {
                response.close();
            }
            return;
        }
        mIsGetResponse = true;
        // Cancels the round's other calls but keeps this one.
        cancel(call);
        if (response != null) {
            mSignalAddUsed = response.a().b().f();
        }

        // A cancel that came after this response was posted still drops it here.
        if (response != null && !mIsRtcHttpRequestCancel) {
            OnerLogUtil.i(TAG,"get response form decision center success");
            if (response.h() != null) {

                OnerLogUtil.i(TAG,"http request : " + response.h().toString());
                try {
                    String responseStr = response.h().string();
                    OnerLogUtil.i(TAG,"responseStr : " + responseStr);
                    JSONObject responseJson = new JSONObject(responseStr);
                    // A missing code reads as -1, which is reported but posts no event; only code
                    // 0 with a data object leads to an OnUpdateProviderEvent.
                    int code = responseJson.optInt("code", -1);
                    OnerReport.onerSignalingReport("httpGetRTCService",
                            code,
                            responseStr,
                            mRoomId,
                            mUserId);
                    if (code == 0) {
                        JSONObject data = responseJson.getJSONObject("data");
                        OnUpdateProviderEvent event = OnUpdateProviderEvent.fromHttpResponse(data);
                        OnerEventDispatcher.post(event);
                    }
                } catch (IOException|JSONException ex) {
                    OnerLogUtil.e(TAG, "http request callback exception : " + ex.getMessage());
                }
            } else {
                OnerLogUtil.i(TAG,"response body is empty !");
            }
        } else {
            OnerLogUtil.i(TAG,"request config from decision center get no response or canceled");
            if (response != null) {
                response.close();
            }
        }
    }
}
