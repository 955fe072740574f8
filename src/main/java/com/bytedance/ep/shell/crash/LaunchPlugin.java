package com.bytedance.ep.shell.crash;

import android.app.Application;

import com.bytedance.article.common.monitor.stack.b_2;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.platform.godzilla.common.Logger;

/**
 * On init this registers ProviderInstallHook, and it logs under the name
 * "PpxProviderInstallFailPlugin".
 */
public class LaunchPlugin extends com.bytedance.platform.godzilla.plugin.a_2 {

    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void E_() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29097).isSupported) {
            return;
        }
        // super.E_() runs before the start call, just as super.a(application) runs before the hook
        // is registered.
        super.E_();
        com.bytedance.platform.godzilla.a.b.b.a_2.a();
        Logger.a(b(), "start");
    }

    @Override
    public void a(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, 29098).isSupported) {
            return;
        }
        super.a(application);
        Logger.a(b(), "init");
        com.bytedance.platform.godzilla.a.b.b.a_2.a(new ProviderInstallHook());
    }

    @Override
    public String b() {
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
                    // Both tests use contains, so installProviderAuthoritiesLocked or a nested
                    // class such as ActivityThread$H also match, in any frame. A throwable with no
                    // such frame returns false.
                    if (stackTraceElement.getMethodName().contains("installProvider") && stackTraceElement.getClassName().contains("android.app.ActivityThread")) {
                        b_2.a(th, "hook android.app.ActivityThread.installProvider");
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
