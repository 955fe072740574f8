/*
 * Serves the Flutter picture-in-picture method channel and streams state back on an event channel.
 * startPiP validates the request, stores the item in the static currentItem, and launches
 * PiPActivity through the static pipManager, whose listener this plugin becomes. The manager's
 * callbacks then become "updateControlStatus" and "updatePosition" events, or method calls for
 * start, stop and UI restore. Events are posted to the main looper, since position updates arrive
 * on the activity's timer thread.
 */
package com.alvabex.xg_base_video_player.picture_in_picture;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;

import com.alvabex.xg_base_video_player.source.IPlaySource;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class PiPPlugin implements PiPManager.PiPListener, MethodChannel.MethodCallHandler {

    private final static boolean assertionsOff = true;
    private final Handler mainHandler;
    final EventChannel eventChannel;
    final MethodChannel methodChannel;
    /**
     * Set and cleared by the event channel's stream handler; volatile because sendEvent reads it
     * from other threads.
     */
    private volatile EventChannel.EventSink eventSink;
    /**
     * Static, so every plugin instance sees the item from the last startPiP that passed its
     * checks.
     */
    private static PiPItem currentItem = null;
    /**
     * One manager for the whole process; PiPActivity reaches it through this field.
     */
    public static PiPManager pipManager = new PiPManager();
    /**
     * Set once any plugin has started PiP; the latest plugin to start PiP is the manager's listener.
     */
    private static boolean listenerRegistered = false;
    final PiPHost host;

    /**
     * Sent when the activity has entered picture-in-picture mode, not when startPiP returns.
     */
    @Override
    public void onPiPStarted() {
        methodChannel.invokeMethod("PiPDidStart", null);
    }

    /**
     * Replaces any earlier plugin as the manager's single listener.
     */
    void registerListener() {
        pipManager.setListener(this);
        if (listenerRegistered) return;
        listenerRegistered = true;
    }

    /**
     * Returns null if stopPiP arrives before any startPiP, because currentItem is still null.
     */
    PiPItem stopAndGetItem() {
        // Copies the position and pause state before finishing, so the returned map shows where
        // playback stopped.
        syncItemState();
        pipManager.finishActivity();
        return currentItem;
    }

    @Override
    public void onPlay() {
        Map<String, Object> playMap = new HashMap<>();
        // 0 表示播放中的播放状态,1 表示暂停时的播放状态
        playMap.put("event", "updateControlStatus");
        playMap.put("status", 0);///播放状态
        sendEvent(playMap);
    }

    @Override
    public void onPause() {
        Map<String, Object> pauseMap = new HashMap<>();
        // 0 表示播放中的播放状态,1 表示暂停时的播放状态
        pauseMap.put("event", "updateControlStatus");
        pauseMap.put("status", 1);///暂停状态
        sendEvent(pauseMap);
    }

    void syncItemState() {
        // Leaves the item untouched when no PiP was ever started.
        if (currentItem == null) return;
        currentItem.positionInMS = pipManager.getPosition();
        currentItem.isPaused = pipManager.isPaused();
    }

    /**
     * From O on, watches the app's picture-in-picture op. On each change it rechecks the mode and
     * sends "userTogglePiP", with allowed true only for MODE_ALLOWED.
     */
    void registerPermissionListener() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        Context context = host.getContext();
        final AppOpsManager appOps =
                (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) return;

        appOps.startWatchingMode(
                AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                context.getPackageName(),
                new AppOpsManager.OnOpChangedListener() {
                    @Override
                    public void onOpChanged(String op, String packageName) {
                        int mode =
                                appOps.checkOpNoThrow(
                                        AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                                        Process.myUid(),
                                        host.getContext().getPackageName());
                        Map<String, Object> toggle = new HashMap<>();
                        toggle.put("event", "userTogglePiP");
                        toggle.put("allowed", mode == AppOpsManager.MODE_ALLOWED);
                        sendEvent(toggle);
                    }
                });
    }

    void openPiPSettings() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        Activity activity = host.getActivity();
        if (activity == null) {
            return;
        }
        final Intent intent = new Intent(Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    void sendEvent(final Map<String, Object> event) {
        // The event is dropped when no Flutter listener is attached. The sink is read again inside
        // the runnable, because onCancel may clear it before the post runs.
        if (eventSink == null) return;
        mainHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        EventChannel.EventSink sink = eventSink;
                        if (sink != null) sink.success(event);
                    }
                });
    }

    @Override
    public void onPositionChanged(long positionInMS) {
        Map<String, Object> positionMap = new HashMap<>();
        positionMap.put("event", "updatePosition");
        positionMap.put("positionInMS", positionInMS);
        sendEvent(positionMap);
    }

    @Override
    public void onPiPExit(boolean toMainActivity) {
        // Only a return to the app restores the Flutter UI, using the refreshed item; PiPDidStop
        // is sent in both cases.
        if (toMainActivity) {
            syncItemState();
            methodChannel.invokeMethod("restoreUserInterface", currentItem.toMap());
        }
        methodChannel.invokeMethod("PiPDidStop", null);
    }

    public PiPPlugin(PiPHost host, EventChannel eventChannel, MethodChannel methodChannel) {
        this.host = host;
        this.methodChannel = methodChannel;
        methodChannel.setMethodCallHandler(this);
        if (!assertionsOff && eventChannel == null) {
            throw new AssertionError();
        }
        this.eventChannel = eventChannel;
        eventChannel.setStreamHandler(
                new EventChannel.StreamHandler() {
                    @Override
                    public void onListen(Object arguments, EventChannel.EventSink events) {
                        eventSink = events;
                    }

                    @Override
                    public void onCancel(Object arguments) {
                        eventSink = null;
                    }
                });
        Context context = host.getContext();
        // Handler on the main looper; sendEvent uses it to deliver events on the platform thread.
        mainHandler = new Handler(context.getMainLooper());
        // Registered in the constructor, so permission toggles are reported even before any
        // startPiP.
        registerPermissionListener();
    }

    // 这个 channel 专门用于画中画功能
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "startPiP":
                // textureId is required and read as an Integer; it also serves as the player id
                // passed to host.getPlaySource.
                Integer longPtrId = call.argument("textureId");
                if (longPtrId == null) {
                    result.error(
                            "10011",
                            "开启画中画功能必须提供当前播放器的 texture id",
                            null);
                    return;
                }
                Integer posInAny = call.argument("positionInMS");
                // Missing values default to position 0 and a 16 by 9 size, so the window opens at
                // 16/9; a new item always starts unpaused.
                long positionInMS = posInAny != null ? posInAny : 0;
                Integer priWidth = call.argument("width");
                int width = priWidth != null ? priWidth : 16;
                Integer priHeight = call.argument("height");
                int height = priHeight != null ? priHeight : 9;
                PiPItem item = new PiPItem(longPtrId, positionInMS, width, height, false);
                startPiP(item, longPtrId, result);
                break;
            case "stopPiP":
                // Returns the refreshed item as a map, or null when no PiP was started.
                PiPItem stoppedItem = stopAndGetItem();
                result.success(stoppedItem != null ? stoppedItem.toMap() : null);
                break;
            case "isPiPSupported":
                // 旧版本不支持画中画功能
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    result.success(false);
                    return;
                }
                Context context = host.getContext();
                // Support needs both the system feature and an allowed op mode; without an
                // AppOpsManager, the feature alone decides.
                AppOpsManager appOps =
                        (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                if (appOps == null) {
                    result.success(
                            host.getContext()
                                    .getPackageManager()
                                    .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE));
                } else {
                    if (!host.getContext()
                            .getPackageManager()
                            .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                        result.success(false);
                        return;
                    }
                    if (appOps.checkOpNoThrow(
                            AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                            Process.myUid(),
                            host.getContext().getPackageName())
                            != AppOpsManager.MODE_ALLOWED) {
                        result.success(false);
                        return;
                    }

                    result.success(true);
                }
                break;
            case "isPiPPossible":
                // Always true, with no check.
                result.success(true);
                break;
            case "requestPiPPermission":
                // Opens the app's picture-in-picture settings page on P and later; the result is
                // true even when nothing was opened.
                openPiPSettings();
                result.success(true);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * Checks run in order: an active window gives 10009, a missing system feature 10008, and a
     * missing activity 10010. Only after all three pass does the plugin become listener, store the
     * item and launch. Success is returned right after startActivity, before the mode is entered,
     * so isPipActive stays false until attachActivity runs.
     */
    void startPiP(PiPItem item, long playerId, MethodChannel.Result result) {
        if (pipManager.isPipActive()) {
            result.error(
                    "10009",
                    "PiP 窗口正在显示，无法开启新的 PiP 窗口",
                    null);
            return;
        }
        if (!host.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            result.error(
                    "10008",
                    "当前设备不支持画中画功能",
                    null);
            return;
        }
        Activity activity = host.getActivity();
        if (activity == null) {
            result.error(
                    "10010",
                    "没有找到 Flutter Activity 无法启动画中画",
                    null);
            return;
        }
        registerListener();
        final PiPItem finalItem = item;
        currentItem = finalItem;
        IPlaySource playSource = host.getPlaySource(playerId);
        pipManager.launchPiP(activity, currentItem, playSource);
        result.success(null);
    }
}
