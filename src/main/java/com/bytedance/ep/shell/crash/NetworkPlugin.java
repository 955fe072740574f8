/*
 * Exception handler plugin that claims an uncaught exception only on API level 29, and only when
 * isDeadSystemException accepts it. That check matches a RuntimeException whose message equals
 * "android.os.DeadSystemException". Outside the main process such an exception is accepted
 * outright. In the main process, one stack frame must be ActivityThread.handleSleeping or
 * ViewRootImpl.systemGestureExclusionChanged. Accepted exceptions are logged and reported to
 * ExceptionMonitor before true is returned.
 */
package com.bytedance.ep.shell.crash;

import android.os.Build;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.ep.utils.AppHolder;
import com.bytedance.ep.utils.logging.AppLogger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.common.util.ConnectivityUtils;

public class NetworkPlugin extends com.bytedance.platform.godzilla.plugin.ExceptionHandlerPlugin {
    public static ChangeQuickRedirect patchRedirect;

    private boolean isDeadSystemException(Throwable th) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{th}, this, patchRedirect, false, 29083);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // The test reads the message, not the class: new
        // RuntimeException("android.os.DeadSystemException") passes, while one with any other
        // message returns false at once.
        if (th instanceof RuntimeException && "android.os.DeadSystemException".equals(th.getMessage())) {
            try {
                if (!ConnectivityUtils.isMainProcess(AppHolder.applicationContext)) {
                    AppLogger.error(getName(), "hook android.os.DeadSystemException");
                    ExceptionMonitor.reportException(th);
                    return true;
                }
                // Frames are scanned in order, null frames are skipped, and the first match
                // returns.
                for (StackTraceElement stackTraceElement : th.getStackTrace()) {
                    if (stackTraceElement != null) {
                        if ("android.app.ActivityThread".equals(stackTraceElement.getClassName()) && "handleSleeping".equals(stackTraceElement.getMethodName())) {
                            AppLogger.error(getName(), "hook android.os.DeadSystemException");
                            ExceptionMonitor.reportException(th);
                            return true;
                        } else if ("android.view.ViewRootImpl".equals(stackTraceElement.getClassName()) && "systemGestureExclusionChanged".equals(stackTraceElement.getMethodName())) {
                            AppLogger.error(getName(), "hook android.os.DeadSystemException");
                            ExceptionMonitor.reportException(th);
                            return true;
                        }
                    }
                }
            } catch (Throwable throwable) {
                // A throwable raised by the check itself is logged, and the method falls through
                // to false.
                AppLogger.errorWithThrowable("DeadSystemPlugin", "isDeadSystemPlugin error", throwable);
            }
        }

        return false;
    }

    @Override
    public String getName() {
        return "DeadSystemPlugin";
    }

    @Override
    public boolean onUncaughtException(Thread thread, Throwable th) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{thread, th}, this, patchRedirect, false, 29082);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // The && short-circuits, so on any other API level the exception is not inspected and
        // false is returned.
        return Build.VERSION.SDK_INT == 29 && isDeadSystemException(th);
    }
    @Override
    public boolean shouldRegisterExceptionHandler() {
        // Returns true without any condition, so registration does not depend on the device or API
        // level.
        return true;
    }

}
