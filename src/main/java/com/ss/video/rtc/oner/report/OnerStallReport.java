/*
 * Holds process-wide concurrent maps keyed by user id: video and audio stall info and video render
 * frame rate. OnerStreamStasticsReport reads these maps each cycle, and its offStatus clears
 * isReport.
 */
package com.ss.video.rtc.oner.report;

import java.util.concurrent.ConcurrentHashMap;

public class OnerStallReport {

	//音视频拉流通话状态存储
	public static ConcurrentHashMap<String, StallInfo> userVideoStallMap = new ConcurrentHashMap<String, StallInfo>();
	public static ConcurrentHashMap<String, StallInfo> userAudioStallMap = new ConcurrentHashMap<String, StallInfo>();
	public static ConcurrentHashMap<String, Integer> userVideoRenderFrameMap = new ConcurrentHashMap<String, Integer>();

	public static boolean isReport = true;
	private static final int ONERRTC_STATS_INTERVAL = 2;
}
