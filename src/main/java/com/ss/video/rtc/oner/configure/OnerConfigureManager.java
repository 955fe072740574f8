/*
 * Resolves the signalling configuration by trying, in order, the in-memory copy, the copy saved in
 * RtcPreferences, a round of requests to every configuration-center host, and finally a built-in
 * default. setEnv and setForceGlobalAPIServer only mark the host choice dirty, and the next
 * getConfigure applies it through setHostInternal. setHostInternal wipes both stored copies and
 * picks new host lists. A request round starts one call per host, handles the replies in mCallback
 * under its lock, keeps the first reply whose c() is 200, and waits on a latch for at most three
 * seconds. A configure at least one hour old is still returned but is also refreshed on a pooled
 * thread.
 */
package com.ss.video.rtc.oner.configure;

import android.os.Build;
import android.text.TextUtils;

import com.ss.video.rtc.oner.data.OnerEngineData;
import com.ss.video.rtc.oner.data.RtcPreferences;
import com.ss.video.rtc.oner.engine.OnerEngineContext;
import com.ss.video.rtc.oner.onerengine.BuildConfig;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.utils.ExceptionUtils;
import com.ss.video.rtc.oner.utils.OnerContextManager;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.utils.OnerThreadpool;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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

// 从配置中心获取信令配置
public class OnerConfigureManager {
    private static final String TAG = "OnerConfigureManager";
    public static final String[] PRODUCT_HOST_LIST = BuildConfig.PRODUCT_HOST_LIST;
    public static final String[] BOE_HOST_LIST = BuildConfig.BOE_HOST_LIST;
    public static final String[] TEST_HOST_LIST = BuildConfig.TEST_HOST_LIST;

    /**
     * 3,600,000 ms; a configure whose time is at least this old triggers a background refresh.
     */
    private static final long CONFIGURE_EXPIRE = TimeUnit.HOURS.toMillis(1);

    private static final int HTTP_TIMEOUT = 3; // 3s

    /**
     * The values 1, 2 and 3 select the product, boe and test host lists and cache-key suffixes;
     * the field is static, so every caller shares it.
     */
    private static int sEnvMode = 1;
    private String mAppId = "";
    /**
     * Static copy of the host last handed out, read through getSignalAdds and reset to empty by
     * clear.
     */
    private static String mSignalAdds = "";
    /**
     * Dirty flag consumed by setHostInternal; it starts false, so the product lists apply until a
     * setter changes a value.
     */
    private boolean mIsResetHost = false;
    private static final u JSON_MEDIA_TYPE = u
            .a("application/json; charset=utf-8");
    private String[] mHostList = PRODUCT_HOST_LIST;
    /**
     * Fallback returned when memory, cache and server all fail to yield a host; setHostInternal
     * rewrites its host and shortLinkHost for each environment.
     */
    private static final Configure sDefaultConfigure = new Configure();
    private Configure mConfigure;
    /**
     * Recreated for every request round with one count per host; each callback counts it down
     * once.
     */
    private CountDownLatch mCountDownLatch;

    private boolean mIsGetConfigure = false; // 是否已成功获取配置
    /**
     * Holds the first reply of the round whose c() is 200, left open for requestConfigure to read;
     * mCallback closes every other reply.
     */
    private aa mFirstResponse;
    /**
     * Holds the requests of the current round; callbacks for anything not in this set are ignored,
     * which drops replies arriving after the round ended.
     */
    private final Set<y> mRoundRequests = new HashSet<>();

    private long mRequestStartTime = 0L;
    /**
     * Writing this field directly does not set mIsResetHost; only the setter makes the next
     * getConfigure pick hosts again.
     */
    public int mForceGlobalAPIServer = 0; // 是否强制使用境内、境外配置中心，0默认，1使用境内，其他使用海外

    /**
     * Keys are case-insensitive, so results for "Host" and "host" share one entry.
     */
    private Map<String, List<String>> mHost2IPList = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private DomainType mDomainType = DomainType.DEFAULT;

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setForceGlobalAPIServer(int forceGlobalAPIServer) {
        // An unchanged value returns early so it does not trigger clear() on the next
        // getConfigure.
        if (forceGlobalAPIServer == mForceGlobalAPIServer)
            return;

        mForceGlobalAPIServer = forceGlobalAPIServer;

        mIsResetHost = true;
    }


    // running env
    public void setEnv(int mode) {
        if (mode == sEnvMode)
            return;

        sEnvMode = mode;
        mIsResetHost = true;
    }

    /**
     * Drops the in-memory configure and overwrites the cached string with an empty one, which
     * getConfigureFromStr treats as no cache; the preference write is skipped when no context is
     * set.
     */
    public void clear() {
        mConfigure = null;
        mSignalAdds = "";
        if (OnerContextManager.instance().getContext() != null) {
            RtcPreferences.instance(OnerContextManager.instance().getContext())
                    .putString(buildConfigureCacheKey(), "");
        }
    }

    private void setHostInternal() {
        if (!mIsResetHost)
            return;

        // clear
        clear();

        // Clearing first prevents reuse of a configure fetched for the old hosts. For example,
        // setEnv(3) makes mHostList TEST_HOST_LIST and sets the default host to TEST_DEFAULT_HOST,
        // while an unknown mode only logs and leaves mHostList unchanged.
        switch (sEnvMode) {
            case 1:
                if (mForceGlobalAPIServer != 0) {
                    // A value of 1 picks the domestic lists and any other nonzero value picks the
                    // overseas ones, for both the request hosts and the fallback short-link hosts.
                    mHostList = mForceGlobalAPIServer == 1 ?
                            BuildConfig.PRODUCT_HOST_LIST_DOMESTIC : BuildConfig.PRODUCT_HOST_LIST_OVERSEA;

                    sDefaultConfigure.host = mForceGlobalAPIServer == 1 ?
                            Configure.PRODUCT_DEFAULT_HOST_DOMESTIC : Configure.PRODUCT_DEFAULT_HOST_OVERSEA;
                    sDefaultConfigure.shortLinkHost = mForceGlobalAPIServer == 1 ?
                            BuildConfig.PRODUCT_HOST_LIST_DOMESTIC : BuildConfig.PRODUCT_HOST_LIST_OVERSEA;
                } else {
                    mHostList = PRODUCT_HOST_LIST;
                    sDefaultConfigure.host = Configure.PRODUCT_DEFAULT_HOST_OVERSEA;
                    sDefaultConfigure.shortLinkHost = BuildConfig.HOST_INLINE;
                }
                break;
            case 2:
                mHostList = BOE_HOST_LIST;
                sDefaultConfigure.host = Configure.BOE_DEFAULT_HOST;
                sDefaultConfigure.shortLinkHost = BuildConfig.BOE_HOST_LIST;
                break;
            case 3:
                mHostList = TEST_HOST_LIST;
                sDefaultConfigure.host = Configure.TEST_DEFAULT_HOST;
                sDefaultConfigure.shortLinkHost = BuildConfig.TEST_HOST_LIST;
                break;
            default:
                OnerLogUtil.d(TAG, "wrong mode");
        }

        // Reset even for an unknown mode, so repeated calls do not clear the cache again.
        mIsResetHost = false;
    }

    private OnerConfigureManager() {
    }

    /**
     * Holder idiom: INSTANCE is built on the first call to instance(), and JVM class
     * initialization makes that thread-safe.
     */
    private static class SingletonHelper {
        private static final OnerConfigureManager INSTANCE = new OnerConfigureManager();
    }

    public static OnerConfigureManager instance() {
        return SingletonHelper.INSTANCE;
    }

    public static String getSignalAdds() {
        return mSignalAdds;
    }

    public Configure getConfigure() {
        return getConfigureInternal();
    }

    /**
     * Unlike getConfigure, this neither applies pending host changes nor contacts the server: it
     * tries memory, then cache, then the default's list.
     */
    public String[] getShortLinkHost() {
        Configure configure = mConfigure;
        if (configure == null || configure.host == null) {
            configure = getConfigureFromStr(RtcPreferences.instance(OnerContextManager
                    .instance().getContext()).getString(buildConfigureCacheKey(), ""));

            if (configure != null && configure.host != null) {
                OnerLogUtil.i(TAG, "use configure from cache ");
            }
        }

        if (configure != null) {
            return configure.shortLinkHost;
        }

        return sDefaultConfigure.shortLinkHost;
    }

    // 获取信令地址
    private Configure getConfigureInternal() {
        // Applies pending environment changes first, which can empty both memory and cache and
        // force a server round below.
        setHostInternal();

        String roomId = "";
        String uid = "";
        Configure configure = mConfigure;
        if (configure == null || configure.host == null) {
            // Start time for the duration sent to OnerReport; on a server fetch, sendHostRequest
            // resets it.
            mRequestStartTime = System.currentTimeMillis();

            /**
             * 从内存中没获取配置信息
             * 然后从缓存中查找，如果找到信令配置信息数据，直接使用
             * 没找到的话从配置中心服务器中获取
             */
            configure = getConfigureFromStr(RtcPreferences.instance(OnerContextManager
                    .instance().getContext()).getString(buildConfigureCacheKey(), ""));

            // A cached configure is used as it is and not copied into mConfigure, so later calls
            // read preferences again until a server round succeeds.
            if (configure != null && configure.host != null) {
                OnerLogUtil.i(TAG, "use configure from cache ");
                mDomainType = DomainType.CACHE;
            } else {
                // Blocks the calling thread through the latch wait of up to three seconds.
                configure = requestConfigure();

                if (configure != null && configure.host != null) {
                    OnerLogUtil.i(TAG, "use configure from server");
                    mDomainType = DomainType.SERVER;
                }
            }
        } else {
            OnerLogUtil.i(TAG, "use configure from memory ");
            mDomainType = DomainType.MEMORY;
        }

        OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
        if (engine != null) {
            roomId = engine.getRoomId();
            uid = engine.getUserId();

        }
        if (configure != null && configure.host != null) {
            OnerReport.configure(mDomainType.toString(),
                    configure.toString(), configure.host,
                    (int)(System.currentTimeMillis() - mRequestStartTime),
                    roomId, uid);

            OnerLogUtil.i(TAG, "getConfigure from : " + mDomainType.toString() + " , configure : " + configure);
            mSignalAdds = configure.host;

            // 已过期，异步拉取配置
            if (System.currentTimeMillis() - configure.time >= CONFIGURE_EXPIRE) {
                OnerThreadpool.postToConfigure(() -> {
                    OnerLogUtil.i(TAG, "acyn update configure from server");
                    requestConfigure();
                });
            }

            return configure;
        }

        // all else, load & return default
        mSignalAdds = sDefaultConfigure.host;

        OnerLogUtil.i(TAG, "getConfigure from default: " + sDefaultConfigure.toString());
        OnerReport.configure(mDomainType.toString(),
                sDefaultConfigure.toString(),
                sDefaultConfigure.host,
                (int)(System.currentTimeMillis() - mRequestStartTime),
                roomId, uid);

        return sDefaultConfigure;
    }

    /**
     * Merges into the existing map; a host already present has its list replaced.
     */
    public void setDnsResults(Map<String, List<String>> result) {
        mHost2IPList.putAll(result);
    }

    /**
     * Returns the live map rather than a copy, so callers see later merges.
     */
    public Map<String, List<String>> getDnsResults() {
        return mHost2IPList;
    }


    /**
     * 向配置中心请求配置信息
     */
    private synchronized Configure requestConfigure() {
        // The method is synchronized on the manager, so a background refresh and a foreground
        // fetch never run rounds at once; they share the latch, the first reply and the request
        // set.
        OnerLogUtil.i(TAG, "request config from decision center");

        if (mHostList == null || mHostList.length == 0) {
            OnerLogUtil.d(TAG, "host list is null !");
            return null;
        }

        // Round state is reset under the same lock mCallback uses, so a callback never sees a
        // half-reset round.
        synchronized (mCallback) {
            mFirstResponse = null;
            mIsGetConfigure = false;
            mRoundRequests.clear();

            // Example: three hosts give a count of 3, and the wait ends when all three have
            // answered or failed, or after 3 seconds.
            mCountDownLatch = new CountDownLatch(mHostList.length);
        }

        String roomId = "";
        String uid = "";
        OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
        if (engine != null) {
            roomId = engine.getRoomId();
            uid = engine.getUserId();
        }
        try {
            /**
             * 向配置中心发送请求，获取信令配置
             */
            sendHostRequest(mHostList);
        } catch (JSONException e) {
            e.printStackTrace();
            OnerLogUtil.e(TAG, "Request error : " + e.toString());
            OnerReport.error(-1,
                    "request configure error : " + ExceptionUtils.stackTrace(e),
                    roomId, uid
            );
            return null;
        }
        try {
            // The boolean result is not checked; after a timeout the code continues with whatever
            // first reply has arrived, possibly none.
            mCountDownLatch.await(HTTP_TIMEOUT, TimeUnit.SECONDS);
            OnerLogUtil.i(TAG, " Current thread is working");

        } catch (InterruptedException e) {
            OnerLogUtil.e(TAG, "CountDownLatch wait error : " + ExceptionUtils.stackTrace(e));
            return null;
        } finally {
            // Emptying the set makes mCallback ignore calls still in flight and close their
            // replies, so none can replace mFirstResponse after it is read.
            synchronized (mCallback) {
                mRoundRequests.clear();
            }
        }

        if (mFirstResponse != null) {
            mFirstResponse.c();

            OnerLogUtil.i(TAG, "get response form decision center success");

            if (mFirstResponse.h() != null) {
                try {
                    /**
                     * 获取到信令配置，并保存
                     */
                    String responseBody = mFirstResponse.h().string();
                    OnerLogUtil.i(TAG, "responseBody : " + responseBody);
                    // Only a body that parses to a host replaces mConfigure and the cached string;
                    // a parse failure is logged and the method falls through to return null.
                    Configure configure = getConfigureFromStr(responseBody);
                    if (configure != null && configure.host != null) {
                        mConfigure = configure;
                        // The cached form keeps time, so a cached copy ages from the moment this
                        // fetch parsed it.
                        String savedCache = transConfigureToStr(configure);
                        OnerLogUtil.i(TAG, "save cach :" + savedCache);
                        RtcPreferences.instance(OnerContextManager
                                .instance().getContext())
                                .putString(buildConfigureCacheKey(), savedCache);
                        OnerLogUtil.i(TAG, "transConfigureToStr:" + savedCache);

                        OnerReport.configure(DomainType.SERVER.toString(),
                                "config response : " + savedCache,
                                mFirstResponse.a().b().f(),
                                (int)(System.currentTimeMillis() - mRequestStartTime),
                                roomId, uid);

                        return configure;

                    } else {
                        OnerLogUtil.w(TAG, "bad configure from response:" + responseBody);
                    }
                } catch (IOException e) {
                    OnerLogUtil.w(TAG, "bad configure from response", e);
                    OnerReport.error(-1,
                            "bad configure from response : " + ExceptionUtils.stackTrace(e),
                            roomId, uid);
                    return null;
                }
            } else {
                OnerLogUtil.w(TAG, "response body is empty !");
                OnerReport.error(-1, "response body is empty !", roomId, uid);
            }
        } else {
            OnerLogUtil.w(TAG, "request config from decision center get no response");
        }

        return null;
    }

    /**
     * Starts one call per host, each answered through mCallback, and does not wait; the waiting
     * happens on requestConfigure's latch.
     */
    private void sendHostRequest(String[] hostList) throws JSONException {
        mRequestStartTime = System.currentTimeMillis();
        w.a_2 builder = new w.a_2();
        builder.a(HTTP_TIMEOUT, TimeUnit.SECONDS);

        // add config to queue
        for (int i = 0; i < hostList.length; i++) {
            y request = buildConfigureRequest(hostList[i]);
            synchronized (mCallback) {
                // Registered before the call is started, so a reply that comes back at once is not
                // rejected as belonging to another round.
                mRoundRequests.add(request);
            }

            OnerLogUtil.i(TAG, "config manager request url:" + request.b().toString() +
                    " request headers:" + request.d().toString());

            builder.a().a(request).a(mCallback);
        }
    }

    /**
     * The body lists the keys from Configure.sConfigKeys plus appID, deviceType, deviceID and
     * sdkVersion. It is sent as JSON with a User-Agent of the form android/SDK level/3.14.1300.
     */
    private y buildConfigureRequest(String host) throws JSONException {
        JSONArray array = new JSONArray();
        for (String key : Configure.sConfigKeys) {
            array.put(key);
        }
        JSONObject json = new JSONObject();
        json.put("keys", array);
        json.put("appID", mAppId);
        json.put("deviceType", "android");
        json.put("deviceID", OnerEngineData.instance().deviceId);
        json.put("sdkVersion", "3.14.1300");

        z body = z.a(JSON_MEDIA_TYPE, json.toString());
        OnerLogUtil.d(TAG, "buildConfigureRequest : " + json.toString());
        String path = buildRequestUri(host);
        return new y.a_2()
                .a(path)
                .b("User-Agent", buildRequestUserAgent())
                .a(body)
                .b();
    }

    private String buildRequestUri(String host) {
        return String.format("https://%s/oner_config/v1/multi", host);
    }

    private String buildRequestUserAgent() {
        return "android/" + Build.VERSION.SDK_INT + "/3.14.1300";
    }

    /**
     * Keys the cache by environment, so the product, boe and test copies never overwrite one
     * another. Mode 1 gives "oner_rtc_preference:3.14.1300:product", and an unknown mode ends in
     * an empty suffix.
     */
    private String buildConfigureCacheKey() {
        String postfix = "";

        switch (sEnvMode) {
            case 1:
                postfix = "product";
                break;
            case 2:
                sDefaultConfigure.host = Configure.BOE_DEFAULT_HOST;
                postfix = "boe";
                break;
            case 3:
                sDefaultConfigure.host = Configure.TEST_DEFAULT_HOST;
                postfix = "test";
                break;
            default:
                OnerLogUtil.d(TAG, "wrong mode");
        }
        return String.format("%s:%s:%s", "oner_rtc_preference", "3.14.1300", postfix);
    }

    /**
     * Reads data.fusionDomain from a server reply or the cached string. host, path and secure are
     * required, so a missing one throws JSONException and yields null; a string without data also
     * yields null.
     */
    private Configure getConfigureFromStr(String str) {
        if (str == null || TextUtils.isEmpty(str))
            return null;

        OnerLogUtil.i(TAG, "getConfigureFromStr : " + str);

        try {
            JSONObject json = new JSONObject(str).getJSONObject("data");
            if (json != null) {
                Configure configure = new Configure();
                JSONObject domain = json.optJSONObject(Configure.sConfigKeys[0]);
                if (domain != null) {
                    configure.host = domain.getString("host");
                    configure.path = domain.getString("path");
                    configure.secure = domain.getBoolean("secure");
                    // Optional; if absent or empty, the default short-link list from Configure
                    // stays.
                    JSONArray shortLinkHosts = domain.optJSONArray("multiShortLinkHost");
                    if (shortLinkHosts != null && shortLinkHosts.length() > 0) {
                        String[] hosts = new String[shortLinkHosts.length()];
                        for (int i = 0; i < shortLinkHosts.length(); i++) {
                            hosts[i] = shortLinkHosts.getString(i);
                        }
                        configure.shortLinkHost = hosts;
                    }

                    // A missing time counts as fetched now.
                    configure.time = domain.optLong("time", System.currentTimeMillis());

                    return configure;
                }
            }
        } catch (JSONException e) {
            OnerLogUtil.e(TAG, "JSONException : " + ExceptionUtils.stackTrace(e));
        }
        return null;
    }

    /**
     * Writes the same data.fusionDomain shape that getConfigureFromStr reads; a null configure
     * gives an empty object, which reads back as null.
     */
    private String transConfigureToStr(Configure configure) {
        JSONObject json = new JSONObject();
        try {
            if (configure != null) {
                JSONObject content = new JSONObject();
                JSONObject domainJson = new JSONObject();
                domainJson.put("host", configure.host);
                domainJson.put("secure", configure.secure);
                domainJson.put("path", configure.path);
                domainJson.put("time", configure.time);
                if (configure.shortLinkHost != null) {
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < configure.shortLinkHost.length; i++) {
                        array.put(configure.shortLinkHost[i]);
                    }
                    domainJson.put("multiShortLinkHost", array);
                }

                content.put("fusionDomain", domainJson);
                json.put("data", content);
            }
        } catch (JSONException e) {
            OnerLogUtil.d(TAG, "transConfigureToJson JSONException : " + e.toString());
        } finally {
            // Returning from finally yields a string even after a JSONException, with data added
            // only if every earlier put succeeded.
            return json.toString();
        }

    }

    /**
     * Collects the replies for requestConfigure. synchronized(this) locks the same object that
     * requestConfigure locks as mCallback, so round state changes in only one place at a time.
     */
    private f mCallback = new f() {
        @Override
        public void onFailure(e call, IOException e) {
            synchronized (this) {
                // A call whose a() value is not in mRoundRequests belongs to an earlier round or
                // arrived after the wait ended, so it is ignored.
                if (!mRoundRequests.contains(call.a())) {
                    return;
                }
                OnerLogUtil.i(TAG, "mCountDownLatch : " + mCountDownLatch.getCount());
                OnerLogUtil.d(TAG, "Response fail : " + call.a().toString()
                        + " . IOException : " + ExceptionUtils.stackTrace(e));

                // Failures also count down, so a round ends as soon as every host has either
                // answered or failed.
                mCountDownLatch.countDown();
            }
        }

        @Override
        public void onResponse(e call, aa response) {
            synchronized (this) {
                if (!mRoundRequests.contains(call.a())) {
                    response.close();
                    return;
                }
                OnerLogUtil.i(TAG, "mCountDownLatch : " + mCountDownLatch.getCount());
                OnerLogUtil.d(TAG, "Response success : " + call.a().toString());
                // Only the first reply whose c() is 200 is kept; later successes and replies with
                // other values still count down but are closed.
                if (!mIsGetConfigure) {
                    if (response.c() == 200) {
                        /**
                         * 首个成功的响应，保存下来
                         */
                        mIsGetConfigure = true;
                        mFirstResponse = response;
                        OnerLogUtil.d(TAG, "Get First Response : " + response.toString());
                    }
                }
                // Identity check: every reply except the kept one is closed here, and
                // requestConfigure reads the kept one.
                if (mFirstResponse != response) {
                    response.close();
                }

                mCountDownLatch.countDown();
            }
        }
    };

    /**
     * Records which source the configure last returned came from; sent with OnerReport.configure
     * and written to the log.
     */
    private enum DomainType {
        DEFAULT,
        CACHE,
        MEMORY,
        SERVER
    }
}
