/*
 * A facade over one DLNASourceImpl built from the cast context in the constructor. Every method
 * passes its arguments unchanged to that impl, so all state for discovery, messaging, playback,
 * volume and listeners lives there. The facade adds no checks, defaults or ordering of its own,
 * and any call order the impl needs applies unchanged to callers of this class.
 */
package com.zaltatro.dlna.source.api;

import android.content.Context;

import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.api.IGetDeviceInfoListener;
import com.zaltatro.cast.common.api.ISendResultListener;
import com.zaltatro.cast.common.bean.DanmakuSetting;
import com.zaltatro.cast.common.bean.Resolution;
import com.zaltatro.cast.common.bean.Speed;
import com.zaltatro.cast.common.config.Config;
import com.zaltatro.cast.common.source.ServiceInfo;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Device;
import com.zaltatro.dlna.source.impl.DLNASourceImpl;
import com.zaltatro.dlna.source.impl.IDLNASource;

public class DLNASource implements IDLNASource {
    /**
     * Assigned once in the constructor and never replaced, so every call, including those after
     * destroy, reaches the same impl instance.
     */
    private DLNASourceImpl impl;
    public DLNASource(ContextManager.CastContext context) {
        impl = new DLNASourceImpl(context);
    }
    @Override
    public void init(Context context, Config config) {
        impl.init(context, config);
    }

    @Override
    public boolean detect(ServiceInfo serviceInfo, int timeout, int type) {
        return impl.detect(serviceInfo, timeout, type);
    }

    @Override
    public void send(DLNAServiceInfo dlnaServiceInfo, String msg, ISendResultListener listener) {
        impl.send(dlnaServiceInfo, msg, listener);
    }

    @Override
    public void stopBrowse() {
        impl.stopBrowse();
    }

    public void setOption(int option, Object... args) {
        impl.setOption(option, args);
    }

    @Override
    public void getDeviceInfo(DLNAServiceInfo dlnaServiceInfo, IGetDeviceInfoListener listener) {
        impl.getDeviceInfo(dlnaServiceInfo, listener);
    }

    @Override
    public void changeResolution(Resolution resolution) {
        impl.changeResolution(resolution);
    }

    @Override
    public void changeSpeed(Speed speed) {
        impl.changeSpeed(speed);
    }

    @Override
    public void changeDanmakuSetting(DanmakuSetting strategy) {
        impl.changeDanmakuSetting(strategy);
    }

    @Override
    public void setVolume(int volume) {
        impl.setVolume(volume);
    }

    @Override
    public void addVolume() {
        impl.addVolume();
    }

    @Override
    public void subVolume() {
        impl.subVolume();
    }

    @Override
    public void startBrowse() {
        impl.startBrowse();
    }

    @Override
    public void play(DLNAPlayerInfo info) {
        impl.play(info);
    }

    @Override
    public void resume() {
        impl.resume();
    }

    @Override
    public void stop() {
        impl.stop();
    }

    @Override
    public void pause() {
        impl.pause();
    }

    @Override
    public void seekTo(long position, int toast) {
        impl.seekTo(position, toast);
    }

    /**
     * Only forwards the call; the impl field stays set, so releasing resources and refusing later
     * calls are up to the impl.
     */
    @Override
    public void destroy() {
        impl.destroy();
    }

    @Override
    public void setPlayerListener(IDLNAPlayerListener listener) {
        impl.setPlayerListener(listener);
    }

    @Override
    public void onNetworkChangeReady() {
        impl.onNetworkChangeReady();
    }

    @Override
    public void setBrowseResultListener(IDLNABrowseListener listener) {
        impl.setBrowseResultListener(listener);
    }

    /**
     * Also outside IDLNASource; it returns whatever UPnP Device the impl holds for the given
     * service info, exposing the underlying device object to callers.
     */
    public Device getDevice(DLNAServiceInfo device) {
        return impl.getDevice(device);
    }
}
