/*
 * Drives RtcEngineWrapper instances made by RtcEngineFactory through join, leave, mute, publish,
 * stats, role changes and vendor switching, with several engines acting as users of one room. Each
 * engine reports to an Events recorder through an OnerEngineHandlerProxy, and room-level callbacks
 * go to a RoomEvents recorder. Both turn callbacks into "name:args" strings in a blocking queue.
 * Tests wait for the next matching string with await, which throws away everything before it, so
 * awaits must ask for events in the order they can arrive. tearDown destroys the engines still
 * listed, newest first, and tests that destroy an engine themselves remove it from the list.
 */
package com.ss.video.rtc.oner.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.eduengine.RtcRoomAdapter;
import com.ss.video.rtc.oner.handler.OnerEngineHandler;
import com.ss.video.rtc.oner.handler.OnerEngineHandlerProxy;
import com.ss.video.rtc.oner.handler.OnerRtcRoomEventHandler;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.video.VideoSinkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The engine jobs through RtcEngineFactory and RtcEngineWrapper over the vendor SDK stand-ins:
 * two engines in one process are two users of the same simulated room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RtcEngineFactoryTest {

    /** Records the callbacks that reach the application's handler, as "name:args" lines. */
    static class Events extends OnerEngineHandler {
        /**
         * A blocking queue, because callbacks may arrive on other threads while the test thread
         * waits on it.
         */
        final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();
        final List<Object> stats = new ArrayList<>();

        void add(String event) {
            queue.add(event);
        }

        /** Waits for the first event starting with prefix, skipping the others. */
        String await(String prefix) throws InterruptedException {
            // One 60-second deadline covers all polls, and each poll waits only for the time left.
            long end = System.currentTimeMillis() + 60_000;
            while (System.currentTimeMillis() < end) {
                String event = queue.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                // Non-matching events are taken off the queue and lost, so a later await cannot
                // see them.
                if (event != null && event.startsWith(prefix)) {
                    return event;
                }
            }
            // fail throws, so the null return after it is never reached.
            fail("no event " + prefix);
            return null;
        }

        @Override
        public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
            add("join:" + channel + ":" + uid);
        }

        @Override
        public void onLeaveChannel(RtcStats rtcStats) {
            add("leave");
        }

        @Override
        public void onUserJoined(String uid, int elapsed) {
            add("userJoined:" + uid);
        }

        @Override
        public void onUserOffline(String uid, int reason) {
            add("userOffline:" + uid + ":" + reason);
        }

        @Override
        public void onUserMuteAudio(String uid, boolean muted) {
            add("muteAudio:" + uid + ":" + muted);
        }

        @Override
        public void onUserMuteVideo(String uid, boolean muted) {
            add("muteVideo:" + uid + ":" + muted);
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats remoteAudioStats) {
            // The bitrate is cut to an int, so tests compare whole kbit/s values such as 32.
            add("remoteAudio:" + remoteAudioStats.uid + ":" + (int) remoteAudioStats.receivedKBitrate);
        }

        @Override
        public void onRtcStats(RtcStats rtcStats) {
            add("rtcStats:" + rtcStats.users);
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            add("volume:" + speakers.length);
        }
    }

    /**
     * Room callbacks also carry the room id. They feed their own Events, so waiting on them works
     * the same way.
     */
    static class RoomEvents extends OnerRtcRoomEventHandler {
        final Events events = new Events();

        @Override
        public void onJoinChannelSuccess(String roomId, String uid, int elapsed) {
            events.add("join:" + roomId + ":" + uid);
        }

        @Override
        public void onFirstRemoteAudioFrame(String roomId, String uid, int elapsed) {
            events.add("firstAudio:" + roomId + ":" + uid);
        }

        @Override
        public void onFirstRemoteVideoFrame(String roomId, String uid, int width, int height, int elapsed) {
            events.add("firstVideo:" + roomId + ":" + uid + ":" + width + "x" + height);
        }

        @Override
        public void onUserMuteVideo(String roomId, String uid, boolean muted) {
            events.add("muteVideo:" + roomId + ":" + uid + ":" + muted);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<RtcEngineWrapper> engines = new ArrayList<>();
    /**
     * Keeps every handler and proxy reachable for the life of the test.
     */
    private final List<Object> handlers = new ArrayList<>();

    private RtcEngineWrapper engine(String vendor, Events events) {
        RtcEngineWrapper engine = RtcEngineFactory.createEngine(vendor);
        // The factory gives null for a vendor it cannot build, so this fails the test early.
        assertNotNull(engine);
        handlers.add(events);
        // The engine calls back through this proxy, which passes callbacks on to the recorder
        // together with a VideoSinkManager.
        OnerEngineHandlerProxy proxy = new OnerEngineHandlerProxy(events, new VideoSinkManager());
        handlers.add(proxy);
        // A numeric app id, as the Zego engine takes its app id as a number.
        assertTrue(engine.create("1234567", null, context, proxy));
        // Every engine uses the communication profile before any join.
        engine.setChannelProfile(OnerDefines.ChannelProfile.CHANNEL_PROFILE_COMMUNICATION);
        // Listed only after create succeeded, so tearDown destroys it.
        engines.add(engine);
        return engine;
    }

    private RtcEngineWrapper joined(String vendor, String room, String uid, Events events) throws Exception {
        RtcEngineWrapper engine = engine(vendor, events);
        // Zero means the join was accepted. The join callback with the same room and uid is
        // awaited before returning, so the caller starts from a joined engine.
        assertEquals(0, engine.joinChannel("token", room, null, uid, null));
        assertEquals("join:" + room + ":" + uid, events.await("join:"));
        return engine;
    }

    @After
    public void tearDown() {
        // Destroyed newest first: each wrapper releases the vendor engine made last.
        for (int i = engines.size() - 1; i >= 0; i--) {
            engines.get(i).destroy(true);
        }
    }

    @Test
    public void factoryBuildsTheChosenVendorAndRefusesUnknownOnes() {
        // Each known vendor string gives an engine whose getName returns that string.
        assertEquals("byte", RtcEngineFactory.createEngine("byte").getName());
        assertEquals("zego", RtcEngineFactory.createEngine("zego").getName());
        // No vendor class of this name is in the build, so the factory has nothing to make.
        assertNull(RtcEngineFactory.createEngine("agora"));
        try {
            // An unrecognised name throws IllegalArgumentException, while a known vendor missing
            // from the build gives null.
            RtcEngineFactory.createEngine("rtmp");
            fail("an unknown vendor must be refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void createWithoutAnAppIdSaysItMadeNoEngine() {
        RtcEngineWrapper engine = RtcEngineFactory.createEngine("byte");
        // Listed so tearDown destroys it, even though create reports failure.
        engines.add(engine);
        // The vendor SDK makes no engine for an empty app id; create reports that, it does not throw.
        assertFalse(engine.create("", null, context, new OnerEngineHandlerProxy(new Events(), new VideoSinkManager())));
    }

    @Test
    public void joinSeesTheOtherUserAndLeaveTellsIt() throws Exception {
        Events alice = new Events();
        Events bob = new Events();
        RtcEngineWrapper a = joined("byte", "room-join", "alice", alice);
        RtcEngineWrapper b = joined("byte", "room-join", "bob", bob);
        // Each user sees the other once both have joined.
        alice.await("userJoined:bob");
        bob.await("userJoined:alice");
        // Already in the room: a second join is refused before it reaches the vendor.
        assertEquals(-1, b.joinChannel("token", "room-join", null, "bob", null));

        b.leaveChannel();
        bob.await("leave");
        // The user still in the room sees the leaver go offline with reason 0.
        assertEquals("userOffline:bob:0", alice.await("userOffline:"));
    }

    @Test
    public void destroyingAnEngineStillInTheRoomTakesItsUserOut() throws Exception {
        Events alice = new Events();
        Events bob = new Events();
        joined("byte", "room-destroy", "alice", alice);
        RtcEngineWrapper b = joined("byte", "room-destroy", "bob", bob);
        alice.await("userJoined:bob");

        // No leave first: destroying the engine releases the vendor engine, which leaves its rooms.
        b.destroy(true);
        // Removed so tearDown does not destroy it a second time.
        engines.remove(b);
        alice.await("userOffline:bob:");
    }

    @Test
    public void aDestroyedEngineReportsNoMoreVolumes() throws Exception {
        Events alice = new Events();
        RtcEngineWrapper a = joined("byte", "room-volume", "alice", alice);
        // Turns on volume reports. Awaiting the first one confirms they flow before the engine is
        // destroyed.
        a.enableAudioVolumeIndication(100, 3);
        alice.await("volume:");

        // No leave first: destroying the engine ends the volume reports.
        a.destroy(true);
        engines.remove(a);
        // The first pause lets reports already under way arrive, and they are then cleared. Any
        // volume event in the next half second would have come after the destroy.
        Thread.sleep(300);
        alice.queue.clear();
        Thread.sleep(500);
        for (String event : alice.queue) {
            assertTrue(event, !event.startsWith("volume:"));
        }
    }

    @Test
    public void muteLocalStreamsReachesTheOtherUser() throws Exception {
        Events alice = new Events();
        Events bob = new Events();
        RtcEngineWrapper a = joined("byte", "room-mute", "alice", alice);
        joined("byte", "room-mute", "bob", bob);
        bob.await("userJoined:alice");

        // Each toggle reaches the other user as a mute event carrying the new state, in call
        // order.
        a.muteLocalAudioStream(true);
        assertEquals("muteAudio:alice:true", bob.await("muteAudio:"));
        a.muteLocalVideoStream(true);
        assertEquals("muteVideo:alice:true", bob.await("muteVideo:"));
        a.muteLocalAudioStream(false);
        assertEquals("muteAudio:alice:false", bob.await("muteAudio:"));
    }

    @Test
    public void roomPublishAndUnpublishReachTheOtherRoom() throws Exception {
        // Neither engine joins a channel itself; both take part only through rooms of the same
        // name.
        RtcEngineWrapper a = engine("byte", new Events());
        RtcEngineWrapper b = engine("byte", new Events());
        RoomEvents alice = new RoomEvents();
        RoomEvents bob = new RoomEvents();
        RtcRoomAdapter roomA = a.createRoom("class-1");
        RtcRoomAdapter roomB = b.createRoom("class-1");
        roomA.setRtcRoomEventHandler(alice);
        roomB.setRtcRoomEventHandler(bob);
        roomA.joinChannel("token", "alice");
        // Each room joins with its own uid, and its join callback reports the room id as the
        // channel.
        roomB.joinChannel("token", "bob");
        alice.events.await("join:class-1:alice");
        bob.events.await("join:class-1:bob");

        // The resolution set here is what the other room's first video frame reports, 640x360.
        a.setVideoResolution(640, 360, 15, 800, OnerDefines.OnerDegradationPrefer.MAINTAIN_QUALITY);
        roomA.publish();
        assertEquals("firstAudio:class-1:alice", bob.events.await("firstAudio:"));
        assertEquals("firstVideo:class-1:alice:640x360", bob.events.await("firstVideo:"));

        roomA.unpublish();
        // The room wrapper reports a removed stream as muted video.
        assertEquals("muteVideo:class-1:alice:true", bob.events.await("muteVideo:"));
        // Rooms are destroyed before tearDown destroys their engines.
        roomA.destroy();
        roomB.destroy();
    }

    @Test
    public void statsFollowWhatTheRemoteUserSends() throws Exception {
        Events alice = new Events();
        Events bob = new Events();
        joined("byte", "room-stats", "alice", alice);
        RtcEngineWrapper b = joined("byte", "room-stats", "bob", bob);

        // The stats count two users in the room, and the second user's audio arrives at 32 kbit/s.
        assertEquals("rtcStats:2", alice.await("rtcStats:"));
        assertEquals("remoteAudio:bob:32", alice.await("remoteAudio:"));
        b.muteLocalAudioStream(true);
        alice.await("muteAudio:bob:true");
        // The next interval's stats see bob's audio stopped.
        assertEquals("remoteAudio:bob:0", alice.await("remoteAudio:"));
    }

    @Test
    public void aSilentAudienceLeavesTheOthersViewAndComesBackAsBroadcaster() throws Exception {
        Events alice = new Events();
        Events bob = new Events();
        RtcEngineWrapper a = joined("byte", "room-role", "alice", alice);
        joined("byte", "room-role", "bob", bob);
        bob.await("userJoined:alice");

        // Becoming a silent audience makes the others see the user go offline with reason 2.
        // Switching back to broadcaster shows the user joining again.
        assertEquals(0, a.setClientRole(OnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT));
        assertEquals("userOffline:alice:2", bob.await("userOffline:"));
        assertEquals(0, a.setClientRole(OnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER));
        assertEquals("userJoined:alice", bob.await("userJoined:"));
    }

    @Test
    public void switchingVendorRejoinsTheRoomOnTheNewVendor() throws Exception {
        Events alice = new Events();
        Events bob = new Events();
        RtcEngineWrapper a = joined("byte", "room-switch", "alice", alice);
        joined("zego", "room-switch", "bob", bob);

        // Rooms of different vendors are different networks: bob does not see alice yet.
        a.leaveChannel();
        alice.await("leave");
        // Destroyed only after the leave, then removed from the list so tearDown skips it.
        a.destroy(true);
        engines.remove(a);
        // The same recorder is reused. Its leave event was already consumed, so this wait sees
        // only the new join.
        RtcEngineWrapper switched = joined("zego", "room-switch", "alice", alice);
        assertEquals("zego", switched.getName());
        assertEquals("userJoined:alice", bob.await("userJoined:"));
        switched.muteLocalAudioStream(true);
        assertEquals("muteAudio:alice:true", bob.await("muteAudio:"));
        // Stats for the muted user drop to 0. Earlier reports for that user are passed over by
        // await.
        assertEquals("remoteAudio:alice:0", bob.await("remoteAudio:alice"));
        switched.leaveChannel();
        // A leave on this vendor reaches the other user as offline with reason 1, where the first
        // vendor's leave gave reason 0.
        assertEquals("userOffline:alice:1", bob.await("userOffline:"));
    }
}
