package com.bytedance.android.alog;

import com.ss.android.agilelogger.ALog;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

/** AlogPlugin */
public class AlogPlugin implements MethodChannel.MethodCallHandler {
  /** Plugin registration. */
  public static void registerWith(PluginRegistry.Registrar registrar) {
    // The channel name "alog" must match the name used on the Dart side, or calls will never reach
    // this handler.
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "alog");
    channel.setMethodCallHandler(new AlogPlugin());
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    // A missing argument comes back as null and is passed to ALog unchanged.
    final String tag = call.argument("tag");
    final String message = call.argument("message");
    if ("alog_debug".equals(call.method)) {
      ALog.d(tag,message);
    } else if ("alog_info".equals(call.method)) {
      ALog.i(tag,message);
    } else if ("alog_warn".equals(call.method)) {
      ALog.w(tag,message);
    } else if ("alog_error".equals(call.method)) {
      ALog.e(tag,message);
    } else if ("alog_fatal".equals(call.method)) {
      ALog.e(tag,message);
    } else if ("alog_verbose".equals(call.method)) {
      ALog.v(tag,message);
    } else {
      // Methods this handler does not know are reported as not implemented. The handled methods
      // reply with a null success once the message is logged.
      result.notImplemented();
      return;
    }
    result.success(null);
  }
}
