package com.ss.bytertc.engine.data;

/*
 * Stand-in for a type of the app maker's RTC SDK (com.ss.bytertc, not to be had here); see
 * com.ss.bytertc.engine.RTCEngine.
 */
public class RemoteAudioPropertiesInfo {
}
