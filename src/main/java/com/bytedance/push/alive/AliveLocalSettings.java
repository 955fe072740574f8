/*
 * Declares a local setting holding the native socket string, with its getter and setter.
 */
package com.bytedance.push.alive;

import com.bytedance.push.settings.ILocalSettings;
import com.bytedance.push.settings.annotation.Settings;

@Settings(storageKey = "ttpush_alive_local_settings")
public interface AliveLocalSettings extends ILocalSettings {

    String getNativeSocket();
    void setNativeSocket(String value);

}
