/*
 * Contract for bridge objects that take a weak context and a web view holder before being
 * registered.
 */
package com.bytedance.ep.web.bridge;

import android.content.Context;

import java.lang.ref.WeakReference;

public interface BridgeAttachable extends com.bytedance.ies.a.a.d {
    void attach(WeakReference<Context> weakContext, com.bytedance.ies.a.a.a_2 webView);
}
