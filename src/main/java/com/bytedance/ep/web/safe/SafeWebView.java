/*
 * WebView that, when a SecLinkStrategy is set, passes both loadUrl targets through it and lets it
 * veto or gate back navigation; without a strategy it acts as a plain WebView. It also keeps the
 * URL last given to setPageStartUrl and reports it as the safe URL.
 */
package com.bytedance.ep.web.safe;

import android.content.Context;
import android.webkit.WebView;

import com.bytedance.sdk.bridge.js.host.PageUrlTracker;
import com.bytedance.webx.seclink.strategy.SecLinkStrategy;

import java.util.Map;

public class SafeWebView extends WebView implements PageUrlTracker {

    private String pageStartUrl = null;
    private SecLinkStrategy secLinkStrategy = null;

    @Override
    public String getSafeUrl() {
        return pageStartUrl;
    }

    public void setSecLinkStrategy(SecLinkStrategy strategy) {
        this.secLinkStrategy = strategy;
    }

    public SafeWebView(Context context) {
        super(context);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(this.secLinkStrategy != null ? secLinkStrategy.convertUrl(url) : url);
        return;
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(this.secLinkStrategy != null ? secLinkStrategy.convertUrl(url) : url, additionalHttpHeaders);
        return;
    }

    @Override
    public void setPageStartUrl(String url) {
        pageStartUrl = url;
    }

    @Override
    public void goBack() {
        // The strategy may consume the back press, in which case history is left unchanged.
        if (secLinkStrategy != null && secLinkStrategy.interceptGoBack()){
            return;
        }
        super.goBack();
    }

    @Override
    public boolean canGoBack() {
        // With a strategy, going back needs both the WebView's history and the strategy's consent.
        if (this.secLinkStrategy == null){
            return super.canGoBack();
        }
        return super.canGoBack() && this.secLinkStrategy.canGoBack();
    }
}
