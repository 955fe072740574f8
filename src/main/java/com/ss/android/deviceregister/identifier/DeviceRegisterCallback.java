/*
 * Receives a registration result carrying device and install ids and two JSON objects.
 */
package com.ss.android.deviceregister.identifier;

import org.json.JSONObject;

public interface DeviceRegisterCallback {
    void onRegisterResult(String registeredDeviceId, String registeredInstallId, int iid, JSONObject extHeaders,JSONObject jsonObject);
}
