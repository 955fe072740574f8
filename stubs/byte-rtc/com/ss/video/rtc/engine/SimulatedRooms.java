/*
 * Keeps every room in one static map from room id to an insertion-ordered map of uid to
 * participant, which only the class-synchronized join and leave change. Join, leave, publish, role
 * and media changes update that shared state under the class lock and queue the matching callbacks
 * on one daemon thread, so callbacks run there in the order they were queued rather than in the
 * caller. Each joined participant also gets a fixed-rate task on that thread that rebuilds its
 * stats and adds to its byte counters every interval, until leave cancels it.
 */
package com.ss.video.rtc.engine;

import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/*
 * Stand-in for the app maker's RTC SDK, which is not to be had here. This is the room service it
 * talks to, simulated inside the process: every participant (an engine in a channel, or a room it
 * created) that joins a room id is told of the others, of their streams and of their mute state,
 * and gets stats each interval computed from what it sends and receives. No media flows: there
 * is no device, so bitrates are those of the configured encodings.
 */
final class SimulatedRooms {
    static final int STATS_INTERVAL_MS = 1000;
    static final int AUDIO_KBPS = 32;
    static final int USER_OFFLINE_QUIT = 0;
    static final int USER_OFFLINE_BECOME_AUDIENCE = 2;

    private static final ScheduledExecutorService EVENTS = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "byte-rtc-events");
        thread.setDaemon(true);
        return thread;
    });

    private static final Map<String, Map<String, Participant>> ROOMS = new HashMap<>();

    private SimulatedRooms() {
    }

    static void post(Runnable event) {
        EVENTS.execute(event);
    }

    /**
     * One user in one room. The engine supplies the local media state, the participant holds
     * what belongs to its room: role, publishing and what it subscribed to.
     */
    abstract static class Participant {
        final RtcEngine engine;
        final String roomId;
        String uid;
        RtcEngine.CLIENT_ROLE_TYPE role;
        boolean joined;
        boolean published;
        boolean autoPublish;
        long joinTimeMs;
        long txBytes;
        long rxBytes;
        final Set<String> subscribed = new HashSet<>();
        final Map<String, SubscribeConfig> subscribeConfigs = new HashMap<>();
        final Set<String> mutedAudio = new HashSet<>();
        final Set<String> mutedVideo = new HashSet<>();
        boolean allAudioMuted;
        boolean allVideoMuted;
        boolean defaultAudioMuted;
        boolean defaultVideoMuted;
        ScheduledFuture<?> statsTask;

        Participant(RtcEngine engine, String roomId, RtcEngine.CLIENT_ROLE_TYPE role) {
            this.engine = engine;
            this.roomId = roomId;
            this.role = role;
        }

        boolean visible() {
            return role != RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_SILENT_AUDIENCE;
        }

        boolean sendsAudio() {
            return published && engine.hasAudio() && !engine.audioMuted;
        }

        boolean sendsVideo() {
            return published && engine.hasVideo() && !engine.videoMuted;
        }

        ByteStream stream() {
            ByteStream stream = new ByteStream();
            stream.streamId = roomId + "_" + uid;
            stream.userId = uid;
            stream.isScreen = false;
            stream.hasAudio = engine.hasAudio();
            stream.hasVideo = engine.hasVideo();
            for (VideoStreamDescription description : engine.videoDescriptions()) {
                stream.videoStreamDescriptions.add(description);
            }
            return stream;
        }

        abstract void onJoined(int elapsed);

        abstract void onLeft(IRtcEngineEventHandler.RtcStats stats);

        abstract void onUserJoined(String uid);

        abstract void onUserOffline(String uid, int reason);

        abstract void onStreamAdd(ByteStream stream);

        abstract void onStreamRemove(ByteStream stream);

        abstract void onStreamSubscribed(boolean success, String streamId, SubscribeConfig config);

        abstract void onFirstRemoteAudioFrame(String uid);

        abstract void onFirstRemoteVideoFrame(String uid, int width, int height);

        abstract void onUserMuteAudio(String uid, boolean muted);

        abstract void onUserMuteVideo(String uid, boolean muted);

        abstract void onUserEnableLocalAudio(String uid, boolean enabled);

        abstract void onUserEnableLocalVideo(String uid, boolean enabled);

        abstract void onMessage(String fromUid, String message);

        abstract void onStats(IRtcEngineEventHandler.RtcStats rtcStats,
                              IRtcEngineEventHandler.LocalAudioStats localAudio,
                              IRtcEngineEventHandler.LocalVideoStats localVideo,
                              List<IRtcEngineEventHandler.RemoteAudioStats> remoteAudio,
                              List<IRtcEngineEventHandler.RemoteVideoStats> remoteVideo);
    }

    private static List<Participant> others(Participant self) {
        List<Participant> list = new ArrayList<>();
        Map<String, Participant> room = ROOMS.get(self.roomId);
        if (room != null) {
            for (Participant p : room.values()) {
                if (p != self) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    /**
     * A uid already in the room is taken over by the newcomer; the old participant is dropped as
     * if it had left.
     */
    static synchronized int join(Participant self, String uid) {
        if (self.joined || uid == null || uid.isEmpty() || self.roomId == null || self.roomId.isEmpty()) {
            return -1;
        }
        Map<String, Participant> room = ROOMS.get(self.roomId);
        if (room == null) {
            room = new LinkedHashMap<>();
            ROOMS.put(self.roomId, room);
        }
        Participant previous = room.get(uid);
        if (previous != null) {
            leave(previous);
        }
        self.uid = uid;
        self.joined = true;
        self.joinTimeMs = System.currentTimeMillis();
        self.txBytes = 0;
        self.rxBytes = 0;
        self.subscribed.clear();
        self.allAudioMuted = self.defaultAudioMuted;
        self.allVideoMuted = self.defaultVideoMuted;
        room.put(uid, self);
        post(() -> self.onJoined(0));
        for (Participant other : others(self)) {
            if (other.visible()) {
                String otherUid = other.uid;
                post(() -> self.onUserJoined(otherUid));
            }
            if (other.published) {
                announceStream(other, self);
            }
            if (self.visible()) {
                post(() -> other.onUserJoined(uid));
            }
        }
        if (self.autoPublish && self.role == RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_BROADCASTER) {
            publish(self);
        }
        self.statsTask = EVENTS.scheduleAtFixedRate(() -> reportStats(self),
                STATS_INTERVAL_MS, STATS_INTERVAL_MS, TimeUnit.MILLISECONDS);
        return 0;
    }

    static synchronized int leave(Participant self) {
        if (!self.joined) {
            return -1;
        }
        if (self.published) {
            unpublish(self);
        }
        List<Participant> others = others(self);
        Map<String, Participant> room = ROOMS.get(self.roomId);
        room.remove(self.uid);
        if (room.isEmpty()) {
            ROOMS.remove(self.roomId);
        }
        self.joined = false;
        if (self.statsTask != null) {
            self.statsTask.cancel(false);
            self.statsTask = null;
        }
        String uid = self.uid;
        if (self.visible()) {
            for (Participant other : others) {
                other.subscribed.remove(self.roomId + "_" + uid);
                post(() -> other.onUserOffline(uid, USER_OFFLINE_QUIT));
            }
        }
        IRtcEngineEventHandler.RtcStats stats = rtcStats(self, 0, 0, 0, 0);
        post(() -> self.onLeft(stats));
        return 0;
    }

    static synchronized int publish(Participant self) {
        if (!self.joined || self.published
                || self.role != RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_BROADCASTER) {
            return -1;
        }
        self.published = true;
        for (Participant other : others(self)) {
            announceStream(self, other);
        }
        return 0;
    }

    static synchronized int unpublish(Participant self) {
        if (!self.joined || !self.published) {
            return -1;
        }
        self.published = false;
        ByteStream stream = self.stream();
        for (Participant other : others(self)) {
            other.subscribed.remove(stream.streamId);
            post(() -> other.onStreamRemove(stream));
        }
        return 0;
    }

    /**
     * Tells the receiver of the publisher's stream and of any mute in force, and subscribes it
     * when the receiver's engine subscribes automatically.
     */
    private static void announceStream(Participant publisher, Participant receiver) {
        ByteStream stream = publisher.stream();
        boolean audioMuted = publisher.engine.audioMuted;
        boolean videoMuted = publisher.engine.videoMuted;
        post(() -> receiver.onStreamAdd(stream));
        if (audioMuted) {
            post(() -> receiver.onUserMuteAudio(stream.userId, true));
        }
        if (videoMuted) {
            post(() -> receiver.onUserMuteVideo(stream.userId, true));
        }
        if (receiver.engine.autoSubscribe) {
            SubscribeConfig config = new SubscribeConfig();
            config.subAudio = stream.hasAudio;
            config.subVideo = stream.hasVideo;
            subscribe(receiver, stream.streamId, config);
        }
    }

    /**
     * Once subscribed, the first frames of what the publisher sends arrive.
     */
    static synchronized void subscribe(Participant self, String streamId, SubscribeConfig config) {
        Participant publisher = null;
        for (Participant other : others(self)) {
            if (other.published && (other.roomId + "_" + other.uid).equals(streamId)) {
                publisher = other;
            }
        }
        boolean success = publisher != null && self.joined;
        if (success) {
            self.subscribed.add(streamId);
            self.subscribeConfigs.put(streamId, config);
        }
        post(() -> self.onStreamSubscribed(success, streamId, config));
        if (!success) {
            return;
        }
        String uid = publisher.uid;
        if (config.subAudio && publisher.sendsAudio()) {
            post(() -> self.onFirstRemoteAudioFrame(uid));
        }
        if (config.subVideo && publisher.sendsVideo()) {
            VideoStreamDescription sent = publisher.engine.mainDescription();
            post(() -> self.onFirstRemoteVideoFrame(uid, sent.videoSize.first, sent.videoSize.second));
        }
    }

    /**
     * A role change is seen by the others: an audience stops publishing, and a silent audience
     * disappears from the room (offline reason 2) until it becomes visible again.
     */
    static synchronized void setRole(Participant self, RtcEngine.CLIENT_ROLE_TYPE role) {
        boolean wasVisible = self.visible();
        RtcEngine.CLIENT_ROLE_TYPE old = self.role;
        self.role = role;
        if (!self.joined || old == role) {
            return;
        }
        if (role != RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_BROADCASTER && self.published) {
            unpublish(self);
        }
        String uid = self.uid;
        if (wasVisible && !self.visible()) {
            for (Participant other : others(self)) {
                post(() -> other.onUserOffline(uid, USER_OFFLINE_BECOME_AUDIENCE));
            }
        } else if (!wasVisible && self.visible()) {
            for (Participant other : others(self)) {
                post(() -> other.onUserJoined(uid));
            }
        }
        if (role == RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_BROADCASTER && self.autoPublish) {
            publish(self);
        }
    }

    /**
     * The engine's local audio or video changed: every room it publishes in hears of it.
     */
    static synchronized void mediaChanged(RtcEngine engine, boolean audio, boolean isMute, boolean value) {
        for (Map<String, Participant> room : ROOMS.values()) {
            for (Participant self : room.values()) {
                if (self.engine != engine || !self.published) {
                    continue;
                }
                String uid = self.uid;
                for (Participant other : others(self)) {
                    if (isMute && audio) {
                        post(() -> other.onUserMuteAudio(uid, value));
                    } else if (isMute) {
                        post(() -> other.onUserMuteVideo(uid, value));
                    } else if (audio) {
                        post(() -> other.onUserEnableLocalAudio(uid, value));
                    } else {
                        post(() -> other.onUserEnableLocalVideo(uid, value));
                    }
                }
            }
        }
    }

    /**
     * Delivers to the user with that uid in the sender's room; false when no such user is there.
     */
    static synchronized boolean sendMessage(Participant self, String toUid, String message) {
        if (!self.joined) {
            return false;
        }
        String from = self.uid;
        for (Participant other : others(self)) {
            if (toUid == null || other.uid.equals(toUid)) {
                post(() -> other.onMessage(from, message));
                if (toUid != null) {
                    return true;
                }
            }
        }
        return toUid == null;
    }

    static synchronized List<Participant> participantsOf(RtcEngine engine) {
        List<Participant> list = new ArrayList<>();
        for (Map<String, Participant> room : ROOMS.values()) {
            for (Participant p : room.values()) {
                if (p.engine == engine) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    private static boolean receivesAudio(Participant self, Participant from) {
        return from.sendsAudio() && self.subscribed.contains(from.roomId + "_" + from.uid)
                && !self.allAudioMuted && !self.mutedAudio.contains(from.uid)
                && self.engine.audioEnabled;
    }

    private static boolean receivesVideo(Participant self, Participant from) {
        SubscribeConfig config = self.subscribeConfigs.get(from.roomId + "_" + from.uid);
        return from.sendsVideo() && self.subscribed.contains(from.roomId + "_" + from.uid)
                && (config == null || config.subVideo)
                && !self.allVideoMuted && !self.mutedVideo.contains(from.uid)
                && self.engine.videoEnabled;
    }

    private static IRtcEngineEventHandler.RtcStats rtcStats(Participant self, int txAudio, int txVideo,
                                                           int rxAudio, int rxVideo) {
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        Map<String, Participant> room = ROOMS.get(self.roomId);
        stats.users = room == null ? 0 : room.size();
        stats.totalDuration = (int) ((System.currentTimeMillis() - self.joinTimeMs) / 1000);
        stats.txAudioKBitRate = txAudio;
        stats.txVideoKBitRate = txVideo;
        stats.rxAudioKBitRate = rxAudio;
        stats.rxVideoKBitRate = rxVideo;
        stats.txKBitRate = txAudio + txVideo;
        stats.rxKBitRate = rxAudio + rxVideo;
        stats.txBytes = self.txBytes;
        stats.rxBytes = self.rxBytes;
        return stats;
    }

    private static synchronized void reportStats(Participant self) {
        if (!self.joined) {
            return;
        }
        VideoStreamDescription main = self.engine.mainDescription();
        IRtcEngineEventHandler.LocalAudioStats localAudio = new IRtcEngineEventHandler.LocalAudioStats();
        localAudio.sendKBitrate = self.sendsAudio() ? AUDIO_KBPS : 0;
        localAudio.statsInterval = STATS_INTERVAL_MS;
        IRtcEngineEventHandler.LocalVideoStats localVideo = new IRtcEngineEventHandler.LocalVideoStats();
        boolean sendsVideo = self.sendsVideo();
        localVideo.sentKBitrate = sendsVideo ? main.maxKbps : 0;
        localVideo.sentFrameRate = sendsVideo ? main.frameRate : 0;
        localVideo.encoderOutputFrameRate = localVideo.sentFrameRate;
        localVideo.rendererOutputFrameRate = localVideo.sentFrameRate;
        localVideo.targetKBitrate = main.maxKbps;
        localVideo.targetFrameRate = main.frameRate;
        localVideo.statsInterval = STATS_INTERVAL_MS;

        int rxAudio = 0;
        int rxVideo = 0;
        List<IRtcEngineEventHandler.RemoteAudioStats> remoteAudio = new ArrayList<>();
        List<IRtcEngineEventHandler.RemoteVideoStats> remoteVideo = new ArrayList<>();
        for (Participant other : others(self)) {
            if (!other.published || !self.subscribed.contains(other.roomId + "_" + other.uid)) {
                continue;
            }
            IRtcEngineEventHandler.RemoteAudioStats audio = new IRtcEngineEventHandler.RemoteAudioStats();
            audio.uid = other.uid;
            audio.receivedKBitrate = receivesAudio(self, other) ? AUDIO_KBPS : 0;
            audio.statsInterval = STATS_INTERVAL_MS;
            rxAudio += (int) audio.receivedKBitrate;
            remoteAudio.add(audio);

            VideoStreamDescription sent = other.engine.mainDescription();
            SubscribeConfig config = self.subscribeConfigs.get(other.roomId + "_" + other.uid);
            List<VideoStreamDescription> descriptions = other.engine.videoDescriptions();
            if (config != null && config.videoIndex >= 0 && config.videoIndex < descriptions.size()) {
                sent = descriptions.get(config.videoIndex);
            }
            IRtcEngineEventHandler.RemoteVideoStats video = new IRtcEngineEventHandler.RemoteVideoStats();
            video.uid = other.uid;
            boolean receives = receivesVideo(self, other);
            video.width = receives ? sent.videoSize.first : 0;
            video.height = receives ? sent.videoSize.second : 0;
            video.receivedKBitrate = receives ? sent.maxKbps : 0;
            video.decoderOutputFrameRate = receives ? sent.frameRate : 0;
            video.rendererOutputFrameRate = video.decoderOutputFrameRate;
            video.statsInterval = STATS_INTERVAL_MS;
            video.videoIndex = config == null ? 0 : config.videoIndex;
            rxVideo += (int) video.receivedKBitrate;
            remoteVideo.add(video);
        }
        int txAudio = (int) localAudio.sendKBitrate;
        int txVideo = (int) localVideo.sentKBitrate;
        // kbps times ms gives bits / 1000 * 1000; divided by 8 for bytes.
        self.txBytes += (long) (txAudio + txVideo) * STATS_INTERVAL_MS / 8;
        self.rxBytes += (long) (rxAudio + rxVideo) * STATS_INTERVAL_MS / 8;
        IRtcEngineEventHandler.RtcStats stats = rtcStats(self, txAudio, txVideo, rxAudio, rxVideo);
        post(() -> self.onStats(stats, localAudio, localVideo, remoteAudio, remoteVideo));
    }
}
