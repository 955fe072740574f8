/*
 * Process-wide singleton that decides, for each WebView request, whether to block a resource or
 * hide page elements, backed by a native engine loaded from a downloaded library. Construction
 * reads the switches and runs initEngine once, and initOnDownloadDone can run it once more.
 * initEngine checks the switch and the main process, loads the .so through tryLoadLibrary, creates
 * the engine, and then applies any rules that updateRules queued while no engine existed. isReady
 * gates every query. A setEnable callback waits in pendingCallback until a load result, a failed
 * download or a five-minute timer delivers it.
 */
package com.bytedance.lynx.webview.adblock;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.bytedance.lynx.webview.download.DownloadManager;
import com.bytedance.lynx.webview.internal.EventType;
import com.bytedance.lynx.webview.internal.TTWebContext;
import com.bytedance.lynx.webview.internal.EventReporter;
import com.bytedance.lynx.webview.internal.SdkSettings;
import com.bytedance.lynx.webview.util.AssetUtils;
import com.bytedance.lynx.webview.util.Logger2;
import com.bytedance.lynx.webview.util.ProcessUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class TTAdblockClient {
    /**
     * User-facing switch set by setEnable; at construction it takes the previously stored state,
     * but only when the sdk_enable_prev_adblock_enable setting is on.
     */
    private final AtomicBoolean enabled = new AtomicBoolean(false);
    /**
     * Result of checkSwitch at construction; when false, updateRules refuses rules.
     */
    private final AtomicBoolean systemEnabled = new AtomicBoolean(false);
    /**
     * Each init path runs initEngine at most once, but the two flags are separate, so initEngine
     * can run twice in total.
     */
    private final AtomicBoolean constructInitDone = new AtomicBoolean(false);
    private final AtomicBoolean downloadInitDone = new AtomicBoolean(false);
    /**
     * Holds only the latest rules sent before the engine existed; a later updateRules call
     * overwrites an earlier one.
     */
    private final AtomicReference<PendingRules> pendingRules = new AtomicReference<>(null);

    /**
     * Only one setEnable callback waits at a time; getAndSet(null) in runEnableCallback delivers
     * it at most once, whichever of the load result, a download failure or the timer comes first.
     */
    private final AtomicReference<ValueCallback<Boolean>> pendingCallback = new AtomicReference<>(null);
    /**
     * Null until createEngine runs; volatile so that query threads see it once it is set.
     */
    private volatile AdblockNativeEngine engine;

    /**
     * Lazy holder, so the zero-byte text response is built only when a request is first blocked;
     * every blocked request then gets this same instance.
     */
    private static class EmptyResponseHolder {
        private static final WebResourceResponse emptyResponse = new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
    }

    /**
     * Base name used both for System.loadLibrary and for the lib<name>.so file looked up in the
     * download directory.
     */
    private final String libraryName = "adblock_component";
    private final String engineResultKey = "scc_load_sys_adblock_engine_result";

    /**
     * Class-initialization holder: the client, and with it the engine init in its constructor, is
     * built on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final TTAdblockClient instance = new TTAdblockClient();
    }

    public static TTAdblockClient getInstance() {
        return InstanceHolder.instance;
    }

    private static WebResourceResponse emptyResponse() {
        return EmptyResponseHolder.emptyResponse;
    }

    //enum for Download Library
    private enum DownloadLibraryStatus {
        NOT_DOWNLOAD,
        DOWNLOAD_START,
        DOWNLOAD_SUCCESS,
        DOWNLOAD_FAIL
    }

    private volatile DownloadLibraryStatus downloadStatus = DownloadLibraryStatus.NOT_DOWNLOAD;

    public void onDownloadStart() {
        downloadStatus = DownloadLibraryStatus.DOWNLOAD_START;
    }

    //enum for Load Library
    public enum LoadLibraryStatus {
        NOT_LOAD,
        HAVE_TRY_LOAD,
        LOAD_SUCCESS,
        LOAD_FAIL
    }

    public volatile LoadLibraryStatus loadStatus = LoadLibraryStatus.NOT_LOAD;

    private enum ParseRulesStatus {
        NOT_PARSE,
        PARSE_SUCCESS,
        PARSE_FAIL
    }

    private volatile TTAdblockClient.ParseRulesStatus parseStatus = TTAdblockClient.ParseRulesStatus.NOT_PARSE;

    /**
     * Construction itself may load the native library and create the engine, because
     * initOnConstruct runs initEngine synchronously.
     */
    protected TTAdblockClient() {
        EventReporter.recordInfo("scc_adblock_status", "init");
        boolean adblockSysEnabled = checkSwitch(true);
        if (SdkSettings.getInstance().isEnabled("sdk_enable_prev_adblock_enable")) {
            boolean adblockPreEnabled = TTWebContext.getInstance().getAdblockState().isPrevEnabled();
            enabled.set(adblockPreEnabled);
        }
        systemEnabled.set(adblockSysEnabled);
        EventReporter.recordInfo("scc_adblock_switch", adblockSysEnabled);
        initOnConstruct();
    }

    /**
     * Queries need all three: the user flag, the system switch from construction, and a created
     * engine. Below Android 5.0 (Lollipop) this is always false.
     */
    public boolean isReady() {
        boolean enable;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            enable = false;
        } else if (enabled.get() && systemEnabled.get() && engine != null) {
            enable = true;
        } else {
            enable = false;
        }
        return enable;
    }

    /**
     * Loads from an absolute path when one is given, otherwise by library name; any Throwable,
     * such as UnsatisfiedLinkError, is logged and becomes LOAD_FAIL.
     */
    public boolean loadLibrary(String path) {
        //loadLibrary only once
        if (this.loadStatus == LoadLibraryStatus.LOAD_SUCCESS) {
            return true;
        }
        this.loadStatus = LoadLibraryStatus.HAVE_TRY_LOAD;
        boolean res = false;
        try {
            if (TextUtils.isEmpty(path)) {
                System.loadLibrary(libraryName);
            } else {
                System.load(path);
            }
            res = true;
        } catch (Throwable t) {
            Logger2.d("Load system adblock engine error: " + t);
        }
        this.loadStatus = res ? LoadLibraryStatus.LOAD_SUCCESS : LoadLibraryStatus.LOAD_FAIL;
        return res;
    }

    /**
     * Snapshot of one updateRules call, kept until the engine exists.
     */
    private class PendingRules {
        private final String[] ruleFiles;
        private final String[] ruleContents;
        ValueCallback<Boolean> callback;

        public PendingRules(String[] ruleFiles, String[] ruleContents, ValueCallback<Boolean> callback) {

            this.ruleFiles = ruleFiles;
            this.ruleContents = ruleContents;
            this.callback = callback;
        }
    }

    private void initOnConstruct() {
        if (constructInitDone.compareAndSet(false, true)) {
            Logger2.i("initWhenConstruct");
            initEngine();
        }
    }

    public void initOnDownloadDone() {
        if (downloadInitDone.compareAndSet(false, true)) {
            Logger2.i("initWhenDownloadDone");
            initEngine();
        }
    }

    private final Object lock = new Object();

    /**
     * Takes the queued rules out atomically, so they are applied once even if two threads call
     * this. If either array is null or there is still no engine, the rules are dropped and their
     * callback is not called.
     */
    public void applyPendingRules() {
        PendingRules copy = pendingRules.getAndSet(null);
        if (copy != null) {
            if (copy.ruleFiles != null && copy.ruleContents != null && engine != null) {
                boolean res = parseRules(copy.ruleFiles, copy.ruleContents);
                if (copy.callback != null) {
                    copy.callback.onReceiveValue(res);
                }
            }
        }
    }

    public void createEngine() {
        Logger2.i("ensureCreateLoadEngine create adblock engine");
        engine = AdblockNativeEngine.create();
    }

    /**
     * Returns true only when this call loaded the library; after an earlier successful load it
     * returns false, and initEngine then skips creating an engine.
     */
    private boolean tryLoadLibrary() {
        Logger2.i("tryLoadAdblockLibrary");
        if (loadStatus == LoadLibraryStatus.LOAD_SUCCESS) {
            return false;
        }
        String state = "notLoad";
        String log = "adblock engine library library not exist.";

        EventReporter.recordInfo(engineResultKey, state);
        this.loadStatus = LoadLibraryStatus.HAVE_TRY_LOAD;
        boolean res = false;

        // The .so is expected in the decompress directory of the installed AdblockEngine download.
        // An empty path returns before any result is reported or the enable callback runs, and
        // leaves loadStatus at HAVE_TRY_LOAD.
        DownloadManager.InstalledInfo info = DownloadManager.getInstance("AdblockEngine").getInstalledInfo();
        String dirPath = info.getDecompressPath();
        String soVersion = info.getVersion();
        if (dirPath.isEmpty()) {
            Logger2.i(log);
            return false;
        }
        String soPath = dirPath + File.separator + "lib" + libraryName + ".so";
        // Marked failed up front; loadLibrary overwrites this only if both version gates pass.
        loadStatus = LoadLibraryStatus.LOAD_FAIL;
        if (new File(soPath).exists()) {
            AssetUtils.prepareFile(soPath);
            int adblockEngineVersion = 0; // adblock engine version
            int adblockHostVersion = 0;  // adblock host version
            // A non-numeric adblock_engine_version setting throws NumberFormatException, which
            // zeroes the engine version and so skips loading.
            try {
                adblockEngineVersion = Integer.parseInt(SdkSettings.getInstance().getString("adblock_engine_version", "0"));
                adblockHostVersion = TTWebContext.getInstance().getHostVersion();
            } catch (Exception e) {
                adblockEngineVersion = 0;
            }
            // Both the engine version setting and the host version must reach these minimums; for
            // example, engine 6 with host 29 leaves res false and records loadFail.
            if (adblockEngineVersion >= 6 && adblockHostVersion >= 30) {
                res = loadLibrary(soPath);
            }
        }

        if (res) {
            state = "loadSuccess";
            log = "adblock engine library load success.";
        } else {
            state = "loadFail";
            log = "adblock engine library load fail.";
        }
        EventReporter.recordInfo(engineResultKey, state);
        Logger2.i(log);
        EventReporter.recordInfo("scc_load_sys_adblock_engine_version", soVersion);
        EventReporter.reportEvent(EventType.ADBLOCK_ENGINE_LOAD_RESULT, res);
        // Delivers the raw load result to a waiting setEnable callback before createEngine has
        // run.
        runEnableCallback(res);
        return res;
    }

    private void initEngine() {
        // Serialized on lock, so construction and download-done cannot load and create at the same
        // time.
        synchronized (lock) {
            //判断系统内核是否需要加载
            if (!checkSwitch(true)) {
                Logger2.i("adblock engine switch is false. Not init");
                EventReporter.recordInfo(engineResultKey, "disable");
                return;
            }

            // Non-main processes never load the engine, so isReady stays false there.
            if (!ProcessUtils.isMainProcess(TTWebContext.getInstance().getContext())) {
                Logger2.i("adblock engine only init in main process.");
                EventReporter.recordInfo(engineResultKey, "notMainProcess");
                return;
            }

            if (tryLoadLibrary()) {
                createEngine();
                applyPendingRules();
            }
        }
    }

    /**
     * Only a failure answers the waiting callback here; on success the callback is left for a
     * later load result or the timer.
     */
    public void onDownloadResult(boolean res) {
        if (res) {
            downloadStatus = DownloadLibraryStatus.DOWNLOAD_SUCCESS;
        } else {
            downloadStatus = DownloadLibraryStatus.DOWNLOAD_FAIL;
            runEnableCallback(false);
        }
    }

    private void runEnableCallback(boolean res) {
        Logger2.i("runSetAdblockEnableCallBack call");
        ValueCallback<Boolean> valueCallback = pendingCallback.getAndSet(null);

        if (valueCallback != null) {
            valueCallback.onReceiveValue(res);
        }
    }

    /**
     * True only when the sdk_enable_scc_system_adblock setting, with downloadEnable passed as its
     * fallback, and the context's adblock switch are both on.
     */
    public boolean checkSwitch(boolean downloadEnable) {
        if (SdkSettings.getInstance().getBoolean("sdk_enable_scc_system_adblock", downloadEnable) &&
                TTWebContext.getInstance().getSdkSwitches().isAdblockEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs the separate element-hiding setting as well as isReady; the lookup time in
     * milliseconds is reported on each call.
     */
    public String shouldHideElements(String URL) {
        if (!SdkSettings.getInstance().isEnabled("sdk_enable_scc_sys_element_hiding")){
            return "";
        }
        if (isReady()) {
            long startTime = System.currentTimeMillis();
            String hiddenSelectors = engine.getHidingSelectors(URL);
            EventReporter.reportEvent(EventType.ADBLOCK_CONTENT_FILTER_GET_TIME, System.currentTimeMillis() - startTime);
            return hiddenSelectors;
        } else {
            return "";
        }
    }

    public boolean isElementHidingReady() {
        return this.isReady() && engine.isElementHidingSupported();
    }

    public boolean shouldBlockRequest(WebResourceRequest request, String baseUrl) {
        if (isReady()) {
            long startTime = System.currentTimeMillis();
            boolean shouldBlock = engine.shouldBlock(request, baseUrl);
            EventReporter.reportEvent(EventType.ADBLOCK_BLOCK_DURATION, System.currentTimeMillis() - startTime);
            return shouldBlock;
        } else {
            return false;
        }
    }

    /**
     * Only responses that carry a ttweb_adblock header are judged: untagged ones pass through
     * unchanged, and a null response gives null. Tagged non-main-frame requests can be blocked
     * with the shared empty response, and main-frame requests are never blocked. An unblocked
     * tagged response is returned only when the header value is hasData; otherwise null is
     * returned.
     */
    public WebResourceResponse interceptResponse(String baseUrl, WebResourceRequest request, WebResourceResponse response) {
        if (response == null) {
            return null;
        }

        Map<String, String> headers = response.getResponseHeaders();
        if (headers != null && headers.containsKey("ttweb_adblock")) {
            Uri uri = request.getUrl();
            // Without a page URL, the request's own URL is used as the base.
            if (baseUrl == null) {
                baseUrl = uri.toString();
            }

            boolean shouldBlock = false;
            if (!request.isForMainFrame()) {
                shouldBlock = shouldBlockRequest(request, baseUrl);
            }
            if (shouldBlock) {
                TTWebContext.getInstance().getAdblockState().addEvent("intercept");
                // Reported as "*:::" + request URL + ":::" + base URL.
                EventReporter.reportEvent(EventType.ADBLOCK_BLOCK_URL, "*:::" + uri.toString() + ":::" + baseUrl);
                return emptyResponse();
            } else if ("hasData".equals(headers.get("ttweb_adblock"))) {
                return response;
            } else {
                return null;
            }
        }

        return response;
    }

    /**
     * The flag changes at once. With an engine, the callback runs now with isReady(). Without one,
     * it is parked, replacing any earlier parked callback, and a 300000 ms (five-minute) timer
     * delivers isReady() unless something else delivers first.
     */
    public void setEnable(final boolean enable, final ValueCallback<Boolean> callback) {
        enabled.set(enable);
        EventReporter.recordInfo("scc_adblock_status", "update_enable");
        EventReporter.recordInfo("scc_adblock_enable", enable);
        if (callback != null) {
            if (engine != null) {
                callback.onReceiveValue(isReady());
            } else {
                pendingCallback.set(callback);
                long timeout = 1000 * 300L;
                TTWebContext.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TTAdblockClient.this.runEnableCallback(TTAdblockClient.this.isReady());
                    }
                }, timeout);
            }
        }

    }

    /**
     * Returns false and does nothing without an engine; otherwise it records the outcome in
     * parseStatus and in the status events.
     */
    private boolean parseRules(String[] ruleFiles, String[] ruleContent) {
        boolean res = false;
        if (engine != null) {
            EventReporter.recordInfo("scc_adblock_status", "parsing_rule");
            res = engine.parseRules(ruleFiles, ruleContent);
            if (res) {
                parseStatus = ParseRulesStatus.PARSE_SUCCESS;
                EventReporter.recordInfo("scc_adblock_status", "parse_success");
            } else {
                parseStatus = ParseRulesStatus.PARSE_FAIL;
                EventReporter.recordInfo("scc_adblock_status", "parse_fail");
            }
        }
        return res;
    }

    /*
     update ruleContent and ruleFile rules to native engine
     if the engine is not created yet, the rules are kept and applied once it is, and false is returned
    */
    public boolean updateRules(String[] ruleFiles, String[] ruleContent, ValueCallback<Boolean> callback) {
        EventReporter.recordInfo("scc_adblock_status", "update_rule_path");
        // When the system switch was off at construction, rules are refused and the callback gets
        // false at once.
        if (!systemEnabled.get()) {
            if (callback != null) callback.onReceiveValue(false);
            return false;
        }
        if (engine != null) {
            boolean res = parseRules(ruleFiles, ruleContent);
            if (callback != null) {
                callback.onReceiveValue(res);
            }
            return res;
        } else {
            // Queued rules replace any earlier queued set. The second engine check covers an
            // engine created between the first check and the set; applyPendingRules then takes the
            // rules.
            PendingRules pending = new PendingRules(ruleFiles, ruleContent, callback);
            pendingRules.set(pending);
            if (engine != null) {
                applyPendingRules();
            }
            return false;
        }
    }
}
