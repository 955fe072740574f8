/*
 * Adapts the BDLinkSource backend to the common ICastSource contract so callers can drive BDLink
 * devices through the same interface as other cast sources. Most calls are forwarded as they are;
 * where the two sides use different types, device descriptions are copied field by field between
 * ServiceInfo and BDLinkServiceInfo, and the play request is copied into the backend's own
 * PlayerInfo. Every listener the caller registers is wrapped: backend callbacks are converted and,
 * in most cases, re-dispatched through mainThreadExecutor. A small set of fields shared between
 * play(), resume(), the browse methods and the wrapped callbacks decides when one-off monitor
 * events for browse start, first device found and first playback start are sent. The constructor
 * creates the backend, and init() hands it the Context and Config.
 */
package com.zaltatro.link.source.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.CastMonitor;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.MainThreadExecutor;
import com.zaltatro.cast.common.TeaEventTrack;
import com.zaltatro.cast.common.Utils;
import com.zaltatro.cast.common.api.IBrowseListener;
import com.zaltatro.cast.common.api.ICastSource;
import com.zaltatro.cast.common.api.IConnectListener;
import com.zaltatro.cast.common.api.IPlayerListener;
import com.zaltatro.cast.common.api.IRegisterResultListener;
import com.zaltatro.cast.common.api.ISendResultListener;
import com.zaltatro.cast.common.api.IWriteCacheListener;
import com.zaltatro.cast.common.api.PlayerInfo;
import com.zaltatro.cast.common.bean.DanmakuSetting;
import com.zaltatro.cast.common.bean.DeviceInfo;
import com.zaltatro.cast.common.bean.DramaBean;
import com.zaltatro.cast.common.bean.Resolution;
import com.zaltatro.cast.common.bean.Speed;
import com.zaltatro.cast.common.config.Config;
import com.zaltatro.cast.common.config.IInitListener;
import com.zaltatro.cast.common.config.IMediaInfoListener;
import com.zaltatro.cast.common.source.IMessageListener;
import com.zaltatro.cast.common.source.ServiceInfo;
import com.zaltatro.cast.common.utils.PlayerInfoUtils;
import com.zaltatro.link.source.api.BDLinkServiceInfo;
import com.zaltatro.link.source.api.BDLinkSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BDLinkSourceWrapper implements ICastSource {

    private static final String TAG = "BDLinkSourceWrapper";

    /**
     * Backend that receives nearly every call; created once in the constructor and never replaced.
     */
    private BDLinkSource bdLinkSource;
    private Context context;
    private CastLogger mLogger;
    private CastMonitor mMonitor;
    private TeaEventTrack mTeaEventTrack;
    /**
     * Every wrapped listener callback except the connect callbacks and onMessageSync is handed off
     * through this executor rather than invoked on the backend's calling thread.
     */
    private MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();
    /**
     * Playback state as last seen by the wrapped player callbacks: play() sets "STOPPED", onPause
     * sets "PAUSED_PLAYBACK" and onStart sets "PLAYING"; only "STOPPED" lets onStart send the
     * play-success event.
     */
    private String lastState = "STOPPED";
    /**
     * True until a browse callback with result code 1 has sent the browse-success event;
     * stopBrowse() sets it back so the next browse session reports again.
     */
    private boolean isFirstDevice = true;
    /**
     * The last request given to play(), kept to build the play-success event payload and connect
     * id; null until play() is first called.
     */
    private PlayerInfo playerInfo = null;
    /**
     * Fallback payload for the play-success event when playerInfo is null; play() sets it to an
     * empty string.
     */
    private String playContent = "";
    /**
     * Makes startBrowse() send its start event only once until stopBrowse() clears the flag.
     */
    private boolean isStartBrowse = false;
    /**
     * Set by resume() and cleared by play(); while true, onStart does not send the play-success
     * event.
     */
    private boolean isResume = false;


    @Override
    public void addVolume() {
        bdLinkSource.addVolume();
    }

    @Override
    public void clearDramaList() {
        bdLinkSource.clearDramaList();
    }

    @Override
    public void disableQueryPlayState() {
        bdLinkSource.disableQueryPlayState();
    }

    @Override
    public void enableQueryPlayState() {
        bdLinkSource.enableQueryPlayState();
    }

    @Override
    public List<ServiceInfo> getSsdpServiceInfoList() {
        return bdLinkSource.getSsdpServiceInfoList();
    }

    @Override
    public void pause() {
        bdLinkSource.pause();
    }

    @Override
    public void playNextDrama() {
        bdLinkSource.playNextDrama();
    }

    @Override
    public void playPreDrama() {
        bdLinkSource.playPreDrama();
    }

    @Override
    public void startSsdpBrowse() {
        bdLinkSource.startSsdpBrowse();
    }

    @Override
    public void stop() {
        bdLinkSource.stop();
    }

    @Override
    public void stopServer() {
        bdLinkSource.stopServer();
    }

    @Override
    public void stopSsdpBrowse() {
        bdLinkSource.stopSsdpBrowse();
    }

    @Override
    public void subVolume() {
        bdLinkSource.subVolume();
    }


    /**
     * The flag is set after the backend call so the next onStart is treated as a resume, not a
     * first start.
     */
    @Override
    public void resume() {
        bdLinkSource.resume();
        isResume = true;
    }

    /**
     * Returns null when the backend has no current device; otherwise a new ServiceInfo holding
     * only name, ip and port.
     */
    @Override
    public ServiceInfo getCurrentPlayServiceInfo() {
        BDLinkServiceInfo linkServiceInfo = bdLinkSource.getCurrentPlayServiceInfo();
        if(linkServiceInfo == null){
            return null;
        }
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.name = linkServiceInfo.name;
        serviceInfo.ip = linkServiceInfo.ip;
        serviceInfo.port = linkServiceInfo.port;
        return serviceInfo;
    }

    /**
     * Unlike getCurrentPlayServiceInfo, only ip and port are copied, so the returned object keeps
     * ServiceInfo's default name.
     */
    @Override
    public ServiceInfo getServiceInfo() {
        BDLinkServiceInfo linkServiceInfo = bdLinkSource.getServiceInfo();
        if(linkServiceInfo == null){
            return null;
        }
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.ip = linkServiceInfo.ip;
        serviceInfo.port = linkServiceInfo.port;
        return serviceInfo;
    }

    /**
     * The backend is asked to browse on every call, but the monitor event goes out only on the
     * first call after construction or after stopBrowse().
     */
    @Override
    public void startBrowse() {
        bdLinkSource.startBrowse();
        if(!isStartBrowse){
            mMonitor.sendSourceEvent("BDLink_Start_Browse","");
            isStartBrowse = true;
        }
    }

    /**
     * Resetting isFirstDevice here means the first successful browse result of the next session is
     * reported again.
     */
    @Override
    public void stopBrowse() {
        isFirstDevice = true;
        bdLinkSource.stopBrowse();
        mMonitor.sendSourceEvent("BDLink_Stop_Browse","");
        isStartBrowse = false;
    }

    @Override
    public void changeDanmakuSetting(DanmakuSetting setting) {
        bdLinkSource.changeDanmakuSetting(setting);
    }

    @Override
    public void changeResolution(Resolution targetResolution) {
        bdLinkSource.changeResolution(targetResolution);
    }

    @Override
    public void changeSpeed(Speed playSpeed) {
        bdLinkSource.changeSpeed(playSpeed);
    }

    @Override
    public void getMediaInfo(ServiceInfo serviceInfo) {
        bdLinkSource.getMediaInfo(serviceInfo);
    }

    @Override
    public void onDiskCacheFoundService(ServiceInfo serviceInfo) {
        bdLinkSource.onDiskCacheFoundService(serviceInfo);
    }

    @Override
    public void onSsdpDeviceOffline(ServiceInfo serviceInfo) {
        bdLinkSource.onSsdpDeviceOffline(serviceInfo);
    }

    @Override
    public void playDramaId(String dramaId) {
        bdLinkSource.playDramaId(dramaId);
    }

    @Override
    public void setMediaInfoListener(IMediaInfoListener mediaInfoListener) {
        bdLinkSource.setMediaInfoListener(mediaInfoListener);
    }

    @Override
    public void setPrivateChannel(String channel) {
        bdLinkSource.setPrivateChannel(channel);
    }

    @Override
    public void setSsdpPrivateChannel(String channel) {
        bdLinkSource.setSsdpPrivateChannel(channel);
    }

    @Override
    public void setSsdpWriteCacheListener(IWriteCacheListener writeCacheListener) {
        bdLinkSource.setSsdpWriteCacheListener(writeCacheListener);
    }

    @Override
    public void setVolume(int volume) {
        bdLinkSource.setVolume(volume);
    }

    @Override
    public void startServer(String privateContent) {
        bdLinkSource.startServer(privateContent);
    }

    /**
     * Builds the backend from the cast context and takes the logger, monitor and event tracker for
     * that same context; mMonitor and mTeaEventTrack are used by the browse and play events below.
     */
    public BDLinkSourceWrapper(ContextManager.CastContext mCastContext){
        bdLinkSource = new BDLinkSource(mCastContext);
        mLogger = ContextManager.getLogger(mCastContext);
        mMonitor = ContextManager.getMonitor(mCastContext);
        mTeaEventTrack = ContextManager.getTeaEventTrack(mCastContext);
    }

    /**
     * The wrapper is always registered with the backend, but a null caller listener or a null
     * result list means nothing is delivered; conversion runs inside the posted task.
     */
    @Override
    public void setBrowseResultListener(IBrowseListener listener) {
        bdLinkSource.setBrowseResultListener(new com.zaltatro.link.source.api.IBrowseListener() {
            @Override
            public void onBrowse(int resultCode, List<BDLinkServiceInfo> infoList) {
                if(listener!=null && infoList!=null){
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            List<ServiceInfo> serviceInfoList = new ArrayList<>();
                            // Only name, ip, port and data are copied; types and protocols stay at
                            // ServiceInfo defaults in browse results.
                            for (BDLinkServiceInfo serviceInfo: infoList){
                                ServiceInfo info = new ServiceInfo();
                                info.name = serviceInfo.name;
                                info.ip = serviceInfo.ip;
                                info.port = serviceInfo.port;
                                info.data = serviceInfo.data;
                                serviceInfoList.add(info);
                            }
                            listener.onBrowse(resultCode, serviceInfoList);
                            // Sent after the caller's listener has run, and only for the first
                            // callback with result code 1 in a browse session; an empty list with
                            // that code still counts and clears the flag.
                            if(isFirstDevice && resultCode == 1){
                                mMonitor.sendSourceEvent("BDLink_Browse_Success",serviceInfoList.toString());
                                isFirstDevice = false;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Copies the five fields the backend needs for a connection; serviceInfo is read directly, so
     * it must not be null.
     */
    @Override
    public void connect(ServiceInfo serviceInfo) {
        BDLinkServiceInfo linkServiceInfo = new BDLinkServiceInfo();
        linkServiceInfo.ip = serviceInfo.ip;
        linkServiceInfo.name = serviceInfo.name;
        linkServiceInfo.port = serviceInfo.port;
        linkServiceInfo.types = serviceInfo.types;
        linkServiceInfo.protocols = serviceInfo.protocols;
        bdLinkSource.connect(linkServiceInfo);
    }

    /**
     * Same field copy as connect(); the boolean comes straight from the backend.
     */
    @Override
    public boolean disConnect(ServiceInfo serviceInfo) {
        BDLinkServiceInfo linkServiceInfo = new BDLinkServiceInfo();
        linkServiceInfo.ip = serviceInfo.ip;
        linkServiceInfo.name = serviceInfo.name;
        linkServiceInfo.port = serviceInfo.port;
        linkServiceInfo.types = serviceInfo.types;
        linkServiceInfo.protocols = serviceInfo.protocols;
        return bdLinkSource.disConnect(linkServiceInfo);
    }

    /**
     * Connect and disconnect callbacks are converted and passed on directly on the backend's
     * calling thread, without mainThreadExecutor.
     */
    @Override
    public void setConnectListener(IConnectListener listener) {
        bdLinkSource.setConnectListener(new com.zaltatro.link.source.api.IConnectListener() {
            @Override
            public void onConnect(BDLinkServiceInfo serviceInfo, int resultCode) {
                ServiceInfo info = new ServiceInfo();
                // A null backend description still produces a callback, carrying an empty
                // ServiceInfo.
                if(serviceInfo!=null){
                    info.ip = serviceInfo.ip;
                    info.name = serviceInfo.name;
                    info.port = serviceInfo.port;
                    // portMirror is fixed at -1 and types at "BDLink"; the sink version decides
                    // isSupportPlayList and is stored in deviceParams under the same key that
                    // play() reads back into BDLinkServiceInfo.version.
                    info.portMirror = -1;
                    info.protocols = serviceInfo.protocols;
                    info.types = "BDLink";
                    info.isSupportPlayList = Utils.isSupportPlayList(serviceInfo.version);
                    info.deviceParams.put("com.ss.cast:sink-bdlink", serviceInfo.version);
                }
                mLogger.d(TAG,"BDLink onConnect serviceInfo:"+info);
                listener.onConnect(info,resultCode);
            }

            // Here types is copied from the backend instead of being set to "BDLink", and no
            // version or playlist data is added.
            @Override
            public void onDisconnect(BDLinkServiceInfo serviceInfo, int what, int extra) {
                ServiceInfo info = new ServiceInfo();
                if(serviceInfo!=null){
                    info.ip = serviceInfo.ip;
                    info.name = serviceInfo.name;
                    info.port = serviceInfo.port;
                    info.portMirror = -1;
                    info.protocols = serviceInfo.protocols;
                    info.types = serviceInfo.types;
                }
                mLogger.d(TAG,"BDLink onDisconnect serviceInfo:"+info+",what:"+what+",extra:"+extra);
                listener.onDisconnect(info,what,extra);
            }
        });
    }

    /**
     * onMessageSync runs on the caller's thread because its return value is handed back to the
     * backend; with no listener it returns an empty string.
     */
    @Override
    public void setMessageListener(IMessageListener messageListener) {
        bdLinkSource.setMessageListener(new com.zaltatro.link.source.api.IMessageListener() {
            @Override
            public String onMessageSync(String msgContent) {
                if(messageListener != null)
                    return messageListener.onMessageSync(msgContent);
                return "";
            }

            @Override
            public void onMessage(BDLinkServiceInfo bdLinkServiceInfo, String s) {
                // Messages are dropped when there is no listener, the sender is null, or the text
                // is null or empty.
                if(messageListener != null && bdLinkServiceInfo != null && !TextUtils.isEmpty(s)){
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            ServiceInfo info = new ServiceInfo();
                            info.name = bdLinkServiceInfo.name;
                            info.data = bdLinkServiceInfo.data;
                            info.ip = bdLinkServiceInfo.ip;
                            info.port = bdLinkServiceInfo.port;
                            info.types = bdLinkServiceInfo.types;
                            info.protocols = bdLinkServiceInfo.protocols;
                            messageListener.onMessage(info,s);
                        }
                    });
                }
            }
        });
    }

    /**
     * Every player callback is logged first; when the caller's listener is null the log is the
     * only effect.
     */
    @Override
    public void setPlayerListener(IPlayerListener listener) {
        bdLinkSource.setPlayerListener(new com.zaltatro.link.source.api.IPlayerListener() {
            @Override
            public void onCompletion() {
                mLogger.d(TAG,"onCompletion");
                if(listener!=null){
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompletion();
                        }
                    });
                }
            }

            @Override
            public void onLoading() {
                mLogger.d(TAG,"onLoading");
                if(listener!=null){
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoading();
                        }
                    });
                }
            }

            // lastState changes inside the posted task, after the caller's onPause has run, so it
            // stays in step with onStart, which also updates it there.
            @Override
            public void onPause() {
                mLogger.d(TAG,"onPause");
                if(listener!=null){
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPause();
                            lastState = "PAUSED_PLAYBACK";
                        }
                    });
                }
            }

            // Worked example: play() leaves lastState "STOPPED" and isResume false, so the first
            // onStart sends the play-success event and sets "PLAYING"; after onPause
            // ("PAUSED_PLAYBACK") and resume() (isResume true), the next onStart sends nothing.
            @Override
            public void onStart() {
                mLogger.d(TAG,"onStart");
                if(listener!=null){
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart();
                            // onStop does not touch lastState, so a start that follows a stop
                            // without a new play() call is not reported either.
                            if(TextUtils.equals(lastState,"STOPPED") && !isResume){
                                // An empty connect id is used when nothing has been played yet or
                                // the request had no service info.
                                String connectId = (playerInfo!=null && playerInfo.getServiceInfo()!=null)?playerInfo.getServiceInfo().connectID:"";
                                mMonitor.sendSourceEvent("BDLink_Play_Success",(playerInfo==null)?playContent:playerInfo.toString(), connectId);
                            }
                            lastState = "PLAYING";
                        }
                    });
                }
            }

            @Override
            public void onStop() {
                mLogger.d(TAG,"onStop");
                if(listener!=null){
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStop();
                        }
                    });
                }
            }

            @Override
            public void onSeekComplete(long time) {
                mLogger.d(TAG,"onSeekComplete position:"+time);
                if(listener!=null){
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSeekComplete(time);
                        }
                    });
                }
            }

            @Override
            public void onVolumeChanged(float percent) {
                mLogger.d(TAG,"onVolumeChanged percent:"+percent);
                if(listener!=null){
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onVolumeChanged(percent);
                        }
                    });
                }
            }

            // A null drama id is logged but not delivered.
            @Override
            public void onDramaId(ServiceInfo serviceInfo, String s) {
                mLogger.d(TAG,"onDramaId serviceInfo:"+serviceInfo+", id:"+s);
                if(listener!=null && s!=null){
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDramaId(serviceInfo,s);
                        }
                    });
                }
            }

            // A null array is logged (as "null") but not delivered; the array is passed on without
            // copying.
            @Override
            public void onDramaList(ServiceInfo serviceInfo, DramaBean[] dramaBeans) {
                mLogger.d(TAG,"onDramaList serviceInfo:"+serviceInfo+", dramaBeans:"+ Arrays.toString(dramaBeans));
                if(listener!=null && dramaBeans!=null){
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDramaList(serviceInfo,dramaBeans);
                        }
                    });
                }
            }

            @Override
            public void onError(int what, int extra) {
                mLogger.d(TAG,"onError what:"+what+", extra:"+extra);
                if(listener!=null){
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(what,extra);
                        }
                    });
                }
            }

            @Override
            public void onInfo(int what, int extra) {
                mLogger.d(TAG,"onInfo what:"+what+", extra:"+extra);
                if(listener!=null){
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onInfo(what,extra);
                        }
                    });
                }
            }

            @Override
            public void onPositionUpdate(long duration, long position) {
                mLogger.d(TAG,"onPositionUpdate duration:"+duration+", position:"+position);
                if(listener!=null){
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPositionUpdate(duration,position);
                        }
                    });
                }
            }
        });
    }

    /**
     * The backend already reports common ServiceInfo objects here, so the list is handed on
     * unchanged, only moved through the executor.
     */
    @Override
    public void setSsdpBrowseResultListener(IBrowseListener listener) {
        bdLinkSource.setSsdpBrowseResultListener(new com.zaltatro.link.source.api.IBrowseListener() {
            @Override
            public void onSsdpBrowse(int resultCode, List<ServiceInfo> infoList) {
                if(listener!=null && infoList!=null){
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onBrowse(resultCode, infoList);
                        }
                    });
                }
            }
        });
    }

    /**
     * Copies the common request into the backend's PlayerInfo; playerInfo and its service info are
     * read directly, so neither may be null.
     */
    @Override
    public void play(PlayerInfo playerInfo) {
        com.zaltatro.link.source.api.PlayerInfo info = new com.zaltatro.link.source.api.PlayerInfo();
        info.setStartPosition(playerInfo.getStartPosition(),playerInfo.getTag());
        info.setLocalPath(playerInfo.getLocalPath());
        info.setType(playerInfo.getType());
        BDLinkServiceInfo bdLinkServiceInfo = new BDLinkServiceInfo();
        bdLinkServiceInfo.name = playerInfo.getServiceInfo().name;
        bdLinkServiceInfo.ip = playerInfo.getServiceInfo().ip;
        bdLinkServiceInfo.port = playerInfo.getServiceInfo().port;
        // The sink version is set only when deviceParams holds the key that onConnect stores, so
        // connections made elsewhere leave version unset.
        if(playerInfo.getServiceInfo().deviceParams != null && playerInfo.getServiceInfo().deviceParams.containsKey("com.ss.cast:sink-bdlink"))
            bdLinkServiceInfo.version = playerInfo.getServiceInfo().deviceParams.get("com.ss.cast:sink-bdlink");
        bdLinkServiceInfo.connectId = playerInfo.getServiceInfo().connectID;
        info.setServiceInfo(bdLinkServiceInfo);
        info.setUrl(playerInfo.getUrl());
        info.setSpeed(playerInfo.getSpeed());
        info.setAesIV(playerInfo.getAesIV());
        info.setAesKey(playerInfo.getAesKey());
        info.setDramaList(playerInfo.getDramaList());
        bdLinkSource.play(info);
        // The request is recorded and the playback flags reset after the backend call, so the next
        // onStart counts as a fresh start and sends the play-success event.
        this.playerInfo = playerInfo;
        playContent = "";
        isResume = false;
        lastState = "STOPPED";
        String connectID = playerInfo.getServiceInfo()!=null ? playerInfo.getServiceInfo().connectID : "";
        // The same play event goes to the monitor and to mTeaEventTrack, with the URL first passed
        // through PlayerInfoUtils.getBdLinkUrl.
        mMonitor.getSourceMonitor().trackBDLinkPlayEvent("playInfo:"+playerInfo, PlayerInfoUtils.getBdLinkUrl(playerInfo.getUrl()),connectID);
        mTeaEventTrack.getSourceMonitorUtils().trackBDLinkPlayEvent("playInfo:"+playerInfo, PlayerInfoUtils.getBdLinkUrl(playerInfo.getUrl()),connectID);
    }

    @Override
    public DeviceInfo getSinkDeviceInfo(String ip, int port) {
        return bdLinkSource.getSinkDeviceInfo(ip,port);
    }

    @Override
    public void onNetworkChangeReady() {

    }

    @Override
    public boolean ping(String ip, int port) {
        return bdLinkSource.ping(ip, port);
    }

    @Override
    public void seekTo(long time, int mode) {
        bdLinkSource.seekTo(time, mode);
    }

    /**
     * Only name, ip and port reach the backend; both outcomes are posted through the executor and
     * dropped when listener is null.
     */
    @Override
    public void register(ServiceInfo serviceInfo, IRegisterResultListener listener) {
        BDLinkServiceInfo info = new BDLinkServiceInfo();
        info.name = serviceInfo.name;
        info.ip = serviceInfo.ip;
        info.port = serviceInfo.port;
        bdLinkSource.register(info, new com.zaltatro.link.source.api.IRegisterResultListener() {
            @Override
            public void onSuccess(String s) {
                if(listener != null){
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(s);
                        }
                    });
                }
            }

            @Override
            public void onFailure(String s, int i, String s1) {
                if(listener != null){
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(s,i,s1);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the backend's reply as is; only name, ip and port are copied from serviceInfo.
     */
    @Override
    public String sendSync(ServiceInfo serviceInfo, String msg) {
        BDLinkServiceInfo info = new BDLinkServiceInfo();
        info.name = serviceInfo.name;
        info.ip = serviceInfo.ip;
        info.port = serviceInfo.port;
        return bdLinkSource.sendSync(info,msg);
    }

    /**
     * Mirrors register(): same field copy and the same posting of both callbacks.
     */
    @Override
    public void unregister(ServiceInfo serviceInfo, IRegisterResultListener listener) {
        BDLinkServiceInfo info = new BDLinkServiceInfo();
        info.name = serviceInfo.name;
        info.ip = serviceInfo.ip;
        info.port = serviceInfo.port;
        bdLinkSource.unregister(info, new com.zaltatro.link.source.api.IRegisterResultListener() {
            @Override
            public void onSuccess(String s) {
                if(listener != null){
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(s);
                        }
                    });
                }
            }

            @Override
            public void onFailure(String s, int i, String s1) {
                if(listener != null){
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(s,i,s1);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setOption(int i, Object... objects) {

    }

    /**
     * Returns a fixed string; no call is made to the backend.
     */
    @Override
    public String getVersion() {
        return "3.10.0.5";
    }

    @Override
    public void destroy() {

    }

    /**
     * Unlike most device calls, the common ServiceInfo is passed to the backend without
     * conversion.
     */
    @Override
    public boolean detect(ServiceInfo serviceInfo, int retry, int checkTcpTimeoutMS) {
        return bdLinkSource.detect(serviceInfo,retry,checkTcpTimeoutMS);
    }

    /**
     * Success, received data and failure are each posted through the executor; a null
     * sendResultListener makes all three do nothing.
     */
    @Override
    public void getMsg(ServiceInfo serviceInfo, String message, ISendResultListener sendResultListener) {
        BDLinkServiceInfo info = new BDLinkServiceInfo();
        info.name = serviceInfo.name;
        info.ip = serviceInfo.ip;
        info.port = serviceInfo.port;
        bdLinkSource.getMsg(info, message,new ISendResultListener(){

            @Override
            public void onSuccess() {
                if (sendResultListener != null) {
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            sendResultListener.onSuccess();
                        }
                    });
                }
            }

            @Override
            public void onReceive(String data) {
                if (sendResultListener != null) {
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            sendResultListener.onReceive(data);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (sendResultListener != null) {
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            sendResultListener.onFailure(i, s);
                        }
                    });
                }
            }
        });
    }


    /**
     * Forwards context and config to the backend and keeps the context in this object.
     */
    @Override
    public void init(Context context, Config config, IInitListener initListener) {
        bdLinkSource.init(context,config);
        this.context = context;
    }

    /**
     * This overload always throws; playback must go through play(PlayerInfo).
     */
    @Override
    public void play(ServiceInfo serviceInfo, Uri uri, int position) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void send(ServiceInfo serviceInfo, String message, ISendResultListener listener) {
        // Null or empty protocols pass, and so does any string containing "BDLink": "DLNA" is
        // dropped, "DLNA,BDLink" and "" are sent. A dropped message only logs, and the listener is
        // never called.
        if(!TextUtils.isEmpty(serviceInfo.protocols) && !serviceInfo.protocols.contains("BDLink")){
            mLogger.d(TAG,"send protocols not contains bdlink");
            return;
        }
        BDLinkServiceInfo info = new BDLinkServiceInfo();
        info.name = serviceInfo.name;
        info.ip = serviceInfo.ip;
        info.port = serviceInfo.port;
        // Both outcomes are posted through the executor; with a null listener the result is
        // discarded.
        bdLinkSource.send(info, message, new ISendResultListener() {
            @Override
            public void onSuccess() {
                if(listener!=null)
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess();
                        }
                    });
            }

            @Override
            public void onFailure(int code, String desc) {
                if(listener!=null)
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(code,desc);
                        }
                    });
            }
        });

    }
}
