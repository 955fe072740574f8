/*
 * Declares the operations a link source offers its callers: setup with a context and config,
 * listener registration, discovery of sinks, probing a sink, playback and volume control,
 * drama-list control, and messaging with a paired sink. Discovery comes in two parallel forms, a
 * plain one and an SSDP one, each with its own private channel, start, stop and result listener.
 * Playback calls such as pause, resume or seekTo name no target, while play, connect, register and
 * the send methods take a BDLinkServiceInfo for the sink.
 */
package com.zaltatro.link.source.impl;

import android.content.Context;
import android.net.Uri;

import com.zaltatro.cast.common.api.ISendResultListener;
import com.zaltatro.cast.common.api.IWriteCacheListener;
import com.zaltatro.cast.common.bean.DanmakuSetting;
import com.zaltatro.cast.common.bean.DeviceInfo;
import com.zaltatro.cast.common.bean.Resolution;
import com.zaltatro.cast.common.bean.Speed;
import com.zaltatro.cast.common.config.Config;
import com.zaltatro.cast.common.config.IMediaInfoListener;
import com.zaltatro.cast.common.source.ServiceInfo;
import com.zaltatro.link.source.api.BDLinkServiceInfo;
import com.zaltatro.link.source.api.IBrowseListener;
import com.zaltatro.link.source.api.IConnectListener;
import com.zaltatro.link.source.api.IMessageListener;
import com.zaltatro.link.source.api.IPlayerListener;
import com.zaltatro.link.source.api.IRegisterResultListener;
import com.zaltatro.link.source.api.PlayerInfo;

import java.util.List;

public interface IBDLinkSource {
    void init(Context context, Config config);

    void setMessageListener(IMessageListener messageListener);
    void setMediaInfoListener(IMediaInfoListener mediaInfoListener);
    void setConnectListener(IConnectListener connectListener);
    void setPlayerListener(IPlayerListener playerListener);

    void startServer(String key);
    void stopServer();

    void setPrivateChannel(String channel);
    void setSsdpPrivateChannel(String channel);
    void startBrowse();
    void startSsdpBrowse();
    void stopBrowse();
    void stopSsdpBrowse();
    void setBrowseResultListener(IBrowseListener listener);
    void setSsdpBrowseResultListener(IBrowseListener listener);
    void setSsdpWriteCacheListener(IWriteCacheListener listener);
    /**
     * SsdpDeviceManager has a method of the same name that adds a cached sink to its SSDP list
     * unless that ip and port are already present.
     */
    void onDiskCacheFoundService(ServiceInfo serviceInfo);
    void onSsdpDeviceOffline(ServiceInfo serviceInfo);
    /**
     * SsdpDeviceManager calls this synchronously inside deviceAdded; a null result there leaves
     * the new entry with detect and ping support turned off.
     */
    DeviceInfo getSinkDeviceInfo(String ip, int port);
    boolean ping(String ip, int port);
    boolean detect(ServiceInfo si, int port, int timeout);

    void enableQueryPlayState();
    void disableQueryPlayState();
    void play(PlayerInfo playerInfo);
    void play(BDLinkServiceInfo pair, Uri uri, int position);
    void addVolume();
    void subVolume();
    void setVolume(int volumeValue);
    void getMediaInfo(ServiceInfo serviceInfo);
    void resume();
    void pause();
    void stop();
    void seekTo(long position, int seek_mode);
    void changeResolution(Resolution resolution);
    void changeSpeed(Speed speed);
    void changeDanmakuSetting(DanmakuSetting danmakuSetting);
    void playPreDrama();
    void playNextDrama();
    void playDramaId(String dramaId);
    void clearDramaList();

    void destroy();

    void connect(BDLinkServiceInfo pair);
    void register(BDLinkServiceInfo pair, IRegisterResultListener listener);
    void unregister(BDLinkServiceInfo pair, IRegisterResultListener listener);
    List<ServiceInfo> getSsdpServiceInfoList();
    boolean disConnect(BDLinkServiceInfo pair);
    /**
     * Returns the reply as a String, whereas send and getMsg report their outcome through an
     * ISendResultListener.
     */
    String sendSync(BDLinkServiceInfo pair, String msg);
    void send(BDLinkServiceInfo pair, String msg, ISendResultListener listener);
    void getMsg(BDLinkServiceInfo pair, String msg, ISendResultListener listener);

    BDLinkServiceInfo getCurrentPlayServiceInfo();
}
