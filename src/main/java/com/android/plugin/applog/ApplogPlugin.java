/*
 * Forwards analytics events from Dart calls named "onEventV3" and "onEvent" to the object returned
 * by b_2.a().a("protocol_applog"). If that call returns null, the plugin makes one attempt per
 * instance to build a default factory by reflection, passes it to b_2.a().a under the same key,
 * and then reads the key again. Each event call turns the call's arguments into a request that
 * carries a callback, and that callback sends its map back as the reply. Calls with an empty event
 * get an error map, and any other method name gets result.a().
 */
package com.android.plugin.applog;

import android.content.Context;
import android.text.TextUtils;

import com.valneren.flutter.applogprotocol.a_2;
import com.valneren.flutter.em.b_2;

import io.flutter.plugin.common.i;
import io.flutter.plugin.common.j;
import io.flutter.plugin.common.l;

import java.util.HashMap;
import java.util.Map;

public class ApplogPlugin implements j.c {

  public static void registerWith(l.c registrar) {
    final j channel = new j(registrar.d(), "applog");
    channel.a(new ApplogPlugin(registrar.b()));
  }

  /**
   * Only the application context is stored, and it is the Context that the reflective default
   * factory is later constructed with.
   */
  public ApplogPlugin(Context context) {
    mApplicationContext = context.getApplicationContext();
  }

  @Override
  public void onMethodCall(i call, final j.d result) {
    a_2 applogProtocol = (a_2) b_2.a().a("protocol_applog");
    if (applogProtocol == null) {
      // load default impl
      synchronized (this) {
        if (!mResolveDefault) {
          // The flag is set before the attempt, so a failed load is never retried on this
          // instance, and later calls go straight to result.a().
          mResolveDefault = true;
          com.valneren.flutter.em.a_2 defaultFactory = loadDefaultImpl();
          if (defaultFactory != null) {
            b_2.a().a("protocol_applog", defaultFactory);
            applogProtocol = (a_2) b_2.a().a("protocol_applog");
          }
        }
      }
    }
    // This is reached when neither the first read nor the default load produced an object, and
    // then no event is sent.
    if (applogProtocol == null) {
      result.a();
      return;
    }
    // "onEventV3" only checks that "event" is non-empty, and "extJsonStr" is forwarded as it is,
    // even when it is null.
    if(call.a.equals("onEventV3")){
      String event = call.a("event");
      if (TextUtils.isEmpty(event)) {
        handleError("event can not be empty", result);
        return;
      }
      String params = call.a("extJsonStr");
      applogProtocol.a(com.valneren.flutter.applogprotocol.b_2.a()
              .a(new com.valneren.flutter.commonprotocol.a_2() {
                @Override
                public void a(Map ret) {
                  // The reply is sent only when the request's callback runs, and it carries that
                  // callback's map unchanged.
                  result.a(ret);
                }
              })
              .a(event)
              .d(params)
              .a());

    } else if (call.a.equals("onEvent")){
      // Only "event" is checked. Category, label, both numbers and "extJsonStr" are forwarded even
      // when null, and Number accepts either an integer or a floating value from Dart.
      String category = call.a("category");
      String event = call.a("event");
      if (TextUtils.isEmpty(event)) {
        handleError("event can not be empty", result);
        return;
      }
      String label = call.a("label");
      Number value = call.a("value");
      Number extValue = call.a("extValue");
      String extJsonStr = call.a("extJsonStr");
      applogProtocol.b(com.valneren.flutter.applogprotocol.b_2.a()
              .a(new com.valneren.flutter.commonprotocol.a_2() {
                @Override
                public void a(Map ret) {
                  result.a(ret);
                }
              })
              .a(event)
              .b(category)
              .c(label)
              .a(value)
              .b(extValue)
              .d(extJsonStr)
              .a());
    } else {
      result.a();
    }
  }

  /**
   * Errors go back through the normal reply path as a map with "code" -1 and "errMsg", so the
   * caller tells them apart by "code".
   */
  private void handleError(String errMsg, j.d result) {
    Map ret = new HashMap();
    ret.put("code", -1);
    ret.put("errMsg", errMsg);
    result.a(ret);
  }

  /**
   * The two class names are tried in order, and the second only when the first is not found. Each
   * needs a public constructor taking a Context. A missing constructor, an exception inside it or
   * a failed cast is printed and yields null.
   */
  private com.valneren.flutter.em.a_2 loadDefaultImpl() {
    Class factoryClazz = null;
    try {
      factoryClazz = Class.forName("com.valneren.flutter.defaultapplog.DefaultAppLogFactory");
    } catch (ClassNotFoundException ignore) {
    }
    if (factoryClazz == null) {
      try {
        factoryClazz = Class.forName("com.valneren.flutter.defaulbdtracker.DefaultBdTrackerFactory");
      } catch (ClassNotFoundException ignore) {
      }
    }
    if (factoryClazz != null) {
      try {
         return (com.valneren.flutter.em.a_2) factoryClazz.getConstructor(Context.class).newInstance(mApplicationContext);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  private volatile boolean mResolveDefault = false;
  private Context mApplicationContext;

}
