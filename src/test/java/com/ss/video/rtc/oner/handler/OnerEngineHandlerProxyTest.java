/*
 * Tests how OnerEngineHandlerProxy converts engine callbacks before handing them to an
 * OnerEngineHandler. Speaker volumes get the local uid filled in, native stats are copied into
 * RtcStats, and log reports are split between onLogReport and onLoggerMessage by report type and
 * JSON validity. A user going offline has its video sinks removed and disposed. Each test builds a
 * fresh proxy around a Recorder, passing either null or a VideoSinkManager as the second argument,
 * and then inspects what the Recorder received.
 */
package com.ss.video.rtc.oner.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ss.video.rtc.oner.InternalAudioVolumeInfo;
import com.ss.video.rtc.oner.InternalRoomRtcStats;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.video.IOnerVideoSink;
import com.ss.video.rtc.oner.video.VideoSinkAdapter;
import com.ss.video.rtc.oner.video.VideoSinkManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules by which engine events reach the application's handler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnerEngineHandlerProxyTest {

    /**
     * Stands in for the application's handler. Most overridden callbacks append a tagged string to
     * events in arrival order, while speakers and stats keep the last objects passed in so that
     * tests can read their fields.
     */
    static class Recorder extends OnerEngineHandler {
        final List<String> events = new ArrayList<>();
        AudioVolumeInfo[] speakers;
        RtcStats stats;

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            this.speakers = speakers;
            events.add("volume:" + totalVolume);
        }

        @Override
        public void onRtcStats(RtcStats rtcStats) {
            stats = rtcStats;
        }

        @Override
        public void onLogReport(String logType, JSONObject logContent) {
            // optString returns an empty string for a missing key, so a report without an event
            // key is recorded as report: with nothing after it.
            events.add("report:" + logContent.optString("event"));
        }

        @Override
        public void onLoggerMessage(OnerDefines.OnerRtcLogLevel level, String message, Throwable throwable) {
            events.add("log:" + level + ":" + message);
        }

        @Override
        public void onUserOffline(String uid, int reason) {
            events.add("offline:" + uid);
        }
    }

    @Test
    public void onlyTheFirstAnonymousSpeakerBecomesTheLocalUser() {
        Recorder recorder = new Recorder();
        OnerEngineHandlerProxy proxy = new OnerEngineHandlerProxy(recorder, null);
        proxy.setUid("me");
        // Two speakers have an empty uid; the assertions below show that only the first of them is
        // given the uid set above, while the named speaker passes through unchanged.
        proxy.onAudioVolumeIndication(new InternalAudioVolumeInfo[]{
                new InternalAudioVolumeInfo("room", "", 10),
                new InternalAudioVolumeInfo("room", "", 20),
                new InternalAudioVolumeInfo("room", "bob", 30)}, 60);

        assertEquals("me", recorder.speakers[0].uid);
        assertEquals("", recorder.speakers[1].uid);
        assertEquals("bob", recorder.speakers[2].uid);
        assertEquals(30, recorder.speakers[2].volume);
        assertEquals("volume:60", recorder.events.get(0));
    }

    @Test
    public void eventsWithoutAHandlerAreDropped() {
        OnerEngineHandlerProxy proxy = new OnerEngineHandlerProxy(new Recorder(), null);
        proxy.setOnerEngineHandler(null);
        // With no handler attached, these calls must return without throwing; reaching the next
        // lines is the whole check for them.
        proxy.onJoinChannelSuccess("room", "me", 0);
        proxy.onAudioVolumeIndication(new InternalAudioVolumeInfo[0], 0);
        // setHandler ignores null, so a handler set afterwards is the one that hears events.
        Recorder later = new Recorder();
        proxy.setHandler(null);
        proxy.setHandler(later);
        proxy.onUserOffline("bob", 0);
        assertEquals("offline:bob", later.events.get(0));
    }

    @Test
    public void nativeStatsAreCopiedIntoTheApplicationsType() {
        Recorder recorder = new Recorder();
        OnerEngineHandlerProxy proxy = new OnerEngineHandlerProxy(recorder, null);
        // The asserted values 3, 2000, 20 and 64 each occur only once among these arguments, so a
        // field copied from the wrong position would fail its assertion.
        InternalRoomRtcStats stats = new InternalRoomRtcStats(12, 1000, 2000, 40, 80, 32, 32, 8, 48, 3, 20,
                0.5f, 0.25f, 0.1, 0.2, 0.3, 0.4, 64);
        proxy.onRtcStats(stats);
        assertEquals(3, recorder.stats.users);
        assertEquals(2000, recorder.stats.rxBytes);
        assertEquals(20, recorder.stats.rtt);
        assertEquals(64, recorder.stats.memoryAppUsage);
    }

    @Test
    public void onlyMonitorReportsReachOnLogReportTheRestIsLogged() {
        Recorder recorder = new Recorder();
        OnerEngineHandlerProxy proxy = new OnerEngineHandlerProxy(recorder, null);
        // A monitor-type report holding valid JSON reaches onLogReport as a parsed object,
        // recorded by its event value join.
        proxy.onLogReport("live_webrtc_monitor_log", "{\"event\":\"join\"}");
        // The same type with text that is not JSON never reaches onLogReport; it is logged at INFO
        // instead, and only the level prefix is checked because the message text is not fixed by
        // this test.
        proxy.onLogReport("live_webrtc_monitor_log", "not json");
        // Any other type is logged at INFO as the type, a colon and the content.
        proxy.onLogReport("other", "text");
        assertEquals("report:join", recorder.events.get(0));
        assertTrue(recorder.events.get(1).startsWith("log:RTC_LOG_LEVEL_INFO:"));
        assertEquals("log:RTC_LOG_LEVEL_INFO:other:text", recorder.events.get(2));
    }

    @Test
    public void aLeavingUserLosesBothOfItsSinks() {
        List<String> calls = new ArrayList<>();
        // A dynamic proxy implements IOnerVideoSink without a real renderer. It records every
        // method name called on it and returns TRUE for boolean, 0 for int and null otherwise, so
        // void methods and object returns are all covered.
        IOnerVideoSink sink = (IOnerVideoSink) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IOnerVideoSink.class}, (p, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? Boolean.TRUE
                            : method.getReturnType() == int.class ? 0 : null;
                });
        VideoSinkManager sinks = new VideoSinkManager();
        VideoSinkAdapter camera = new VideoSinkAdapter(sink, "bob", false);
        // Only the adapter stored under false is started, so the test covers disposal of a started
        // and an unstarted adapter alike.
        camera.onStart();
        sinks.add("bob", false, camera);
        sinks.add("bob", true, new VideoSinkAdapter(sink, "bob", true));
        Recorder recorder = new Recorder();
        new OnerEngineHandlerProxy(recorder, sinks).onUserOffline("bob", 0);

        assertEquals("offline:bob", recorder.events.get(0));
        assertEquals(null, sinks.get("bob", false));
        assertEquals(null, sinks.get("bob", true));
        // Both adapters wrap the same proxy, so two onDispose calls mean each stored adapter was
        // disposed once.
        assertEquals(2, calls.stream().filter("onDispose"::equals).count());
    }
}
