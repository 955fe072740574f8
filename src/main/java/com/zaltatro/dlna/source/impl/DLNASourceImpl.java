/*
 * Implements a DLNA casting source: it finds devices through a ControlPoint and DeviceManager,
 * drives playback on the chosen device and reports progress to an IDLNAPlayerListener. Each
 * playback command takes one of two paths, chosen per call by isSupportCustomizedService: a
 * SourceCustomizedService call, or a standard action runnable. Commands run on one single-thread
 * executor and discovery work on another, so each keeps its submission order. After play, a lazily
 * started HandlerThread polls the device once a second and turns state changes into onStart,
 * onPause, onStop or onCompletion, with position updates and seek detection. Browsing uses the
 * Context stored by init for the SSDP packet cache.
 */
package com.zaltatro.dlna.source.impl;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.CastMonitor;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.Dispatcher;
import com.zaltatro.cast.common.TeaEventTrack;
import com.zaltatro.cast.common.Utils;
import com.zaltatro.cast.common.api.IGetDeviceInfoListener;
import com.zaltatro.cast.common.api.ISendResultListener;
import com.zaltatro.cast.common.bean.DanmakuSetting;
import com.zaltatro.cast.common.bean.Resolution;
import com.zaltatro.cast.common.bean.Speed;
import com.zaltatro.cast.common.config.Config;
import com.zaltatro.cast.common.source.ServiceInfo;
import com.zaltatro.cast.common.threadpool.CastThreadExecutorsUtils;
import com.zaltatro.cast.common.threadpool.CastThreadFactory;
import com.zaltatro.cast.common.utils.DLNAOptionUtils;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.ControlPoint;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Device;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.SSDPPacketCache;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.ssdp.SSDPPacket;
import com.zaltatro.dlna.source.action.GetPositionInfo;
import com.zaltatro.dlna.source.action.GetTransportInfo;
import com.zaltatro.dlna.source.api.DLNAPlayerInfo;
import com.zaltatro.dlna.source.api.DLNAServiceInfo;
import com.zaltatro.dlna.source.api.IDLNABrowseListener;
import com.zaltatro.dlna.source.api.IDLNAPlayerListener;
import com.zaltatro.dlna.source.bean.GetStatusInfo;
import com.zaltatro.dlna.source.bean.PositionInfo;
import com.zaltatro.dlna.source.bean.TransportInfo;
import com.zaltatro.dlna.source.runnable.GetVolumeRunnable;
import com.zaltatro.dlna.source.runnable.PauseRunnable;
import com.zaltatro.dlna.source.runnable.PlayRunnable;
import com.zaltatro.dlna.source.runnable.SeekRunnable;
import com.zaltatro.dlna.source.runnable.SetVolumeRunnable;
import com.zaltatro.dlna.source.runnable.StartBrowserRunnable;
import com.zaltatro.dlna.source.runnable.StopBrowserRunnable;
import com.zaltatro.dlna.source.runnable.StopRunnable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class DLNASourceImpl implements IDLNASource{

    private CastMonitor mMonitor;
    private TeaEventTrack mTeaEventTrack;
    private ContextManager.CastContext mCastContext;
    private ControlPoint controlPoint;
    private static final String TAG = "DLNASourceImpl";
    private CastLogger mLogger;
    /**
     * Runs every playback and customized-service command in order, so a play request is sent to
     * the device before any pause, seek or volume call queued after it.
     */
    private ExecutorService singleThreadExecutor = CastThreadExecutorsUtils.newSingleThreadExecutor(new CastThreadFactory("DlnaCommand"));
    /**
     * Keeps discovery start and stop work apart from commands; a restart queues its stop before
     * its start here, so they run in that order.
     */
    private ExecutorService singleThreadBrowseExecutor = CastThreadExecutorsUtils.newSingleThreadExecutor(new CastThreadFactory("DlnaBrowse"));
    private DeviceManager deviceManager;
    private Device currentDevice;
    /**
     * Volume last reported by GetVolumeRunnable after a standard play, in percent; addVolume and
     * subVolume step it by 10 within 0 to 100 and send the result.
     */
    private int currentVolume = 0;
    private Context context;

    private IDLNABrowseListener browseListener;
    private IDLNAPlayerListener playerListener;
    /**
     * Speed text from the last play, sent again by resume on the standard path; starts as "1".
     */
    private String currentSpeed = String.valueOf(1);
    /**
     * Media type of the current session; position polling re-arms itself only for types 0 and 1.
     */
    private int currentMediaType;
    /**
     * True between a first startBrowse and the next stopBrowse or destroy; it decides whether
     * startBrowse does a full start or only refreshes the search.
     */
    private boolean isStartBrowse = false;
    /**
     * Request flag from the last play, one of the conditions checked by
     * isSupportCustomizedService.
     */
    private boolean useCustomizedService;
    private SourceCustomizedService mCustomizedService;
    /**
     * Last status reported by the customized service poll; null means no status has been seen yet
     * in this session.
     */
    private String mCustomizedServiceState;

    /**
     * The device manager is built with this same control point and customized service, so device
     * lookups and discovery results share them.
     */
    public DLNASourceImpl(ContextManager.CastContext castContext){
        this.mCastContext = castContext;
        this.mLogger = ContextManager.getLogger(castContext);
        this.mMonitor = ContextManager.getMonitor(castContext);
        this.mTeaEventTrack = ContextManager.getTeaEventTrack(castContext);
        this.mCustomizedService = new SourceCustomizedService(mCastContext,this);
        controlPoint = new ControlPoint( this.mCastContext);
        deviceManager = new DeviceManager(mCastContext, controlPoint,mCustomizedService);

    }

    @Override
    public void init(Context context, Config config) {
        this.context = context;
    }

    /**
     * Resolves a service description to a Device through the device manager; play and detect use
     * the same lookup.
     */
    public Device getDevice(DLNAServiceInfo info) {
        return deviceManager.getDevice(info);
    }

    @Override
    public void destroy() {
        // Stops browsing, then releases both executors once their queued work is done, and ends
        // state polling on the handler thread.
        isStartBrowse = false;
        singleThreadBrowseExecutor.execute(new StopBrowserRunnable(controlPoint, deviceManager));
        singleThreadBrowseExecutor.shutdown();
        singleThreadExecutor.shutdown();
        // The handler and its thread exist only after a first play has started polling, so both
        // may still be null here.
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        HandlerThread handlerThread = this.handlerThread;
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    @Override
    public void onNetworkChangeReady() {
        mLogger.d(TAG, "onNetworkChangeReady");
        // Restarts discovery only if it was running; stopBrowse clears isStartBrowse, so the
        // following startBrowse takes the full-start branch and rereads the SSDP cache.
        if(isStartBrowse) {
            stopBrowse();
            startBrowse();
        }
    }

    @Override
    public void getDeviceInfo(final DLNAServiceInfo serviceInfo, final IGetDeviceInfoListener iGetDeviceInfoListener) {
        // Queued on the command executor so it runs after commands already submitted; the listener
        // is handed to the customized service, which calls it.
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mCustomizedService != null) {
                    mCustomizedService.getDeviceInfo(serviceInfo, iGetDeviceInfoListener);
                }
            }
        });
    }

    @Override
    public void send(final DLNAServiceInfo serviceInfo, final String msg, final ISendResultListener iSendResultListener) {
        // Same ordering as getDeviceInfo: the message goes out only after earlier queued commands
        // have run.
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mCustomizedService != null) {
                    mCustomizedService.sendMessage(serviceInfo, msg, iSendResultListener);
                }
            }
        });
    }

    @Override
    public void setPlayerListener(final IDLNAPlayerListener playerListener) {
        // Forwarded to the customized service too, so both playback paths report to one listener.
        // Runnables already queued keep the listener they were built with.
        this.playerListener = playerListener;
        if (mCustomizedService != null){
            mCustomizedService.setPlayerListener(playerListener);
        }
    }

    @Override
    public void setBrowseResultListener(IDLNABrowseListener browseListener) {
        // Only stored; startBrowse hands it to the device manager and StartBrowserRunnable, so a
        // new listener takes effect on the next startBrowse.
        this.browseListener = browseListener;
    }

    @Override
    public void seekTo(final long positionMs, final int flag) {
        mLogger.d(TAG, "seekTo " + positionMs);
        // The path is chosen on the calling thread from the current device and flag; flag reaches
        // only the customized service, and the standard SeekRunnable gets just the position.
        if (isSupportCustomizedService()) {
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mCustomizedService != null){
                        mCustomizedService.seekTo(positionMs, flag);
                    }
                }
            });
        } else {
            singleThreadExecutor.execute(new SeekRunnable(currentDevice, positionMs, playerListener));
        }
    }

    @Override
    public void play(final DLNAPlayerInfo playerInfo) {
        // A null request is reported with code 500002 to the monitor and, when present, the event
        // tracker, and nothing else changes.
        if (playerInfo == null) {
            mMonitor.getSourceMonitor().trackBDDLNACmdUriFailureInfo(500002, "device is null.", "", null);
            if (null != mTeaEventTrack){
                mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdUriFailureInfo(500002, "device is null.", "", null);
            }
            return;
        }
        mLogger.i(TAG, "_DLNA_START_PLAY play playerInfo");
        // Clears the poll baselines so state changes, seek jumps and completion are judged for
        // this session only: a first STOPPED is skipped again, and the largest position and
        // duration start from 0.
        transportState = null;
        mCustomizedServiceState = null;
        largerDurationMs = 0;
        largerPositionMs = 0;
        lastPositionMs = 0;
        currentSpeed = playerInfo.getSpeed();
        // The device and flag are set before isSupportCustomizedService runs, so the path chosen
        // below reflects this request.
        currentDevice = deviceManager.getDevice(playerInfo.getDevice());
        useCustomizedService = playerInfo.getUseCustomizedService();
        if (controlPoint != null){
            controlPoint.setCurrentDevice(currentDevice);
        }
        currentMediaType = playerInfo.getType();
        // On the customized path the play call and the start of status polling both run on the
        // command executor, so polling begins only after play returns.
        if (isSupportCustomizedService()){
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mCustomizedService == null) {
                        mLogger.i(TAG, "_DLNA_START_PLAY mCustomizedService is null");
                        return;
                    }
                    String connectId = "";
                    // connectId falls back to an empty string when the request carries no device.
                    if (playerInfo.getDevice() != null) {
                        connectId = playerInfo.getDevice().connectId;
                    }
                    mCustomizedService.play(currentDevice, playerInfo, connectId);
                    startQueryTransportState();
                }
            });
        }else {
            // On the standard path an empty URL sends nothing, though the device, speed and type
            // above have already been replaced.
            if (!TextUtils.isEmpty(playerInfo.getUrl())) {
                String connectId = "";
                if (playerInfo.getDevice() != null) {
                    connectId = playerInfo.getDevice().connectId;
                }
                // Play is queued before the volume read, so GetVolumeRunnable reads the volume
                // after the play request; its result seeds currentVolume for addVolume and
                // subVolume.
                singleThreadExecutor.execute(new PlayRunnable(mCastContext,currentDevice, playerInfo, connectId, playerListener));
                singleThreadExecutor.execute(new GetVolumeRunnable(currentDevice, new IGetVolumeListener() {
                    @Override
                    public void onGetVolume(int volume) {
                        currentVolume = volume;
                    }
                }));
                // Polling starts from the calling thread right after queuing, so the first
                // transport poll, 500 ms later, may run before the play request finishes.
                startQueryTransportState();
            }
        }
    }

    @Override
    public void resume() {
        mLogger.i(TAG, "resume");
        // The standard path resends Play with the speed from the last play request.
        if (isSupportCustomizedService()) {
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mCustomizedService != null){
                        mCustomizedService.resume();
                    }
                }
            });
        } else {
            singleThreadExecutor.execute(new PlayRunnable(mCastContext,currentDevice, currentSpeed, playerListener));
        }
    }

    @Override
    public void pause() {
        mLogger.i(TAG, "pause");
        // Polling is not touched here; the PAUSED_PLAYBACK state seen by the next poll stops
        // position polling and reports onPause.
        if (isSupportCustomizedService()) {
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mCustomizedService != null){
                        mCustomizedService.pause();
                    }
                }
            });
        } else {
            singleThreadExecutor.execute(new PauseRunnable(mCastContext,currentDevice, playerListener));
        }
    }

    @Override
    public void stop() {
        mLogger.i(TAG, "stop");
        // The control point forgets the current device before the stop command is queued.
        if (controlPoint != null){
            controlPoint.setCurrentDevice(null);
        }
        if (isSupportCustomizedService()) {
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mCustomizedService != null){
                        mCustomizedService.stop();
                    }
                }
            });
        } else {
            // Only position polling stops here; transport polling continues until it sees STOPPED,
            // which stops both and reports onStop or onCompletion. On the customized path a
            // STOPPED or COMPLETED status ends polling the same way.
            singleThreadExecutor.execute(new StopRunnable(mCastContext,currentDevice, currentMediaType, playerListener));
            stopQueryPositionState();
        }
    }

    @Override
    public void setVolume(int percents) {
        mLogger.d(TAG, "setVolume volume:" +percents);
        // percents is passed through unchanged on both paths; currentVolume is not updated, so
        // later steps start from the volume last read or stepped.
        if (isSupportCustomizedService()){
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mCustomizedService != null) {
                        mCustomizedService.setVolume(currentDevice, percents);
                    }
                }
            });
        } else {
            singleThreadExecutor.execute(new SetVolumeRunnable(currentDevice, percents, playerListener));
        }
    }

    @Override
    public void addVolume() {
        // The step is applied to currentVolume before the path is chosen, so it changes on the
        // customized path too, where the service does its own step. Example: 85 becomes 95, 95
        // becomes 100, 100 stays 100.
        if (currentVolume <= 90) {
            currentVolume += 10;
        } else {
            currentVolume = 100;
        }
        mLogger.d(TAG, "add volume to " + currentVolume);
        if (isSupportCustomizedService()){
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mCustomizedService != null){
                        mCustomizedService.addVolume();
                    }
                }
            });
        } else {
            singleThreadExecutor.execute(new SetVolumeRunnable(currentDevice, currentVolume, playerListener));
        }
    }

    @Override
    public void subVolume() {
        // Unlike addVolume, currentVolume is adjusted only on the standard path.
        if (isSupportCustomizedService()){
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mCustomizedService != null){
                        mCustomizedService.subVolume();
                    }
                }
            });
        } else {
            // Example: 30 becomes 20, and 5 becomes 0.
            if (currentVolume >= 10) {
                currentVolume -= 10;
            } else {
                currentVolume = 0;
            }
            mLogger.d(TAG, "sub volume to " + currentVolume);
            singleThreadExecutor.execute(new SetVolumeRunnable(currentDevice, currentVolume, playerListener));
        }
    }

    @Override
    public void changeResolution(final Resolution resolution) {
        // Resolution, speed and danmaku changes exist only on the customized path; on the standard
        // path these calls do nothing.
        if (isSupportCustomizedService()) {
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mCustomizedService != null){
                        mCustomizedService.changeResolution(resolution);
                    }
                }
            });
        }
    }

    @Override
    public void changeSpeed(final Speed speed) {
        // Ignored unless the customized path is active, as in changeResolution.
        if (isSupportCustomizedService()) {
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mCustomizedService != null){
                        mCustomizedService.changeSpeed(speed);
                    }

                }
            });
        }
    }

    @Override
    public void changeDanmakuSetting(final DanmakuSetting danmakuSetting) {
        if (isSupportCustomizedService()) {
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mCustomizedService != null){
                        mCustomizedService.changeDanmukuSetting(danmakuSetting);
                    }
                }
            });
        }
    }

    /**
     * Only option 100039 is acted on, and only when its first argument is a String; for that
     * option objs must hold at least one element.
     */
    public void setOption(int option, Object... objs) {
        // 100039: update the XML parser keys
        if (option == 100039 && objs[0] instanceof String) {
            updateXmlParserKeys(String.valueOf(objs[0]));
        }
    }

    /**
     * Forwards the key list to the device manager, or only logs when the manager is missing.
     */
    private void updateXmlParserKeys(String keys) {
        if (deviceManager != null) {
            deviceManager.setKeys(keys);
        } else {
            mLogger.d(TAG, " updateXmlParserKeys deviceManager is null");
        }
    }

    @Override
    public void stopBrowse() {
        // Writes the SSDP packet cache through the stored Context before stopping; startBrowse
        // reads it back on its next full start.
        mLogger.i(TAG, "_DLNA_SEARCH stopBrowse");
        isStartBrowse = false;
        SSDPPacketCache.writeSPCache(context, mCastContext);
        // When the search option is on, the dispatcher's scheduled dlna_browse task is shut down
        // as well.
        if (DLNAOptionUtils.isEnableSearch(mCastContext)) {
            Dispatcher.getInstance().shutdownScheduleService("dlna_browse");
        }
        // The stop itself runs on the browse executor, after any start already queued there.
        singleThreadBrowseExecutor.execute(new StopBrowserRunnable(controlPoint, deviceManager));
    }

    @Override
    public void startBrowse() {
        // A repeat call while browsing does not restart: it refreshes the listener, clears the
        // search-success flag, replays devices already known and sends one more root-device
        // search.
        if (isStartBrowse) {
            mLogger.i(TAG, "_DLNA_SEARCH startBrowse isStartBrowse true");
            if (deviceManager != null) {
                deviceManager.setBrowseListener(browseListener);
            }
            if (controlPoint != null) {
                controlPoint.setSendSearchSuccess(false);
            }
            // With the search option off, the refresh runs on the browse executor; otherwise it
            // runs on the calling thread in the else branch.
            if (!DLNAOptionUtils.isEnableSearch(mCastContext) && controlPoint != null) {
                singleThreadBrowseExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (deviceManager != null) {
                            deviceManager.onBrowseAlreadyExistDeviceList();
                        }
                        if (controlPoint != null) {
                            controlPoint.search("upnp:rootdevice", 3);
                            // If the control point is not running after the search, browsing
                            // restarts: stopBrowse queues a stop on this same executor and clears
                            // isStartBrowse, so startBrowse then queues a full start behind that
                            // stop, and error 900011 is recorded.
                            if (controlPoint.isStart()) {
                                return;
                            }
                            stopBrowse();
                            startBrowse();
                            trackDlnaBrowseError(null, 900011,
                                    " startBrowse control point is not start","");
                        }
                    }
                });
            } else {
                if (deviceManager != null) {
                    deviceManager.onBrowseAlreadyExistDeviceList();
                }
                if (controlPoint != null) {
                    controlPoint.resetSsdpCycleSearchCount();
                    // The one-off search is skipped while the dispatcher reports the dlna_browse
                    // task alive.
                    if (!Dispatcher.getInstance().taskIsAlive("dlna_browse")) {
                        controlPoint.search("upnp:rootdevice", 3);
                    }
                    // Same restart as in the other branch, but the stop and start are queued from
                    // the calling thread.
                    if (controlPoint.isStart()) {
                        return;
                    }
                    stopBrowse();
                    startBrowse();
                    trackDlnaBrowseError(null, 900011, " startBrowse control point is not start", "");
                }
            }
        } else {
            mLogger.i(TAG, "_DLNA_SEARCH startBrowse isStartBrowse false");
            if (deviceManager != null) {
                deviceManager.setBrowseListener(browseListener);
            }
            // The flag is set before the start is queued, so a repeat call made meanwhile takes
            // the refresh branch.
            isStartBrowse = true;
            SSDPPacketCache.readSPCache(context, mCastContext);
            // A fresh map receives a copy of the cached packets only when caching is enabled;
            // otherwise the control point starts from an empty map.
            Map<String, SSDPPacket> ssdpPackets = new HashMap<>();
            // The cache setting is reported to the monitor as the text "true" or "false".
            mMonitor.sendSourceEvent("BDDLNA_Browse_Cache", SSDPPacketCache.isEnableCache(mCastContext) + "");
            if (SSDPPacketCache.isEnableCache(mCastContext)) {
                ssdpPackets.putAll(SSDPPacketCache.ssdpPackets);
            }
            if (controlPoint != null) {
                controlPoint.setSsdpPackets(ssdpPackets);
                // The device offline interval comes from the options for this context.
                controlPoint.setExpiredDeviceMonitoringInterval(DLNAOptionUtils.getDlnaOfflineInterval(mCastContext));
                controlPoint.setSendSearchSuccess(false);
            }
            singleThreadBrowseExecutor.execute(new StartBrowserRunnable(mCastContext, controlPoint, browseListener));
        }
    }

    /**
     * Schedules one position poll a second from now, replacing any pending one; it is skipped on
     * the customized path, whose status poll already carries position, and when there is no
     * device.
     */
    private void startQueryPositionState() {
        if (isSupportCustomizedService()) {
            mLogger.d(TAG, " startQueryPositionState is use customized service");
            return;
        }
        Handler handler = this.handler;
        if (handler == null) {
            mLogger.i(TAG, " startQueryPositionState handler is null");
            return;
        }
        handler.removeMessages(WHAT_QUERY_POSITION_STATE);
        if (currentDevice != null){
            handler.sendEmptyMessageDelayed(WHAT_QUERY_POSITION_STATE, QUERY_STATE_INTERVAL);
        }
    }

    /**
     * Creates the polling thread on first use, clears pending transport and status polls so only
     * one chain runs, then starts the chain for the current path: a status poll after 1000 ms, or
     * a transport poll after 500 ms.
     */
    private void startQueryTransportState() {
        checkAndCreateMessageHandlerThread();
        Handler handler = this.handler;
        if (handler == null) {
            mLogger.i(TAG, " startQueryTransportState handler is null");
            return;
        }
        handler.removeMessages(WHAT_QUERY_TRANSPORT_STATE);
        handler.removeMessages(WHAT_CUSTOMIZES_SERVICE_QUERY_STATE);
        if (isSupportCustomizedService() && currentDevice != null) {
            handler.sendEmptyMessageDelayed(WHAT_CUSTOMIZES_SERVICE_QUERY_STATE, QUERY_STATE_INTERVAL);
        } else {
            if (currentDevice != null){
                handler.sendEmptyMessageDelayed(WHAT_QUERY_TRANSPORT_STATE, QUERY_STATE_INTERVAL / 2);
            }
        }
    }

    /**
     * Skipped on the customized path, since startQueryPositionState schedules nothing there.
     */
    private void stopQueryPositionState() {
        if (isSupportCustomizedService()) {
            mLogger.d(TAG, " stopQueryPositionState is use customized service");
            return;
        }
        Handler handler = this.handler;
        if (handler == null) {
            mLogger.i(TAG, " stopQueryPositionState handler is null");
            return;
        }

        handler.removeMessages(WHAT_QUERY_POSITION_STATE);
    }

    /**
     * Cancels both the transport and the customized status poll; position polls are left to
     * stopQueryPositionState.
     */
    private void stopQueryTransportState() {
        Handler handler = this.handler;
        if (handler == null) {
            mLogger.i(TAG, " stopQueryTransportState handler is null");
            return;
        }
        handler.removeMessages(WHAT_QUERY_TRANSPORT_STATE);
        handler.removeMessages(WHAT_CUSTOMIZES_SERVICE_QUERY_STATE);
    }

    /**
     * The customized path needs a current device, the request flag and the option for this context
     * all set.
     */
    public boolean isSupportCustomizedService() {
        if (currentDevice == null || !useCustomizedService || !DLNAOptionUtils.isEnableDlnaSourceCustomizedService(mCastContext)) {
            mLogger.d(TAG, " isSupportCustomizedService useCustomizedService is " + useCustomizedService);
            return false;
        }

        // The SSDP packet must carry a customized-service version that parses as an integer of at
        // least 1. Example: "2" gives true; "0", "" or "v2" give false. A device with no SSDP
        // packet keeps version 0 and also gives false.
        int version = 0;
        if (currentDevice.getSSDPPacket() != null) {
            String versionStr = currentDevice.getSSDPPacket().getCustomizedService();
            if (TextUtils.isEmpty(versionStr)) {
                mLogger.d(TAG, " isSupportCustomizedService version is null");
                return false;

            }
            try {
                version = Integer.parseInt(versionStr);
            } catch (NumberFormatException e) {
                mLogger.e(TAG, " isSupportCustomizedService ", e);
                return false;
            }
        }
        return version >= 1;
    }

    /**
     * Creates the "DLNA-Source" thread and a Handler on its looper once; every poll below runs on
     * that thread, one message at a time.
     */
    private void checkAndCreateMessageHandlerThread() {
        if (handlerThread == null) {
            HandlerThread handlerThread = new HandlerThread("DLNA-Source");
            this.handlerThread = handlerThread;
            handlerThread.start();
        }
        if (handler == null) {
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    mLogger.d(TAG, "handle msg.what:" + msg.what + ",currentDevice:" + currentDevice);
                    switch (msg.what) {
                        // Reads position and duration through GetPositionInfo; absTime is
                        // preferred, relTime is the fallback, and missing values count as 0.
                        case WHAT_QUERY_POSITION_STATE: {
                            PositionInfo positionInfo = (PositionInfo) new GetPositionInfo(currentDevice).execute();
                            mLogger.d(TAG, "positionInfo:" + positionInfo);
                            if (positionInfo != null) {
                                long durationMs = 0;
                                long positionMs = 0;
                                if (!TextUtils.isEmpty(positionInfo.absTime)) {
                                    positionMs = Utils.changeToTimestamp(positionInfo.absTime);
                                } else if (!TextUtils.isEmpty(positionInfo.relTime)) {
                                    positionMs = Utils.changeToTimestamp(positionInfo.relTime);
                                }
                                if (!TextUtils.isEmpty(positionInfo.trackDuration)) {
                                    durationMs = Utils.changeToTimestamp(positionInfo.trackDuration);
                                }
                                // The largest position and duration seen this session feed the
                                // completion check when STOPPED arrives.
                                largerPositionMs = Math.max(positionMs, largerPositionMs);
                                largerDurationMs = Math.max(durationMs, largerDurationMs);
                                if (playerListener != null) {
                                    playerListener.onPositionUpdate(durationMs, positionMs);
                                    // Polls are 1000 ms apart, so normal playback moves about 1000
                                    // ms per poll, and a jump of 3000 ms or more is reported as a
                                    // seek. Example: last 10000, now 11000 gives no event; now
                                    // 40000 gives onSeekComplete(40000). Since play resets
                                    // lastPositionMs to 0, the first poll at or past 3000 ms also
                                    // reports one.
                                    if (Math.abs(positionMs - lastPositionMs) >= POSITION_DIFF_DISENCHANTED) {
                                        playerListener.onSeekComplete(positionMs);
                                    }
                                }

                                lastPositionMs = positionMs;
                            } else if (playerListener != null) {
                                playerListener.onError(210060, 210012);
                            }

                            // Only media types 0 and 1 re-arm the position poll; other types stop
                            // after this one.
                            if (currentMediaType == 0 || currentMediaType == 1) {
                                startQueryPositionState();
                            }
                        }
                        break;
                        case WHAT_QUERY_TRANSPORT_STATE: {
                            TransportInfo transportInfo = (TransportInfo) new GetTransportInfo(mCastContext, currentDevice).execute();
                            mLogger.d(TAG, "transportInfo:" + transportInfo + ",currentDevice:" + currentDevice);
                            // A failed transport query reports error 210080 with 210012 and is not
                            // rescheduled, so transport polling stops until the next
                            // startQueryTransportState.
                            if (transportInfo == null) {
                                if (playerListener != null) {
                                    playerListener.onError(210080, 210012);
                                }
                                break;
                            }
                            String newTransportState = transportInfo.currentTransportState;
                            // The next poll is scheduled before the state is examined, so the
                            // early breaks below do not end polling.
                            handler.removeMessages(WHAT_QUERY_TRANSPORT_STATE);
                            if (currentDevice != null){
                                handler.sendEmptyMessageDelayed(WHAT_QUERY_TRANSPORT_STATE, QUERY_STATE_INTERVAL);
                            }
                            if (!TextUtils.equals(transportState, newTransportState)) {
                                // Until a first non-STOPPED state is seen, STOPPED is ignored and
                                // transportState stays null, so an initial STOPPED reading
                                // produces no onStop.
                                if (transportState == null) {
                                    if (TextUtils.equals(newTransportState, TRANSPORT_STATE_STOPPED)) {
                                        break;
                                    }
                                }
                                transportState = newTransportState;
                                switch (transportState) {
                                    case TRANSPORT_STATE_STOPPED: {
                                        // Both polls stop, and completion versus stop is decided
                                        // from the largest values seen. Example: duration 120000
                                        // and largest position 118500 differ by 1500, within 2000,
                                        // so onCompletion; largest position 60000 gives onStop;
                                        // any duration under 2000 always gives onStop.
                                        stopQueryPositionState();
                                        stopQueryTransportState();
                                        if (playerListener != null) {
                                            // stopped near the end of the media counts as completion
                                            if (largerDurationMs >= MAX_DIFF && Math.abs(largerDurationMs - largerPositionMs) <= MAX_DIFF) {
                                                playerListener.onCompletion();
                                            } else {
                                                playerListener.onStop();
                                            }
                                        }
                                    }
                                    break;
                                    case TRANSPORT_STATE_PAUSED_PLAYBACK: {
                                        // Position polling halts while paused; transport polling
                                        // continues, so a later PLAYING starts it again.
                                        stopQueryPositionState();
                                        if (playerListener != null) {
                                            playerListener.onPause();
                                        }
                                    }
                                    break;
                                    case TRANSPORT_STATE_PLAYING: {
                                        // Entering PLAYING starts position polling for media types
                                        // 0 and 1 and reports onStart; any other state falls to
                                        // default and is stored without a callback.
                                        if (currentMediaType == 0 || currentMediaType == 1) {
                                            startQueryPositionState();
                                        }
                                        if (playerListener != null) {
                                            playerListener.onStart();
                                        }
                                    }
                                    break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                        case WHAT_CUSTOMIZES_SERVICE_QUERY_STATE: {
                            // The customized service returns duration, position and status in one
                            // call; a null result is not rescheduled, which ends this poll chain.
                            GetStatusInfo statusInfo = mCustomizedService.getStatusInfo();
                            if (statusInfo != null) {
                                if (playerListener != null) {
                                    playerListener.onPositionUpdate(statusInfo.getDuration(), statusInfo.getPosition());
                                }
                                handler.removeMessages(WHAT_CUSTOMIZES_SERVICE_QUERY_STATE);
                                if (currentDevice != null){
                                    handler.sendEmptyMessageDelayed(WHAT_CUSTOMIZES_SERVICE_QUERY_STATE, QUERY_STATE_INTERVAL);
                                }
                                String customizedServiceState = statusInfo.getStatus();
                                // Same rule as the transport state: only changes are reported, and
                                // a first STOPPED after a reset is skipped.
                                // mCustomizedServiceState is cleared in play(), so each session
                                // starts from a fresh baseline.
                                if (!TextUtils.equals(mCustomizedServiceState, customizedServiceState)) {
                                    if (mCustomizedServiceState == null) {
                                        if (TextUtils.equals(customizedServiceState, TRANSPORT_STATE_STOPPED)) {
                                            break;
                                        }
                                    }
                                    mCustomizedServiceState = customizedServiceState;
                                    // PLAYING and PAUSED_PLAYBACK only report; STOPPED and
                                    // COMPLETED also cancel the status poll scheduled above.
                                    switch (mCustomizedServiceState) {
                                        case CUSTOMIZED_SERVICE_STATE_PLAYING: {
                                            if (playerListener != null) {
                                                playerListener.onStart();
                                            }
                                        }
                                        break;
                                        case CUSTOMIZED_SERVICE_STATE_PAUSED: {
                                            if (playerListener != null) {
                                                playerListener.onPause();
                                            }
                                        }
                                        break;
                                        case CUSTOMIZED_SERVICE_STATE_STOPPED: {
                                            stopQueryTransportState();
                                            if (playerListener != null) {
                                                playerListener.onStop();
                                            }
                                        }
                                        break;
                                        case CUSTOMIZED_SERVICE_STATE_COMPLETED: {
                                            stopQueryTransportState();
                                            if (playerListener != null) {
                                                playerListener.onCompletion();
                                            }
                                        }
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                        default:
                            break;
                    }
                }
            };
        }
    }

    /**
     * Reports a discovery error to two sinks: the monitor gets a few device fields, or null when
     * no device is given, and the event tracker, when present, gets the full device map plus code,
     * message and exception text under a failure event.
     */
    public void trackDlnaBrowseError(Device device, int errorCode, String errorMsg, String errException) {
        HashMap<String, String> devData = null;
        if (device != null) {
            devData = new HashMap<>();
            devData.put("manufacture", device.getManufacture());
            devData.put("friendlyName", device.getFriendlyName());
            devData.put("location", device.getLocation());
            devData.put("urlBase", device.getURLBase());
            devData.put("modelName", device.getModelName());
            devData.put("err_exception", errException);
        }

        mMonitor.getSourceMonitor().sendDlnaBrowseError(errorCode, errorMsg, devData);
        if (mTeaEventTrack != null) {
            HashMap<String, String> trackDevData = new HashMap<>();
            if (device != null) {
                trackDevData.putAll(device.getDeviceMap());
            }
            trackDevData.put("err_code", String.valueOf(errorCode));
            trackDevData.put("err_msg", errorMsg);
            trackDevData.put("err_exception", errException);
            mTeaEventTrack.trackDlnaBrowse("failure", trackDevData);
        }
    }

    @Override
    public boolean detect(ServiceInfo serviceInfo, int checkTimeIntervalSeconds, int useDefaultRetryCount) {
        // Builds a lookup key from only the name and IP, resolves it to a Device and asks the
        // control point whether it is online with the given interval and retry setting; without a
        // service info it returns false.
        if (controlPoint != null && serviceInfo != null) {
            mLogger.d(TAG, " detect serviceInfo is" + serviceInfo);
            DLNAServiceInfo dlnaServiceInfo = new DLNAServiceInfo();
            dlnaServiceInfo.name = serviceInfo.name;
            dlnaServiceInfo.ip = serviceInfo.ip;
            Device device = deviceManager.getDevice(dlnaServiceInfo);
            return controlPoint.isCurrentDeviceOnline(device, checkTimeIntervalSeconds, useDefaultRetryCount);
        }
        mLogger.w(TAG, " detect serviceInfo is null" + (serviceInfo == null));
        return false;
    }


    /**
     * Transport state strings compared with currentTransportState from GetTransportInfo.
     */
    private static final String TRANSPORT_STATE_STOPPED = "STOPPED";
    private static final String TRANSPORT_STATE_PLAYING = "PLAYING";
    private static final String TRANSPORT_STATE_PAUSED_PLAYBACK = "PAUSED_PLAYBACK";
    /**
     * Created by checkAndCreateMessageHandlerThread on the first playback and quit in destroy.
     */
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Largest position and duration seen since the last play; reset there and read by the STOPPED
     * branch.
     */
    private long largerPositionMs;
    private long largerDurationMs;
    /**
     * Position from the previous poll, used to detect seek jumps.
     */
    private long lastPositionMs;
    /**
     * Milliseconds between polls; the first transport poll after play waits half of this.
     */
    private static final int QUERY_STATE_INTERVAL = 1000;
    /**
     * Window, in ms, for treating a stop as completion, and the smallest duration for that rule to
     * apply.
     */
    private static final int MAX_DIFF = 2000;
    /**
     * Smallest position jump between two polls, in ms, reported as onSeekComplete.
     */
    private static final int POSITION_DIFF_DISENCHANTED = 3000;
    /**
     * Last transport state acted on; null until a first non-STOPPED state is seen after play.
     */
    private String transportState;
    /**
     * Message codes for the three poll kinds handled by the polling Handler.
     */
    private static final int WHAT_QUERY_POSITION_STATE = 1;
    private static final int WHAT_QUERY_TRANSPORT_STATE = 2;
    private static final int WHAT_CUSTOMIZES_SERVICE_QUERY_STATE = 3;
    /**
     * Status strings from the customized service; COMPLETED lets it report completion directly,
     * while the standard path infers completion from position.
     */
    private static final String CUSTOMIZED_SERVICE_STATE_PLAYING = "PLAYING";
    private static final String CUSTOMIZED_SERVICE_STATE_PAUSED = "PAUSED_PLAYBACK";
    private static final String CUSTOMIZED_SERVICE_STATE_STOPPED = "STOPPED";
    private static final String CUSTOMIZED_SERVICE_STATE_COMPLETED = "COMPLETED";

}
