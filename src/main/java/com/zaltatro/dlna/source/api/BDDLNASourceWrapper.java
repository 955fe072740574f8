/*
 * Adapts the generic cast-source interface to a DLNASource. Control calls such as pause, seek and
 * volume are forwarded unchanged. Play, browse, send and device-info requests are translated from
 * the common beans (PlayerInfo, ServiceInfo) into their DLNA counterparts. Callbacks coming back
 * from DLNASource are converted to the common types and re-dispatched through mainThreadExecutor
 * to the caller's listeners. It also reports monitor and tracking events, using flags (one of them
 * static) so that browse start, first non-empty browse result and play success are not reported
 * repeatedly. The constructor creates the DLNASource that every method uses, and init passes the
 * context and config down to it.
 */
package com.zaltatro.dlna.source.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.CastMonitor;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.MainThreadExecutor;
import com.zaltatro.cast.common.TeaEventTrack;
import com.zaltatro.cast.common.api.IBrowseListener;
import com.zaltatro.cast.common.api.ICastSource;
import com.zaltatro.cast.common.api.IGetDeviceInfoListener;
import com.zaltatro.cast.common.api.ISendResultListener;
import com.zaltatro.cast.common.api.MediaAssetBean;
import com.zaltatro.cast.common.api.PlayerInfo;
import com.zaltatro.cast.common.bean.DanmakuSetting;
import com.zaltatro.cast.common.bean.Resolution;
import com.zaltatro.cast.common.bean.Speed;
import com.zaltatro.cast.common.config.Config;
import com.zaltatro.cast.common.config.IInitListener;
import com.zaltatro.cast.common.source.IPlayerListener;
import com.zaltatro.cast.common.source.ServiceInfo;
import com.zaltatro.cast.common.utils.PlayerInfoUtils;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Device;
import com.zaltatro.cast.linkcommon.cybergarage.util.Debug;
import com.zaltatro.dlna.source.bean.DLNAMediaAssetBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BDDLNASourceWrapper implements ICastSource {
    private static final String TAG = "BDDLNASourceWrapper";
    /**
     * Every listener callback built in setBrowseResultListener, setPlayerListener and send is
     * re-dispatched through this executor rather than invoked directly from DLNASource;
     * getDeviceInfo passes its listener straight through instead.
     */
    private MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();
    private DLNASource dlnaSource;
    private CastLogger mLogger;
    private CastMonitor mMonitor;
    private TeaEventTrack mTeaEventTrack;
    private Context context;
    /**
     * Set by each play call and cleared by the first onStart that reaches a non-null listener, so
     * BDDLNA_Play_Success is sent at most once per play; later onStart events, for example after a
     * pause and resume, send nothing.
     */
    private boolean shouldSendPlaySuccessTrack = true;

    /**
     * Last request handed to DLNASource by play; read by onStart for the success payload and
     * connect ID, and by trackBDDLNAPlayEvent.
     */
    private DLNAPlayerInfo dlnaPlayerInfo = null;
    /**
     * Fallback payload for BDDLNA_Play_Success when no play request has been stored; play resets
     * it to an empty string.
     */
    private String playContent = "";
    /**
     * Static, so it is shared by every wrapper instance: the first non-empty browse result from
     * any instance sends BDDLNA_Browse_Success, and any instance's stopBrowse arms it again;
     * volatile makes the change visible across threads.
     */
    private static volatile boolean isFirstDevice = true;
    /**
     * Limits BDDLNA_Start_Browse to one event between startBrowse and stopBrowse, even when
     * startBrowse is called repeatedly.
     */
    private boolean isStartBrowse = false;

    @Override
    public void addVolume() {
        dlnaSource.addVolume();
    }

    @Override
    public void destroy() {
        dlnaSource.destroy();
    }

    @Override
    public void onNetworkChangeReady() {
        dlnaSource.onNetworkChangeReady();
    }

    @Override
    public void pause() {
        dlnaSource.pause();
    }

    @Override
    public void resume() {
        dlnaSource.resume();
    }

    @Override
    public void stop() {
        dlnaSource.stop();
    }

    @Override
    public void subVolume() {
        dlnaSource.subVolume();
    }

    @Override
    public void stopBrowse() {
        mTeaEventTrack.trackDlnaBrowse("stop", null);
        dlnaSource.stopBrowse();
        mMonitor.sendSourceEvent("BDDLNA_Stop_Browse", "");
        // Both flags are reset after the source stops, so the next startBrowse reports a fresh
        // start and the next non-empty result reports success again.
        isFirstDevice = true;
        isStartBrowse = false;
    }

    @Override
    public void startServer(String name) {
        //do nothing
    }

    @Override
    public void stopServer() {
        //do nothing
    }

    @Override
    public void startBrowse() {
        mLogger.i(TAG, "_DLNA_SEARCH startBrowse");
        mTeaEventTrack.trackDlnaBrowse("start", null);
        dlnaSource.startBrowse();
        // DLNASource.startBrowse and the tracker run on every call; only the monitor event is
        // gated by isStartBrowse.
        if (!isStartBrowse) {
            isStartBrowse = true;
            mMonitor.sendSourceEvent("BDDLNA_Start_Browse", "");
        }
    }

    /**
     * Only switches the UPnP debug output off; with debug true nothing is called, so Debug keeps
     * whatever state it already had.
     */
    private void setDebugMode(boolean debug) {
        if (!debug) {
            Debug.off();
        }
    }

    @Override
    public void changeDanmakuSetting(DanmakuSetting danmakuSetting) {
        dlnaSource.changeDanmakuSetting(danmakuSetting);
    }

    @Override
    public void changeResolution(Resolution resolution) {
        dlnaSource.changeResolution(resolution);
    }

    @Override
    public void changeSpeed(Speed speed) {
        dlnaSource.changeSpeed(speed);
    }

    @Override
    public void setVolume(int value) {
        dlnaSource.setVolume(value);
    }

    @Override
    public void setBrowseResultListener(IBrowseListener listener) {
        // Wraps the caller's listener in a DLNA listener; with a null listener every callback does
        // nothing, including the first-result monitor event in onBrowse.
        dlnaSource.setBrowseResultListener(new IDLNABrowseListener() {
            @Override
            public void onBrowse(int errCode, final List<DLNAServiceInfo> infoList) {
                if (listener != null) {
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Each DLNAServiceInfo becomes a fresh ServiceInfo that shares
                            // deviceParams and data by reference; a null list yields an empty
                            // list, so the listener never receives null.
                            List<ServiceInfo> tmp = new ArrayList<>();
                            if (infoList != null) {
                                for (DLNAServiceInfo info : infoList) {
                                    ServiceInfo info1 = new ServiceInfo();
                                    info1.name = info.name;
                                    info1.ip = info.ip;
                                    info1.port = info.port;
                                    info1.manufacture = info.manufacture;
                                    info1.deviceParams = info.deviceParams;
                                    info1.data = info.data;
                                    if (info1.deviceParams != null) {
                                        // The UDN entry of the device parameters becomes the
                                        // service identifier; with no parameter map it is left
                                        // unset.
                                        info1.serviceIdentifierUDN = info1.deviceParams.get("UDN");
                                    }
                                    tmp.add(info1);
                                }
                            }
                            // Only a non-empty result counts as success: an empty first result
                            // leaves isFirstDevice true, so a later result with one device still
                            // sends the event, with the list's toString as payload.
                            if (isFirstDevice && tmp.size() > 0) {
                                isFirstDevice = false;
                                mMonitor.sendSourceEvent("BDDLNA_Browse_Success", tmp.toString());
                            }
                            listener.onBrowse(errCode, tmp);
                        }
                    });
                }
            }

            @Override
            public void onBrowseInvalidDevice(int errCode, final List<DLNAServiceInfo> infoList) {
                if (listener != null) {
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Same conversion as onBrowse, except that data and
                            // serviceIdentifierUDN are not set and no monitor event is sent for
                            // invalid devices.
                            List<ServiceInfo> tmp = new ArrayList<>();
                            if (infoList != null) {
                                for (DLNAServiceInfo info : infoList) {
                                    ServiceInfo info1 = new ServiceInfo();
                                    info1.name = info.name;
                                    info1.ip = info.ip;
                                    info1.port = info.port;
                                    info1.manufacture = info.manufacture;
                                    info1.deviceParams = info.deviceParams;
                                    tmp.add(info1);
                                }
                            }
                            listener.onBrowseInvalidDevice(errCode, tmp);
                        }
                    });
                }
            }

            @Override
            public void onError(final int err, final String errMsg) {
                if (listener != null) {
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(err, errMsg);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setPlayerListener(IPlayerListener listener) {
        // Each player callback is logged before the null check, so events are logged even when no
        // listener was supplied; only the listener call itself goes through mainThreadExecutor.
        dlnaSource.setPlayerListener(new IDLNAPlayerListener() {
            @Override
            public void onCompletion() {
                mLogger.d(TAG, "onCompletion");
                if (listener != null) {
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
                mLogger.d(TAG, "onLoading");
                if (listener != null) {
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoading();
                        }
                    });
                }
            }

            @Override
            public void onPause() {
                mLogger.d(TAG, "onPause");
                if (listener != null) {
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPause();
                        }
                    });
                }
            }

            @Override
            public void onStart() {
                mLogger.d(TAG, "onStart");
                if (listener != null) {
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart();
                            // Runs on the executor after the listener's onStart, so the flag is
                            // read and cleared there; connectID stays empty when no request is
                            // stored or it has no device.
                            if (shouldSendPlaySuccessTrack) {
                                //BDDLNA_Play_Success
                                shouldSendPlaySuccessTrack = false;
                                String connectID = "";
                                if (dlnaPlayerInfo != null && dlnaPlayerInfo.getDevice() != null) {
                                    connectID = dlnaPlayerInfo.getDevice().connectId;
                                }
                                // Payload is the stored request's toString, which masks the AES
                                // key and IV, prefixed with dlnaPlayInfo:, or playContent when
                                // nothing is stored.
                                mMonitor.sendSourceEvent("BDDLNA_Play_Success",
                                        dlnaPlayerInfo != null ? "dlnaPlayInfo:" + dlnaPlayerInfo : playContent,
                                        connectID);
                            }
                        }
                    });
                }
            }

            @Override
            public void onStop() {
                mLogger.d(TAG, "onStop");
                if (listener != null) {
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStop();
                        }
                    });
                }

            }

            @Override
            public void onSeekComplete(final long position) {
                mLogger.d(TAG, "onSeekComplete position:" + position);
                if (listener != null) {
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSeekComplete(position);
                        }
                    });
                }
            }

            @Override
            public void onVolumeChanged(final float percent) {
                mLogger.d(TAG, "onVolumeChanged percent:" + percent);
                if (listener != null) {
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onVolumeChanged(percent);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final int errDetail) {
                mLogger.d(TAG, "onError what:" + errCode + ", extra:" + errDetail);
                if (listener != null) {
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(errCode, errDetail);
                        }
                    });
                }
            }

            @Override
            public void onInfo(final int infoType, final int extent) {
                mLogger.d(TAG, "onInfo what:" + infoType + ", extra:" + extent);
                if (listener != null) {
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onInfo(infoType, extent);
                        }
                    });
                }
            }

            @Override
            public void onPositionUpdate(final long duration, final long position) {
                mLogger.d(TAG, "onPositionUpdate duration:" + duration + ", position:" + position);
                if (listener != null) {
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPositionUpdate(duration, position);
                        }
                    });
                }
            }

            // Second error overload, carrying a text description instead of an int detail; each
            // maps to the matching IPlayerListener.onError overload.
            @Override
            public void onError(final int errCode, final String errDesc) {
                mLogger.d(TAG, "onError err:" + errCode + ", errDesc:" + errDesc);
                if (listener != null) {
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(errCode, errDesc);
                        }
                    });
                }
            }
        });
    }

    /**
     * Pulls the logger, monitor and tracker for this cast context and creates the DLNASource; the
     * other methods dereference these fields, so they are ready before init is called.
     */
    public BDDLNASourceWrapper(ContextManager.CastContext mContext) {
        this.mLogger = ContextManager.getLogger(mContext);
        this.mMonitor = ContextManager.getMonitor(mContext);
        this.mTeaEventTrack = ContextManager.getTeaEventTrack(mContext);
        this.dlnaSource = new DLNASource(mContext);
    }

    /**
     * Reports the play request to two sinks: the monitor gets the request string, URL and connect
     * ID with no extra map, while the tracker also gets a map merged from the request and the
     * device.
     */
    private void trackBDDLNAPlayEvent(DLNAPlayerInfo playerInfo) {
        mMonitor.getSourceMonitor().trackBDDLNAPlayEvent("dlnaPlayerInfo:" + dlnaPlayerInfo, dlnaPlayerInfo.getUrl(),
                playerInfo.getDevice().connectId,
                null);
        // Starts from a copy of the request's four keys; device entries are added with putAll, so
        // a device key with the same name overwrites a request key.
        HashMap<String, String> deviceMap = new HashMap<>(playerInfo.getPlayerInfoMap());
        if (playerInfo.getDevice() != null) {
            // Prefers the Device that DLNASource knows for this service; when it has none, the map
            // from the request's own DLNAServiceInfo is used.
            Device d = dlnaSource.getDevice(playerInfo.getDevice());
            if (d != null) {
                deviceMap.putAll(d.getDeviceMap());
            } else {
                deviceMap.putAll(playerInfo.getDevice().getDeviceMap());
            }
        }
        mTeaEventTrack.getSourceMonitorUtils().trackBDDLNAPlayEvent("dlnaPlayerInfo:" + dlnaPlayerInfo, dlnaPlayerInfo.getUrl(),
                playerInfo.getDevice().connectId,
                deviceMap);
    }

    @Override
    public void play(PlayerInfo playerInfo) {
        // Arms the success event for this request before DLNASource can report onStart.
        shouldSendPlaySuccessTrack = true;
        // Unless a customized service is used, the URL is rewritten with
        // PlayerInfoUtils.getBdLinkUrl and written back to the caller's PlayerInfo, so the
        // caller's object changes too.
        if (!playerInfo.isUseCustomizedService()) {
            String url = PlayerInfoUtils.getBdLinkUrl(playerInfo.getUrl());
            playerInfo.setUrl(url);
        }
        DLNAPlayerInfo dlnaPlayerInfo = new DLNAPlayerInfo();
        if (playerInfo.getMetaDataBean() != null) {
            MediaAssetBean metaDataBean = playerInfo.getMetaDataBean();
            // Metadata is copied field by field into a DLNA bean; with no metadata the request
            // carries no asset bean.
            DLNAMediaAssetBean dlnaMediaAssetBean = new DLNAMediaAssetBean();
            dlnaMediaAssetBean.setTitle(metaDataBean.getTitle());
            dlnaMediaAssetBean.setCreator(metaDataBean.getCreator());
            dlnaMediaAssetBean.setArtist(metaDataBean.getArtist());
            dlnaMediaAssetBean.setAlbum(metaDataBean.getAlbum());
            dlnaMediaAssetBean.setAlbumArtURI(metaDataBean.getAlbumArtURI());
            dlnaMediaAssetBean.setStorageMedium(metaDataBean.getStorageMedium());
            dlnaMediaAssetBean.setWriteStatus(metaDataBean.getWriteStatus());
            dlnaMediaAssetBean.setGenre(metaDataBean.getGenre());
            dlnaMediaAssetBean.setPublisher(metaDataBean.getPublisher());
            String customDlnaXmlElement = metaDataBean.getCustomDlnaXmlElement();
            // A non-empty custom DLNA XML element is forwarded and also reported as an event_play
            // metric carrying the raw element.
            if (!TextUtils.isEmpty(customDlnaXmlElement)) {
                dlnaMediaAssetBean.setCustomDlnaXmlElement(customDlnaXmlElement);
                Map<String, String> params = new HashMap<>();
                params.put("setCustomDlnaXmlElement", customDlnaXmlElement);
                mMonitor.sendSourceToMetricEvent("event_play", params);
            }
            dlnaPlayerInfo.setDlnaMediaAssetBean(dlnaMediaAssetBean);
        }
        dlnaPlayerInfo.setStartPosition(playerInfo.getStartPosition());
        dlnaPlayerInfo.setLocalPath(playerInfo.getLocalPath());
        dlnaPlayerInfo.setType(playerInfo.getType());
        dlnaPlayerInfo.setAesKey(playerInfo.getAesKey());
        dlnaPlayerInfo.setAesIV(playerInfo.getAesIV());
        dlnaPlayerInfo.setExtra(playerInfo.getExtra());
        dlnaPlayerInfo.setDanmaku(playerInfo.getDanmaku());
        dlnaPlayerInfo.setUseCustomizedService(playerInfo.isUseCustomizedService());
        dlnaPlayerInfo.setRedirectUrl(playerInfo.isRedirectUrl());

        // play requires PlayerInfo to carry service info; only name, ip, connect ID and
        // manufacture identify the target, and port is not set here.
        DLNAServiceInfo dlnaServiceInfo = new DLNAServiceInfo();
        dlnaServiceInfo.name = playerInfo.getServiceInfo().name;
        dlnaServiceInfo.ip = playerInfo.getServiceInfo().ip;
        dlnaServiceInfo.connectId = playerInfo.getServiceInfo().connectID;
        dlnaServiceInfo.manufacture = playerInfo.getServiceInfo().manufacture;
        dlnaPlayerInfo.setDevice(dlnaServiceInfo);
        dlnaPlayerInfo.setUrl(playerInfo.getUrl());
        // Speed is passed as its String.valueOf text.
        dlnaPlayerInfo.setSpeed(String.valueOf(playerInfo.getSpeed()));

        // The request is stored after DLNASource.play returns and before tracking, because
        // trackBDDLNAPlayEvent reads this field as well as its argument.
        dlnaSource.play(dlnaPlayerInfo);
        this.dlnaPlayerInfo = dlnaPlayerInfo;
        playContent = "";
        trackBDDLNAPlayEvent(dlnaPlayerInfo);
    }

    @Override
    public void seekTo(long position, int type) {
        dlnaSource.seekTo(position, type);
    }

    @Override
    public void setOption(int id, Object... value) {
        dlnaSource.setOption(id, value);
    }

    /**
     * Only ip, port and name are passed on; the listener is handed to DLNASource unwrapped, so its
     * callbacks arrive on whatever thread DLNASource uses.
     */
    @Override
    public void getDeviceInfo(ServiceInfo serviceInfo, IGetDeviceInfoListener listener) {
        DLNAServiceInfo dlnaServiceInfo = new DLNAServiceInfo();
        dlnaServiceInfo.ip = serviceInfo.ip;
        dlnaServiceInfo.port = serviceInfo.port;
        dlnaServiceInfo.name = serviceInfo.name;
        dlnaSource.getDeviceInfo(dlnaServiceInfo, listener);
    }

    @Override
    public boolean detect(ServiceInfo item, int timeOut, int needRetryTimes) {
        return dlnaSource.detect(item, timeOut, needRetryTimes);
    }

    /**
     * This overload is not supported by the DLNA source and always throws.
     */
    @Override
    public void play(ServiceInfo item, Uri uri, int startPosition) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void init(final Context context, Config config, IInitListener initListener) {
        // DLNASource is initialised before the debug switch; a null config counts as debug off,
        // which turns UPnP debug output off.
        dlnaSource.init(context, config);
        this.setDebugMode(config != null && config.isEnableDebug());
        this.context = context;
    }

    @Override
    public void send(ServiceInfo item, final String body, final ISendResultListener listener) {
        // Items with an empty protocol list are accepted; a non-empty list without BDDLNA makes
        // the method return early, and the listener then gets no callback at all.
        if (!TextUtils.isEmpty(item.protocols) && !item.protocols.contains("BDDLNA")) {
            mLogger.d(TAG, "send protocols not contains bddlna");
            return;
        }
        // Only name, ip and port identify the target; result callbacks are re-dispatched through
        // mainThreadExecutor and dropped when listener is null.
        DLNAServiceInfo dlnaServiceInfo = new DLNAServiceInfo();
        dlnaServiceInfo.name = item.name;
        dlnaServiceInfo.ip = item.ip;
        dlnaServiceInfo.port = item.port;
        dlnaSource.send(dlnaServiceInfo, body, new ISendResultListener() {

            @Override
            public void onSuccess() {
                if (listener != null) {
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess();
                        }
                    });
                }
            }

            @Override
            public void onReceive(final String result) {
                if (listener != null) {
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onReceive(result);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final int code, final String msg) {
                if (listener != null) {
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(code, msg);
                        }
                    });
                }
            }

        });
    }

    @Override
    public String getVersion() {
        // Fixed version string reported for this source.
        return "3.10.0.5";
    }
}
