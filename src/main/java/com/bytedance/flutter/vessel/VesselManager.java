/*
 * Singleton that wires a Flutter container into a host app through chained setup calls. initVessel
 * must run first: it stores the application context and thread pools, merges host info into
 * VesselEnvironment, and starts global bridge registration on the IO pool as a FutureTask.
 * initEngine or initEngineInPlugin then build FlutterLoader settings and start loader
 * initialization through ThreadUtil.asyncMain; the plugin variant also checks a stored plugin
 * version and ABI and can preload libapp.so. warmUpEngine and warmUpEngineV2 wait for loader
 * initialization and bridge registration, then pre-create a Flutter view or engine, guarded by the
 * static sIsPreCreated flag.
 */
package com.bytedance.flutter.vessel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.common.io_preload.IoPreloader;
import com.bytedance.common.io_preload.PreloadReporter;
import com.bytedance.flutter.dynamicart.DynamicArtConfig;
import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostDynamicService;
import com.bytedance.flutter.vessel.host.api.monitor.IHostMonitorService;
import com.bytedance.flutter.vessel.monitor.VesselMonitor;
import com.bytedance.flutter.vessel.panel.EntryItem;
import com.bytedance.flutter.vessel.panel.QRScanner;
import com.bytedance.flutter.vessel.route.DynamicRouteHelper;
import com.bytedance.flutter.vessel.route.FlutterViewTransHelper;
import com.bytedance.flutter.vessel.route.INativeRouteHandler;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.utils.CpuBoostUtils;
import com.bytedance.flutter.vessel.utils.FlutterHelper;
import com.bytedance.flutter.vessel.utils.FlutterLoaderUtils;
import com.bytedance.flutter.vessel.utils.ReflectUtils;
import com.bytedance.flutter.vessel.utils.ThreadUtil;
import com.bytedance.flutter.vessel.utils.log.VesselLog;
import com.bytedance.transbridge.core.IBridgeMethod;
import com.bytedance.transbridgefluimpl.models.BridgeMethods;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugin.common.PluginRegistry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VesselManager {
    public static final String FLUTTER_CONFIG = "flutter_config";
    private static final String FLUTTER_PLUGIN_VERSION = "flutter_plugin_version";
    private static final String FLUTTER_VERSION = "flutter_version";
    private static String FLUTTER_HOST_ABI = "flutter_host_abi";
    public static final String FLUTTER_DEBUG_ENABLE = "flutter_debug_enable";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile VesselManager sInstance;
    /**
     * Static, so once either warm-up method sets it, no later call in the process pre-creates
     * again.
     */
    private static boolean sIsPreCreated = false;
    /**
     * Tags sent to the host monitor service; checkPluginVersion refreshes the plugin version entry
     * before each send.
     */
    private static Map<String, String> sFilterTags = new HashMap<>();

    private Context mContext;

    /**
     * Set from InitParamsGetter.enableIOPreload in initVessel and read in initEngineInPlugin to
     * decide whether to preload.
     */
    private boolean mEnableIOPreload;
    private IThreadPoolGetter mThreadPoolGetter;

    public Context getContext() {
        return mContext;
    }
    public List<EntryItem> getCustomItemInfo() {
        return mCustomItemInfo;
    }

    public QRScanner getQRScanner() {
        return mQRScanner;
    }

    public IThreadPoolGetter getThreadPoolGetter() {
        return mThreadPoolGetter;
    }

    public boolean isEnableAttachDartPackageInfo() {
        return mEnableAttachDartPackageInfo;
    }

    /**
     * Uses mContext, so initVessel must have run first.
     */
    public VesselManager withCpuBoost() {
        CpuBoostUtils.initialize(mContext);
        return this;
    }

    public interface DynamicAdapterInterceptor {

        void intercept(DynamicArtConfig dynamicArtConfig);
    }

    /**
     * Created by initVessel and run on the IO pool; ensureVesselInitCompleted blocks on it.
     */
    private FutureTask<Boolean> mAsyncTask;
    /**
     * Set only after get returns normally; if the task threw, it stays false and each later call
     * reaches get again, which rethrows and is printed.
     */
    private boolean mAsyncTaskCompleted;
    public static VesselManager getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads from both constructing one.
        if (sInstance == null) {
            synchronized (VesselManager.class) {
                if (sInstance == null) {
                    sInstance = new VesselManager();
                }
            }
        }

        return sInstance;
    }

    public void ensureVesselInitCompleted() {
        // Returns at once if initVessel has not run or the task already finished; otherwise the
        // calling thread blocks until registerGlobalMethods returns.
        if (mAsyncTask != null && !mAsyncTaskCompleted) {
            try {
                mAsyncTask.get();
                mAsyncTaskCompleted = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public interface IThreadPoolGetter {
        Executor getCpuThreadPool();
        Executor getIOThreadPool();
        Executor getSerialThreadPool();
    }

    /**
     * SOURCE retention keeps the annotation out of the class file; only its int constants remain
     * usable at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MonitorType {
        int DEFAULT = 0;
        int HYBRID = 2;
        int SDK_MONITOR = 1;
    }

    /**
     * Supplies initVessel: context must be non-null, and threadPoolGetter must return an object
     * whose IO pool is non-null because initVessel executes on it directly; a null appInfo is
     * ignored by addCommonAppInfo. The defaults turn IO preloading off and pass a null monitor
     * type.
     */
    public static abstract class InitParamsGetter {
        public abstract IThreadPoolGetter threadPoolGetter();
        public abstract Map<String, String> appInfo();
        public abstract Context context();

        public boolean enableIOPreload() {
            return false;
        }

        public Map<String, Integer> monitorType() {
            return null;
        }
    }

    public interface SettingsInjector {
        void inject(FlutterLoader.Settings settings);
    }

    public interface NativeLibGetter {
        public String getNativeLibraryDir(int pluginVersion);
    }

    private boolean mEnableAttachDartPackageInfo;
    public VesselManager withAttachDartPackageInfo(boolean enableAttach) {
        mEnableAttachDartPackageInfo = enableAttach;
        return this;
    }

    public VesselManager withRoute(final INativeRouteHandler routeHandler) {
        initRoute(routeHandler);
        return this;
    }

    private void initRoute(final INativeRouteHandler routeHandler) {
        // The wrapper accepts a null routeHandler: native route requests are then dropped instead
        // of failing.
        RouteAppPlugin.init(new INativeRouteHandler() {
            @Override
            public void handleNativeRoute(Context context, String url, Map<String, Object> params) {
                if (routeHandler != null) {
                    routeHandler.handleNativeRoute(context, url, params);
                }
            }
        });
        RouteAppPlugin.setIsUseSystemScreenshot(true);
    }

    private Map<String, String> mBytecodeWarmUpMap = new HashMap<>();
    /**
     * Returns null for a package never passed to setByteCodeWarmUp; a repeated package keeps its
     * last bundle path.
     */
    public String getByteCodeWarmUpPkgListStr(String pkg) {
        return mBytecodeWarmUpMap.get(pkg);
    }

    public VesselManager initEngine(final SettingsInjector settingsInjector) {
        // Returns before initialization starts; the Settings are built and FlutterLoader is
        // started later inside the posted Runnable.
        ThreadUtil.asyncMain(new Runnable() {
            @Override
            public void run() {
                FlutterLoader.Settings settings = new FlutterLoader.Settings();
                innerInitEngine(settings, settingsInjector);
            }
        });

        return this;
    }

    private void checkPluginVersion(Context context) {
        try {
            // Stored FLUTTER_VERSION and FLUTTER_HOST_ABI default to -1 and the environment
            // getters default to 0, so on a first run with neither key in app info, -1 differs
            // from 0 and the asset timestamp is reset.
            SharedPreferences sf = context.getSharedPreferences(VesselManager.FLUTTER_CONFIG, Context.MODE_PRIVATE);
            int viplugVersionCode = VesselEnvironment.getPluginVersionCode();

            sFilterTags.put(FLUTTER_PLUGIN_VERSION, String.valueOf(viplugVersionCode));
            VesselServiceRegistry.getService(IHostMonitorService.class).addTags(sFilterTags);

            int version = sf.getInt(FLUTTER_VERSION, -1);

            int viHostAbi = VesselEnvironment.getHostAbiBit();
            int hostAbi = sf.getInt(FLUTTER_HOST_ABI, -1);
            if ((version != viplugVersionCode) || (viHostAbi != hostAbi)) {
                // 插件版本或ABI变化时，记录新值并重置资源时间戳
                sf.edit().putInt(FLUTTER_VERSION, viplugVersionCode).putInt(FLUTTER_HOST_ABI,
                        viHostAbi).apply();
                FlutterHelper.resetFlutterAssetsTimestamp();
            }
        } catch (Exception ex ) {
            ex.printStackTrace();
        }
    }

    public VesselManager initVessel(InitParamsGetter initParamsGetter) {
        if(initParamsGetter == null) {
            throw new VesselRuntimeException("Vessel init error");
        }

        Context context = initParamsGetter.context();
        if(context == null) {
            throw new VesselRuntimeException("application cannot be empty");
        }
        // Keeps the application context rather than the given one, so a passed Activity is not
        // held by this singleton.
        mContext = context.getApplicationContext();
        mThreadPoolGetter = initParamsGetter.threadPoolGetter();
        mEnableIOPreload = initParamsGetter.enableIOPreload();
        VesselEnvironment.addCommonAppInfo(initParamsGetter.appInfo());

        // monitorType may be null when the getter keeps its default.
        VesselMonitor.getInstance().init(initParamsGetter.monitorType());

        //在IO线程池中异步注册全局桥方法
        Callable<Boolean> callableTask = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                VesselBridgeManager.registerGlobalMethods();

                return true;
            }
        };
        // Registration runs on the IO pool while this method returns; both warm-up methods call
        // ensureVesselInitCompleted before pre-creating, so the bridge methods are registered by
        // then.
        mAsyncTask = new FutureTask<>(callableTask);
        mThreadPoolGetter.getIOThreadPool().execute(mAsyncTask);

        return this;
    }

    /**
     * These static overloads forward straight to VesselBridgeManager and need no instance.
     */
    public static void register(String methodName, IBridgeMethod bridgeMethod) {
        VesselBridgeManager.register(methodName, bridgeMethod);
    }

    public void setByteCodeWarmUp(String pkg, String bundlePath) {
        mBytecodeWarmUpMap.put(pkg, bundlePath);
    }

    public static void register(String methodName, BridgeMethods.ComposeMethod composeMethod, Class<? extends BridgeMethods.ComposeMethod> callMethodClazz) {
        VesselBridgeManager.register(methodName, composeMethod, callMethodClazz);
    }

    public static void register(String methodName, Class<? extends IBridgeMethod> methodClazz) {
        VesselBridgeManager.register(methodName, methodClazz);
    }

    private List<EntryItem> mCustomItemInfo;
    private QRScanner mQRScanner;
    /**
     * Stores the references only; they are read back through getQRScanner and getCustomItemInfo.
     */
    public VesselManager withPanelInfo(final QRScanner qrScanner, final List<EntryItem> customItemInfo) {
        mQRScanner = qrScanner;
        mCustomItemInfo = customItemInfo;
        return this;
    }

    private void innerInitEngine(FlutterLoader.Settings settings, final SettingsInjector settingsInjector) {
        //上报Flutter引擎加载的监控事件
        settings.setMonitorCallback(new FlutterLoader.MonitorCallback() {
            @Override
            public void onMonitor(String event, long time) {
                try {
                    JSONObject eventItem = new JSONObject();
                    eventItem.put(event, time);
                    VesselServiceRegistry.getService(IHostMonitorService.class).monitorEvent(
                            "flutter_vessel_analysis", null, eventItem, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Passes the host CPU pool to a setExecutor method looked up by name through ReflectUtils
        // on the Settings class.
        if (mThreadPoolGetter != null && mThreadPoolGetter.getCpuThreadPool() != null) {
            final  Executor cpuThreadPool = mThreadPoolGetter.getCpuThreadPool();
            ReflectUtils.invokeMethod(settings.getClass(), "setExecutor", new Class[]{Executor.class}, new Object[]{cpuThreadPool}, new Object[]{settings});
        }

        // Runs after the monitor callback and executor are set, so the injector sees both and can
        // replace them before initialization starts.
        if (settingsInjector != null) {
            settingsInjector.inject(settings);
        }

        FlutterLoader loader = FlutterLoaderUtils.getFlutterLoader();
        // mContext comes from initVessel, so this must not run before it.
        loader.startInitialization(mContext, settings);
    }

    public void warmUpEngineV2(Activity activity, String triverName) {
        if(activity == null) {
            return;
        }
        // Only the first call per process pre-creates; the flag is set even when pre-creation
        // throws, so a failure is not retried.
        if (sIsPreCreated) {
            return;
        }
        FlutterLoader loader = FlutterLoaderUtils.getFlutterLoader();
        // Blocks until the loader started by initEngine or initEngineInPlugin has finished, then
        // waits for bridge registration.
        loader.ensureInitializationComplete(activity, null);

        ensureVesselInitCompleted();
        String dynamicDillPath = null;
        if (!TextUtils.isEmpty(triverName)) {
            try {
                IHostDynamicService dynamicService = VesselServiceRegistry.getService(IHostDynamicService.class);
                dynamicDillPath = dynamicService.getKernelAppPath(triverName);
            } catch (NoClassDefFoundError e) {
                Log.d("warmUpEngineV2", e.getMessage());
            }

            if (TextUtils.isEmpty(dynamicDillPath)) {
                Log.d("warmUpEngineV2", "dynamicDillPath is null!");
            }
        } else {
            // Without a name, the engine is pre-created under "flutter" with a null kernel path.
            triverName = "flutter";
        }

        try {
            // Both callback overloads hand the registry, and the engine when one is given, to
            // FlutterHelper for generated plugin registration.
            RouteAppPlugin.preCreateFlutterEngine(activity, triverName, dynamicDillPath, new PluginRegisterCallback() {
                @Override
                public void onPluginRegister(PluginRegistry registry) {
                    FlutterHelper.callGeneratedPluginRegistrant(registry);
                }

                @Override
                public void onPluginRegister(FlutterEngine flutterEngine, PluginRegistry registry){
                    FlutterHelper.callGeneratedPluginRegistrant(flutterEngine, registry);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        sIsPreCreated = true;
    }

    /**
     * libGetter must be non-null; it maps the current plugin version code to the native library
     * directory set on the Settings.
     */
    public VesselManager initEngineInPlugin(final FlutterLoader.SoLoader soLoader, final NativeLibGetter libGetter, final SettingsInjector settingsInjector) {

        ThreadUtil.asyncMain(new Runnable() {
            @Override
            public void run() {
                // Runs inside the posted Runnable before the settings are built, so a changed
                // version or ABI resets asset timestamps before the loader starts.
                checkPluginVersion(getContext());

                FlutterLoader.Settings settings = new FlutterLoader.Settings();
                String nativeLibDir = libGetter.getNativeLibraryDir(VesselEnvironment.getPluginVersionCode());
                settings.setNativeLibraryDir(nativeLibDir);
                settings.setSoLoader(soLoader);
                innerInitEngine(settings, settingsInjector);

                // Preloading needs enableIOPreload from initVessel and a non-empty library
                // directory; it reads libapp.so inside it, e.g. /data/x/lib/libapp.so for
                // /data/x/lib.
                if (mEnableIOPreload && nativeLibDir != null && !nativeLibDir.isEmpty()) {
                    boolean isDebug = VesselEnvironment.isApkDebuggable();

                    // Errors are logged only in debuggable builds; otherwise a null reporter is
                    // passed.
                    IoPreloader.init(getContext(), isDebug, isDebug ? new PreloadReporter() {
                        @Override
                        public void reportError(int i, String s) {
                            VesselLog.e("Vessel_IOPrefetch", "errorCode: " + i + ", errorMsg: " + s);
                        }
                    } : null);
                    IoPreloader.preloadAll(nativeLibDir + "/libapp.so");
                }
            }
        });

        return this;
    }

    public VesselManager withDynamic(final Application application, final DynamicAdapterInterceptor dynamicAdapterInterceptor, final DynamicRouteHelper.IntentInterceptor intentInterceptor) {
        // Delegates all dynamic-loading setup to the registered IHostDynamicService.
        IHostDynamicService dynamicService = VesselServiceRegistry.getService(IHostDynamicService.class);
        dynamicService.initDynamic(application, dynamicAdapterInterceptor, intentInterceptor);
        return this;
    }

    /**
     * Unlike warmUpEngineV2, this does not check activity for null.
     */
    public void warmUpEngine(Activity activity, FlutterViewTransHelper.ViewType viewType, String triverName) {
        if (sIsPreCreated) {
            return;
        }
        FlutterLoader loader = FlutterLoaderUtils.getFlutterLoader();
        loader.ensureInitializationComplete(activity, null);

        ensureVesselInitCompleted();
        if (!TextUtils.isEmpty(triverName)) {
            IHostDynamicService dynamicService = VesselServiceRegistry.getService(IHostDynamicService.class);
            String dynamicDillPath = dynamicService.getKernelAppPath(triverName);
            // With a name but no kernel path, it returns before setting sIsPreCreated, so a later
            // call can still pre-create.
            if (TextUtils.isEmpty(dynamicDillPath)){
                return;
            }
            try {
                RouteAppPlugin.preCreateFlutterView(activity, new RouteAppPlugin.IPluginRegistrantCallback() {

                    @Override
                    public void onRegisterPlugins(View view) {
                        FlutterHelper.callGeneratedPluginRegistrant(FlutterViewTransHelper.getPluginRegistry(view));
                    }
                }, viewType, triverName, dynamicDillPath);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Without a name, the view is pre-created from viewType alone; both branches
                // register plugins on the created view's registry.
                RouteAppPlugin.preCreateFlutterView(activity, new RouteAppPlugin.IPluginRegistrantCallback() {

                    @Override
                    public void onRegisterPlugins(View view) {
                        FlutterHelper.callGeneratedPluginRegistrant(FlutterViewTransHelper.getPluginRegistry(view));
                    }
                }, viewType);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached after either branch even when pre-creation threw, since exceptions there are
        // only printed.
        sIsPreCreated = true;
    }
}
