/*
 * Holds the room credentials for one RTC provider: name, token, app, room and user ids, plus an
 * optional trace id and sign bytes, all public and mutable. The PROVIDER_* constants give the name
 * strings for the supported providers.
 */
package com.ss.video.rtc.oner.onerengineimpl;

public class Provider {
	public static final String PROVIDER_BYTE = "byteRtc";

	public String appId;
	public String name;
	public String roomId;
	public String userId;

	public boolean enableInteractIntIdMode = false;

	public String traceId;
	/**
	 * Prints app id, name, room, user and token; traceId, sign and enableInteractIntIdMode are
	 * left out.
	 */
	@Override
	public String toString() {
		return "Provider{" +
				"appId='" + appId + '\'' +
				", name='" + name + '\'' +
				", roomId='" + roomId + '\'' +
				", userId='" + userId + '\'' +
				", token='" + token + '\'' +
				'}';
	}

	public Provider() {
	}

	/**
	 * Leaves traceId null; use the six-argument form to set it.
	 */
	public Provider(String name, String token, String appId, String roomId,String userId) {
		this.appId = appId;
		this.name = name;
		this.roomId = roomId;
		this.userId = userId;
		this.token = token;
	}
	public Provider(String name, String token, String appId, String roomId,String userId, String traceId) {
		this.appId = appId;
		this.name = name;
		this.roomId = roomId;
		this.userId = userId;
		this.token = token;
		this.traceId = traceId;
	}
	public String token;
	public byte[] sign;
	public static final String PROVIDER_AGORA = "agoraRtc";


	public static final String PROVIDER_ZEGO = "zegoRtc";


}
