/*
 * Static networking hooks that the host application installs through setters, with forwarding
 * methods that route request events, URL rewriting, headers, cookies and response verification to
 * them. Each forwarding method copies the static field into a local and returns early on empty
 * URLs or a missing hook. Without a hook, URL methods return their input and header methods return
 * null. Monitor reports also need an EnabledProvider that reports enabled. Success and failure go
 * to the RequestListener, with RequestOptions.completed guarding against a second report.
 * setInitialized and initCookieManager coordinate through initialized and initLatch, so cookie
 * manager access can block until initialization is signalled or times out.
 */
package com.bytedance.frameworks.baselib.network.http;

import android.os.Looper;
import android.webkit.CookieManager;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.impl.RequestContext;
import com.bytedance.retrofit2.RetrofitMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class HttpConfig {

    private static StreamInterceptor streamInterceptor;
    private static String userAgent;
    private static CookieProvider cookieProvider;
    private static UrlProcessor urlProcessor;
    private static NetworkMonitor networkMonitor;
    private static RequestListener requestListener;
    private static EnabledProvider enabledProvider;
    private static CookieJarAdapter cookieJarAdapter;
    private static volatile VerificationChecker verificationChecker;
    private static volatile SecurityVerifier securityVerifier;
    private static HeaderProvider headerProvider;
    /**
     * Becomes true once initCookieManager has finished waiting, or when setInitialized sets it
     * directly. While it is false, initCookieManager waits on initLatch.
     */
    private static volatile AtomicBoolean initialized = new AtomicBoolean(false);
    private static final Object initLock = new Object();
    /**
     * Released by setInitialized or by the timeout path in initCookieManager.
     * setInitialized(false) replaces it with a new one-count latch, so a later initialization
     * waits again.
     */
    private static CountDownLatch initLatch = new CountDownLatch(1);
    private static volatile int networkType = -1;
    private static SafeUrlChecker safeUrlChecker;
    private static ApiUrlChecker apiUrlChecker;
    private static HostListProvider hostListProvider;
    private static volatile boolean debugMode = false;
    private static boolean cookieEnabled = true;
    private static boolean strictMode = false;

    public interface StreamInterceptor {
        InputStream intercept(InputStream inputStream, Map<String, List<String>> stringListMap, RetrofitMetrics metrics);
    }

    public interface CookieProvider {
        List<String> getCookies(CookieManager cookieManager,RequestContext context, URI urlPath);
        List<String> getCookieString(String url);
    }

    public interface UrlProcessor<T extends RequestConfig> {
        void syncCookie(String host, String setCookie, boolean isApi ) throws IOException;
        String processUrl(String oldUrl,T ext);
    }

    public interface EnabledProvider {
        boolean isEnabled();
    }

    public interface HostListProvider{
        void setHostList(List<String> hostList);
        String getHost();
    }


    public static interface RequestListener<T extends RequestOptions>  {
        void onSuccess(long time, long startTime, String reqUrl, String reqHeader, T opts);
        void onFailure(long time, long startTime, String reqUrl, String reqHeader, T opts, Throwable e);
    }

    public interface NetworkMonitor<T extends RequestOptions>  {
        void flush();
        void onMetric(String url, long code, T opts);
        void onError(String url, Throwable cause, long code, T opts);
        void processHeaders(Map<String, String> headers, boolean isApi);
        String rewriteUrl(String url, boolean isApi);
        String formatUrl(String url, boolean isApi, Object... params);
        Map<String, String> getHeaders(int code);
    }

    public interface CookieJarAdapter {
        Map<String, List<String>> loadCookies(URI uri, Map<String, List<String>> map);
        void saveCookies(URI uri, Map<String, List<String>> map);
    }

    public interface HeaderProvider {
        Map<String, String> provideHeaders(String url, Map<String, List<String>> headers);
    }

    public interface VerificationChecker {
        boolean checkVerification(Map<String, List<String>> headers);
    }

    public interface SecurityVerifier {
        VerifyResult verify(Map<String, List<String>> headers);
    }

    public interface ApiUrlChecker {
        boolean isApiUrl(String url);
    }

    public interface SafeUrlChecker {
        boolean isSafe(String url);
    }

    /**
     * A fixed value that is not read from any RequestConfig timeout; getReadTimeout below works
     * the same way.
     */
    public static int getConnectTimeout() {
        return 15000;
    }

    public static int getReadTimeout() {
        return 15000;
    }

    /**
     * Gets the current API URL checker.
     */
    public static ApiUrlChecker getApiUrlChecker() {
        return apiUrlChecker;
    }
    
    /**
     * Gets the current safe URL checker.
     */
    public static SafeUrlChecker getSafeUrlChecker() {
        return safeUrlChecker;
    }

    /**
     * Gets the current stream interceptor.
     */
    public static StreamInterceptor getStreamInterceptor() {
        return streamInterceptor;
    }
    
    /**
     * Gets the current User-Agent string.
     */
    public static String getUserAgent() {
        return userAgent;
    }
    
    /**
     * Gets the host list provider.
     */
    public static HostListProvider getHostListProvider() {
        return hostListProvider;
    }
    
    /**
     * Gets the cookie provider.
     */
    public static CookieProvider getCookieProvider() {
        return cookieProvider;
    }
    
    /**
     * Gets the cookie jar adapter.
     */
    public static CookieJarAdapter getCookieJarAdapter() {
        return cookieJarAdapter;
    }
    
    /**
     * Checks if debug mode is enabled.
     */
    public static boolean isDebugMode() {
        return debugMode;
    }
    
    /**
     * Checks if strict mode is enabled.
     */
    public static boolean isStrictMode() {
        return strictMode;
    }
    
    /**
     * Checks if cookie support is enabled.
     */
    public static boolean isCookieEnabled() {
        return cookieEnabled;
    }

    /**
     * Sets the API URL checker.
     */
    public static void setApiUrlChecker(ApiUrlChecker checker) {
        apiUrlChecker = checker;
    }

    /**
     * Sets the safe URL checker.
     */
    public static void setSafeUrlChecker(SafeUrlChecker checker) {
        safeUrlChecker = checker;
    }

    /**
     * Sets the User-Agent string.
     */
    public static void setUserAgent(String value) {
        // Every char outside printable ASCII 32..126 becomes '?', so "App/1.0\té" is stored as
        // "App/1.0??". A new String is built only when something changed. Null or empty input is
        // stored unchanged, and if an exception is swallowed the value is still stored.
        try {
            if (value != null && value.length() > 0) {
                char[] chars = value.toCharArray();
                boolean modified = false;
                for (int i = 0, len = chars.length; i < len; i++) {
                    if (chars[i] < 32 || chars[i] > 126) {
                        // Replace special characters
                        chars[i] = 63; // '?'
                        modified = true;
                    }
                }
                if (modified) {
                    value = new String(chars);
                }
            }
        } catch (Exception exception) {
        }
        userAgent = value;
    }

    public static void setHostListProvider(HostListProvider provider){
        hostListProvider = provider;
    }

    public static void setNetworkMonitor(NetworkMonitor monitor){
        networkMonitor = monitor;
    }

    public static void setRequestListener(RequestListener listener){
        requestListener = listener;
    }

    public static void setEnabledProvider(EnabledProvider provider){
        enabledProvider = provider;
    }

    /**
     * Reports an error to the monitoring system.
     */
    public static void reportError(String url, Throwable error, long timeMills, RequestOptions opts) {
        // Dropped for a null or empty url or a null error. Otherwise it is forwarded only when a
        // monitor and an enabled provider are both installed.
        if (StringUtils.isEmpty(url) || error == null){
            return;
        }
        // The static fields are read once into locals, so a concurrent setter cannot null them
        // between the check and the call.
        NetworkMonitor monitor = networkMonitor;
        EnabledProvider provider = enabledProvider;
        if (monitor != null && provider != null && provider.isEnabled()){
            monitor.onError(url, error, timeMills, opts);
        }
    }

    /**
     * Reports a request failure to the monitoring system.
     */
    public static void reportFailure(long reqSize, long startTime, String reqUrl, String reqHeader, RequestOptions opts, Throwable error) {
        RequestListener listener = requestListener;
        if (StringUtils.isEmpty(reqUrl)|| error == null){
            return;
        }
        // opts is dereferenced whenever a listener is installed, so callers must pass a non-null
        // opts. The failure itself is always forwarded. Marking completed here makes a later
        // reportSuccess for the same opts return early when reporting is enabled.
        if (listener != null){
            if(opts.reportEnabled){
                opts.completed.set(true);
            }
            listener.onFailure(reqSize, startTime, reqUrl, reqHeader, opts, error);
        }
    }

    /**
     * Reports a metric to the monitoring system.
     */
    public static void reportMetric(String url, long requestSize, RequestOptions opts){
        NetworkMonitor m = networkMonitor;
        EnabledProvider provider = enabledProvider;
        // Non-positive sizes are discarded. requestSize is handed to onMetric as its second
        // argument.
        if(StringUtils.isEmpty(url) || requestSize <= 0){
            return;
        }
        if (m != null && provider != null && provider.isEnabled()){
            m.onMetric(url, requestSize, opts);
        }
    }

    /**
     * Sets the initialization state.
     */
    public static void setInitialized(boolean init) {
        // Acts only on a real change, and both directions release the current latch, waking any
        // initCookieManager waiting on it. Switching to false then installs a fresh latch. For
        // example, after setInitialized(false), the next initCookieManager() blocks until
        // setInitialized(true) or the timeout.
        if(initialized.get() != init){
            initialized.getAndSet(init);
            releaseInitLatch();
            if(!init){
                initLatch = new CountDownLatch(1);
            }
        }
    }

    public static void setUrlProcessor(UrlProcessor processor){
        urlProcessor = processor;
    }
    public static void setCookieProvider(CookieProvider provider){
        cookieProvider = provider;
    }

    public static void syncCookie(String netSet, String channelSet, boolean isApi) throws IOException {
        // Both values must be non-empty. An IOException thrown by the processor propagates to the
        // caller.
        if(StringUtils.isEmpty(netSet) || StringUtils.isEmpty(channelSet) ){
            return;
        }
        UrlProcessor adHostProcessHelper = urlProcessor;
        if(adHostProcessHelper != null){
            adHostProcessHelper.syncCookie(netSet, channelSet, isApi);
        }
    }

    public static void processHeaders(Map<String, String> headers, boolean isbyUrl){
        NetworkMonitor m = networkMonitor;
        if (m != null) {
            m.processHeaders(headers, isbyUrl);
        }
    }

    public static synchronized void setSecurityVerifier(SecurityVerifier verifier) {
        securityVerifier = verifier;
    }

    public static boolean isDebugRequest(Object opts) {
        // True only for a RequestConfig whose debug flag is set. Any other object, including null,
        // yields false.
        return opts != null && opts instanceof RequestConfig && ((RequestConfig) opts).debug;
    }

    public static CookieManager getDefaultCookieManager() {
        return getCookieManager("");
    }

    public static void flushMonitor() {
        NetworkMonitor m = networkMonitor;
        if (m != null){
            m.flush();
        }
    }

    private static void releaseInitLatch(){
        CountDownLatch latch = initLatch;
        // A count of zero means the latch was already released, so countDown is skipped.
        if(latch != null && latch.getCount() > 0){
            initLatch.countDown();
        }
    }

    public static CookieManager initCookieManager() {
        CookieManager retOne = null;
        synchronized(initLock){// 防止并发初始化
            // Only a caller that finds initialized false waits. Once it is true, later callers go
            // straight to the platform cookie manager.
            if(!initialized.get()){
                // May block for up to 5000ms during initialization
                try{
                    if(initLatch != null){
                        initLatch.await(5000, TimeUnit.MILLISECONDS);
                        // A count still at 1 means the wait timed out. Releasing the latch here
                        // lets any other waiter on it pass at once.
                        if(initLatch.getCount() == 1){ initLatch.countDown(); }
                    }
                    // Reached whether the wait succeeded or timed out, so no further call waits
                    // until setInitialized(false).
                    initialized.getAndSet(true);
                }catch(Exception e){
                    // On interruption, initialized stays false and the interrupt flag is restored,
                    // so the next call waits again.
                    if(e instanceof InterruptedException){
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
        try{
            // Cookie acceptance is switched on if it is off. If getInstance throws, the Throwable
            // is swallowed and null is returned.
            retOne = CookieManager.getInstance();
            if(!retOne.acceptCookie()){
                retOne.setAcceptCookie(true);
            }
        }catch (Throwable e){
        }
        return retOne;
    }

    public static void setHeaderProvider(HeaderProvider provider) {
        headerProvider = provider;
    }

    public static CookieManager getCookieManager(String url) {
        // Flushes the monitor first, then may block in initCookieManager while initialization is
        // pending.
        flushMonitor();
        return initCookieManager();
    }

    public static String rewriteUrl(String url) {
        return rewriteUrlWithConfig(url, (RequestConfig) null);
    }

    public static void setCookieEnabled(boolean enabled) {
        cookieEnabled = enabled;
    }

    public static VerifyResult verifyResponse(Map<String, List<String>> headers) {
        // SecurityVerifier takes precedence, and VerificationChecker is used only when none is
        // set; its boolean is wrapped without headers. Either way the "bdturing-verify" entry is
        // removed after checking, so headers must be a mutable map. With neither hook installed,
        // the result is not ok.
        if (securityVerifier != null) {
            VerifyResult result = securityVerifier.verify(headers);
            headers.remove("bdturing-verify");
            return result;
        } else if (verificationChecker != null) {
            boolean verified;
            verified = verificationChecker.checkVerification(headers);
            headers.remove("bdturing-verify");
            return new VerifyResult(verified);
        }
        return new VerifyResult(false);
    }

    public static Map<String, String> getMonitorHeaders(int locationId) {
        NetworkMonitor m = networkMonitor;
        if (m!=null){
            // Returns null when no monitor is installed, so callers must handle a missing map.
            return m.getHeaders(locationId);
        }
        return null;
    }

    public static String rewriteUrlWithConfig(String url, RequestConfig config) {
        // Null or empty urls are returned as they are, without consulting the processor. config
        // may be null, as it is when called from rewriteUrl.
        if(StringUtils.isEmpty(url)){
            return url;
        }
        UrlProcessor processor = urlProcessor;
        if(processor != null){
            return processor.processUrl(url, config);
        }
        return url;
    }

    public static VerifyResult verifyResponseCode(int statusCode, Map<String, List<String>> headers) {
        // Verification runs only for status 200 on a thread other than the main one. On the main
        // thread, or for any other status, the result is not ok and no verifier is called.
        if(statusCode == 200 && Looper.getMainLooper() != Looper.myLooper()){
            return verifyResponse(headers);
        }
        return new VerifyResult(false);
    }

    public static String processUrl(String url, boolean isApi) {
        NetworkMonitor m = networkMonitor;
        if (m != null) {
            // Without a monitor the URL comes back unchanged; formatUrl below behaves the same
            // way.
            return m.rewriteUrl(url, isApi);
        }
        return url;
    }

    public static Map<String, String> provideHeaders(String url, Map<String, List<String>> headers) {
        HeaderProvider p = headerProvider;
        if (p != null) {
            return p.provideHeaders(url, headers);
        }
        return null;
    }

    public static String formatUrl(String url, boolean isApi, Object... params) {
        NetworkMonitor m = networkMonitor;
        if (m != null) {
            return m.formatUrl(url, isApi, params);
        }
        return url;
    }

    /**
     * Reports a successful request to the monitoring system.
     */
    public static void reportSuccess(long reqSize, long startTime, String reqUrl, String reqHeader, RequestOptions opts) {
        HttpConfig.RequestListener listener = requestListener;
        // Skipped for an empty URL, a non-positive size or no listener, and opts must be non-null.
        // When reportEnabled is set, completed works as a once-only guard. Of two reportSuccess
        // calls for the same opts, only the first is forwarded, and an earlier reportFailure
        // suppresses this one. Without reportEnabled, every call is forwarded.
        if (StringUtils.isEmpty(reqUrl) || reqSize <= 0 || listener == null) {
            return;
        }
        if(opts.reportEnabled && opts.completed.get()){
            return;
        }
        if (opts.reportEnabled) {
            opts.completed.set(true);
        }
        listener.onSuccess(reqSize, startTime, reqUrl, reqHeader, opts);
    }

}
