/*
 * Callback that receives a setting key and zero or more string values.
 */
package com.bytedance.ep.settings.callback;

public interface ChangeListener {

    void onSettingValueSet(String key, String... values);
}
