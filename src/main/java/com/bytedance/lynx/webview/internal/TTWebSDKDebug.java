/*
 * Backs a debug screen for the web kernel SDK. It shows version, settings URL and safe-browsing
 * information, and it lets the user toggle flags kept in preferences or flag files. It starts
 * kernel updates either from a fresh settings request or from version data read out of a cookie.
 * Opening requires either a debug extra or a time-based token; after that, setupViews wires every
 * control and URL settings may be applied. Kernel loads go through startLoad, whose callbacks
 * write progress into the status text, clear the updating flag and detach the settings listener
 * that the update button registered. Status and toast output are posted through the status view,
 * so loader and settings callbacks may call them from any thread.
 */
package com.bytedance.lynx.webview.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.lynx.R;
import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.sdkadapt.Version;
import com.bytedance.lynx.webview.util.DownloadEventRecorder;
import com.bytedance.lynx.webview.util.HexUtil;
import com.bytedance.lynx.webview.util.PathUtil;
import com.bytedance.lynx.webview.util.ProcessUtil;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TTWebSDKDebug extends Activity
{
    /**
     * Set to the activity in setupViews; showStatus and showToast skip their work while it is
     * still null.
     */
    private Context context;
    private TextView infoText;
    private TextView statusText;
    private Switch disableSwitch;
    /**
     * Created in setupViews and added to SdkManager by the update button; the success and failure
     * callbacks in startLoad remove it again.
     */
    private SdkManager.ConfigListener configListener;

    /**
     * Refreshes the info text, prepares the preferences for a reload and clears any registered
     * init callback before calling load. It then passes a listener that mirrors each load stage
     * into the status line.
     */
    private void startLoad()
    {
        showDebugInfo();
        showStatus(getString(R.string.debug_start_update));
        // The local variable shadows the SdkManager class name, so later references such as
        // SdkManager.removeListener act on this singleton.
        final SdkManager SdkManager = com.bytedance.lynx.webview.internal.SdkManager.getInstance();
        TTWebContext.getInstance().getSdkPrefs().prepareReload();

        /* 避免返回默认加载*/
        TTWebContext.setInitCallback((TTWebSdk.InitCallback)null);

        /*加载回调*/
        TTWebContext.getLoaderManager().load(new TTWebSdk.LoadListener() {
            @Override
            public void onDecompress() {
                showStatus(getString(R.string.debug_decompressing));
            }

            @Override
            public void onDex2Oat() {
                showStatus(getString(R.string.debug_dex2oat));
            }

            @Override
            public void onSuccess() {
                // Both end callbacks reset the updating flag that the update and cookie paths set
                // to true. They also detach configListener, so a later settings response cannot
                // call startLoad again.
                SdkSettings.setUpdating(false);
                showStatus(getString(R.string.debug_load_success));
                SdkManager.removeListener(configListener);
            }

            @Override
            public void onDownloadProgress(long downloadedBytes, long totalBytes) {
                // Multiplying before dividing in long arithmetic keeps the integer percentage from
                // collapsing to 0; for example, 512 of 2048 bytes shows 25%.
                showStatus(getString(R.string.debug_downloading) + " " + downloadedBytes * 100 / totalBytes + "%");
            }

            @Override
            public void onFail(int code, String msg) {
                SdkSettings.setUpdating(false);
                showStatus(getString(R.string.debug_load_failed) + " code: " + code + " msg: " + msg + "|" + TTWebContext.getLoaderManager().getLoadInfo());
                SdkManager.removeListener(configListener);
            }
        });
        showStatus(getString(R.string.debug_loading));
    }

    /*从url参数中读取setting并应用*/
    private void parseUrlSettings() {
        // Expects a URL extra whose query holds setting=<URL-encoded JSON>; every such pair is
        // decoded and applied in order, e.g. ?setting=%7B%22k%22%3A1%7D applies {"k":1}.
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            URL url_this = new URL(url);
            String query = url_this.getQuery();
            String[] argsTemp = query.split("&");
            for (String arg: argsTemp) {
                // A pair is used only when splitting on '=' gives exactly two parts, so the JSON
                // must be encoded rather than contain a raw '='; pairs with other names are
                // ignored.
                String[] split_temp = arg.split("=");
                if (split_temp.length == 2) {
                    if (split_temp[0].equals("setting")) {
                        String value_temp = URLDecoder.decode(split_temp[1], "UTF-8");
                        JSONObject settings_temp = new JSONObject(value_temp);
                        SdkSettings.getInstance().applySettings(settings_temp);
                    }
                }
            }
        } catch (Exception e) {
            // A URL without a query, a bad encoding or invalid JSON all end here with a toast;
            // settings objects applied before the failure stay applied.
            showToast("配置应用失败" + e);
            return;
        }
    }

    /**
     * Reuses the config SdkManager already holds. Otherwise it builds one from the current app
     * info, recording a download event for each stage passed, and returns null when the provider
     * or its info is missing.
     */
    private SdkManager.ConfigBuilder createSdkConfig() {
        com.bytedance.lynx.webview.internal.SdkManager SdkManager = com.bytedance.lynx.webview.internal.SdkManager.getInstance();
        if (SdkManager.getConfig() != null) {
            return SdkManager.getConfig();
        }

        AppInfoProvider appInfoProvider = TTWebContext.getAppInfoProvider();
        if (appInfoProvider == null) {
            return null;
        }
        DownloadEventRecorder.record(com.bytedance.lynx.webview.internal.DownloadEventType.InitSetting_has_appInfo);
        AppInfo appInfo = appInfoProvider.getAppInfo();
        if (appInfo == null) {
            return null;
        }

        DownloadEventRecorder.record(com.bytedance.lynx.webview.internal.DownloadEventType.InitSetting_has_miniappInfo);
        String appId = appInfo.getAppId();
        String channel = appInfo.getChannel();
        String versionCode = appInfo.getUpdateVersionCode();
        String deviceId = appInfo.getDeviceId();
        return new SdkManager.ConfigBuilder().setAppId(appId).setChannel(channel).setUpdateVersionCode(versionCode).setDeviceId(deviceId);
    }

    /**
     * Gathers kernel, version, settings and safe-browsing values into one block for the info text.
     * When SdkManager has no config it also stores the result of createSdkConfig there, which may
     * be null.
     */
    private void showDebugInfo()
    {
        String sdkVersion = Version.SDK_VERSION;
        String kernelType = TTWebContext.isTTWebView() ? "TTWebView_loadso" : "System_WebView";
        String kernelVersion = TTWebContext.getInstance().getKernelVersion();
        String curSoMd5 = SystemInfo.getInstance().getCurrentSoMd5();
        String uptoSoMd5 = SdkSettings.getInstance().getStringValue("sdk_upto_so_md5");
        String uptoSoVersion = SdkSettings.getInstance().getStringValue("sdk_upto_so_versioncode");
        com.bytedance.lynx.webview.internal.SdkManager SdkManager = com.bytedance.lynx.webview.internal.SdkManager.getInstance();
        if (SdkManager.getConfig() == null) {
            SdkManager.setConfig(createSdkConfig());
        }
        // URL precedence is: the URL SdkManager already has; otherwise one built from the config
        // with SdkManager's own block key if non-empty; otherwise the config's block key. With no
        // config the URL stays null and prints as "null".
        String url = SdkManager.getSettingsUrl();
        if (url == null) {
            if (SdkManager.getConfig() != null) {
                String blockKey = !TextUtils.isEmpty(SdkManager.getBlockKey()) ?
                    SdkManager.getBlockKey() : SdkManager.getConfig().getBlockKey();
                url = SdkManager.getConfig().buildSettingsUrl(blockKey);
            }
        }
        // Placeholder ids shown when no app info is available.
        String aid = "0";
        String did = "00000000";
        if (TTWebContext.getAppInfoProvider() != null) {
            AppInfo appInfo = TTWebContext.getAppInfoProvider().getAppInfo();
            if (appInfo != null) {
                aid = appInfo.getAppId();
                did = appInfo.getDeviceId();
            }
        }

        // Both flags default to true without settings JSON. The per-process value is consulted
        // only when the settings turn on the process switch, using the current process name and
        // the safe-browsing feature index.
        boolean sccEnable = true;
        boolean curprocEnable = true;
        JSONObject settings = SdkManager.getSettingsJson();
        if (settings != null) {
            sccEnable = settings.optBoolean("scc_cs_enable", true);
            curprocEnable = true;
            if (settings.optBoolean("scc_cs_enable_process_switch", false)) {
                curprocEnable = SdkSettings.getInstance().isProcessFeatureEnabled(ProcessUtil.getProcessName(this), ProcessFeatureIndex.ENABLE_SAFE_BROWSING.value(), true);
            }

        }
        int sdkSccVersion = TTWebContext.getSdkSccVersion();
        int kernelSccVersion = TTWebContext.getInstance().getKernelSccVersion();

        String sccInfoStr = "";
        // Recorded events are listed one JSON object per line, walking the list from its last
        // element to its first.
        if (EventReporter.isEnabled()) {
            List<Map<String, Object>> sccInfo = EventReporter.getEvents();
            if (sccInfo != null && sccInfo.size() > 0) {
                for (int i = sccInfo.size() - 1; i >= 0; i--) {
                    sccInfoStr += new JSONObject(sccInfo.get(i)).toString() + "\n";
                }
            }
        }
        // Fifteen placeholders are filled in argument order: ten %s values, then %b for the two
        // flags, %d for the two SCC version ints and a final %s for the event lines.
        String info = String.format("%s : %s\ncurSoMd5 : %s\nuptoSoVersion : %s\nuptoSoMd5 : %s\nSDK version : %s\ndid : %s\naid : %s\nurl : %s\nua : %s\ncur_process_scc_enable: %b\nscc_enable : %b\nsdk_scc_version: %d \nkernel_scc_version: %d\nscc_info: %s",
            kernelType,
            kernelVersion,
            curSoMd5,
            uptoSoVersion,
            uptoSoMd5,
            sdkVersion,
            did,
            aid,
            url,
            TTWebSdk.getUserAgentString(),
            curprocEnable,
            sccEnable,
            sdkSccVersion,
            kernelSccVersion, sccInfoStr);


        infoText.setText(info);
    }

    /**
     * Reads the cookie for a fixed domain and looks for an entry shaped like
     * versionCookie=key#value|key#value. From the matching keys it takes the target version code,
     * MD5, download URL and sign data; unknown keys are ignored.
     */
    private void updateKernelFromCookie() {
        final String domain = "https://cloudapi.vendor.example/";
        final String versionKey = "sdk_upto_so_versioncode";
        final String md5Key = "sdk_upto_so_md5";
        final String urlKey = "sdk_download_url";
        final String signDataKey = "sdk_signdata";

        String cookie = CookieManager.getInstance().getCookie(domain);
        if (TextUtils.isEmpty(cookie)) {
            Toast.makeText(TTWebContext.getInstance().getContext(),  "no version configured.", Toast.LENGTH_LONG).show();
            return;
        }

        // Cookies are separated by ';' and trimmed; each is split on its first '=' only, so any
        // '=' inside the value is kept.
        String[] stringsTemp = cookie.split(";");
        String versionTemp = null;
        String md5Temp = null;
        String urlTemp = null;
        String signDataTemp = null;


        //resolve verion cookie
        for (String cookieTemp : stringsTemp) {
            String splitTemp = cookieTemp.trim();
            try {
                String[] splitForVersion = splitTemp.split("=", 2);
                if (splitForVersion[0].equals("versionCookie")) {
                    String[] versionSplits = splitForVersion[1].split("\\|");
                    for (String version: versionSplits) {
                        String[] params = version.split("#");
                        if (params[0].equals(versionKey)) {
                            versionTemp = params[1];
                        } else if (params[0].equals(md5Key)) {
                            md5Temp = params[1];
                        } else if (params[0].equals(signDataKey)) {
                            signDataTemp = params[1];
                        } else if (params[0].equals(urlKey)) {
                            urlTemp = params[1];
                        }
                    }
                }
            } catch (Exception e) {
                // A malformed item, such as a known key with no '#value' part, throws an index
                // error that aborts the whole update with this toast.
                Toast.makeText(TTWebContext.getInstance().getContext(),  "Parse Versions failed.", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // Only the version is required; MD5, URL and sign data may remain null and are passed on
        // as they are.
        if (TextUtils.isEmpty(versionTemp)) {
            Toast.makeText(TTWebContext.getInstance().getContext(),  "no version resolved.", Toast.LENGTH_LONG).show();
            return;
        }



        final String fullVersionStr = versionTemp;

        /* versionCode 末三位大于400为64位内核，小于400为32位内核 */
        String versionStr = versionTemp.substring(versionTemp.length() - 3);
        // Compared below against the literal strings "64" and "32".
        String abi = TTWebContext.getHostAbi();
        int versionEnd = Integer.parseInt(versionStr);
        if ((versionEnd > 400 && abi.equals("64")) || (versionEnd < 400 && abi.equals("32"))) {
            SdkSettings.setUpdating(true);
            startLoad();
            SdkSettings.getInstance().setUptoSoInfo(fullVersionStr, md5Temp, urlTemp, signDataTemp);
            Toast.makeText(context, "将更新内核" + fullVersionStr, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "内核位数不对－" + fullVersionStr, Toast.LENGTH_LONG).show();
        }
    }
    

    /**
     * Must run before anything calls showStatus or showToast, since both post through statusText,
     * which is assigned here; it then wires every control on the screen.
     */
    private void setupViews() {
        /*调试界面的入口Context 优先使用Activity类型*/
        context = this;
        /*设置布局文件*/
        setContentView(R.layout.activity_ttweb_sdk_debug);
        /*获取Version等信息的TextView*/
        infoText = (TextView) findViewById(R.id.sdk_info);
        /*获取加载状态的TextView*/
        statusText = (TextView)findViewById(R.id.load_status);
        // Shows the loader's last load info until an update writes a new status.
        statusText.setText(TTWebContext.getLoaderManager().getLoadInfo());

        /*获取控制是否禁用WebView的Switch控件*/
        disableSwitch = (Switch)findViewById(R.id.disable_ttwebview);


        Button reloadBt = (Button)findViewById(R.id.restart_app);
        Button updateBt = (Button)findViewById(R.id.update_kernel);

        Button downloadKernel = (Button)findViewById(R.id.download_kernel_from_cookie);
        downloadKernel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateKernelFromCookie();
            }
        });
        final com.bytedance.lynx.webview.internal.SdkManager SdkManager = com.bytedance.lynx.webview.internal.SdkManager.getInstance();
        showDebugInfo();
            // The switch starts from the persisted disable flag, and each click writes the new
            // state back with a reason string.
            boolean disableTTWeb = TTWebContext.getInstance().getSdkPrefs().isTTWebViewDisabled();
        disableSwitch.setChecked(disableTTWeb);

        disableSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean disaleState = ((Switch)view).isChecked();
                TTWebContext.getInstance().getSdkPrefs().setTTWebViewDisabled(disaleState, "Disable by SdkDebug");
            }
        });

        reloadBt.setOnClickListener(new View.OnClickListener() {
            private void exitApp() {
                System.exit(0);
            }

            @Override
            public void onClick(View view) {
                // Posted through TTWebContext: relaunches the app's launch intent with
                // FLAG_ACTIVITY_CLEAR_TOP, then ends the current process with System.exit(0).
                TTWebContext.postTask(new Runnable() {
                    public void run() {
                        /*重启应用*/
                        PackageManager packageManager = context.getPackageManager();
                        Intent ti = packageManager.getLaunchIntentForPackage(context.getPackageName());
                        if (ti != null) {
                            ti.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        context.startActivity (ti);
                        exitApp();
                    }
                });
            }
        });

        // Registered only by the update button. On success it compares the settings' target
        // version code and MD5 with the locally recorded kernel and starts a load only when either
        // differs. A response missing either key stops with a parse-error toast before anything is
        // saved.
        configListener = new SdkManager.ConfigListener() {
            @Override
            public void onFailure(JSONObject settings) {
                showStatus(getString(R.string.debug_settings_failed) + settings.toString() + "|" + TTWebContext.getLoaderManager().getLoadInfo());
                showToast(getString(R.string.debug_settings_failed));
            }

            @Override
            public void onSuccess(JSONObject settings, boolean b) {
                String localKernelVersion = TTWebContext.getInstance().getSdkPrefs().getLocalSoVersionCode();
                String localKernelMd5 = TTWebContext.getInstance().getSdkPrefs().getLocalSoMd5();

                String newKernelVersion;
                String newKernelMd5;
                try {
                    newKernelVersion = settings.getString("sdk_upto_so_versioncode");
                    newKernelMd5 = settings.getString("sdk_upto_so_md5");
                } catch (JSONException e) {
                    showToast(getString(R.string.debug_settings_parse_error) + e.toString());
                    return;
                }

                SdkSettings.getInstance().saveSettings(settings);
                // Settings are saved before this comparison, so they are persisted even when the
                // kernel is already current.
                if (localKernelVersion.equals(newKernelVersion) && localKernelMd5.equals(newKernelMd5)) {
                    showToast(getString(R.string.debug_kernel_latest));
                    return;
                }

                showToast(getString(R.string.debug_start_update));


                startLoad();
                SdkSettings.getInstance().notifySettingsUpdated();
                return;
            }
        };

        // Clears the status, raises the updating flag and registers configListener before
        // requesting, so the response reaches the listener.
        updateBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStatus("");
                SdkSettings.setUpdating(true);
                SdkManager.addListener(configListener);
                SdkManager.requestSettings();
            }
        });

        Switch enableBOESwitch = (Switch) findViewById(R.id.enable_boe);
        // The BOE switch mirrors whether this flag file exists in the flag directory: checking
        // creates it and unchecking deletes it.
        final File fd = new File(PathUtil.getFlagDir(), "ttnet_boe.flag");
        enableBOESwitch.setChecked(fd.exists());
        enableBOESwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean enable = ((Switch) view).isChecked();
                boolean success = false;
                try {
                    success = enable ? fd.createNewFile() : fd.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // createNewFile returns false when the file already exists and delete returns
                // false when it is absent. On any failure the switch is reset to whether the file
                // actually exists.
                if (!success) {
                    showToast("modify ttnet_boe.flag failed");
                    enableBOESwitch.setChecked(fd.exists());
                }
            }
        });

        final Switch enableNetLogSwitch = (Switch) findViewById(R.id.enable_netlog);
        // The netlog switch maps to a command-line file; enabling writes a net-log flag line whose
        // path is built from the package name.
        final File netlogFD = new File(PathUtil.getCommandLineDir(), "webview-command-line");
        enableNetLogSwitch.setChecked(netlogFD.exists());
        enableNetLogSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean enable = ((Switch) view).isChecked();
                boolean success = false;

                try {
                    if (enable) {
                        boolean created = netlogFD.createNewFile();

                        String pkgName = view.getContext().getPackageName();
                        // The format has two %s placeholders, so only the first two package-name
                        // arguments are used and String.format ignores the extra ones.
                        String netlogStr = String.format("_ --log-net-log=\"/data/user/0/%s/app_webviewbytedance_%s/netlog.json\"" +
                                " --net-log-capture-mode=\"Default\"", pkgName,pkgName,pkgName,pkgName);

                        FileOutputStream fos = new FileOutputStream(netlogFD);
                        fos.write(netlogStr.getBytes(StandardCharsets.UTF_8));
                        fos.close();
                        // Success follows whether the file was newly created. If it already
                        // existed, its content is still rewritten, the attempt is reported as
                        // failed and the switch stays checked because the file exists.
                        success = created;

                    } else {
                        success = netlogFD.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!success) {
                    showToast(enable ? "enable netlog failed." : "disable netlog failed.");
                    enableNetLogSwitch.setChecked(netlogFD.exists());
                }

            }
        });

        final Switch enableSccSwitch = (Switch) findViewById(R.id.enable_scc);
        // Starts from and writes back the SCC flag held in SdkPrefs.
        enableSccSwitch.setChecked(TTWebContext.getInstance().getSdkPrefs().isSccEnabled());
        enableSccSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean enable = ((Switch) view).isChecked();
                TTWebContext.getInstance().getSdkPrefs().setSccEnabled(enable);
            }
        });

        final Switch enableEventReport = (Switch) findViewById(R.id.enable_event_report);
        // Toggles event recording; recorded events appear in the info text on its next refresh.
        enableEventReport.setChecked(EventReporter.isEnabled());
        enableEventReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean enable = ((Switch) view).isChecked();
                EventReporter.setEnabled(enable);
            }
        });

    }

    /**
     * Posting through statusText runs the update on the UI thread, so loader callbacks can call it
     * from other threads; the text is prefixed with a fixed status label.
     */
    private void showStatus(final String str) {
        statusText.post(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    statusText.setText(getString(R.string.debug_status_prefix) + str);
                }
            }
        });
    }

    /**
     * Same posting pattern as showStatus, showing a short toast with the activity as context.
     */
    private void showToast(final String str) {
       statusText.post(new Runnable() {
           @Override
           public void run() {
               if (context != null) {
                   Toast.makeText(context,  str, Toast.LENGTH_SHORT).show();
               }
           }
       });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the forDebug extra the screen opens directly. Otherwise a token extra is required,
        // and the activity finishes when it is empty or does not match. URL settings are parsed
        // only on the token path, after setupViews.
        Intent intent = getIntent();
        /* SdkDebug主要给开发者使用，无需加密.用户使用url打开，需要校验*/
        if (intent.getBooleanExtra("forDebug", false)) {
            setupViews();
        } else {
            boolean firstCheckSuccess = false;
            String key = intent.getStringExtra("token");
            if (TextUtils.isEmpty(key)) {
                finish();
                return;
            }

            // The expected token is the hex MD5 of the decimal text of currentTimeMillis /
            // 10,000,000, so it changes every 10,000,000 ms; e.g. at 25,000,000 ms the hashed text
            // is "2".
            long currentTimeMills = System.currentTimeMillis();
            long mills = currentTimeMills / 10000000;
            String md5;
            String mills_str = String.valueOf(mills);
            try {
                byte[] secretByte = mills_str.getBytes("utf-8");
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(secretByte);
                md5 = HexUtil.bytesToHex(messageDigest.digest());
            } catch (Exception e) {
                e.printStackTrace();
                // On hashing failure md5 becomes empty, which a non-empty token never equals, so
                // the check fails.
                md5 = "";
            }

            if (md5.equals(key)) {
                firstCheckSuccess = true;
            }

            if (!firstCheckSuccess) {
                String alert_str = "请检查手机时间是否正确";
                // Within the first 180,000 ms of a new window, the token likely comes from the
                // previous window, so the expired-code message replaces the clock warning.
                long quemin = System.currentTimeMillis() % 10000000;
                if (quemin < 180000) {
                    alert_str = "二维码可能刚刚过期, 请刷新网址再试。";
                }
                Toast.makeText(TTWebContext.getInstance().getContext(), alert_str, Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            setupViews();
            parseUrlSettings();

        }
    }

    /**
     * Lets flushDraw reach Activity.onStop directly; calling onStop on the instance would re-enter
     * the override and recurse.
     */
    public void callSuperOnStop() {
        super.onStop();
    }

    /* 先执行onStop，再主动派发一次PreDraw */
    public static void flushDraw(TTWebSDKDebug instance) {
        instance.callSuperOnStop();
        if(EnterTransitionCrashOptimizer.getContext() != null) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    instance.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable ignored) {}
            }
        }
    }

    /**
     * Delegates to flushDraw, which is where super.onStop gets called, as the framework requires
     * of every onStop override.
     */
    @Override
    protected void onStop() {
        flushDraw(this);
    }
}
