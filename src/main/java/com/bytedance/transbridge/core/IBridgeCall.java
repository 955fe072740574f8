/*
 * A single entry point that receives a call name, JSON parameters, the host view and a result
 * handle.
 */
package com.bytedance.transbridge.core;

import android.view.View;

import com.bytedance.channel.EventSender;
import com.google.gson.JsonObject;

public interface IBridgeCall {
	class BridgeCallStub implements IBridgeCall {

		/**
		 * Does nothing, so the callback is never answered.
		 */
		@Override
		public void call(String jsFuncName, JsonObject params, View host, EventSender.serverStarted callback) {

		}
	}

	void  call(String jsFuncName, JsonObject params, View host, EventSender.serverStarted callback);
}
