/*
 * Returns process names for a context, taking them from PatchProxy when it reports a supported
 * result.
 */
package com.bytedance.ep.ebase.util;

import android.content.Context;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

public class ContextListHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<String> getProcessNames(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3108);
        // The fallback is a new empty list, so that path never yields null.
        return proxy.isSupported ? (List) proxy.result : new ArrayList();
    }
}
