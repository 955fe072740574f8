package com.zaltatro.dlna.source.impl;

import android.content.Context;

import com.zaltatro.cast.common.api.IGetDeviceInfoListener;
import com.zaltatro.cast.common.api.ISendResultListener;
import com.zaltatro.cast.common.bean.DanmakuSetting;
import com.zaltatro.cast.common.bean.Resolution;
import com.zaltatro.cast.common.bean.Speed;
import com.zaltatro.cast.common.config.Config;
import com.zaltatro.cast.common.source.ServiceInfo;
import com.zaltatro.dlna.source.api.DLNAPlayerInfo;
import com.zaltatro.dlna.source.api.DLNAServiceInfo;
import com.zaltatro.dlna.source.api.IDLNABrowseListener;
import com.zaltatro.dlna.source.api.IDLNAPlayerListener;

/**
 * Sender-side DLNA API covering device browsing, playback control on a chosen renderer, and the
 * per-device custom service.
 */
public interface IDLNASource {

    /**
     * Init DLNA source
     * @param config config
     */
    void init(Context context, Config config);

    /**
     * [Browse] Start mSearch
     */
    void startBrowse();

    /**
     * [Browse] Stop search
     */
    void stopBrowse();

    /**
     * [Browse] Listener
     * @param listener listener
     */
    void setBrowseResultListener(IDLNABrowseListener listener);

    /**
     * [Player] Play video
     * @param playerInfo player info
     */
    void play(DLNAPlayerInfo playerInfo);

    /**
     * [Player] Player listener
     * @param listener listener
     */
    void setPlayerListener(IDLNAPlayerListener listener);

    /**
     * [Player] Pause
     */
    void pause();

    /**
     * [Player] Resume
     */
    void resume();

    /**
     * [Player] Stop
     */
    void stop();

    /**
     * [Player] Change resolution
     * @param resolution Resolution
     */
    void changeResolution(Resolution resolution);

    /**
     * [Player] Player seek
     * @param position seek pos
     * @param seekType seek type
     */
    void seekTo(long position, int seekType);

    /**
     * [Player] Change Speed
     * @param speed Speed
     */
    void changeSpeed(Speed speed);

    /**
     * [Player] 切换弹幕
     * @param danmakuSetting danmaku setting
     */
    void changeDanmakuSetting(DanmakuSetting danmakuSetting);

    /**
     * [Player] 修改播放器软件音量
     */
    void addVolume();
    /**
     * [Player] 修改播放器软件音量
     */
    void subVolume();

    /**
     * [Player] 修改播放器软件音量
     */
    void setVolume(int volume);

    /**
     * [Device_CustomService] 设备状态获取
     * @param serviceInfo serviceInfo
     */
    void getDeviceInfo(DLNAServiceInfo serviceInfo, IGetDeviceInfoListener infoListener);

    /**
     * Does nothing by default, so implementations that do not override it never call
     * sendResultListener.
     */
    default void send(DLNAServiceInfo serviceInfo, String json, ISendResultListener sendResultListener) {

    }

    /**
     * 网络状态发生变更时调用
     */
    void onNetworkChangeReady();

    /**
     * Detect
     * @param serviceInfo serviceInfo
     * @param timeout timeout
     * @return boolean
     */
    boolean detect(ServiceInfo serviceInfo, int timeout, int retryCount);

    /**
     * Destroy
     */
    void destroy();
}
