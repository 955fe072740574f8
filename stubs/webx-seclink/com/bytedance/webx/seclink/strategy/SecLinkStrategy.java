package com.bytedance.webx.seclink.strategy;

/**
 * Stand-in for the maker's safe-link SDK (not served): a WebView's link check. The check service
 * is not in the app (see m_web's WebService.initSecLink), so links open as they are.
 */
public class SecLinkStrategy {
    private final String scene;

    public SecLinkStrategy(String scene) {
        this.scene = scene;
    }

    public String getScene() {
        return scene;
    }

    /** A link the page opens; nothing is checked. */
    public void handleUrl(String url) {
    }

    /** The URL to load: the same URL, no safe-link page stands between. */
    public String convertUrl(String url) {
        return url;
    }

    /** Whether going back is taken by a safe-link page: never. */
    public boolean interceptGoBack() {
        return false;
    }

    public boolean canGoBack() {
        return true;
    }
}
