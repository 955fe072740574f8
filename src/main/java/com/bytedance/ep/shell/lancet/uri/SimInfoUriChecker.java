/*
 * Decides whether a Uri matches scheme, host and path exactly, after first letting PatchProxy
 * supply the answer.
 */
package com.bytedance.ep.shell.lancet.uri;

import android.net.Uri;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * 检测 uri 是否为 "content://telephony/siminfo"
 */
public class SimInfoUriChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isSimInfoUri(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, changeQuickRedirect, true, 29199);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        if (uri == null) {
            return false;
        }
        return "content".equals(uri.getScheme()) && "telephony".equals(uri.getHost()) && "/siminfo".equals(
                uri.getPath());
    }
}
