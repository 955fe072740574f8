/*
 * Callback for a setting change with a flag, event name, object and extra strings.
 */
package com.bytedance.ep.settings.callback;

public interface EventListener2 {

    void onSettingChanged(boolean flag,String eventName, Object obeject, String... extras);
}
