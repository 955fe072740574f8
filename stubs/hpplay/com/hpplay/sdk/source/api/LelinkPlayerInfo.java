/*
 * Stand-in for the Lebo casting SDK (com.hpplay.sdk.source), which no registry serves: only the
 * members the project calls.
 */
package com.hpplay.sdk.source.api;

import android.util.SparseArray;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/** What to play on which receiver: type 102 is a video, the start position is in seconds. */
public class LelinkPlayerInfo {
    private LelinkServiceInfo lelinkServiceInfo;
    private int type;
    private String url;
    private int startPosition;
    private final SparseArray<Object[]> options = new SparseArray<>();

    public LelinkServiceInfo getLelinkServiceInfo() {
        return lelinkServiceInfo;
    }

    public void setLelinkServiceInfo(LelinkServiceInfo lelinkServiceInfo) {
        this.lelinkServiceInfo = lelinkServiceInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setOption(int option, Object... values) {
        options.put(option, values);
    }

    public Object[] getOption(int option) {
        return options.get(option);
    }
}
