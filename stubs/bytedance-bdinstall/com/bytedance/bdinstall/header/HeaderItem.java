package com.bytedance.bdinstall.header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's install SDK (not served): one part of the device-register header,
 * which load() writes into the header.
 */
abstract class HeaderItem {
    final boolean mustLoad;
    final boolean persistent;

    HeaderItem(boolean mustLoad, boolean persistent) {
        this.mustLoad = mustLoad;
        this.persistent = persistent;
    }

    protected abstract boolean load(JSONObject header) throws JSONException, SecurityException;
}
