/*
 * Exception handler plugin that registers only on API 27 or lower, and only when
 * ConnectivityUtils' device check in shouldRegisterExceptionHandler passes. Once registered, it
 * claims an uncaught NullPointerException whose stack holds a frame matching exactly
 * android.view.HwNsdImpl.checkAdBlock. It logs that exception and reports it to ExceptionMonitor
 * before returning true. Every other throwable is left unclaimed.
 */
package com.bytedance.ep.shell.crash;

import android.os.Build;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.ep.utils.logging.AppLogger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.common.util.ConnectivityUtils;

public class StoragePlugin extends com.bytedance.platform.godzilla.plugin.ExceptionHandlerPlugin {

    public static ChangeQuickRedirect patchRedirect;

    @Override
    public String getName() {
        return "HwCheckAdBlockPlugin";
    }

    @Override
    public boolean shouldRegisterExceptionHandler() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 29086);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Applies only up to API 27 (O_MR1), and then only on Huawei devices.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 && ConnectivityUtils.isHuawei();
    }

    private boolean isNsdAdBlockException(Throwable th) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{th}, this, patchRedirect, false, 29085);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Only NullPointerException is examined; an IllegalStateException with the same frame, for
        // example, returns false.
        if (th instanceof NullPointerException) {
            try {
                for (StackTraceElement stackTraceElement : th.getStackTrace()) {
                    if (stackTraceElement != null) {
                        // Class and method names must match exactly, and the first matching frame
                        // returns true.
                        if ("android.view.HwNsdImpl".equals(stackTraceElement.getClassName()) && "checkAdBlock".equals(stackTraceElement.getMethodName())) {
                            AppLogger.error(getName(), "hook android.view.HwNsdImpl.checkAdBlock");
                            ExceptionMonitor.reportException(th, "hook android.view.HwNsdImpl.checkAdBlock");
                            return true;
                        }
                    }
                }
            } catch (Throwable throwable) {
                // A failure during the scan is logged and yields false.
                AppLogger.errorWithThrowable("HwCheckAdBlockPlugin", "shouldCatch error", throwable);
            }
        }
        return false;
    }

    @Override
    public boolean onUncaughtException(Thread thread, Throwable th) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{thread, th}, this, patchRedirect, false, 29084);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // The API-level and device gate applies at registration, so this method runs only the
        // stack check.
        return isNsdAdBlockException(th);
    }
}
