/*
 * Receives named calls from a channel, turns their arguments into a Gson JsonObject and forwards
 * the name, arguments, host view and result handle to an IBridgeCall; DefaultMethodCallHandler is
 * a concrete subclass that adds nothing.
 */
package com.bytedance.transbridge.core;

import android.view.View;

import com.bytedance.channel.EventSender;
import com.bytedance.channel.SelectableList;
import com.bytedance.transbridge.utils.BridgeJson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class AbsBridgetMethodCallHandler extends EventSender.MethodCallHandler {
	/**
	 * Held weakly so the handler does not keep the view alive; host.get() yields null once the
	 * view is collected, and that null is passed on to the bridge.
	 */
	protected final WeakReference<View> host;
	protected final IBridgeCall bridge;

	protected AbsBridgetMethodCallHandler(View host,IBridgeCall bridge) {
		this.host = new WeakReference<>(host);
		this.bridge = bridge;

	}

	public static class DefaultMethodCallHandler extends AbsBridgetMethodCallHandler {
		public DefaultMethodCallHandler(View host, IBridgeCall bridge) {
			super(host, bridge);
		}
	}

	@Override
	public void onMethodCall(SelectableList call, EventSender.serverStarted result) {
		// A null or empty name is answered with notImplemented and never reaches the bridge.
		if (call.name() == null || call.name().length() == 0) {
			result.notImplemented();
		} else {
			// Arguments of any other type, such as a String, leave this empty object in place.
			JsonObject args = new JsonObject();
			if (call.arguments() instanceof JsonNull) {
				args = new JsonObject();
			}
			if (call.arguments() instanceof JsonObject) {
				args = (JsonObject) call.arguments();
			}
			if (call.arguments() instanceof Map) {
				args = (JsonObject) BridgeJson.toJsonElement(call.arguments());
			}
			bridge.call(call.name(), args, host.get(), result);
		}

	}
}
