/*
 * Wraps a SafeWebView so that navigation, history, cache, client setup, touch handling and
 * content-loading calls each first consult PatchProxy.proxy, then delegate to the superclass
 * inside a try block. When the proxy result reports isSupported, the method returns at once and
 * the superclass is never called. Methods with a return value hand back the proxy's result in that
 * case. Otherwise an exception from the superclass call goes to EnsureManager.ensureNotReachHere,
 * sometimes with a context string, and value-returning methods fall back to a fixed default. The
 * three URL-loading methods pass the URL through normalizeUrl before delegating, and every method
 * shares the static patchRedirect field in its proxy check.
 */
package com.bytedance.ep.web.safe;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.services.apm.api.EnsureManager;

import java.util.Map;

/**
 * WebView whose calls report exceptions to {@link EnsureManager} instead of letting them propagate.
 */
public class SafeWebView2 extends SafeWebView {
    /**
     * Shared by all instances and handed to every PatchProxy.proxy check in this class.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Only the Context form is offered, so inflating this view from XML, which needs an
     * AttributeSet constructor, is not supported here.
     */
    public SafeWebView2(final Context context) {
        super(context);
    }

    @Override
    public void loadUrl(final String url) {
        // The arguments go to the proxy boxed in an Object array, together with an integer that
        // differs for each overridden method in this class. A supported result ends the call
        // before normalizeUrl or the superclass runs.
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 32331).isSupported) {
            return;
        }
        // fixedUrl is assigned before the try so the catch can still report a URL if normalizeUrl
        // itself throws. In that case the report carries the url as passed in.
        String fixedUrl = url;
        try {
            fixedUrl = normalizeUrl(fixedUrl);
            super.loadUrl(fixedUrl);
        } catch (Exception e) {
            // The report includes the URL that was being loaded, so a failing load can be matched
            // to its address.
            EnsureManager.ensureNotReachHere(e, fixedUrl);
        }
    }

    @Override
    public void setDownloadListener(final DownloadListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 32340).isSupported) {
            return;
        }
        try {
            super.setDownloadListener(listener);
        } catch (Exception e) {
            EnsureManager.ensureNotReachHere(e);
        }
    }

    @Override
    public void setWebChromeClient(final WebChromeClient client) {
        if (PatchProxy.proxy(new Object[]{client}, this, patchRedirect, false, 32344).isSupported) {
            return;
        }
        try {
            super.setWebChromeClient(client);
        } catch (Exception e) {
            EnsureManager.ensureNotReachHere(e);
        }
    }

    @Override
    public void setWebViewClient(final WebViewClient client) {
        if (PatchProxy.proxy(new Object[]{client}, this, patchRedirect, false, 32326).isSupported) {
            return;
        }
        try {
            super.setWebViewClient(client);
        } catch (Exception e) {
            EnsureManager.ensureNotReachHere(e);
        }
    }

    @Override
    public void clearHistory() {
        // Methods without parameters pass an empty array rather than null to the proxy check.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32330).isSupported) {
            return;
        }
        try {
            super.clearHistory();
        } catch (Exception e) {
            EnsureManager.ensureNotReachHere(e);
        }
    }

    @Override
    public void clearFormData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32342).isSupported) {
            return;
        }
        try {
            super.clearFormData();
        } catch (Exception e) {
            EnsureManager.ensureNotReachHere(e);
        }
    }

    @Override
    public void computeScroll() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32337).isSupported) {
            return;
        }
        try {
            super.computeScroll();
        } catch (Exception e) {
            EnsureManager.ensureNotReachHere(e);
        }
    }

    @Override
    public String getOriginalUrl() {
        // For getters the proxy result's value is cast to the return type and returned as is.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32352);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            return super.getOriginalUrl();
        } catch (Exception e) {
            EnsureManager.ensureNotReachHere(e);
        }
        // Reached only when the superclass call threw. Callers must therefore accept null here as
        // well as a missing URL.
        return null;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32327);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            return super.getUrl();
        } catch (Exception e) {
            EnsureManager.ensureNotReachHere(e);
        }
        return null;
    }

    @Override
    public void goBack() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32334).isSupported) {
            return;
        }
        try {
            super.goBack();
        } catch (Exception e) {
            EnsureManager.ensureNotReachHere(e);
        }
    }

    @Override
    public void goForward() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32345).isSupported) {
            return;
        }
        try {
            super.goForward();
        } catch (Exception e) {
            EnsureManager.ensureNotReachHere(e);
        }
    }

    @Override
    public void reload() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32335).isSupported) {
            return;
        }
        try {
            super.reload();
        } catch (Exception e) {
            EnsureManager.ensureNotReachHere(e);
        }
    }

    @Override
    public void stopLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32338).isSupported) {
            return;
        }
        try {
            super.stopLoading();
        } catch (Exception e) {
            EnsureManager.ensureNotReachHere(e);
        }
    }

    @Override
    public boolean canGoBack() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32348);
        if (proxy.isSupported) {
            // The cast unboxes proxy.result, so a supported result must hold a Boolean here.
            return (boolean) proxy.result;
        }
        try {
            return super.canGoBack();
        } catch (Exception e) {
            EnsureManager.ensureNotReachHere(e);
        }
        // A failed check reports false, so a caller never navigates back after an internal error.
        return false;
    }

    @Override
    public boolean canGoForward() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32343);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        try {
            return super.canGoForward();
        } catch (Exception e) {
            EnsureManager.ensureNotReachHere(e);
        }
        return false;
    }

    @Override
    public int getContentHeight() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32349);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        try {
            return super.getContentHeight();
        } catch (Exception e) {
            EnsureManager.ensureNotReachHere(e);
        }
        // If the superclass throws, the height reported is 1 rather than 0. A caller that divides
        // by or tests for zero content height sees a non-empty page.
        return 1;
    }

    @Override
    public int getProgress() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32339);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        try {
            return super.getProgress();
        } catch (Exception e) {
            EnsureManager.ensureNotReachHere(e);
        }
        // On failure the reported progress is 100, the top of the 0 to 100 range WebView uses. For
        // example, a progress bar polling this after an exception shows a finished load.
        return 100;
    }

    @Override
    public boolean canGoBackOrForward(final int steps) {
        // The int is boxed as an Integer for the proxy's argument array. A negative steps counts
        // back through history and a positive one counts forward.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(steps)}, this, patchRedirect, false, 32347);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        try {
            return super.canGoBackOrForward(steps);
        } catch (Exception e) {
            EnsureManager.ensureNotReachHere(e);
        }
        return false;
    }

    @Override
    public void clearCache(final boolean includeDiskFiles) {
        // Booleans are passed to the proxy as a Byte, 1 for true and 0 for false. For example,
        // clearCache(true) sends Byte 1.
        if (PatchProxy.proxy(new Object[]{new Byte(includeDiskFiles ? (byte) 1 : 0)}, this, patchRedirect, false, 32341).isSupported) {
            return;
        }
        try {
            super.clearCache(includeDiskFiles);
        } catch (Exception e) {
            EnsureManager.ensureNotReachHere(e);
        }
    }

    @Override
    public void goBackOrForward(final int steps) {
        if (PatchProxy.proxy(new Object[]{new Integer(steps)}, this, patchRedirect, false, 32350).isSupported) {
            return;
        }
        try {
            super.goBackOrForward(steps);
        } catch (Exception e) {
            EnsureManager.ensureNotReachHere(e);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 32325);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        try {
            // Unlike most methods here, this one catches Throwable, so Errors raised while
            // handling a touch are also reported and the event is treated as unhandled.
            return super.onTouchEvent(ev);
        } catch (Throwable e) {
            EnsureManager.ensureNotReachHere(e);
        }
        return false;
    }

    @Override
    public void setBackgroundColor(final int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, patchRedirect, false, 32328).isSupported) {
            return;
        }
        try {
            super.setBackgroundColor(color);
        } catch (Exception e) {
            // The report notes the requested colour as a signed int. For example, an opaque white
            // 0xFFFFFFFF appears as "color : -1".
            EnsureManager.ensureNotReachHere(e, "color : " + color);
        }
    }

    @Override
    public void setNetworkAvailable(final boolean networkUp) {
        if (PatchProxy.proxy(new Object[]{new Byte(networkUp ? (byte) 1 : 0)}, this, patchRedirect, false, 32346).isSupported) {
            return;
        }
        try {
            super.setNetworkAvailable(networkUp);
        } catch (Exception e) {
            // The flag is appended as text, for example "networkUp : false".
            EnsureManager.ensureNotReachHere(e, "networkUp : " + networkUp);
        }
    }

    @Override
    public void setOverScrollMode(final int mode) {
        if (PatchProxy.proxy(new Object[]{new Integer(mode)}, this, patchRedirect, false, 32332).isSupported) {
            return;
        }
        try {
            // Also catches Throwable, so even an Error from setting the over-scroll mode is
            // reported with the mode value and never propagates.
            super.setOverScrollMode(mode);
        } catch (Throwable e) {
            EnsureManager.ensureNotReachHere(e, "mode : " + mode);
        }
    }

    @Override
    public void loadUrl(final String url, final Map<String, String> additionalHttpHeaders) {
        if (PatchProxy.proxy(new Object[]{url, additionalHttpHeaders}, this, patchRedirect, false, 32333).isSupported) {
            return;
        }
        String fixedUrl = url;
        try {
            // Same order as the one-argument loadUrl: normalize first, then delegate. The header
            // map is passed on unchanged and is not included in the report.
            fixedUrl = normalizeUrl(fixedUrl);
            super.loadUrl(fixedUrl, additionalHttpHeaders);
        } catch (Exception e) {
            EnsureManager.ensureNotReachHere(e, fixedUrl);
        }
    }

    @Override
    public void postUrl(final String url, final byte[] postData) {
        if (PatchProxy.proxy(new Object[]{url, postData}, this, patchRedirect, false, 32336).isSupported) {
            return;
        }
        String fixedUrl = url;
        try {
            fixedUrl = normalizeUrl(fixedUrl);
            // postData goes to the superclass as given. On failure only the URL is reported, not
            // the body.
            super.postUrl(fixedUrl, postData);
        } catch (Exception e) {
            EnsureManager.ensureNotReachHere(e, fixedUrl);
        }
    }

    @Override
    public void loadData(
            final String data,
            final String mimeType,
            final String encoding
    ) {
        if (PatchProxy.proxy(new Object[]{data, mimeType, encoding}, this, patchRedirect, false, 32351).isSupported) {
            return;
        }
        try {
            super.loadData(data, mimeType, encoding);
        } catch (Exception e) {
            // The report names only mimeType and encoding. The data string itself is left out of
            // the message.
            EnsureManager.ensureNotReachHere(e, "mimeType : " + mimeType + "|encoding : " + encoding);
        }
    }

    @Override
    public void loadDataWithBaseURL(
            final String baseUrl,
            final String data,
            final String mimeType,
            final String encoding,
            final String historyUrl
    ) {
        if (PatchProxy.proxy(new Object[]{baseUrl, data, mimeType, encoding, historyUrl}, this, patchRedirect, false, 32329).isSupported) {
            return;
        }
        try {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        } catch (Exception e) {
            // This report carries all five arguments in one pipe-separated string, with each value
            // prefixed by its parameter name. The full data string is included here.
            EnsureManager.ensureNotReachHere(e,
                    "|baseUrl:" + baseUrl
                            + "|data:" + data
                            + "|mimeType:" + mimeType
                            + "|encoding:" + encoding
                            + "|historyUrl:" + historyUrl
            );
        }
    }

    // Returns the url unchanged.
    private String normalizeUrl(String url) {
        // All three URL-loading methods call this inside their try, so an exception thrown here
        // would be reported through the same catch as a failing load.
        return url;
    }

}
