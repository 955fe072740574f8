/*
 * Shows a debug panel of Flutter engine details, with extra controls that depend on the build
 * channel and the engine type. onCreate fills a vertical container in order: engine info first. On
 * test channels it then adds a debug-mode switch and a button that deletes debug files. For a
 * dynamic engine it adds a QR scan entry, a package list entry and four log sections, and last
 * come any custom items registered with VesselManager. getEngineInfo also sets mIsDynamic, which
 * the later branch reads, so it must run first. onStop goes through a static helper that calls the
 * real super.onStop before flushing pre-draw listeners.
 */
package com.bytedance.flutter.vessel.panel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.bytedance.flutter.resources.Res;
import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostDynamicService;
import com.bytedance.flutter.vessel.host.api.business.IHostScanCodeService;
import com.bytedance.flutter.vessel.utils.FlutterHelper;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.bytedance.transbridgefluimpl.util.Calls;

import java.util.ArrayList;
import java.util.List;

public class FlutterInfoPanelActivity extends Activity {
    private LinearLayout mContainer;
    /**
     * This is only meaningful after getEngineInfo has run; before that it stays false.
     */
    private boolean mIsDynamic = false;

    /**
     * Returns three lines: the dynamic flag, the engine revision and the AOT flag, for example
     * "isDynamic: true".
     */
    private List<String> getEngineInfo() {
        List<String> content = new ArrayList<>();
        mIsDynamic = FlutterHelper.isDynamicEngine();
        content.add("isDynamic: " + mIsDynamic);

        content.add("revision: " + FlutterHelper.getEngineRevision());

        content.add("isAot: " + FlutterHelper.isPrecompiledEngine());

        return content;
    }

    /**
     * Adds four collapsible sections fed by the dynamic host service, each showing a single
     * placeholder line when its list is empty; every returned list must be non-null, since isEmpty
     * is called on it.
     */
    private void addDynamicInfo() {
        {
            List<String> emptyMsg = new ArrayList<>();
            List<String> info = VesselServiceRegistry.getService(IHostDynamicService.class).getInstallFailReason();
            if (info.isEmpty()) {
                emptyMsg.add("暂无失败原因");
            } else {
                emptyMsg.addAll(info);
            }
            mContainer.addView(new ExpandItem("动态包安装失败排查", emptyMsg).makeItemView(this));
        }

        {
            List<String> emptyMsg = new ArrayList<>();
            List<String> info = VesselServiceRegistry.getService(IHostDynamicService.class).getDynamicLogs();
            if (info.isEmpty()) {
                emptyMsg.add("暂无日志");
            } else {
                emptyMsg.addAll(info);
            }
            mContainer.addView(new ExpandItem("动态化执行日志", emptyMsg).makeItemView(this));
        }
        {
            List<String> emptyMsg = new ArrayList<>();
            List<String> info = VesselServiceRegistry.getService(IHostDynamicService.class).getStates();
            if (info.isEmpty()) {
                emptyMsg.add("暂无信息");
            } else {
                emptyMsg.addAll(info);
            }
            mContainer.addView(new ExpandItem("动态化状态监听", emptyMsg).makeItemView(this));
        }
        {
            List<String> emptyMsg = new ArrayList<>();
            List<String> info = VesselServiceRegistry.getService(IHostDynamicService.class).getAllInfo();
            if (info.isEmpty()) {
                emptyMsg.add("暂无信息");
            } else {
                emptyMsg.addAll(info);
            }
            mContainer.addView(new ExpandItem("动态化日志汇总", emptyMsg).makeItemView(this));
        }
    }

    // After stopping, flushes pending pre-draw callbacks when the enter-transition optimizer is active.
    public static void enterTransitionOnStop(FlutterInfoPanelActivity activity) {
        // Calls through to Activity.onStop; the framework throws if an activity's onStop does not
        // reach super.onStop.
        activity.superOnStop();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    // Any failure while dispatching is swallowed, so stopping the activity never
                    // fails because of it.
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.panel_info);
        mContainer = (LinearLayout) findViewById(Res.id.container);
        // This also sets mIsDynamic as a side effect, and the dynamic-engine check below depends
        // on it.
        mContainer.addView(new ExpandItem("Engine信息", getEngineInfo()).makeItemView(this));
        // The switch shows the stored flag, true when nothing was saved, and writes each change
        // back with apply, which saves asynchronously.
        final SharedPreferences sharedPreferences = getSharedPreferences("flutter_config", MODE_PRIVATE);
        if (VesselEnvironment.isTestChannel()) {
            mContainer.addView(
                    new SwitchItem("Flutter调试模式", sharedPreferences.getBoolean("flutter_debug_enable", true),
                            new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    sharedPreferences.edit().putBoolean("flutter_debug_enable", isChecked).apply();
                                }
                            }).makeItemView(this));
            mContainer.addView(new ArrowItem("删除替换产物", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlutterHelper.deleteDebugFiles(FlutterInfoPanelActivity.this);
                }
            }).makeItemView(this));
        }
        if (mIsDynamic) {
            // Scanning prefers the host scan-code service when it reports a manager and otherwise
            // falls back to VesselManager's QRScanner; with neither, no scan entry is shown.
            if (VesselServiceRegistry.getService(IHostScanCodeService.class).hasBdpManager()) {
                mContainer.addView(new ArrowItem("动态包扫码下载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VesselServiceRegistry.getService(IHostScanCodeService.class).openScanCode(FlutterInfoPanelActivity.this,
                                new Calls.RCallBack<String>() {
                                    @Override
                                    public void onResult(String result) {
                                        // The scanned string is passed on unchanged to start a
                                        // dynamic-package test.
                                        VesselServiceRegistry.getService(IHostDynamicService.class).startQRCodeTest(FlutterInfoPanelActivity.this, result);
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {

                                    }
                                });
                    }
                }).makeItemView(this));
            } else {
                if (VesselManager.getInstance().getQRScanner() != null) {
                    mContainer.addView(new ArrowItem("动态包扫码下载", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VesselManager.getInstance().getQRScanner().scan(FlutterInfoPanelActivity.this, new QRScanner.ScanResultCallBack() {
                                @Override
                                public void result(String result) {
                                    VesselServiceRegistry.getService(IHostDynamicService.class).startQRCodeTest(FlutterInfoPanelActivity.this, result);
                                }
                            });
                        }
                    }).makeItemView(this));
                }
            }

            // This entry is shown for every dynamic engine, whichever scan path was available.
            mContainer.addView(new ArrowItem("动态包列表", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VesselServiceRegistry.getService(IHostDynamicService.class).openHomePage(FlutterInfoPanelActivity.this);
                }
            }).makeItemView(this));
            addDynamicInfo();
        }


        // Custom items go last, in list order; a null or empty list adds nothing.
        if (VesselManager.getInstance().getCustomItemInfo() != null && !VesselManager.getInstance().getCustomItemInfo().isEmpty()) {
            for (EntryItem item : VesselManager.getInstance().getCustomItemInfo()) {
                mContainer.addView(item.makeItemView(this));
            }
        }
    }

    /**
     * Exposes Activity.onStop to the static helper, which cannot call super itself.
     */
    public void superOnStop() {
        super.onStop();
    }

    @Override
    protected void onStop() {
        enterTransitionOnStop(this);
    }

}
