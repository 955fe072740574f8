/*
 * Receives named events together with a JSON object of parameters.
 */
package com.bytedance.bdturing;

import org.json.JSONObject;

/**
 * 事件回调
 */
public interface EventListener2 {
  void onEvent(String text, JSONObject params);
}
