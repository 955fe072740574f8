/*
 * Builds one process-wide a_2 whose overridden methods each read a value from the AppLogParams
 * given on the first call, with g asking the given AppLogHelper for an IMEI. getAppContext creates
 * it under double-checked locking and hands the same instance back on every later call, ignoring
 * the arguments of those calls. Every method, the factory included, first asks PatchProxy with its
 * own index; when the returned result isSupported, that result is cast and returned and the normal
 * body is skipped.
 */
package com.bytedance.ep.applog.context;

import android.content.Context;

import com.bytedance.ep.applog.utils.AppLogHelper;
import com.bytedance.ep.i_applog.config.AppLogParams;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.common.a_2;

public class AppContextProvider {
    /**
     * Holds the one created instance; volatile so a thread that sees it non-null on the unlocked
     * first check also sees a fully built object. Stays null until the first getAppContext call
     * that PatchProxy does not answer.
     */
    private static volatile a_2 sharedAppContext = null;
    /**
     * Read by PatchProxy.proxy in the static factory; the anonymous class declares its own field
     * of the same name, which shadows this one inside its methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // Lazily creates the single app context, which forwards every query to the given params.
    public static a_2 getAppContext(AppLogParams appLogParams, AppLogHelper appLogHelper) {
        // Passes null as the target because the method is static, and true as the static flag; a
        // supported result replaces the whole method, so no instance is created or cached on that
        // path.
        PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[]{appLogParams, appLogHelper}, null, changeQuickRedirect, true, 73);
        if (changeQuickRedirectResult.isSupported) {
            return (a_2) changeQuickRedirectResult.result;
        }
        // The unlocked first check keeps later calls free of synchronization; the second check
        // inside the lock stops two threads that both saw null from building two instances.
        if (sharedAppContext == null) {
            synchronized (AppContextProvider.class) {
                if (sharedAppContext == null) {
                    // The anonymous class captures appLogParams and appLogHelper, so every later
                    // read goes to the objects from the first successful call; a caller passing
                    // different params afterwards still gets answers from the first ones.
                    sharedAppContext = new a_2() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Context a() {
                            PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 68);
                            if (changeQuickRedirectResult.isSupported) {
                                return (Context) changeQuickRedirectResult.result;
                            }
                            // Returns whatever the params hold, possibly null;
                            // AppLogService.getUDID checks this value before it calls g.
                            return appLogParams.getContext();
                        }

                        @Override
                        public String c() {
                            PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 64);
                            if (changeQuickRedirectResult.isSupported) {
                                return (String) changeQuickRedirectResult.result;
                            }
                            // Same app id that i returns, as decimal text: an id of 1234 gives
                            // "1234".
                            return String.valueOf(appLogParams.getAppId());
                        }

                        @Override
                        public String g() {
                            PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 59);
                            if (changeQuickRedirectResult.isSupported) {
                                return (String) changeQuickRedirectResult.result;
                            }
                            // This is the only override with a null guard. It returns null when no
                            // context is available instead of passing null to getImei.
                            // getContext() is called twice, so both calls must give a usable
                            // answer.
                            if (appLogParams.getContext() != null) {
                                return appLogHelper.getImei(appLogParams.getContext());
                            }
                            return null;
                        }

                        @Override
                        public String d() {
                            PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 55);
                            if (changeQuickRedirectResult.isSupported) {
                                return (String) changeQuickRedirectResult.result;
                            }
                            // Passes the value through unchanged; null or empty values are not
                            // replaced here, and the same holds for the other String getters
                            // below.
                            return appLogParams.getChannel();
                        }

                        @Override
                        public String e() {
                            PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58);
                            if (changeQuickRedirectResult.isSupported) {
                                return (String) changeQuickRedirectResult.result;
                            }
                            return appLogParams.getVersionName();
                        }

                        @Override
                        public int h() {
                            PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56);
                            if (changeQuickRedirectResult.isSupported) {
                                // The patched result is unboxed, so it must be an Integer here;
                                // any other type fails the cast with ClassCastException.
                                return ((Integer) changeQuickRedirectResult.result).intValue();
                            }
                            return appLogParams.getAppVersionCode();
                        }

                        @Override
                        public int i() {
                            PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57);
                            if (changeQuickRedirectResult.isSupported) {
                                return ((Integer) changeQuickRedirectResult.result).intValue();
                            }
                            return appLogParams.getAppId();
                        }

                        @Override
                        public String j() {
                            PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60);
                            if (changeQuickRedirectResult.isSupported) {
                                return (String) changeQuickRedirectResult.result;
                            }
                            return appLogParams.getSsVersionName();
                        }

                        @Override
                        public int k() {
                            PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 65);
                            if (changeQuickRedirectResult.isSupported) {
                                return ((Integer) changeQuickRedirectResult.result).intValue();
                            }
                            return appLogParams.getUpdateVersionCode();
                        }

                        @Override
                        public String l() {
                            PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 63);
                            if (changeQuickRedirectResult.isSupported) {
                                return (String) changeQuickRedirectResult.result;
                            }
                            return appLogParams.getSessionId();
                        }

                        @Override
                        public String b() {
                            PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 69);
                            if (changeQuickRedirectResult.isSupported) {
                                return (String) changeQuickRedirectResult.result;
                            }
                            return appLogParams.getInternalAppName();
                        }

                        @Override
                        public String o() {
                            PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 72);
                            if (changeQuickRedirectResult.isSupported) {
                                return (String) changeQuickRedirectResult.result;
                            }
                            return appLogParams.getRegion();
                        }

                        @Override
                        public long m() {
                            PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 66);
                            if (changeQuickRedirectResult.isSupported) {
                                // As with the int getters, a patched result must be a Long or the
                                // cast throws.
                                return ((Long) changeQuickRedirectResult.result).longValue();
                            }
                            // Launch time passes through as a long with no unit conversion.
                            return appLogParams.getLaunchTime();
                        }

                        @Override
                        public String p() {
                            PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 70);
                            if (changeQuickRedirectResult.isSupported) {
                                return (String) changeQuickRedirectResult.result;
                            }
                            return appLogParams.getTimezone();
                        }

                        @Override
                        public String n() {
                            PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 67);
                            if (changeQuickRedirectResult.isSupported) {
                                return (String) changeQuickRedirectResult.result;
                            }
                            return appLogParams.getUserAgent();
                        }

                        @Override
                        public int f() {
                            PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 71);
                            if (changeQuickRedirectResult.isSupported) {
                                return ((Integer) changeQuickRedirectResult.result).intValue();
                            }
                            return appLogParams.getSsVersionCode();
                        }
                    };
                }
            }
        }
        // Returns the cached instance even when this call built it, so every caller ends up
        // holding the same object.
        return sharedAppContext;
    }
}
