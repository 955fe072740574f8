/*
 * Wraps an ApplicationHolder and asks it for EventSender channels bound to a host View, using
 * either a namespace the caller gives or one static channel name shared by all instances.
 */
package com.bytedance.transbridge;

import android.view.View;

import com.bytedance.channel.ApplicationHolder;
import com.bytedance.channel.EventSender;

public class FlutterBridge {
	protected ApplicationHolder flutterAdapter;
	/**
	 * Static, so setGlobalChannelName changes the name used by every instance's later
	 * createMethodChannel(View) calls.
	 */
	protected static String GLOBAL_CHANNEL_NAME = "com.bytedance.hybrid.bridge-flutter";
	public static String getGlobalChannelName() {
		return GLOBAL_CHANNEL_NAME;
	}
	public ApplicationHolder getFlutterAdapter() {
		return flutterAdapter;
	}

	public static void setGlobalChannelName(String GLOBAL_CHANNEL_NAME) {
		FlutterBridge.GLOBAL_CHANNEL_NAME = GLOBAL_CHANNEL_NAME;
	}

	public void setFlutterAdapter(ApplicationHolder flutterAdapter) {
		this.flutterAdapter = flutterAdapter;
	}

	public FlutterBridge(ApplicationHolder flutterAdapter) {
		this.flutterAdapter = flutterAdapter;
	}


	public EventSender createMethodChannel(View host) {
		// The field is read at call time, so a rename only affects channels created afterwards.
		return flutterAdapter.createMethodChannel(GLOBAL_CHANNEL_NAME,host);
	}

	public EventSender createMethodChannel(String nameSpace, View host) {
		return flutterAdapter.createMethodChannel(nameSpace,host);
	}
}
