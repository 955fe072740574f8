/*
 * Base callback with empty default handlers, so subclasses override only the JSON callbacks they
 * need.
 */
package com.bytedance.ep.settings.callback;

import org.json.JSONObject;

public abstract class SettingsListener {
    public void onSettingsWithFlag(boolean b,JSONObject jsonObject){}
    public void onSettings(JSONObject jsonObject){}
}
