/*
 * Receives either a result code or an error code, each with a JSON events object.
 */
package com.bytedance.bdturing;

import org.json.JSONObject;

/**
 * 结果回调
 */
public interface ResultCallback {
  void handleResult(int result, JSONObject events);
  void handleError(int errCode, JSONObject events);
}
