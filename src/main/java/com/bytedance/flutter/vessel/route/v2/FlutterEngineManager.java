/*
 * Keeps a process-wide registry of Flutter engines keyed by a view token, tracks which page IDs
 * use each token, and destroys an engine once its pages are gone, either at once, after a
 * configurable delay on the main-thread handler, or never. obtainFlutterEngine reuses or creates
 * an engine, records the page and cancels any pending delayed destroy for that token;
 * onPageDestroyed and onCardPageDestroy remove the page and schedule destruction through
 * doDelayDestroyEngine. A separate path creates one host engine, runs a named entrypoint on it,
 * and spawns further engines from it, keyed by page ID. Created engines get a ShimPluginRegistry
 * that is passed to registration callbacks and listeners and dropped on destroy.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.bridge.VesselPluginHolder;
import com.bytedance.flutter.vessel.engine.TrickLifecyclePlugin;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostDynamicService;
import com.bytedance.flutter.vessel.host.api.monitor.IHostMonitorService;
import com.bytedance.flutter.vessel.route.AppLifecycleManager;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.route.RouteDestroyConfig;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.utils.FlutterLoaderUtils;
import com.bytedance.flutter.vessel.utils.MessageLooperUtils;
import com.bytedance.flutter.vessel.utils.ReflectUtils;
import com.bytedance.flutter.vessel.utils.ThreadUtil;
import com.bytedance.flutter.vessel.utils.TraceUtils;
import com.bytedance.transbridgefluimpl.spec.flutter.FlutterBridgeImpl;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.FlutterShellArgs;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewsController;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 管理 FlutterEngine 和 viewToken，页面的映射关系
 */
public class FlutterEngineManager {
    /**
     * Bit flags OR-ed into the int given to the reflective six-argument FlutterEngine constructor;
     * as distinct powers of two they combine, e.g. preload plus multi-channel gives 1 | 4 = 5.
     */
    static final int FLAG_ENGINE_PRELOAD = 1;
    static final int FLAG_ENGINE_DISABLE_ACCESSIBILITY = 2;
    static final int FLAG_ENGINE_MULTI_CHANNEL = 4;

    /**
     * Main-looper handler that carries delayed destroy tasks; each message is tagged with the
     * token object from obtainToken so all pending tasks for a view token can be cancelled
     * together.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Engines reachable by view token; createFlutterEngine adds an entry only for a non-empty
     * token and destroyEngine(String) removes it.
     */
    private final Map<String, FlutterEngine> mFlutterEngines = new HashMap<>();
    /**
     * Spawned engines keyed by page ID rather than view token; entries are removed by the
     * lifecycle listener when the engine is about to be destroyed.
     */
    private final Map<String, FlutterEngine> mSpawnFlutterEngines = new HashMap<>();
    /**
     * Only engines created with a registry have an entry here, so lookups for the host engine
     * created in precreate mode return null.
     */
    private final Map<FlutterEngine, PluginRegistry> mPluginRegistrys = new HashMap<>();
    /**
     * Page IDs per view token; the mere presence of a set, even an empty one, is what
     * hasRelatedPages tests.
     */
    private final Map<String, Set<String>> mTokenToPageMap = new HashMap<>();
    /**
     * One identity object per view token, used as Message.obj so removeCallbacksAndMessages can
     * match that token's messages.
     */
    private final Map<String, Object> mTokens = new HashMap<>();
    private final Map<String, FlutterEngine> mEntryPointMap = new HashMap<>();
    private final List<RouteAppPlugin.IFlutterEngineListener> mIFlutterEngineListeners = new LinkedList<>();

    /**
     * Engine that spawn engines are made from; set in createAndRunSpawnEngine and cleared in
     * onCardPageDestroy.
     */
    private FlutterEngine hostEngine;

    private FlutterEngineManager() {

    }

    /**
     * Holder idiom: sInstance is built when getInstance first touches this class, and class
     * initialization makes that thread-safe.
     */
    private static class Instance {
        private static FlutterEngineManager sInstance = new FlutterEngineManager();
    }

    public static FlutterEngineManager getInstance() {
        return Instance.sInstance;
    }

    public void addFlutterEngineListener(RouteAppPlugin.IFlutterEngineListener listener) {
        mIFlutterEngineListeners.add(listener);
    }

    /**
     * Destroys without touching mFlutterEngines and reports a null view token to listeners.
     */
    void destroyEngine(FlutterEngine engine) {
        doDestroyEngine(engine, null);
    }

    public boolean hasEngine(String viewToken) {
        return mFlutterEngines.containsKey(viewToken);
    }

    public boolean isHostEngine(FlutterEngine engine) {
        return hostEngine == engine;
    }

    public void removeFlutterEngineListener(RouteAppPlugin.IFlutterEngineListener listener) {
        mIFlutterEngineListeners.remove(listener);
    }

    /**
     * Returns true even when the set is empty, since sets are never removed from mTokenToPageMap.
     */
    private boolean hasRelatedPages(String viewToken) {
        Set<String> pages = mTokenToPageMap.get(viewToken);
        return pages != null;
    }

    /**
     * Removing the mapping first makes a repeated call a no-op; the token's page set and token
     * object stay.
     */
    public void destroyEngine(String viewToken) {
        FlutterEngine engine = mFlutterEngines.remove(viewToken);
        if (engine != null) {
            doDestroyEngine(engine, viewToken);
        }
    }

    public FlutterEngine getEngine(String viewToken) {
        return mFlutterEngines.get(viewToken);
    }

    /**
     * 获取一个 engine 的 plugin registry, 不是所有的 engine 都有相应的 plugin registry
     */
    public PluginRegistry getPluginRegistryOfEngine(FlutterEngine engine) {
        return mPluginRegistrys.get(engine);
    }

    public Set<String> getRelatedPages(String viewToken) {
        return mTokenToPageMap.get(viewToken);
    }

    /**
     * Returns the same object on every call for a token, so a message tagged here can later be
     * matched by identity.
     */
    private Object obtainToken(String viewToken) {
        if (mTokens.containsKey(viewToken)) {
            return mTokens.get(viewToken);
        }
        Object o = new Object();
        mTokens.put(viewToken, o);
        return o;
    }

    /**
     * Needs a host engine whose JNI is still attached; for an Activity context the activity must
     * also be the one TrickLifecyclePlugin ties to that engine, while any other context passes on
     * the first check alone.
     */
    boolean hasValidHostEngine(Context context) {
        if (hostEngine != null && hostEngine.getDartExecutor().getFlutterJNI().isAttached()) {
            boolean is = !(context instanceof Activity)
                    || TrickLifecyclePlugin.activityIsEngineActivity(hostEngine, (Activity) context);
            return is;
        } else {
            return false;
        }

    }

    /**
     * The set is created even for an empty pageID, so a token can count as related with no pages
     * in it.
     */
    private void addRelatedPages(String viewToken, String pageID) {
        Set<String> pages = mTokenToPageMap.get(viewToken);
        if (pages == null) {
            pages = new HashSet<>();
            mTokenToPageMap.put(viewToken, pages);
        }
        if (!TextUtils.isEmpty(pageID)) {
            pages.add(pageID);
        }
    }

    /**
     * Destroys the engine, then drops its registry and lifecycle listener, then notifies
     * listeners, which may receive a null registry for engines that never had one; the
     * mFlutterEngines entry is left to the caller.
     */
    private void doDestroyEngine(FlutterEngine engine, String viewToken) {
        if (engine == null) {
            return;
        }
        engine.destroy();
        PluginRegistry pluginRegistry = mPluginRegistrys.remove(engine);
        AppLifecycleManager.removeAppLifecycleListener(pluginRegistry);

        for (RouteAppPlugin.IFlutterEngineListener listener : mIFlutterEngineListeners) {
            listener.onFlutterEngineDestroyed(viewToken, engine, pluginRegistry);
        }
    }

    /**
     * Only when this removal leaves the token's set empty and an engine is still mapped is
     * destruction scheduled; a page not in the set changes nothing, but an already empty set still
     * schedules.
     */
    void onPageDestroyed(String viewToken, String pageID) {
        FlutterEngine oldEngine = mFlutterEngines.get(viewToken);
        Set<String> pages = mTokenToPageMap.get(viewToken);
        if (pages != null) {
            pages.remove(pageID);
        }
        if (pages != null && pages.isEmpty() && oldEngine != null) {
            doDelayDestroyEngine(oldEngine, viewToken, false);
        }
    }

    /**
     * Builds an entrypoint from the app bundle path plus the two given strings in that order;
     * createAndRunSpawnEngine passes appName as path.
     */
    void runEntrypoint(FlutterEngine entry, String path, String entryPoint) {
        FlutterLoader flutterLoader = FlutterLoaderUtils.getFlutterLoader();
        DartExecutor.DartEntrypoint dartEntrypoint = new DartExecutor.DartEntrypoint(
            flutterLoader.findAppBundlePath(), entryPoint, path);
        entry.getDartExecutor().executeDartEntrypoint(dartEntrypoint);
    }

    /**
     * Retain time comes from the provider's config for this token, else the default spawn or
     * default config.
     */
    private void doDelayDestroyEngine(FlutterEngine engine, String viewToken, boolean isSpawnEngine) {
        RouteAppPlugin.IDestroyConfigProvider destroyConfigProvider = RouteAppPlugin.getDestroyConfigProvider();
        RouteDestroyConfig dc = null;
        if (destroyConfigProvider != null) {
            dc = destroyConfigProvider.getDestroyConfig(viewToken);
        }
        if (dc == null) {
            if (isSpawnEngine) {
                dc = RouteDestroyConfig.DEFAULT_SPAWN_CONFIG;
            } else {
                dc = RouteDestroyConfig.DEFAULT_CONFIG;
            }
        }
        long time = dc.getRetainTimeMillis();
        // The task re-checks state when it runs, because pages may have been added or the engine
        // replaced during the delay.
        final Runnable runDestroyTask = new Runnable() {
            @Override
            public void run() {
                // 对于非默认的 engine 来说, 用不到 mTokenToPageMap, 直接销毁掉engine
                if (isSpawnEngine) {
                    doDestroyEngine(engine, viewToken);
                } else if (mFlutterEngines.get(viewToken) != engine) {
                    // 已被新引擎替换的旧引擎直接销毁
                    if (engine.getDartExecutor().getFlutterJNI().isAttached()) {
                        // Only an engine whose JNI is still attached is destroyed, so one already
                        // torn down is skipped.
                        doDestroyEngine(engine, viewToken);
                    }
                } else {
                    // Still the current engine: destroy only if no page registered in the
                    // meantime.
                    Set<String> pages = mTokenToPageMap.get(viewToken);
                    if (pages != null && pages.isEmpty()) {
                        // Goes through destroyEngine(String) so the token mapping is removed
                        // before the engine is destroyed.
                        destroyEngine(viewToken);
                    }
                }
            }
        };

        // A negative retain time keeps the engine alive; zero destroys synchronously inside this
        // call.
        if (time < 0) {
            // Do nothing
        } else if (time == 0) {
            runDestroyTask.run();
        } else {
            // Message.obtain with a Runnable sets it as the callback, so the handler runs it
            // directly.
            final Message delayMsg = Message.obtain(mHandler, runDestroyTask);
            delayMsg.obj = obtainToken(viewToken);
            // E.g. a retain time of 30000 runs the task 30 s later unless obtainFlutterEngine for
            // the same token cancels it first; spawn-engine tasks carry the same token object, so
            // that call cancels them too.
            mHandler.sendMessageDelayed(delayMsg, time);
        }
    }

    /**
     * Host-engine pages go through the token-checked branch; other engines are destroyed after the
     * delay regardless of pages.
     */
    void onCardPageDestroy(FlutterEngine engine, String viewToken, String pageID) {
        if (isHostEngine(engine)) {
            Set<String> pages = mTokenToPageMap.get(viewToken);
            if (pages != null) {
                pages.remove(pageID);
            }
            if (engine != null) {
                // Unlike onPageDestroyed there is no emptiness check here; the delayed task checks
                // the page set only if this engine is still mapped to the token.
                doDelayDestroyEngine(engine, viewToken, false);
            }
            // Cleared at once, so the next createAndRunSpawnEngine builds a fresh host even before
            // the delayed destroy runs.
            hostEngine = null;
        } else {
            if (engine != null) {
                //非默认引擎销毁时不用考虑mTokenToPageMap问题，直接销毁
                doDelayDestroyEngine(engine, viewToken, true);
            }
        }
    }

    /**
     * 默认创建常驻引擎
     *
     * @param viewToken  用来唯一表示这个 engine，后续需要根据这个 viewToken 来获取指定的 Engine
     * @param packageUrl package 的文件路径
     * @param callback   注册 plugin 回调
     */
    public FlutterEngine createFlutterEngine(Context context, String viewToken, String packageUrl, PluginRegisterCallback callback) {
        // Passes preCreate false, so the default entrypoint runs during creation.
        return createFlutterEngine(context, viewToken, packageUrl, callback, false);
    }

    /**
     * 默认创建常驻引擎
     */
    public FlutterEngine obtainFlutterEngine(Context context, String viewToken,
                                             String pageID, String packageUrl,
                                             PluginRegisterCallback callback) {
        // Passes preCreate false.
        return obtainFlutterEngine(context, viewToken, pageID, packageUrl, callback, false);
    }

    /**
     * 创建常驻引擎
     */
    public FlutterEngine createFlutterEngine(Context context, String viewToken, String packageUrl,
                                             PluginRegisterCallback callback, boolean preCreate) {
        // Passes isUseGlobal false, so a plugin registry is built and the default entrypoint may
        // run.
        return createFlutterEngine(context, viewToken, packageUrl, callback, preCreate, false);
    }

    /**
     * 获取 viewToken 对应的 engine，不存在时创建；已存在但尚未执行 dart 时直接执行 entrypoint
     *
     * @param context    ignore
     * @param viewToken  同 {@link #createFlutterEngine(Context, String, String, PluginRegisterCallback, boolean)}
     * @param pageID     pageid
     * @param packageUrl 新的 packageurl
     * @param callback   ignore
     * @return FlutterEngine
     * @see #createFlutterEngine(Context, String, String, PluginRegisterCallback, boolean)
     */
    public FlutterEngine obtainFlutterEngine(Context context, String viewToken,
                                             String pageID, String packageUrl,
                                             PluginRegisterCallback callback, boolean preCreate) {
        FlutterEngine engine;
        // Rejects both null and empty tokens.
        if (TextUtils.isEmpty(viewToken)) {
            throw new IllegalArgumentException("viewToken can not be null");
        }
        if ((engine = mFlutterEngines.get(viewToken)) == null) {
            long beginTime = System.currentTimeMillis();
            engine = createFlutterEngine(context, viewToken, packageUrl, callback, preCreate);
            if (!StringUtils.isEmpty(packageUrl)) {
                // Reported to the monitor as 1 for a precreated engine and 2 for an on-demand one.
                int initType = preCreate ? 1 : 2;
                // Nothing is reported when no kernel info exists for the token.
                JSONObject kernelJsonObject = VesselServiceRegistry.getService(IHostDynamicService.class).getKernelAppInfo(viewToken);
                if (kernelJsonObject != null) {
                    int version = kernelJsonObject.optInt("pluginVersion");
                    // Elapsed time is measured from before engine creation, so it includes plugin
                    // registration and entrypoint start.
                    VesselServiceRegistry.getService(IHostMonitorService.class).dynamicPackageLoadMonitor(viewToken, version, System.currentTimeMillis() - beginTime, beginTime, initType);
                }
            }
        } else {
            //已有引擎尚未执行dart入口时直接执行
            if(engine.getDartExecutor() != null && !engine.getDartExecutor().isExecutingDart()) {
                // A reused engine whose entry was deferred starts the default entrypoint now; the
                // later deferred task then sees isExecutingDart and skips.
                TraceUtils.traceBegin("execute_dart_entry_direct");
                engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
                TraceUtils.traceEnd("execute_dart_entry_direct");
                TraceUtils.flushTrace();
            }
        }
        // The page is recorded whether the engine was reused or created.
        addRelatedPages(viewToken, pageID);
        // 取消待执行的延迟销毁
        mHandler.removeCallbacksAndMessages(obtainToken(viewToken));
        // The token's pending delayed destroy has been cancelled above, so the returned engine
        // stays alive while the page holds it.
        return engine;
    }

    /**
     * isUseGlobal true, used only on the host-engine path, skips the plugin registry, the default
     * entrypoint and listener callbacks.
     */
    private FlutterEngine createFlutterEngine(Context context, String viewToken, String packageUrl,
                                              PluginRegisterCallback callback, boolean preCreate, boolean isUseGlobal) {
        // Each engine gets its own FlutterJNI, kept locally so the reflective updateNative calls
        // below target this engine.
        FlutterJNI flutterJNI = new FlutterJNI();
        FlutterLoaderUtils.getFlutterLoader();
        FlutterEngine engine = null;
        String[] args = null;
        // Shell arguments are read from the launching intent only for an Activity context;
        // otherwise args stays null.
        if (context instanceof Activity) {
            Intent activityLaunchIntent = ((Activity) context).getIntent();
            if (activityLaunchIntent != null) {
                args = FlutterShellArgs.fromIntent(activityLaunchIntent).toArray();
            }
        }
        TraceUtils.traceBegin("really_engine_create");
        if (VesselEnvironment.isOneOneTwoVersion) {
            try {
                // getConstructor throws when this signature is absent, and the catch falls back to
                // the three-argument constructor.
                Constructor constructor = FlutterEngine.class.getConstructor(Context.class, FlutterLoader.class, FlutterJNI.class, String[].class, boolean.class, int.class);
                int engineFlag = 0;
                if (VesselEnvironment.enableShellInitOpt) {
                    engineFlag = engineFlag | FLAG_ENGINE_PRELOAD;
                }
                if (VesselEnvironment.disableAccessibility) {
                    engineFlag = engineFlag | FLAG_ENGINE_DISABLE_ACCESSIBILITY;
                }
                if (VesselEnvironment.enableMultiChannel) {
                    engineFlag = engineFlag | FLAG_ENGINE_MULTI_CHANNEL;
                }
                // The application context is passed, so the engine does not keep the activity.
                engine = (FlutterEngine) constructor.newInstance(context.getApplicationContext(), FlutterLoaderUtils.getFlutterLoader(), flutterJNI, args, true, engineFlag);
            } catch (Exception e) {
                //就算没有反射到，也使用低版本引擎，防止无法运行
                engine = new FlutterEngine(context.getApplicationContext(), FlutterLoaderUtils.getFlutterLoader(), flutterJNI);
            }
        } else {
            try {
                engine = new FlutterEngine(context.getApplicationContext(), FlutterLoaderUtils.getFlutterLoader(), flutterJNI, new PlatformViewsController(), null, false, false);
            } catch (Exception e) {
                //创建失败时回退到基础构造方法
                engine = new FlutterEngine(context.getApplicationContext(), FlutterLoaderUtils.getFlutterLoader(), flutterJNI);
            }
        }
        TraceUtils.traceEnd("really_engine_create");
        // With an empty token the engine is not registered, so hasEngine and getEngine never see
        // it.
        if (!TextUtils.isEmpty(viewToken)) {
            mFlutterEngines.put(viewToken, engine);
        }
        // Milliseconds times 1000 gives microseconds, e.g. 1500 ms becomes 1500000.
        long startMicros = System.currentTimeMillis() * 1000;
        ShimPluginRegistry pluginRegistry = null;
        if (!isUseGlobal) {
            TraceUtils.traceBegin("plugin_registry");
            pluginRegistry = new ShimPluginRegistry(engine);
            mPluginRegistrys.put(engine, pluginRegistry);
            if (callback != null) {
                // Both callback forms are invoked, first with the registry alone, then with the
                // engine as well.
                callback.onPluginRegister(pluginRegistry);
                callback.onPluginRegister(engine, pluginRegistry);
                VesselPluginHolder holder = VesselBridgeManager.getVesselPluginHolder(pluginRegistry);
                if (holder != null) {
                    FlutterBridgeImpl flutterBridge = holder.getFlutterBridge();
                    if (flutterBridge != null && (context instanceof Activity)) {
                        // For an Activity the bridge is bound to that activity's content view; any
                        // other context gets the global binding.
                        flutterBridge.delegate(((Activity) context), ((Activity) context).findViewById(android.R.id.content));
                    } else if (flutterBridge != null) {
                        flutterBridge.delegateGlobal();
                    }
                } else {
                    Log.d("FlutterEngineManager", "create engine without VesselPluginHolder exist.");
                }
            }
            TraceUtils.traceEnd("plugin_registry");
        }
        // Reported even when registry creation was skipped.
        FlutterJNI.nativeTraceEngineInitApmStartAndEnd("plugin_registry", startMicros);
        // Every engine gets this plugin, which hasValidHostEngine relies on to relate an activity
        // to the host engine.
        engine.getPlugins().add(new TrickLifecyclePlugin());
        if (!TextUtils.isEmpty(viewToken)) {
            // Passes packageUrl to this engine's FlutterJNI through the one-argument updateNative,
            // only when a token is given.
            ReflectUtils.invokeMethod(FlutterJNI.class, "updateNative",
                    new Class[]{String.class}, new Object[]{packageUrl}, new Object[]{flutterJNI});
        }
        boolean shouldExecute = true;
        //预创建的时候，延后来执行耗时操作
        if (preCreate && VesselEnvironment.enableDelayPreCreateEngine) {
            // When MessageLooperUtils reports more than 100 ms of pending work, the entrypoint is
            // deferred.
            long delay = MessageLooperUtils.getPendingMessagesDelay(SystemClock.uptimeMillis());
            if (delay > 100) {
                shouldExecute = false;
                // The delay is capped, e.g. 8000 becomes 5000 while 300 stays 300.
                ThreadUtil.sHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Looks the engine up again at run time, so nothing runs if it was removed
                        // or already started by obtainFlutterEngine.
                        FlutterEngine engine = mFlutterEngines.get(viewToken);
                        if (engine != null && engine.getDartExecutor() !=  null && !engine.getDartExecutor().isExecutingDart()) {
                            TraceUtils.traceBegin("execute_dart_entry_delay");
                            engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
                            TraceUtils.traceEnd("execute_dart_entry_delay");
                            TraceUtils.flushTrace();
                        }
                    }
                }, Math.min(delay, 5000));
            } else {
                // Precreate without deferral passes the warm-up package list through the
                // two-argument updateNative, only when that method exists and the list is
                // non-empty.
                if (!TextUtils.isEmpty(viewToken)) {
                    String pkgListStr = VesselManager.getInstance().getByteCodeWarmUpPkgListStr(viewToken);
                    if (!TextUtils.isEmpty(pkgListStr) && ReflectUtils.getMethod(FlutterJNI.class, "updateNative",
                            new Class[]{String.class, String.class}) != null) {
                        ReflectUtils.invokeMethod(FlutterJNI.class, "updateNative",
                                new Class[]{String.class, String.class}, new Object[]{packageUrl, pkgListStr}, new Object[]{flutterJNI});
                    }
                }
            }
        }
        // Runs now unless deferred above or on the host-engine path, where the caller runs its own
        // entrypoint.
        if (shouldExecute && !isUseGlobal) {
            TraceUtils.traceBegin("execute_dart_entry");
            engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
            TraceUtils.traceEnd("execute_dart_entry");
            TraceUtils.flushTrace();
        }
        // Listeners are notified only when a registry exists, so host-engine creation produces no
        // callbacks.
        for (RouteAppPlugin.IFlutterEngineListener listener : mIFlutterEngineListeners) {
            if (pluginRegistry != null) {
                listener.onFlutterEngineCreated(viewToken, engine, pluginRegistry);
            }
        }
        return engine;
    }

    /**
     * 通过 createAndRunSpawnEngine 获取引擎
     */
    public FlutterEngine obtainSpawnEngine(Context context, String viewToken, String pageID,
                                           String packageUrl, PluginRegisterCallback callback, boolean preCreate,
                                           String appName, String dartEntryPoint) {
        // Only reorders arguments; entrypoint args stay null.
        return createAndRunSpawnEngine(context, appName, viewToken, packageUrl, callback, preCreate, dartEntryPoint, pageID);
    }

    /***
     * 创建一个spawn出来的engine执行entrypoint方法
     * @return  隔离出来的engine
     * engine请注意在页面销毁时delayDestroyEngine,否则会持续占用内存
     */
    public FlutterEngine createAndRunSpawnEngine(Context context, String appName, String viewToken, String packageUrl,
                                                 PluginRegisterCallback callback, boolean preCreate,
                                                 String dartEntryPoint, String pageId) {
        // Passes null entrypoint arguments.
        return createAndRunSpawnEngine(context, appName, viewToken, packageUrl, callback, preCreate, dartEntryPoint, null, pageId);
    }

    /***
     * 创建一个spawn出来的engine执行entrypoint方法
     * @param entrypoint     参数
     */
    public FlutterEngine createAndRunSpawnEngine(Context context, String appName, String viewToken, String packageUrl,
                                                 PluginRegisterCallback callback, boolean preCreate,
                                                 String dartEntryPoint, String[] entrypoint, String pageID) {
        FlutterEngine result = null;

        // Without a usable host engine, a new one is created with no registry and no default
        // entrypoint, then runs the named entrypoint.
        if (!hasValidHostEngine(context)) {
            result = createFlutterEngine(context, viewToken, packageUrl, callback, true, true);

            // Becomes the host engine and, for a non-empty token, is also mapped in
            // mFlutterEngines.
            this.hostEngine = result;
            runEntrypoint(result, appName, dartEntryPoint);
            // A precreated host registers no page, so the first real page for the token takes the
            // else branch below and gets the host engine itself.
            if (!preCreate) {
                addRelatedPages(viewToken, pageID);
            }
        } else {
            // Once the token has a page set, e.g. after the first page, each further page gets a
            // new engine spawned from the host.
            if (hasRelatedPages(viewToken)) {
                FlutterLoader loader = FlutterInjector.instance().flutterLoader();
                DartExecutor.DartEntrypoint dartEntrypoint = new DartExecutor.DartEntrypoint(
                        loader.findAppBundlePath(), dartEntryPoint, appName);
                // The spawned engine is kept under the page ID.
                result = hostEngine.spawn(context, dartEntrypoint, loader, entrypoint, false);
                mSpawnFlutterEngines.put(pageID, result);
            } else {
                addRelatedPages(viewToken, pageID);
                // First page for the token reuses the host engine directly.
                result = hostEngine;
            }
        }

        FlutterEngine engine = result;
        // In precreate mode no registry or lifecycle listener is added; a later non-precreate call
        // adds them.
        if (!preCreate) {
            ShimPluginRegistry registry = new ShimPluginRegistry(engine);
            mPluginRegistrys.put(engine, registry);
            if (callback != null) {
                callback.onPluginRegister(engine, registry);
                VesselPluginHolder holder = VesselBridgeManager.getVesselPluginHolder(registry);
                if (holder != null) {
                    FlutterBridgeImpl flutterBridge = holder.getFlutterBridge();
                    if (flutterBridge != null && (context instanceof Activity)) {
                        flutterBridge.delegate(((Activity) context), ((Activity) context).findViewById(android.R.id.content));
                    } else if (flutterBridge != null) {
                        flutterBridge.delegateGlobal();
                    }
                } else {
                    Log.d("FlutterEngineManager", "create engine without VesselPluginHolder exist.");
                }
            }

            // Attached to every non-precreate result, including the host engine, to clean up the
            // spawn map when the engine goes away.
            engine.addEngineLifecycleListener(new FlutterEngine.EngineLifecycleListener() {
                @Override
                public void onPreEngineRestart() {
                }

                @Override
                public void onEngineWillDestroy() {
                    // Removes the entry for this listener's page ID, whichever engine is stored
                    // there.
                    if (mSpawnFlutterEngines.size() != 0 && mSpawnFlutterEngines.get(pageID) != null) {
                        mSpawnFlutterEngines.remove(pageID);
                    }
                    Log.e("FlutterEngine", "Engine:" + engine + "WillDestroy");
                }
            });
        }
        return result;
    }

}
