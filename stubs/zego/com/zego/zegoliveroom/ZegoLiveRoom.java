/*
 * Room state is one static map from room id to user id to instance, changed only under the class
 * lock. Each callback is posted to one shared daemon thread, zego-events, in the order it was
 * posted; no server is involved.
 */
package com.zego.zegoliveroom;

import android.content.Context;

import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLogHookCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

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
 * Stand-in for the Zego live-room SDK, which is not served here. Its engine, devices and media
 * are not rebuilt: rooms are simulated inside this process, so SDK instances that log into the
 * same room id see each other's streams, camera and microphone state, and get quality reports
 * computed from the configured encodings. Each instance stands for one device.
 */
public class ZegoLiveRoom {
    public static final int ROLE_ANCHOR = 1;
    public static final int ROLE_AUDIENCE = 2;
    static final int QUALITY_INTERVAL_MS = 1000;
    static final int AUDIO_KBPS = 48;

    private static final ScheduledExecutorService EVENTS = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "zego-events");
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<String, Map<String, ZegoLiveRoom>> ROOMS = new HashMap<>();
    private static volatile IZegoLogHookCallback sLogHook;

    private long appID;
    private String userID = "";
    private String userName = "";
    private String roomID;
    private int role = ROLE_ANCHOR;
    private boolean loggedIn;
    private String publishingStream;
    private boolean micOn = true;
    private boolean cameraOn = true;
    private int width = 640;
    private int height = 360;
    private int fps = 15;
    private int bitrate = 600;
    private final Set<String> playing = new HashSet<>();
    private final Set<String> audioInactive = new HashSet<>();
    private final Set<String> videoInactive = new HashSet<>();
    private IZegoRoomCallback roomCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePlayerCallback playerCallback;
    private ScheduledFuture<?> qualityTask;

    public static String version() {
        // This stub returns a fixed string, while the real call reports the loaded engine's
        // version.
        return "6.0.0-sim";
    }

    public static void setLogHook(IZegoLogHookCallback hook) {
        sLogHook = hook;
    }

    private static void log(String text) {
        IZegoLogHookCallback hook = sLogHook;
        if (hook != null) {
            EVENTS.execute(() -> hook.onLogHook(text));
        }
    }

    /**
     * appSign is not checked here, while the real SDK uses it to authenticate the app ID. Only a
     * positive ID and a non-null context are required.
     */
    public boolean initSDK(long appID, byte[] appSign, Context context) {
        if (appID <= 0 || context == null) {
            return false;
        }
        this.appID = appID;
        log("initSDK " + appID);
        return true;
    }

    public boolean unInitSDK() {
        logoutRoom();
        appID = 0;
        return true;
    }

    public void setUser(String userID, String userName) {
        this.userID = userID == null ? "" : userID;
        this.userName = userName == null ? "" : userName;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    public synchronized boolean setAVConfig(int width, int height, int fps, int bitrate) {
        if (width <= 0 || height <= 0 || fps <= 0 || bitrate <= 0) {
            return false;
        }
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitrate = bitrate;
        return true;
    }

    private ZegoStreamInfo info() {
        ZegoStreamInfo info = new ZegoStreamInfo();
        info.userID = userID;
        info.userName = userName;
        info.streamID = publishingStream;
        return info;
    }

    private List<ZegoLiveRoom> others() {
        List<ZegoLiveRoom> list = new ArrayList<>();
        Map<String, ZegoLiveRoom> room = roomID == null ? null : ROOMS.get(roomID);
        if (room != null) {
            for (ZegoLiveRoom other : room.values()) {
                if (other != this) {
                    list.add(other);
                }
            }
        }
        return list;
    }

    /**
     * The completion lists the streams already published in the room.
     */
    public boolean loginRoom(String roomID, int role, IZegoLoginCompletionCallback callback) {
        // The completion always reports error 0 and lists only the streams of instances in this
        // process. A second login by the same user ID logs the earlier instance out without any
        // callback reaching it.
        synchronized (ZegoLiveRoom.class) {
            if (appID == 0 || loggedIn || userID.isEmpty() || roomID == null || roomID.isEmpty()) {
                return false;
            }
            Map<String, ZegoLiveRoom> room = ROOMS.get(roomID);
            if (room == null) {
                room = new LinkedHashMap<>();
                ROOMS.put(roomID, room);
            }
            ZegoLiveRoom previous = room.get(userID);
            if (previous != null) {
                previous.logoutRoom();
                room = ROOMS.computeIfAbsent(roomID, k -> new LinkedHashMap<>());
            }
            this.roomID = roomID;
            this.role = role;
            loggedIn = true;
            room.put(userID, this);
            List<ZegoStreamInfo> streams = new ArrayList<>();
            for (ZegoLiveRoom other : others()) {
                if (other.publishingStream != null) {
                    streams.add(other.info());
                }
            }
            ZegoStreamInfo[] list = streams.toArray(new ZegoStreamInfo[0]);
            if (callback != null) {
                EVENTS.execute(() -> callback.onLoginCompletion(0, list));
            }
            qualityTask = EVENTS.scheduleAtFixedRate(this::reportQuality, QUALITY_INTERVAL_MS,
                    QUALITY_INTERVAL_MS, TimeUnit.MILLISECONDS);
            return true;
        }
    }

    public boolean logoutRoom() {
        synchronized (ZegoLiveRoom.class) {
            if (!loggedIn) {
                return false;
            }
            stopPublishing();
            playing.clear();
            Map<String, ZegoLiveRoom> room = ROOMS.get(roomID);
            if (room != null) {
                room.remove(userID);
                if (room.isEmpty()) {
                    ROOMS.remove(roomID);
                }
            }
            if (qualityTask != null) {
                qualityTask.cancel(false);
                qualityTask = null;
            }
            loggedIn = false;
            roomID = null;
            return true;
        }
    }

    /**
     * An audience cannot publish. The others in the room are told of the new stream.
     */
    public boolean startPublishing(String streamID, String title, int flag) {
        // title and flag are ignored and nothing is captured or sent. Publishing only records the
        // stream id and tells the others in the room.
        synchronized (ZegoLiveRoom.class) {
            if (!loggedIn || role != ROLE_ANCHOR || publishingStream != null || streamID == null) {
                return false;
            }
            publishingStream = streamID;
            IZegoLivePublisherCallback callback = publisherCallback;
            if (callback != null) {
                EVENTS.execute(() -> callback.onPublishStateUpdate(0, streamID));
            }
            ZegoStreamInfo[] list = new ZegoStreamInfo[]{info()};
            String room = roomID;
            for (ZegoLiveRoom other : others()) {
                IZegoRoomCallback roomCb = other.roomCallback;
                if (roomCb != null) {
                    EVENTS.execute(() -> roomCb.onStreamUpdated(IZegoRoomCallback.STREAM_ADDED, list, room));
                }
            }
            return true;
        }
    }

    public boolean stopPublishing() {
        synchronized (ZegoLiveRoom.class) {
            if (publishingStream == null) {
                return false;
            }
            ZegoStreamInfo[] list = new ZegoStreamInfo[]{info()};
            String stream = publishingStream;
            publishingStream = null;
            String room = roomID;
            for (ZegoLiveRoom other : others()) {
                other.playing.remove(stream);
                IZegoRoomCallback roomCb = other.roomCallback;
                if (roomCb != null) {
                    EVENTS.execute(() -> roomCb.onStreamUpdated(IZegoRoomCallback.STREAM_DELETED, list, room));
                }
            }
            return true;
        }
    }

    private ZegoLiveRoom publisherOf(String streamID) {
        for (ZegoLiveRoom other : others()) {
            if (streamID != null && streamID.equals(other.publishingStream)) {
                return other;
            }
        }
        return null;
    }

    /**
     * Playing a stream in the room starts at once and its first frames follow, or the news of a
     * closed microphone or camera; a stream not in the room fails with state 1.
     */
    public boolean startPlayingStream(String streamID, Object view) {
        // view is ignored: no frames are rendered into it, unlike the real SDK.
        synchronized (ZegoLiveRoom.class) {
            if (!loggedIn) {
                return false;
            }
            ZegoLiveRoom publisher = publisherOf(streamID);
            IZegoLivePlayerCallback callback = playerCallback;
            if (publisher == null) {
                if (callback != null) {
                    EVENTS.execute(() -> callback.onPlayStateUpdate(1, streamID));
                }
                return false;
            }
            playing.add(streamID);
            if (callback != null) {
                EVENTS.execute(() -> callback.onPlayStateUpdate(0, streamID));
                if (publisher.micOn) {
                    EVENTS.execute(() -> callback.onRecvRemoteAudioFirstFrame(streamID));
                } else {
                    EVENTS.execute(() -> callback.onRemoteMicStatusUpdate(streamID, IZegoLivePlayerCallback.DEVICE_STATUS_CLOSE));
                }
                if (publisher.cameraOn) {
                    int w = publisher.width;
                    int h = publisher.height;
                    EVENTS.execute(() -> callback.onRecvRemoteVideoFirstFrame(streamID, w, h));
                } else {
                    EVENTS.execute(() -> callback.onRemoteCameraStatusUpdate(streamID, IZegoLivePlayerCallback.DEVICE_STATUS_CLOSE));
                }
            }
            return true;
        }
    }

    public boolean stopPlayingStream(String streamID) {
        synchronized (ZegoLiveRoom.class) {
            return playing.remove(streamID);
        }
    }

    public void activateAudioPlayStream(String streamID, boolean active) {
        synchronized (ZegoLiveRoom.class) {
            if (active) {
                audioInactive.remove(streamID);
            } else {
                audioInactive.add(streamID);
            }
        }
    }

    public void activateVideoPlayStream(String streamID, boolean active) {
        synchronized (ZegoLiveRoom.class) {
            if (active) {
                videoInactive.remove(streamID);
            } else {
                videoInactive.add(streamID);
            }
        }
    }

    private void tellPlayers(boolean mic, boolean on) {
        if (publishingStream == null) {
            return;
        }
        String stream = publishingStream;
        int status = on ? IZegoLivePlayerCallback.DEVICE_STATUS_OPEN : IZegoLivePlayerCallback.DEVICE_STATUS_CLOSE;
        for (ZegoLiveRoom other : others()) {
            IZegoLivePlayerCallback callback = other.playerCallback;
            if (callback != null && other.playing.contains(stream)) {
                if (mic) {
                    EVENTS.execute(() -> callback.onRemoteMicStatusUpdate(stream, status));
                } else {
                    EVENTS.execute(() -> callback.onRemoteCameraStatusUpdate(stream, status));
                }
            }
        }
    }

    public boolean enableMic(boolean enable) {
        synchronized (ZegoLiveRoom.class) {
            if (micOn != enable) {
                micOn = enable;
                tellPlayers(true, enable);
            }
            return true;
        }
    }

    public boolean enableCamera(boolean enable) {
        synchronized (ZegoLiveRoom.class) {
            if (cameraOn != enable) {
                cameraOn = enable;
                tellPlayers(false, enable);
            }
            return true;
        }
    }

    public boolean setRole(int role) {
        synchronized (ZegoLiveRoom.class) {
            if (role != ROLE_ANCHOR && role != ROLE_AUDIENCE) {
                return false;
            }
            this.role = role;
            if (role == ROLE_AUDIENCE) {
                stopPublishing();
            }
            return true;
        }
    }

    /**
     * Runs every QUALITY_INTERVAL_MS from login. The figures are the publisher's configured
     * bitrate, fps and size, with 0 where the mic or camera is off or the stream is deactivated,
     * not measured values. The callbacks run on zego-events after the class lock is released.
     */
    private void reportQuality() {
        ZegoPublishStreamQuality publish = null;
        String published;
        List<Object[]> plays = new ArrayList<>();
        synchronized (ZegoLiveRoom.class) {
            if (!loggedIn) {
                return;
            }
            published = publishingStream;
            if (published != null) {
                publish = new ZegoPublishStreamQuality();
                publish.vkbps = cameraOn ? bitrate : 0;
                publish.vcapFps = cameraOn ? fps : 0;
                publish.vencFps = publish.vcapFps;
                publish.vnetFps = publish.vcapFps;
                publish.akbps = micOn ? AUDIO_KBPS : 0;
                publish.width = width;
                publish.height = height;
            }
            for (String stream : playing) {
                ZegoLiveRoom publisher = publisherOf(stream);
                if (publisher == null) {
                    continue;
                }
                ZegoPlayStreamQuality quality = new ZegoPlayStreamQuality();
                boolean video = publisher.cameraOn && !videoInactive.contains(stream);
                quality.vkbps = video ? publisher.bitrate : 0;
                quality.vdecFps = video ? publisher.fps : 0;
                quality.vrndFps = quality.vdecFps;
                quality.vnetFps = quality.vdecFps;
                quality.akbps = publisher.micOn && !audioInactive.contains(stream) ? AUDIO_KBPS : 0;
                quality.width = video ? publisher.width : 0;
                quality.height = video ? publisher.height : 0;
                plays.add(new Object[]{stream, quality});
            }
        }
        IZegoLivePublisherCallback publisherCb = publisherCallback;
        if (publish != null && publisherCb != null) {
            publisherCb.onPublishQualityUpdate(published, publish);
        }
        IZegoLivePlayerCallback playerCb = playerCallback;
        if (playerCb != null) {
            for (Object[] play : plays) {
                playerCb.onPlayQualityUpdate((String) play[0], (ZegoPlayStreamQuality) play[1]);
            }
        }
    }
}
