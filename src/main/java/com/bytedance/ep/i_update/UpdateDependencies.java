/*
 * Lists what the update module needs from the host: a check URL, the current activity, a channel
 * and an event recorder.
 */
package com.bytedance.ep.i_update;

import android.app.Activity;

import org.json.JSONObject;

public interface UpdateDependencies {

  String getCheckVersionUrl();

  Activity getCurrentActivity();

  String getUpdateChannel();

  void recordEvent(String event, int errorCode, JSONObject extraJson);
}
