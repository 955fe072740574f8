/*
 * Defines a result that carries a code, a message and data and can render itself as a JSON tree or
 * a map; BridgeResultStub is a JSON-typed implementation that can only be built through
 * createBridgeResult, since its constructor is private.
 */
package com.bytedance.transbridge.core;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.EnumSet;
import java.util.Map;

public interface IBridgeResult<T> {
	class BridgeResultStub implements IBridgeResult<JsonElement> {

		@SerializedName("code")
		private int code;
		@SerializedName("message")
		private String message;
		@SerializedName("data")
		private JsonElement data;
		public static IBridgeResult createBridgeResult(int code, String message,JsonElement data) {
			return new BridgeResultStub(code,message,data);
		}
		private BridgeResultStub(int code, String message, JsonElement data) {
			this.code = code;
			this.message = message;
			this.data = data;
		}

		@Override
		public int code() {
			return code;
		}

		@Override
		public JsonElement data() {
			return data;
		}

		@Override
		public String message() {
			return message;
		}

		@Override
		public JsonElement toJson() {
			// Keys come from the SerializedName values code, message and data; plain Gson omits
			// null fields, so a null message is left out.
			return gson.toJsonTree(this);
		}

		@Override
		public EnumSet<ResultType> type() {
			return EnumSet.of(
					ResultType.JSON
			);
		}

		@Override
		public Map<String, Object> toMap() {
			// Round-trips through a JSON string using the interface's plain gson, not
			// BridgeJson's, so the whole-number-to-Long adapters do not apply here.
			return gson.fromJson(gson.toJson(this), new TypeToken<Map<String, Object>>() {}.getType());
		}
	}
	/**
	 * Interface fields are implicitly public static final, so every implementation shares this one
	 * instance.
	 */
	Gson gson = new Gson();
	enum ResultType {
		JSON, STANDARD
	}

	int code();
	T data();
	String message();
	JsonElement toJson();
	Map<String, Object> toMap();
	EnumSet<ResultType> type();
}
