/*
 * Plugin that, on init, passes a new ProviderInstallHook to
 * com.bytedance.platform.godzilla.a.b.b.a_2.a, and on start calls a_2.a() with no arguments,
 * logging each step under getName(). The hook scans a throwable's stack for a frame whose class
 * name contains android.app.ActivityThread and whose method name contains installProvider. On a
 * match it reports the throwable to ExceptionMonitor and returns true, and otherwise it returns
 * false.
 */
package com.bytedance.ep.shell.crash;

import android.app.Application;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.platform.godzilla.common.Logger;

public class LaunchPlugin extends com.bytedance.platform.godzilla.plugin.Plugin {

    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29097).isSupported) {
            return;
        }
        // super.start() runs before the start call, just as super.init(application) runs before the hook
        // is registered.
        super.start();
        com.bytedance.platform.godzilla.a.b.b.a_2.a();
        Logger.info(getName(), "start");
    }

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, 29098).isSupported) {
            return;
        }
        super.init(application);
        Logger.info(getName(), "init");
        com.bytedance.platform.godzilla.a.b.b.a_2.a(new ProviderInstallHook());
    }

    @Override
    public String getName() {
        // This string, not the class name, is the tag used by both Logger.info calls.
        return "PpxProviderInstallFailPlugin";
    }

    class ProviderInstallHook implements com.bytedance.platform.godzilla.a.b.a.b.a_2 {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public boolean a() {
            return true;
        }

        @Override
        public boolean a(Object target, Throwable th) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{target, th}, this, patchRedirect, false, 29096);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
            // Swallow crashes thrown while ActivityThread installs a content provider
            for (StackTraceElement stackTraceElement : th.getStackTrace()) {
                if (stackTraceElement != null) {
                    // Both checks are substring tests, unlike the exact matches in the other
                    // plugins; null frames are skipped and the first matching frame returns.
                    if (stackTraceElement.getMethodName().contains("installProvider") && stackTraceElement.getClassName().contains("android.app.ActivityThread")) {
                        ExceptionMonitor.reportException(th, "hook android.app.ActivityThread.installProvider");
                        return true;
                    }
                }
            }
            // Reached when no frame matches, including when the stack trace is empty.
            return false;
        }
    }
}
