package com.bytedance.lynx.webview.internal;

/**
 * Stand-in for the maker's TTWebView SDK (not served): counts the pages left (a page is left when
 * its view is hidden or detached).
 */
public final class PageFinishedHandler {
    private static final PageFinishedHandler INSTANCE = new PageFinishedHandler();
    private int pagesLeft;

    public static PageFinishedHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void onPageLeave() {
        pagesLeft++;
    }
}
