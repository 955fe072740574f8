/*
 * Receives a tagged device-registration event with extra JSON information.
 */
package com.ss.android.deviceregister.identifier;

import org.json.JSONObject;

public interface DeviceRegisterEventListener {
    void onDeviceRegisterEvent(String reportTag, JSONObject extraInfo);
}
