/*
 * Runs an Android service whose binder forwards most client calls to the LelinkSdkManager
 * singleton, and relays the manager's events back to callbacks the client registered. Each
 * listener setter on the binder stores the client callback in a field and hands the manager one of
 * this service's adapter listeners; the adapter reads that field on every event, drops the event
 * while it is null and logs any exception the callback throws. onCreate initialises the session
 * and SDK and records the process id. On some device classes it also starts a ProtocolClient,
 * whose audio-state events show or remove a foreground notification. Browse and debug-timestamp
 * worker threads are created lazily, reused while alive, and throttled to one start per 200 ms.
 */
package com.hpplay.sdk.source.process;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;

import com.bytedance.ep.shell.lancet.RedirectHolderC;
import com.bytedance.ep.shell.lancet.RedirectHolderI;
import com.bytedance.ep.utils.DeviceUtils2;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer;
import com.bytedance.sysoptimizer.ReceiverRegisterLancet;
import com.hpplay.sdk.source.AuthListener;
import com.hpplay.sdk.source.BrowseResultCallback;
import com.hpplay.sdk.source.CloudMirrorCallback;
import com.hpplay.sdk.source.ConnectStatusListener;
import com.hpplay.sdk.source.CreatePinCodeCallback;
import com.hpplay.sdk.source.DebugAVCallback;
import com.hpplay.sdk.source.DisplayUtils;
import com.hpplay.sdk.source.EventReporter;
import com.hpplay.sdk.source.LogCallback;
import com.hpplay.sdk.source.OnlineChecker;
import com.hpplay.sdk.source.RelevantInfoCallback;
import com.hpplay.sdk.source.SdkServiceControl;
import com.hpplay.sdk.source.StringDecoder;
import com.hpplay.sdk.source.api.AudioStateListener;
import com.hpplay.sdk.source.api.ICloudMirrorPlayListener;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.IDebugAVListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.IRelevantInfoListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.bean.DebugTimestampBean;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.ICreatePinCodeListener;
import com.hpplay.sdk.source.browse.api.ICreateShortUrlListener;
import com.hpplay.sdk.source.browse.api.IParceResultListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.common.store.Session;
import com.hpplay.sdk.source.permission.PermissionChecker;
import com.hpplay.sdk.source.protocol.ProtocolClient;
import com.hpplay.sdk.source.utils.PlatformUtils;
import com.hpplay.sdk.source.utils.SdkInitializer;
import com.hpplay.sdk.source.utils.SdkLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class LelinkSdkService extends Service {
    private static final String TAG = "LelinkSdkService";

    /**
     * Replaced only when null or no longer alive, so repeated browse calls reuse one running
     * thread.
     */
    private com.hpplay.sdk.source.process.BrowseThread browseThread;
    /**
     * Wall-clock time of the last accepted startBrowse, in ms. It is read by both startBrowse and
     * the binder's stopBrowse for their 200 ms guards.
     */
    private long lastBrowseTime;
    /**
     * Created in onCreate only on TV, phone, pad or projector devices and null elsewhere, so every
     * use must keep its null check.
     */
    private ProtocolClient protocolClient;
    /**
     * Registered in onCreate under the same device condition as protocolClient.
     */
    private NotificationBroadcastReceiver notificationReceiver;
    /**
     * Shared by the notification's close intent, the receiver's IntentFilter and the match in
     * getBroadcastSafely. Changing it in only one of these places breaks the close button or drops
     * FLAG_IMMUTABLE.
     */
    private static final String NOTIFICATION_CLOSE_ACTION = "notification_close";
    /**
     * Label of the single action button added to the foreground notification.
     */
    private String closeSoundLabel = "关闭声音";

    /**
     * Used both as the SharedPreferences file name and as the key under which onCreate stores this
     * process's id.
     */
    public static final String PRO_PID_KEY = "pro_pid";
    /**
     * The same id must be used to create the channel and to build the notification on API 26 and
     * up, or the notification would target a channel that does not exist.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "lelink_notification_channel_audio";

    /**
     * These client callbacks are set only through the binder's setters and stay null until then.
     * The matching adapter listener silently drops events while its field is null.
     */
    private BrowseResultCallback browseResultListener;
    private CloudMirrorCallback cloudMirrorCallback;
    private ConnectStatusListener connectStatusCallback;
    private CreatePinCodeCallback pinCodeCallback;
    private StringDecoder parceResultCallback;
    private EventReporter shortUrlCallback;
    private RelevantInfoCallback relevantInfoCallback;
    private DisplayUtils playerCallback;
    private DebugAVCallback debugAVCallback;
    /**
     * Time of the last accepted startDebugTimestamp call. It gates both the next start and any
     * stop.
     */
    private long lastDebugTimestampTime;
    /**
     * Timing thread created and reused by startDebugTimestamp and halted by stopDebugTimestamp. It
     * stays null until timing has been started once.
     */
    private SelectableList debugTimestampThread;

    /**
     * Does nothing when protocolClient was never created. Called before a mirror starts and when
     * the notification's close action fires.
     */
    public void pauseProtocol() {
        if (protocolClient != null) {
            protocolClient.pause();
        }
    }

    /**
     * Calls within 200 ms of the last accepted one are ignored. For example, with an accept at
     * t=1000, a call at 1150 is dropped (150 < 200) and a call at 1250 passes (250). Only accepted
     * calls move lastBrowseTime, and its initial 0 lets the first call through. The two flags only
     * matter when a new thread is built; a live thread keeps the flags it was created with.
     */
    public void startBrowse(boolean isFromSdk, boolean isFirstBrowse) {
        if (System.currentTimeMillis() - lastBrowseTime < 200) {
            SdkLogger.warn(TAG, "startBrowse ignore, too frequency");
            return;
        }
        // A thread that has finished cannot be restarted, so a dead one is replaced by a new
        // instance rather than reused.
        if (browseThread == null || !browseThread.isAlive()) {
            browseThread = new com.hpplay.sdk.source.process.BrowseThread(isFromSdk, isFirstBrowse);
            browseThread.start();
        }
        SdkLogger.info(TAG, "startBrowse " + browseThread.isAlive());
        // Runs on every accepted call, whether the thread is new or reused.
        browseThread.startBrowse();
        lastBrowseTime = System.currentTimeMillis();
    }

    /**
     * Uses a bitmap from the app's assets as the small icon. It falls back to the platform
     * audio-busy drawable when opening the asset throws IOException, since the error path leaves
     * icon null.
     */
    private void setNotificationIcon(Notification.Builder builder) {
        Icon icon = null;
        try {
            // The asset name is built from iconAssetNameBytes using the platform default charset.
            InputStream inputStream = getAssets().open(new String(iconAssetNameBytes));
            icon = Icon.createWithBitmap(BitmapFactory.decodeStream(inputStream));
        } catch (IOException e) {
            SdkLogger.error(TAG, e);
        }
        if (icon != null) {
            builder.setSmallIcon(icon);
            SdkLogger.info(TAG, " local icon");
        } else {
            SdkLogger.info(TAG, " phone icon");
            builder.setSmallIcon(android.R.drawable.presence_audio_busy);
        }
    }

    private void stopForegroundNotification() {
        // Passing true also removes the notification, not just the foreground state.
        stopForeground(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The protocol client is released only if onCreate created it.
        if (protocolClient != null) {
            protocolClient.release();
        }
    }

    /**
     * A stop that comes 200 ms or less after the last accepted start is ignored, and the thread
     * keeps timing. For example, start at 5000 and stop at 5150 does nothing; stop at 5300 halts
     * timing.
     */
    public void stopDebugTimestamp(){
        if (debugTimestampThread!=null&&System.currentTimeMillis() - lastDebugTimestampTime > 200) {
            debugTimestampThread.stopTiming();
        }
    }
    /**
     * Returns at once unless the Session debug-timestamp flag is on. It then applies the same 200
     * ms throttle as startBrowse and reuses a live thread.
     */
    public void startDebugTimestamp() {
        if (!Session.getInstance().getDebugTimestamp()){
            return;
        }
        if (System.currentTimeMillis() - lastDebugTimestampTime < 200) {
            return;
        }
        if (debugTimestampThread == null || !debugTimestampThread.isAlive()) {
            // The new bean is put into Session before the thread gets it, so code reading Session
            // sees the same object the thread fills in.
            DebugTimestampBean debugTimestampBean=new DebugTimestampBean();
            Session.getInstance().setDebugTimestampBean(debugTimestampBean);
            debugTimestampThread = new SelectableList(debugTimestampBean);
            debugTimestampThread.start();
        }
        debugTimestampThread.startTiming();
        lastDebugTimestampTime = System.currentTimeMillis();
    }
    /**
     * Picks one of three paths by API level. On 26 and up it uses a quiet channel. From 23 to 25
     * on devices PlatformUtils does not mark as special, it uses a channel-less builder. Anything
     * else posts nothing, and the service does not enter the foreground.
     */
    private void startForegroundNotification() {
        Intent closeIntent = new Intent();
        closeIntent.setAction(NOTIFICATION_CLOSE_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel has lights, vibration, sound and badge turned off.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "乐播投屏", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setShowBadge(false);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (null != notificationManager) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
            builder.setAutoCancel(false);
            builder.setShowWhen(false);
            setNotificationIcon(builder);
            builder.setContentTitle(new String(notificationTitleBytes));
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
            // Request code 0 plus FLAG_ONE_SHOT on the close action is exactly the case in which
            // getBroadcastSafely adds FLAG_IMMUTABLE.
            PendingIntent endPE = getBroadcastSafely(this, 0, closeIntent, PendingIntent.FLAG_ONE_SHOT);
            Notification.Action.Builder closeAction = new Notification.Action.Builder(null, closeSoundLabel, endPE);
            builder.addAction(closeAction.build());
            // startForeground requires a non-zero notification id, and the process id is used as
            // one.
            startForeground(android.os.Process.myPid(), builder.build());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PlatformUtils.isSpecialDevice()) {
            Notification.Builder builder = new Notification.Builder(getApplicationContext());
            Notification notification = builder.build();

            builder.setAutoCancel(true);
            builder.setContentTitle(new String(notificationTitleBytes));
            notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
            notification.defaults = Notification.DEFAULT_SOUND;

            setNotificationIcon(builder);
            PendingIntent endPE = getBroadcastSafely(this, 0, closeIntent, PendingIntent.FLAG_ONE_SHOT);
            Notification.Action.Builder closeAction = new Notification.Action.Builder(null, closeSoundLabel, endPE);
            builder.addAction(closeAction.build());
            startForeground(android.os.Process.myPid(), notification);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Session.initSession(this);
        SdkInitializer.getInstance().init(this);
        SdkLogger.info(TAG, "sdk service onCreate " + Process.myPid());
        // apply() writes the process id asynchronously. MODE_MULTI_PROCESS is the legacy flag that
        // makes the file reload when read from another process.
        SharedPreferences sharedPreferences = getSharedPreferences(PRO_PID_KEY, Application.MODE_MULTI_PROCESS);
        sharedPreferences.edit().putInt(PRO_PID_KEY, Process.myPid()).apply();
        // On other device types there is no protocol client and no receiver. The audio-state
        // listener is never attached there, so the foreground notification never appears.
        if (PlatformUtils.isTvDevice()||PlatformUtils.isPhoneDevice()||PlatformUtils.isPadDevice()||PlatformUtils.isProjectorDevice()) {
            protocolClient = new ProtocolClient(audioStateListener, true);
            protocolClient.start();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(NOTIFICATION_CLOSE_ACTION);
            notificationReceiver = new NotificationBroadcastReceiver();
            // Registration goes through registerReceiverSafely, so failures may be absorbed there
            // rather than thrown from onCreate.
            registerReceiverSafely(this,notificationReceiver, intentFilter);
        }
        SdkLogger.info(TAG, "sdk service onCreate");
        // Only logs: when READ_PHONE_STATE is denied, the device is neither car nor wear, and the
        // API level is 28 or lower. No other action is taken.
        if (PermissionChecker.checkPermission(getApplication(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
            if (!PlatformUtils.isCarDevice()&&!PlatformUtils.isWearDevice()) {
                if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.P) {
                    SdkLogger.info(TAG, "not permission ");
                }
            }
        }
    }
    /**
     * Fired by the notification's close action. It pauses the protocol client, if present, and
     * removes the foreground notification. The service itself keeps running and stays bound.
     */
    public class NotificationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            SdkLogger.info(NotificationBroadcastReceiver.class.getSimpleName(), "stop service");
            if (protocolClient != null) {
                protocolClient.pause();
            }
            stopForegroundNotification();
        }
    }

    /**
     * Both arrays are turned into strings with the platform default charset when the notification
     * is built.
     */
    byte[] notificationTitleBytes = {-28, -71, -112, -26, -110, -83, -26, -118, -107, -27, -79, -113};
    byte[] iconAssetNameBytes = {108, 111, 99, 97, 108, 105, 110, 102, 111};

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder instance, so all clients share the callback fields it
        // sets.
        return serviceBinder;
    }

    /**
     * Binder exposed to clients. Most methods are plain forwards to LelinkSdkManager. The
     * set*Listener methods store the client callback and register the matching adapter field of
     * this service with the manager.
     */
    SdkServiceControl.ControlApi serviceBinder = new SdkServiceControl.ControlApi() {


        @Override
        public void addVolume() {
            LelinkSdkManager.getInstance().addVolume();
        }

        @Override
        public void pause() {
            LelinkSdkManager.getInstance().pause();
        }

        @Override
        public void resume() {
            LelinkSdkManager.getInstance().resume();
        }

        @Override
        public void subVolume() {
            LelinkSdkManager.getInstance().subVolume();
        }

        @Override
        public void createPinCode() {
            // The manager receives the adapter, which reads pinCodeCallback when the result
            // arrives. A callback set after this call but before the result still receives it; a
            // result arriving while the field is null is lost.
            LelinkSdkManager.getInstance().createPinCode(createPinCodeListener);
        }

        @Override
        public void createShortUrl() {
            // The result reaches shortUrlCallback through the adapter, on the same timing rule as
            // createPinCode.
            LelinkSdkManager.getInstance().createShortUrl(createShortUrlListener);
        }

        @Override
        public List<LelinkServiceInfo> getConnectInfos() {
            SdkLogger.info(TAG, "getConnectInfos");
            return LelinkSdkManager.getInstance().getConnectInfos();
        }

        @Override
        public void stopPlay() {
            LelinkSdkManager.getInstance().stopPlay();
            // Debug timing also stops, subject to the 200 ms guard in stopDebugTimestamp.
            stopDebugTimestamp();
        }

        @Override
        public void stopBrowse() {
            SdkLogger.info(TAG, "stopBrowse");
            // Skipped when no browse thread exists or the last accepted browse was 200 ms or less
            // ago. For example, a browse at t=0 followed by stopBrowse at t=150 leaves browsing
            // running.
            if (browseThread != null && System.currentTimeMillis() - lastBrowseTime > 200) {
                browseThread.stopBrowse();
            }
        }

        @Override
        public void seekTo(int position) {
            LelinkSdkManager.getInstance().seekTo(position);
        }

        @Override
        public void setCreatePinCodeListener(CreatePinCodeCallback listener) {
            // Only stores the callback; the manager is not contacted here. The adapter passed by
            // createPinCode picks it up.
            pinCodeCallback = listener;
        }

        @Override
        public void setCreateShortUrlListener(EventReporter listener) {
            shortUrlCallback = listener;
        }

        @Override
        public void setDebugMode(boolean debug) {
            LelinkSdkManager.getInstance().isDebug(debug);
        }

        @Override
        public void setDebugTimestamp(boolean isOpen) {
            LelinkSdkManager.getInstance().isDebugTimestamp(isOpen);
        }


        @Override
        public void setLogCallback(LogCallback logCallback) {
            LelinkSdkManager.getInstance().setLogCallback(logCallback);
        }

        @Override
        public void setParceResultListener(StringDecoder listener) {
            // Read by parceResultListener, which addPinCodeToLelinkServiceInfo and
            // addQRCodeToLelinkServiceInfo hand to the manager.
            parceResultCallback = listener;
        }

        @Override
        public void setVolume(int volume) {
            LelinkSdkManager.getInstance().setVolume(volume);
        }

        @Override
        public void addCloudMirrorDevice(List<LelinkServiceInfo> lelinkServiceInfos) {
            SdkLogger.info(TAG, "addCloudMirrorDevice");
            LelinkSdkManager.getInstance().addCloudMirrorDevice(lelinkServiceInfos);
        }

        @Override
        public void addPinCodeToLelinkServiceInfo(String pinCode) {
            // Results are routed to parceResultCallback via the adapter; nothing is returned here.
            LelinkSdkManager.getInstance().addPinCodeToLelinkServiceInfo(pinCode, parceResultListener);
        }

        @Override
        public void addQRCodeToLelinkServiceInfo(String qrCode) {
            LelinkSdkManager.getInstance().addQRCodeToLelinkServiceInfo(qrCode, parceResultListener);
        }

        @Override
        public boolean canPlayLocalMedia(LelinkServiceInfo lelinkServiceInfo) {
            return LelinkSdkManager.getInstance().canPlayLocalMedia(lelinkServiceInfo);
        }

        @Override
        public boolean canPlayScreen(LelinkServiceInfo info) {
            return LelinkSdkManager.getInstance().canPlayScreen(info);
        }

        @Override
        public void connect(LelinkServiceInfo info) {
            SdkLogger.info(TAG, "connect");
            LelinkSdkManager.getInstance().connect(info);
        }

        @Override
        public boolean disConnect(LelinkServiceInfo info) {
            SdkLogger.info(TAG, "disConnect");
            return LelinkSdkManager.getInstance().disConnect(info);
        }

        @Override
        public int getOption(int option) {
            return LelinkSdkManager.getInstance().getOption(option);
        }

        @Override
        public String getSDKInfos(int infoType) {
            return LelinkSdkManager.getInstance().getSDKInfos(infoType);
        }

        @Override
        public void startPlayMediaForPlayerInfo(LelinkPlayerInfo lelinkPlayerInfo) {
            SdkLogger.info(TAG, "startPlayMediaForPlayerInfo");
            LelinkSdkManager.getInstance().startPlayMedia(lelinkPlayerInfo);
        }

        @Override
        public void setAuthListener(AuthListener listener) {
            LelinkSdkManager.getInstance().setOption(65540, listener);
        }

        @Override
        public void setCloudMirrorPlayListener(CloudMirrorCallback listener) {
            cloudMirrorCallback = listener;
            // The client callback is stored before the adapter is registered, so the first event
            // already finds it. Replacing the callback later only needs the field update, since
            // the registered adapter reads it on each event.
            LelinkSdkManager.getInstance().setOption(1179651, cloudMirrorPlayListener);
        }

        @Override
        public void setConnectStatusListener(ConnectStatusListener listener) {
            SdkLogger.info(TAG, "setConnectStatusListener");
            connectStatusCallback = listener;
            // Re-registering the same adapter on each call is harmless for this class; only the
            // stored callback changes.
            LelinkSdkManager.getInstance().setConnectListener(connectListener);
        }

        @Override
        public void setDebugAVListener(DebugAVCallback listener) {
            SdkLogger.info(TAG, "setDebugAVListener");
            debugAVCallback = listener;
            LelinkSdkManager.getInstance().setDebugAVListener(debugAVListener);
        }

        @Override
        public void setLelinkPlayListenerListener(DisplayUtils listener) {
            playerCallback = listener;
            LelinkSdkManager.getInstance().setPlayerListener(playerListener);
        }

        @Override
        public void setLelinkServiceInfoListener(BrowseResultCallback listener) {
            SdkLogger.info(TAG, "setLelinkServiceInfoListener");
            browseResultListener = listener;
            LelinkSdkManager.getInstance().setBrowseListener(browseListener);
        }

        @Override
        public void setRelevantInfoListener(RelevantInfoCallback listener) {
            relevantInfoCallback = listener;
            LelinkSdkManager.getInstance().setRelevantInfoListener(relevantInfoListener);
        }

        @Override
        public void setSystemApp(boolean systemApp) {
            LelinkSdkManager.getInstance().setOption(1048617, systemApp);
        }

        @Override
        public void startMirrorForPlayerInfo(LelinkPlayerInfo lelinkPlayerInfo) {
            SdkLogger.info(TAG, "startMirrorForPlayerInfo");
            // The protocol client is paused before mirroring starts. Debug timing begins only
            // after startMirror returns, and only if the Session flag is on.
            pauseProtocol();
            LelinkSdkManager.getInstance().startMirror(LelinkSdkService.this, lelinkPlayerInfo);
            startDebugTimestamp();
        }

        @Override
        public void browse(boolean isFromSdk, boolean isFirstBrowse) {
            SdkLogger.info(TAG, "browse");
            // Goes through the service's 200 ms throttle and thread reuse, not straight to the
            // manager.
            startBrowse(isFromSdk, isFirstBrowse);
        }

        @Override
        public void startOnlineCheck(OnlineChecker onlineChecker, List<LelinkServiceInfo> lelinkServiceInfos) {
            LelinkSdkManager.getInstance().setOption(65539, onlineChecker, lelinkServiceInfos);
        }

        @Override
        public void multiMirrorControl(boolean isAdd, List<LelinkServiceInfo> infoList) {
            // isAdd only selects which of two option codes is sent with the same device list.
            if (isAdd) {
                LelinkSdkManager.getInstance().setOption(1179648, infoList);
            } else {
                LelinkSdkManager.getInstance().setOption(1179649, infoList);
            }
        }

        @Override
        public boolean setLelinkServiceInfoOption(int option, LelinkServiceInfo info) {
            SdkLogger.info(TAG, "setOption" + option + " " + info);
            return LelinkSdkManager.getInstance().setLelinkServiceInfoOption(option, info);
        }

        @Override
        public void setOption(int option, String[] value) {
            SdkLogger.info(TAG, "setOption" + option + " " + value);
            LelinkSdkManager.getInstance().setOption(option, value);
        }

        @Override
        public void startPlayMedia(String msg, int position, boolean isCache) {
            SdkLogger.info(TAG, "startPlayMedia");
            // Same manager call as startPlayMediaImmed, but with a null service info.
            LelinkSdkManager.getInstance().startPlayMedia(null, msg, position, isCache);
        }

        @Override
        public void startPlayMediaImmed(LelinkServiceInfo info, String msg, int position, boolean isCache) {
            SdkLogger.info(TAG, "startPlayMediaImmed");
            LelinkSdkManager.getInstance().startPlayMedia(info, msg, position, isCache);
        }

        @Override
        public void initSdkWithUserId(String appId, String appSecret, String callType, String userId, String pushPlayer) {
            // The manager's initSdk takes pushPlayer before userId, the reverse of this method's
            // parameter order. Keep the swap if either signature changes.
            LelinkSdkManager.getInstance().initSdk(getApplicationContext(), appId, appSecret, callType, pushPlayer, userId);
        }

        @Override
        public void updatePCMData(int bufferSize, int sampleRate, int channel, byte[] pcmBuf,
                                  int offset, int writeLength) {
            // PCM buffer and range are passed through unchanged; offset and writeLength are not
            // checked here.
            LelinkSdkManager.getInstance().updatePCMData(bufferSize, sampleRate, channel, pcmBuf, offset, writeLength);
        }

    };

    /**
     * Relays cloud-mirror events to cloudMirrorCallback. An exception from the client is logged
     * and not rethrown, so it never propagates back into the manager.
     */
    ICloudMirrorPlayListener cloudMirrorPlayListener = new ICloudMirrorPlayListener() {
        @Override
        public void onCloudMirrorStop() {
            if (cloudMirrorCallback != null) {
                try {
                    cloudMirrorCallback.onCloudMirrorStop();
                } catch (Exception e) {
                    SdkLogger.error(TAG, e);
                }
            }
        }

        @Override
        public void onCloudMessage(long l, String s) {
            if (cloudMirrorCallback != null) {
                try {
                    cloudMirrorCallback.onCloudMessage(l, s);
                } catch (Exception e) {
                    SdkLogger.error(TAG, e);
                }
            }
        }

        @Override
        public void onCloudMirrorStart(boolean b, String s, String s1, String s2, String s3, String s4) {
            if (cloudMirrorCallback != null) {
                try {
                    cloudMirrorCallback.onCloudMirrorStart(b, s, s1, s2, s3, s4);
                } catch (Exception e) {
                    SdkLogger.error(TAG, e);
                }
            }
        }
    };
    /**
     * Relays both relevant-info results to relevantInfoCallback, logging and swallowing any
     * exception.
     */
    IRelevantInfoListener relevantInfoListener = new IRelevantInfoListener() {
        @Override
        public void onReverseInfoResult(int i, String s) {
            if (relevantInfoCallback != null) {
                try {
                    relevantInfoCallback.onReverseInfoResult(i, s);
                } catch (Exception e) {
                    SdkLogger.error(TAG, e);
                }
            }
        }

        @Override
        public void onSendRelevantInfoResult(int i, String s) {
            if (relevantInfoCallback != null) {
                try {
                    relevantInfoCallback.onSendRelevantInfoResult(i, s);
                } catch (Exception e) {
                    SdkLogger.error(TAG, e);
                }
            }
        }
    };
    /**
     * Passed to the manager by createPinCode; forwards the created code to pinCodeCallback.
     */
    ICreatePinCodeListener createPinCodeListener = new ICreatePinCodeListener() {
        @Override
        public void onCreatePinCode(String s) {
            if (pinCodeCallback != null) {
                try {
                    pinCodeCallback.onCreatePinCode(s);
                } catch (Exception e) {
                    SdkLogger.error(TAG, e);
                }
            }
        }
    };
    /**
     * Passed to the manager by createShortUrl; forwards the result to shortUrlCallback.
     */
    ICreateShortUrlListener createShortUrlListener = new ICreateShortUrlListener() {
        @Override
        public void onCreateShortUrl(String s) {
            if (shortUrlCallback != null) {
                try {
                    shortUrlCallback.onCreateShortUrl(s);
                } catch (Exception e) {
                    SdkLogger.error(TAG, e);
                }
            }
        }
    };
    /**
     * Shared by the pin-code and QR-code parse requests, so both report through one
     * parceResultCallback.
     */
    IParceResultListener parceResultListener = new IParceResultListener() {
        @Override
        public void onParceResult(int i, LelinkServiceInfo lelinkServiceInfo) {
            if (parceResultCallback != null) {
                try {
                    parceResultCallback.onParceResult(i, lelinkServiceInfo);
                } catch (Exception e) {
                    SdkLogger.error(TAG, e);
                }
            }
        }
    };
    /**
     * Relays connect and disconnect events, with their codes unchanged, to connectStatusCallback.
     */
    IConnectListener connectListener = new IConnectListener() {
        @Override
        public void onConnect(LelinkServiceInfo lelinkServiceInfo, int i) {
            if (connectStatusCallback != null) {
                try {
                    connectStatusCallback.onConnect(lelinkServiceInfo, i);
                } catch (Exception e) {
                    SdkLogger.error(TAG, e);
                }
            }
        }

        @Override
        public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, int i, int i1) {
            if (connectStatusCallback != null) {
                try {
                    connectStatusCallback.onDisconnect(lelinkServiceInfo, i, i1);
                } catch (Exception e) {
                    SdkLogger.error(TAG, e);
                }
            }
        }
    };
    /**
     * Relays raw audio and video debug frames. Unlike the other adapters, it reports client
     * exceptions with printStackTrace rather than SdkLogger.
     */
    IDebugAVListener debugAVListener = new IDebugAVListener() {
        @Override
        public void onAudioCallback(long l, int i, int i1, int i2, byte[] bytes) {
            if (debugAVCallback != null) {
                try {
                    debugAVCallback.onAudioCallback(l, i, i1, i2, bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onVideoCallback(long l, int i, int i1, int i2, byte[] bytes) {
            if (debugAVCallback != null) {
                try {
                    debugAVCallback.onVideoCallback(l, i, i1, i2, bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Logs each browse result with its state and list size, then forwards the same list to
     * browseResultListener.
     */
    IBrowseListener browseListener = new IBrowseListener() {
        @Override
        public void onBrowse(int state, List<LelinkServiceInfo> infoList) {
            SdkLogger.info(TAG, "sdk service device callback -- >   " + state + "  " + infoList.size() + "  mBrowseResultListener is valid: " + (browseResultListener != null));
            if (browseResultListener != null) {
                try {
                    browseResultListener.onResult(state, infoList);
                } catch (Exception e) {
                    SdkLogger.error(TAG, e);
                }
            }
        }
    };
    /**
     * Logs most player events before forwarding them to playerCallback. onVolumeChanged and
     * onPositionUpdate forward without logging.
     */
    ILelinkPlayerListener playerListener = new ILelinkPlayerListener() {
        @Override
        public void onCompletion() {
            if (playerCallback != null) {
                try {
                    SdkLogger.info(TAG, "onCompletion");
                    playerCallback.onCompletion();
                } catch (Exception e) {
                    SdkLogger.error(TAG, e);
                }

            }
        }

        @Override
        public void onLoading() {
            if (playerCallback != null) {
                try {
                    SdkLogger.info(TAG, "onLoading");
                    playerCallback.onLoading();
                } catch (Exception e) {
                    SdkLogger.error(TAG, e);
                }

            }
        }

        @Override
        public void onPause() {
            if (playerCallback != null) {
                try {
                    SdkLogger.info(TAG, "onPause");
                    playerCallback.onPause();
                } catch (Exception e) {
                    SdkLogger.error(TAG, e);
                }

            }
        }

        @Override
        public void onStart() {
            if (playerCallback != null) {
                try {
                    SdkLogger.info(TAG, "onStart");
                    playerCallback.onStart();
                } catch (Exception e) {
                    SdkLogger.error(TAG, e);
                }

            }
        }

        @Override
        public void onStop() {
            if (playerCallback != null) {
                try {
                    SdkLogger.info(TAG, "onStop");
                    playerCallback.onStop();
                } catch (Exception e) {
                    SdkLogger.error(TAG, e);
                }

            }
        }

        @Override
        public void onSeekComplete(int param) {
            if (playerCallback != null) {
                try {
                    SdkLogger.info(TAG, "onSeekComplete");
                    playerCallback.onSeekComplete(param);
                } catch (Exception e) {
                    SdkLogger.error(TAG, e);
                }

            }
        }

        @Override
        public void onVolumeChanged(float param) {
            if (playerCallback != null) {
                try {
                    playerCallback.onVolumeChanged(param);
                } catch (Exception e) {
                    SdkLogger.error(TAG, e);
                }

            }
        }

        @Override
        public void onInfo(int type, int param) {
            if (playerCallback != null) {
                try {
                    SdkLogger.info(TAG, "onInfo");
                    playerCallback.onInfo(type, param);
                } catch (Exception e) {
                    SdkLogger.error(TAG, e);
                }

            }
        }

        @Override
        public void onPositionUpdate(long current, long duration) {
            if (playerCallback != null) {
                try {
                    playerCallback.onPositionUpdate(current, duration);
                } catch (Exception e) {
                    SdkLogger.error(TAG, e);
                }

            }
        }

        @Override
        public void onError(int type, int param) {
            if (playerCallback != null) {
                try {
                    SdkLogger.info(TAG, "onError " + type + "  " + param);
                    playerCallback.onError(type, param);
                } catch (Exception e) {
                    SdkLogger.error(TAG, e);
                }

            }
        }

        // The String overload of onInfo is routed to the callback's separate onInfo2 method, since
        // the callback names the two variants differently.
        @Override
        public void onInfo(int type, String msg) {
            if (playerCallback != null) {
                try {
                    SdkLogger.info(TAG, "onInfo2");
                    playerCallback.onInfo2(type, msg);
                } catch (Exception e) {
                    SdkLogger.error(TAG, e);
                }

            }

        }

    };

    /**
     * Given to ProtocolClient in onCreate. Encoder start posts the foreground notification, and
     * encoder exit removes it.
     */
    AudioStateListener audioStateListener = new AudioStateListener() {
        @Override
        public void onAudioEncoderExit() {
            stopForegroundNotification();
        }

        @Override
        public void onStartEncoder() {
            startForegroundNotification();
        }
    };
    /**
     * Optionally applies ReceiverRegisterCrashOptimizer's fix first, then registers on that
     * helper's handler or the default main thread. If registration throws, it retries through the
     * optimizer when its fix is enabled and otherwise rethrows the original exception.
     */
    @me.ele.lancet.base.annotations.Skip
    public static Intent registerReceiverSafely(LelinkSdkService context,BroadcastReceiver receiver, IntentFilter filter) {
        if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
            ReceiverRegisterCrashOptimizer.doHWReceiverFix();
        }
        try {
            if(ReceiverRegisterCrashOptimizer.doRegisterHandler()){
                ReceiverRegisterLancet.initHandler();
                return context.registerReceiver(receiver, filter, null, ReceiverRegisterLancet.sReceiverHandler);
            }else {
                return context.registerReceiver(receiver, filter);
            }
        }catch (Exception e) {
            if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
                return ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter);
            }else {
                throw e;
            }
        }
    }

    /**
     * Logs the call and returns the base Service result for these arguments.
     */
    public int onStartCommandOriginal(Intent intent, int flags, int startId) {
        SdkLogger.info(TAG, "----onStartCommand----");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * PatchProxy is consulted first; when it reports isSupported, its result is returned and the
     * normal path is skipped. Otherwise it returns the base result, replaced with START_NOT_STICKY
     * on devices for which DeviceUtils2.isGoogleDevice returns true.
     */
    public static int onStartCommandSafely(LelinkSdkService service,Intent intent, int flags, int startId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, service,
                RedirectHolderI.patchRedirect, false, 29189);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int calResult = service.onStartCommandOriginal(intent, flags, startId);
        // On these devices the service is not restarted automatically
        if (DeviceUtils2.isGoogleDevice()) {
            return START_NOT_STICKY;
        }
        return calResult;
    }

    /**
     * Returns a broadcast PendingIntent, letting PatchProxy supply it first. intent must be
     * non-null because its action is read. For example, action notification_close with code 0 and
     * FLAG_ONE_SHOT on API 23+ from this service gives FLAG_ONE_SHOT | FLAG_IMMUTABLE; any other
     * action, code or flags pass through unchanged.
     */
    public static PendingIntent getBroadcastSafely(Context context, int requestCode,
                                                   Intent intent, int flags) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(requestCode), intent, new Integer(flags)},
                null, RedirectHolderC.patchRedirect, true, 29178);
        if (proxyResult.isSupported) {
            return (PendingIntent) proxyResult.result;
        }
        String action = intent.getAction();
        // Only the notification close action of this service gets an immutable PendingIntent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context instanceof LelinkSdkService
                && !TextUtils.isEmpty(action) && NOTIFICATION_CLOSE_ACTION.equals(action)
                && requestCode == 0 && flags == PendingIntent.FLAG_ONE_SHOT) {
            return PendingIntent.getBroadcast(context, requestCode, intent,
                    flags | PendingIntent.FLAG_IMMUTABLE);
        }
        return PendingIntent.getBroadcast(context, requestCode, intent,
                flags);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // All start requests go through onStartCommandSafely, so patching and the return-value
        // override apply every time.
        return onStartCommandSafely(this,intent, flags, startId);
    }
}
