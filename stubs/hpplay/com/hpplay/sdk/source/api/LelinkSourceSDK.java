/*
 * Stand-in for the Lebo casting SDK (com.hpplay.sdk.source), which no registry serves: only the
 * members the project calls. Binding checks the app key with Lebo's licence service, which can't
 * be had here, so this stand-in always refuses it; unbound, the SDK browses, connects and plays
 * nothing, as the real one does.
 */
package com.hpplay.sdk.source.api;

import android.content.Context;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LelinkSourceSDK {
    /** The browse status of a refused licence. */
    public static final int BROWSE_AUTH_FAILED = -1;

    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private boolean bound;
    private IBrowseListener browseListener;
    private IConnectListener connectListener;
    private ILelinkPlayerListener playerListener;
    private ILogCallback logCallback;
    private boolean debugMode;
    private final List<LelinkServiceInfo> connected = new ArrayList<>();

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    /** The licence is refused: the listener hears false and the SDK stays unbound. */
    public void bindSdk(Context context, String appKey, String appSecret, String userId, String appVer,
                        String oaid, IBindSdkListener listener) {
        bound = false;
        log("bind refused for app key " + appKey);
        if (listener != null) {
            listener.onBindCallback(false);
        }
    }

    public void unBindSdk() {
        bound = false;
        synchronized (connected) {
            connected.clear();
        }
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
        playerListener = listener;
    }

    public void setLogCallback(ILogCallback callback) {
        logCallback = callback;
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Unbound, browsing is refused. */
    public void startBrowse(boolean useLelink, boolean useDlna) {
        if (!bound && browseListener != null) {
            browseListener.onBrowse(BROWSE_AUTH_FAILED, Collections.<LelinkServiceInfo>emptyList());
        }
    }

    public void stopBrowse() {
    }

    /** Unbound, no receiver can be connected. */
    public void connect(LelinkServiceInfo info) {
        if (!bound && info != null && connectListener != null) {
            connectListener.onDisconnect(info, 212010, 212018);
        }
    }

    public void disConnect(LelinkServiceInfo info) {
        synchronized (connected) {
            connected.remove(info);
        }
    }

    public List<LelinkServiceInfo> getConnectInfos() {
        synchronized (connected) {
            return new ArrayList<>(connected);
        }
    }

    public void startPlayMedia(LelinkPlayerInfo info) {
        if (!bound && playerListener != null) {
            playerListener.onError(210010, 210012);
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stopPlay() {
    }

    public void seekTo(int seconds) {
    }

    public void addVolume() {
    }

    public void subVolume() {
    }

    public void setOption(int option, Object... values) {
    }

    public Object getOption(int option) {
        return null;
    }

    public String getSDKInfos(int option) {
        return null;
    }

    private void log(String msg) {
        if (debugMode && logCallback != null) {
            logCallback.onCastLog(0, msg);
        }
    }
}
