/*
 * Host side of dynamic Flutter packages. initDynamic builds the DynamicArt config, then adds
 * test-channel diagnostics, a serial executor and the caller's interceptor. It then starts
 * DynamicArt, ties Flutter view lifecycles to package removal, attaches package info to crash
 * reports, and can also install the home-page listener. Diagnostics are added to a per-kind list
 * and to mAllInfo. Routing goes through a DynamicRouteHelper created lazily on first use. That
 * helper captures mIntentInterceptor when it is built, and initDynamic only assigns the
 * interceptor as its last steps. So intents built before initDynamic finishes keep a null
 * interceptor.
 */
package com.bytedance.flutter.vessel.impl.dynamic;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bytedance.crash.AttachUserData;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.Npth;
import com.bytedance.flutter.dynamicart.DynamicArt;
import com.bytedance.flutter.dynamicart.DynamicArtConfig;
import com.bytedance.flutter.dynamicart.a.ErrorInfoNotifier;
import com.bytedance.flutter.dynamicart.b.ArtLogger;
import com.bytedance.flutter.dynamicart.manage.PluginInfo;
import com.bytedance.flutter.dynamicart.state.DynamicPackageState;
import com.bytedance.flutter.dynamicart.state.StateChangeListener;
import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.host.api.IHostDynamicService;
import com.bytedance.flutter.vessel.route.DynamicRouteHelper;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.utils.FlutterHelper;
import com.ss.android.dynamicart.homepage.DynamicartAdapter;
import com.ss.android.dynamicart.homepage.HomepageActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class HostDynamicImpl implements IHostDynamicService {
    private DynamicRouteHelper mDynamicRouteHelper;
    private DynamicRouteHelper.IntentInterceptor mIntentInterceptor;
    /**
     * Each list is wrapped with Collections.synchronizedList so adds from different callbacks are
     * serialized; the getters return these live lists, not copies, so callers that iterate must
     * synchronize on them.
     */
    private List<String> mDynamicZipFailReason = Collections.synchronizedList(new ArrayList<String>());//动态Dart zip包加载出错时错误信息的收集容器
    private List<String> mExeLogs = Collections.synchronizedList(new ArrayList<String>());//方案宿主侧调试日志信息的收集容器
    private List<String> mStates = Collections.synchronizedList(new ArrayList<String>());//方案加载的过程信息的收集容器
    /**
     * Gets every entry that goes into the three lists above, in arrival order, so it mixes all
     * three sources.
     */
    private List<String> mAllInfo = Collections.synchronizedList(new ArrayList<String>());//综合上面三种信息的收集容器
    private static final String DYNAMIC_SCHEME = "local-flutter";
    private static final String HOST_SCHEME = "default-flutter";

    @Override
    public List<String> getAllInfo() {
        return mAllInfo;
    }

    public Class getDynamicActivity() {
        return DynamicShowCaseActivity.class;
    }

    @Override
    public List<String> getDynamicLogs() {
        return mExeLogs;
    }

    public Class getHomePageActivity() {
        return HomepageActivity.class;
    }

    @Override
    public List<String> getInstallFailReason() {
        return mDynamicZipFailReason;
    }

    @Override
    public List<String> getStates() {
        return mStates;
    }

    /**
     * Returns a new logger on each call; every level writes to Logcat, passing the throwable only
     * when it is non-null, and also records the line through addLogs.
     */
    private ArtLogger getLogger(){
        return new ArtLogger() {
            @Override
            public void d(String tag, String message, Throwable e) {
                if (e == null){
                    Log.d(tag,message);
                }else{
                    Log.d(tag,message,e);
                }
                addLogs(tag,message,e);
            }

            @Override
            public void e(String tag, String message, Throwable e) {
                if (e == null){
                    Log.e(tag,message);
                }else{
                    Log.e(tag,message,e);
                }
                addLogs(tag,message,e);
            }

            public void i(String tag, String message, Throwable e) {
                if (e == null){
                    Log.i(tag,message);
                }else{
                    Log.i(tag,message,e);
                }
                addLogs(tag,message,e);
            }

            public void v(String tag, String message, Throwable e) {
                if (e == null){
                    Log.v(tag,message);
                }else{
                    Log.v(tag,message,e);
                }
                addLogs(tag,message,e);
            }

            public void w(String tag, String message, Throwable e) {
                if (e == null){
                    Log.w(tag,message);
                }else{
                    Log.w(tag,message,e);
                }
                addLogs(tag,message,e);
            }
        };
    }

    @Override
    public List<String> getPageKernelAppsPath() {
        return DynamicArt.getPackageNames();
    }

    private void initHomePage() {
        DynamicartAdapter.setListener(new DynamicartAdapter.OnOpenItemListener() {
            @Override
            public void onOpenItemClick(Context context, String viewToken, String url, String configSource) {
                Intent intent;
                if (!TextUtils.isEmpty(url) && (url.startsWith(HOST_SCHEME) || url.startsWith(DYNAMIC_SCHEME))) {
                    intent = createDynamicIntent(context, url, null);
                } else {
                    intent = new Intent(context, getDynamicActivity());
                    intent.putExtra("package_dill_path", configSource);
                    intent.putExtra("viewToken", viewToken);
                    intent.putExtra("route", "/");
                }
                // The interceptor, when set, may change the intent on both branches before it is
                // started.
                if (mIntentInterceptor != null) {
                    mIntentInterceptor.interceptIntent(intent, context, viewToken, url, null);
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * Builds a new SimpleDateFormat on every call, so no formatter instance is shared between
     * threads that log.
     */
    private String getDateFormat(){
        return new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * Created once and reused; the interceptor and activity class passed here are fixed at first
     * call, so a later change to mIntentInterceptor doesn't reach an existing helper.
     */
    private DynamicRouteHelper getDynamicRouteHelper() {
        if (mDynamicRouteHelper == null) {
            mDynamicRouteHelper = new DynamicRouteHelper(getDynamicActivity(), mIntentInterceptor, new DynamicRouteHelper.KernelAppPathGetter() {
                @Override
                public String getKernelAppPath(String pageName) {
                    return HostDynamicImpl.this.getKernelAppPath(pageName);
                }
            });
        }
        return mDynamicRouteHelper;
    }

    @Override
    public String getKernelAppPath(String packageName) {
        return DynamicArt.getPackagePath(packageName);
    }

    /**
     * Cache keyed by package name with no eviction; after the first successful lookup, that
     * package always returns the same JSONObject.
     */
    private static Map<String, JSONObject> sKernelAppInfo = new HashMap<>();

    @Override
    public JSONObject getKernelAppInfo(String packageName) {
        // Empty or null names, unknown packages and any Throwable all give null, and none of these
        // are cached, so they are retried on the next call.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        if (sKernelAppInfo.containsKey(packageName)) {
            return sKernelAppInfo.get(packageName);
        }
        try {
            PluginInfo pluginInfo = DynamicArt.getPackage(packageName);
            if (pluginInfo == null) {
                return null;
            }
            JSONObject ret = pluginInfo.toJson();
            sKernelAppInfo.put(packageName, ret);
            return ret;
        } catch (Throwable t) {

        }
        return null;
    }

    @Override
    public void openHomePage(Context context) {
        // Vessel setup must finish before the home page opens; params is sent as a HashMap extra,
        // which is Serializable.
        VesselManager.getInstance().ensureVesselInitCompleted();
        Intent intent = new Intent(context, getHomePageActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_platform", "android");
        params.put("app_id", VesselEnvironment.getCommonAppValue("appId"));
        params.put("app_version", VesselEnvironment.getCommonAppValue("appVersion"));
        params.put("version_code", VesselEnvironment.getCommonAppValue("updateVersionCode"));
        intent.putExtra("params", params);
        context.startActivity(intent);
    }

    @Override
    public boolean startQRCodeTest(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        if (!uri.startsWith("flutter://qrcodetest?")) {
            return false;
        }
        return DynamicArt.checkPackage(context, uri);
    }

    @Override
    public Intent createDynamicIntent(Context context, String url, Map<String, Object> params) {
        return getDynamicRouteHelper().createIntent(context, url, params);
    }

    /**
     * Formats one entry as timestamp, tag and message joined by ":", with the throwable's toString
     * appended directly and no separator, then adds it to both the log list and the combined list.
     */
    private void addLogs(String tag,String message, Throwable e){
        String info = getDateFormat() +":" + tag +":" + message + (e == null?"":e.toString());
        mExeLogs.add(info);
        mAllInfo.add(info);
    }

    @Override
    public void initDynamic(final Application application, VesselManager.DynamicAdapterInterceptor interceptor, DynamicRouteHelper.IntentInterceptor intentInterceptor) {
        DynamicArtConfig dynamicArtConfig = new DynamicartAdapterImpl(application);
        // Toasts, logging and state listening are installed only on the test channel, so elsewhere
        // the diagnostic lists stay empty.
        if (VesselEnvironment.isTestChannel()) {
            dynamicArtConfig.setErrorInfoNotifier(new ErrorInfoNotifier() {
                @Override
                public void onErrorInfo(String errorInfo) {
                    Toast.makeText(application, errorInfo, Toast.LENGTH_LONG).show();
                    String info = getDateFormat() + ":" + errorInfo;
                    mDynamicZipFailReason.add(info);
                    mAllInfo.add(info);
                }
            });
            dynamicArtConfig.setExternalLogger(getLogger());
            DynamicArt.addStateListener(new StateChangeListener() {
                @Override
                public void onStateChanged(DynamicPackageState state) {
                    String info = getDateFormat() + ":" + state.toString();
                    mStates.add(info);
                    mAllInfo.add(info);
                }
            });
        }

        // The serial executor is set only when the manager has a thread pool getter; otherwise
        // DynamicArt keeps its own.
        if (VesselManager.getInstance().getThreadPoolGetter() != null) {
            dynamicArtConfig.setSerialExecutor(VesselManager.getInstance().getThreadPoolGetter().getSerialThreadPool());
        }

        // The interceptor runs after the defaults are set, so it can override them before
        // initWithOffline reads the config.
        if (interceptor != null) {
            interceptor.intercept(dynamicArtConfig);
        }

        DynamicArt.initWithOffline(dynamicArtConfig, FlutterHelper.isFlutterDebugModeEnable());
        RouteAppPlugin.addFlutterViewListener(new RouteAppPlugin.IFlutterViewListener() {
            @Override
            public void onFlutterViewDestroyed(String pluginName, View flutterView) {
                // When a Flutter view is destroyed, its package is removed from DynamicArt by the
                // same plugin name.
                DynamicArt.removePackage(pluginName);
            }

            @Override
            public void onFlutterViewCreated(String pluginName, View flutterView) {
                // The hover listener returns true, so every hover event on the Flutter view is
                // consumed there.
                flutterView.setOnHoverListener(new View.OnHoverListener() {
                    @Override
                    public boolean onHover(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        });

        Npth.addAttachUserData(new AttachUserData() {
            @Override
            public Map<? extends String, ? extends String> getUserData(CrashType crashType) {
                Map<String, String> m = new HashMap<>();
                // Builds a string such as "|a:3|b:5|" for packages a at version 3 and b at version
                // 5.
                StringBuilder sb = new StringBuilder("|");
                boolean hasChange = false;
                for (PluginInfo pluginInfo : DynamicArt.getPackages()) {
                    String pluginName = pluginInfo.getPluginName();
                    int version = pluginInfo.getPluginVersion();
                    sb.append(pluginName).append(":").append(version).append("|");

                    String v = String.valueOf(version);

                    // sFilterTags keeps the last version reported per package; for example, a
                    // first crash with a:3 adds a tag and calls addTags, while a later crash still
                    // at a:3 skips addTags.
                    if (!TextUtils.equals(sFilterTags.get(pluginName), v)) {
                        hasChange = true;
                        sFilterTags.put(pluginName, v);
                    }
                }

                m.put("DynamicartInfo", sb.toString());
                if (hasChange) {
                    Npth.addTags(sFilterTags);
                }
                return m;
            }
        }, CrashType.ALL);

        if (VesselManager.getInstance().isEnableAttachDartPackageInfo()) {
            // 收集flutter的依赖桩模块信息写入崩溃
            final String depsAssetPath = "flutter_assets/host_package_dependencies.json";
            // For Dart crashes, joins each package's dependency JSON from inside its zip, each
            // entry ended with "#"; packages without that entry are skipped. Each zip is closed
            // after it is read.
            Npth.addAttachUserData(new AttachUserData() {
                @Override
                public Map<? extends String, ? extends String> getUserData(CrashType crashType) {
                    Map<String, String> maps = new HashMap<>();
                    List<PluginInfo> packageList = DynamicArt.getPackages();
                    StringBuilder stringBuilder = new StringBuilder();
                    for (PluginInfo pluginInfo : packageList) {
                        String path = DynamicArt.getPackagePath(pluginInfo.getPluginName());
                        // A package whose zip can't be opened throws IOException and contributes
                        // nothing.
                        File packPath = new File(path);
                        ZipFile zipFile = null;
                        try {
                            zipFile = new ZipFile(packPath);
                            ZipEntry zipEntry = zipFile.getEntry(depsAssetPath);
                            if (zipEntry != null) {
                                InputStream is = zipFile.getInputStream(zipEntry);
                                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                                String str;
                                while ((str = bufferedReader.readLine()) != null) {
                                    stringBuilder.append(str);
                                }
                                stringBuilder.append("#");
                            }
                        } catch (IOException e) {
                            // nothing, ignore
                        } finally {
                            if (zipFile != null) {
                                try {
                                    zipFile.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    }

                    int stringBuilderLength = stringBuilder.length();
                    // The "dart_dill" key is added only when at least one dependency file was
                    // read; otherwise an empty map is returned.
                    if (stringBuilderLength > 0) {
                        maps.put("dart_dill", stringBuilder.toString());
                    }
                    return maps;
                }
            }, CrashType.DART);
        }

        // Assigned after every other setup step, so a route helper built earlier keeps the old
        // value.
        mIntentInterceptor = intentInterceptor;

        if (VesselEnvironment.enableDynamicartHomepage) {
            initHomePage();
        }
    }

    /**
     * Shared by all instances and never cleared, so entries stay for packages no longer loaded.
     */
    private static Map<String, String> sFilterTags = new HashMap<>();
}
