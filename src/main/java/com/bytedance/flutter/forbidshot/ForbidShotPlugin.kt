package com.bytedance.flutter.forbidshot

import android.app.Activity
import android.view.WindowManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** ForbidShotPlugin */
class ForbidShotPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    // / The MethodChannel that will the communication between Flutter and native Android
    // /
    // / This local reference serves to register the plugin with the Flutter Engine and unregister it
    // / when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel

    /**
     * Null whenever no activity is attached; every window access goes through a safe call.
     */
    private var activity: Activity? = null


    override fun onDetachedFromActivity() {
        this.activity = null
    }

    /**
     * The activity is dropped during a configuration change and set again on reattach, so a call
     * arriving in between does not touch the window.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        this.activity = null
    }


    override fun onAttachedToActivity(activityPluginBinding: ActivityPluginBinding) {
        this.activity = activityPluginBinding.activity
    }

    override fun onReattachedToActivityForConfigChanges(activityPluginBinding: ActivityPluginBinding) {
        this.activity = activityPluginBinding.activity
    }


    /**
     * Detaching only removes the handler, so a later attach creates a fresh channel under the same
     * name.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel =
                MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_forbidshot")
        channel.setMethodCallHandler(this)
    }

    /**
     * FLAG_SECURE applies to the window of whichever activity is currently attached, so a call
     * with no activity attached does nothing, and any other method name is reported as not implemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "setOn") {
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                result.success(null)
        }else if (call.method == "setOff"){
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            result.success(null)
        } else {
            result.notImplemented()
        }
    }

}
