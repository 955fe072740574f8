/*
 * Puts the app config's device category into the registration header under the key
 * "device_category" and reports the item as ready after each load.
 */
package com.bytedance.bdinstall.header;

import android.content.Context;

import com.bytedance.bdinstall.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceCategoryHeader extends HeaderItem {

    private final AppConfig appConfig;

    DeviceCategoryHeader(Context ctx, AppConfig appConfig) {
        super(true, true);
        this.appConfig = appConfig;
    }

    @Override
    protected boolean load(JSONObject header) throws JSONException, SecurityException {
        try {
            header.put("device_category", appConfig.getDeviceCategory());
        } catch (JSONException e) {
            // The JSONException is rethrown unchecked, so it is not caught by the JSONException
            // handler in the header loading loop and propagates to the caller.
            throw new RuntimeException(e);
        }
        return true;
    }
}
