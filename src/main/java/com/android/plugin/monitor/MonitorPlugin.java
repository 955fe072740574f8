/*
 * Serves Dart calls for crash and performance monitoring by turning each known method name into a
 * request and passing it to one method of the object returned under "protocol_monitor". That
 * object is resolved as in the applog plugin: a single reflective attempt per instance to build a
 * default factory, guarded by a flag and a lock. Most branches read string arguments that hold
 * JSON, parse each one separately, skip any that fail to parse, send the request and reply null at
 * once. "reportDartError" and "uploadAlog" instead reply with a boolean from a callback, which is
 * moved onto the main thread when needed. Unknown method names are logged and answered with
 * result.a().
 */
package com.android.plugin.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.valneren.flutter.em.a_2;
import com.valneren.flutter.monitorprotocol.b_2;

import io.flutter.plugin.common.i;
import io.flutter.plugin.common.j;
import io.flutter.plugin.common.l;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MonitorPlugin implements j.c  {

  public static void registerWith(l.c registrar) {
    final j channel = new j(registrar.d(), "monitor");
    channel.a(new MonitorPlugin(registrar.b()));
  }

  public MonitorPlugin(Context context) {
    mApplicationContext = context.getApplicationContext();
  }

  @Override
  public void onMethodCall(i call, final j.d result) {
    b_2 monitorProtocol = (b_2) com.valneren.flutter.em.b_2.a().a("protocol_monitor");
    if (monitorProtocol == null) {
      // load default impl
      synchronized (this) {
        if (!mResolveDefault) {
          // The flag is set before the try, so a missing class or a failing constructor is printed
          // once, and every later call on this instance logs "MonitorProtocol is null".
          mResolveDefault = true;
          try {
            a_2 defaultFactory = (a_2) Class.forName("com.valneren.flutter.defaultmonitor.DefaultMonitorFactory")
                    .getConstructor(Context.class)
                    .newInstance(mApplicationContext);
            com.valneren.flutter.em.b_2.a().a("protocol_monitor", defaultFactory);
            monitorProtocol = (b_2) com.valneren.flutter.em.b_2.a().a("protocol_monitor");
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
    if (monitorProtocol == null) {
      Log.e("flutter", "MonitorProtocol is null");
      result.a();
      return;
    }
    if (call.a.equals("monitorCommonLog")) {
      // "logType" is forwarded even when null, and only "extraLog" is parsed.
      String logType = call.a(KEY_LOG_TYPE);
      String extraLog = call.a(KEY_EXTRA_LOG);
      com.valneren.flutter.monitorprotocol.a_2.a_3 status = com.valneren.flutter.monitorprotocol.a_2.a();
      // An "extraLog" that is not a valid JSON object is dropped, yet the request is still sent
      // with logType alone.
      if(!TextUtils.isEmpty(extraLog)) {
        try {
          status.a(new JSONObject(extraLog));
        } catch (Exception ignore) {
        }
      }
      monitorProtocol.a(status.a(logType).a());
      result.a(null);
    } else if (call.a.equals("monitorStatusRate")) {
      String serviceName = call.a(KEY_SERVICE_NAME);
      Integer status = call.a(KEY_STATUS);
      String extraLog = call.a(KEY_EXTRA_LOG);
      // A missing "status" becomes 0 before it reaches the int setter, which avoids unboxing a
      // null Integer; a call without "status" therefore sends a(0).
      com.valneren.flutter.monitorprotocol.a_2.a_3 status2r = com.valneren.flutter.monitorprotocol.a_2.a().b(serviceName).a(status != null ? status : 0);
      if(!TextUtils.isEmpty(extraLog)) {
        try {
          status2r.a(new JSONObject(extraLog));
        } catch (Exception ignore) {
        }
      }
      monitorProtocol.b(status2r.a());
      result.a(null);
    } else if (call.a.equals("monitorDuration")) {
      String serviceName = call.a(KEY_SERVICE_NAME);
      // "duration" arrives as a string holding a JSON object, not as a number, and goes to
      // f(JSONObject).
      String duration = call.a(KEY_DURATION);
      String extraLog = call.a(KEY_EXTRA_LOG);
      com.valneren.flutter.monitorprotocol.a_2.a_3 status = com.valneren.flutter.monitorprotocol.a_2.a().b(serviceName);
      // Duration and extraLog are parsed separately, so a malformed duration still leaves a valid
      // extraLog applied, and the reverse also holds.
      if(!TextUtils.isEmpty(duration)) {
        try {
          status.f(new JSONObject(duration));
        } catch (Exception ignore) {
        }
      }
      if(!TextUtils.isEmpty(extraLog)) {
        try {
          status.a(new JSONObject(extraLog));
        } catch (Exception ignore) {
        }
      }
      monitorProtocol.h(status.a());
      result.a(null);
    } else if (call.a.equals("monitorStatusAndDuration")) {
      String serviceName = call.a(KEY_SERVICE_NAME);
      Integer status = call.a(KEY_STATUS);
      String duration = call.a(KEY_DURATION);
      String extraLog = call.a(KEY_EXTRA_LOG);
      // Builds the same status fields as "monitorStatusRate", adds the duration handling from
      // "monitorDuration", and sends the request through g.
      com.valneren.flutter.monitorprotocol.a_2.a_3 status2s = com.valneren.flutter.monitorprotocol.a_2.a().b(serviceName).a(status != null ? status : 0);
      if(!TextUtils.isEmpty(duration)) {
        try {
          status2s.f(new JSONObject(duration));
        } catch (Exception ignore) {
        }
      }
      if(!TextUtils.isEmpty(extraLog)) {
        try {
          status2s.a(new JSONObject(extraLog));
        } catch (Exception ignore) {
        }
      }
      monitorProtocol.g(status2s.a());
      result.a(null);
    } else if (call.a.equals("monitorPerformance")) {
      String serviceName = call.a(KEY_SERVICE_NAME);
      String extraValues = call.a(KEY_EXTRA_VALUES);
      String extraStatus = call.a(KEY_EXTRA_STATUS);
      String extValue = call.a(KEY_EXT_VALUE);
      String metricSwitchName = call.a(KEY_METRIC_SWITCH_NAME);
      // "serviceName" and "metricSwitchName" are set unchecked, and each of the three optional
      // JSON fields below is applied only if it parses.
      com.valneren.flutter.monitorprotocol.a_2.a_3 per = com.valneren.flutter.monitorprotocol.a_2.a().b(serviceName).c(metricSwitchName);
      if(!TextUtils.isEmpty(extraValues)) {
        try {
          per.d(new JSONObject(extraValues));
        } catch (Exception ignore) {
        }
      }
      if(!TextUtils.isEmpty(extraStatus)) {
        try {
          per.e(new JSONObject(extraStatus));
        } catch (Exception ignore) {
        }
      }
      if(!TextUtils.isEmpty(extValue)) {
        try {
          per.c(new JSONObject(extValue));
        } catch (Exception ignore) {
        }
      }
      monitorProtocol.e(per.a());
      result.a(null);
    } else if (call.a.equals("reportDartError")) {
      Map customData = new HashMap();
      String errorString = call.a("errorString");
      // "errorString" is the only required argument. "customData" and "customLongData" are copied
      // into the map under their own names with whatever types Dart sent, null included.
      if(TextUtils.isEmpty(errorString)) {
        // The map has the same shape as the applog plugin's error reply, "code" -1 with "errMsg",
        // and the request is not sent.
        Map<String, Object> retData = new HashMap();
        retData.put("code", -1);
        retData.put("errMsg", "errorString is empty");
        result.a(retData);
        return;
      }
      customData.put("errorString", errorString);
      customData.put("customData",call.a("customData"));
      customData.put("customLongData",call.a("customLongData"));
      monitorProtocol.f(com.valneren.flutter.monitorprotocol.a_2.a().a(customData).a(new com.valneren.flutter.commonprotocol.a_2() {
        @Override
        public void a(final Map map) {
          // The callback can run on any thread, so calls made off the main looper are posted to
          // mHandler, and the reply is always given from the main thread. The reply is true only
          // when "code" is 0; for example, code 0 gives true and code -1 gives false.
          if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
              @Override
              public void run() {
                int ret = (int) map.get("code");
                result.a(ret == 0);
              }
            });
          } else {
            int ret = (int) map.get("code");
            result.a(ret == 0);
          }
        }
      }).a());
    } else if ("monitorEvent".equals(call.a)) {
      String serviceName = call.a("serviceName");
      String category = call.a(KEY_CATEGORY);
      String metric = call.a("metric");
      String extraLog = call.a(KEY_EXTRA_LOG);
      // "category" and "metric" are strings holding JSON objects. Like "extraLog", each one is
      // applied only if it parses.
      com.valneren.flutter.monitorprotocol.a_2.a_3 monitorEvent = com.valneren.flutter.monitorprotocol.a_2.a().b(serviceName);
      if(!TextUtils.isEmpty(category)) {
        try {
          monitorEvent.a(new JSONObject(category));
        } catch (Exception ignore) {
        }
      }
      if(!TextUtils.isEmpty(metric)) {
        try {
          monitorEvent.b(new JSONObject(metric));
        } catch (Exception ignore) {
        }
      }
      if(!TextUtils.isEmpty(extraLog)) {
        try {
          monitorEvent.a(new JSONObject(extraLog));
        } catch (Exception ignore) {
        }
      }
      monitorProtocol.c(monitorEvent.a());
      result.a(null);
    } else if ("uploadAlog".equals(call.a)) {
      String scene = call.a("scene");
      Long beginTime = call.a(KEY_BEGIN_TIME);
      Long endTime = call.a(KEY_END_TIME);
      // Missing begin or end times become 0. For example, a call with only "endTime" 500 sends
      // a(0) and b(500); "scene" is passed unchecked.
      long beginTimeIn = beginTime != null ? beginTime : 0;
      long endTimeIn = endTime != null ? endTime: 0;
      monitorProtocol.d(com.valneren.flutter.monitorprotocol.a_2.a()
              .a(beginTimeIn)
              .b(endTimeIn)
              .d(scene).a(new com.valneren.flutter.commonprotocol.a_2() {
                @Override
                public void a(final Map map) {
                  // This uses the same main-thread handoff and "code" == 0 test as the
                  // "reportDartError" callback.
                  if (Looper.myLooper() != Looper.getMainLooper()) {
                    mHandler.post(new Runnable() {
                      @Override
                      public void run() {
                        int ret = (int) map.get("code");
                        result.a(ret == 0);
                      }
                    });
                  } else {
                    int ret = (int) map.get("code");
                    result.a(ret == 0);
                  }
                }
              }).a());
    } else {
      // Unrecognized method names are logged and then answered with result.a().
      Log.e("flutter", "MonitorPlugin can not find method");
      result.a();
    }
  }

  private volatile boolean mResolveDefault = false;
  private Context mApplicationContext;

  /**
   * The Handler is bound to the main looper when the plugin is created, so the posted replies run
   * on the main thread.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper());

  //extraKey
  private static final String KEY_LOG_TYPE = "logType";

  private static final String KEY_SERVICE_NAME = "serviceName";

  private static final String KEY_CATEGORY = "category";

  private static final String KEY_DURATION = "duration";

  private static final String KEY_EXTRA_LOG = "extraLog";

  private static final String KEY_STATUS = "status";

  private static final String KEY_DART_ERROR_DETAILS = "dartErrorDetails";

  private static final String KEY_BEGIN_TIME = "beginTime";

  private static final String KEY_END_TIME = "endTime";

  private static final String KEY_EXTRA_VALUES = "extraValues";

  private static final String KEY_EXTRA_STATUS = "extraStatus";

  private static final String KEY_EXT_VALUE = "extValue";

  private static final String KEY_METRIC_SWITCH_NAME = "metricSwitchName";

  private static final String KEY_METRIC = "metric";

  private static final String KEY_SCENE = "scene";
}
