/*
 * Puts one selectable RtcVendor behind a single engine facade and relays its callbacks to an
 * application proxy that is held only through a WeakReference. Calls coming in are forwarded to
 * the vendor after a null check. Events going out pass through mRtcVendorHandler, which forwards
 * each one to the proxy and posts statistics updates to OnerThreadpool's worker, where they fill
 * the static tables of OnerStreamStasticsReport. For vendors that take external audio, the class
 * also runs IByteAudioEngine input and output streams whose sinks pass PCM to and from the vendor.
 * A scheduled collector turns the per-user volume map into periodic volume indications. The call
 * order is create, then joinChannel, then leaveChannel or destroy.
 */
package com.ss.video.rtc.oner.engine;

import android.content.Context;
import android.opengl.EGLContext;
import android.util.Pair;
import android.view.SurfaceView;

import com.bytedance.bae.ByteAudioEventHandler;
import com.bytedance.bae.ByteAudioInputStream;
import com.bytedance.bae.ByteAudioOutputStream;
import com.bytedance.bae.ByteAudioSinkInterface;
import com.bytedance.bae.ByteAudioStreamBuffer;
import com.bytedance.bae.ByteAudioStreamFormat;
import com.bytedance.bae.IByteAudioEngine;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.audio.IOnerAudioFrameObserver;
import com.ss.video.rtc.oner.eduengine.RtcRoomAdapter;
import com.ss.video.rtc.oner.handler.OnerEngineHandlerProxy;
import com.ss.video.rtc.oner.handler.OnerEngineInternalEventHandlerProxy;
import com.ss.video.rtc.oner.perf.SourceWantedData;
import com.ss.video.rtc.oner.report.CpuCollector;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.report.OnerStreamStasticsReport;
import com.ss.video.rtc.oner.report.StreamInfo;
import com.ss.video.rtc.oner.rtcvendor.RtcVendor;
import com.ss.video.rtc.oner.rtcvendor.RtcVendorHandler;
import com.ss.video.rtc.oner.rtcvendor.RtcVendorInternalEventHandler;
import com.ss.video.rtc.oner.stats.LocalAudioStats;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.stats.OnerLocalStats;
import com.ss.video.rtc.oner.stats.OnerRemoteStats;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.stream.OnerRemoteStreamSwitch;
import com.ss.video.rtc.oner.stream.OnerStreamInfo;
import com.ss.video.rtc.oner.utils.OnerThreadpool;
import com.ss.video.rtc.oner.video.IOnerMetadataObserver;
import com.ss.video.rtc.oner.video.IOnerVideoSink;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.video.VideoRenderManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Registers itself as a ByteAudioEventHandler in both create overloads and removes itself in
 * destroy, so audio device events reach the application proxy only between those calls.
 */
public class RtcEngineWrapper implements ByteAudioEventHandler {
    private VideoRenderManager mVideoRenderManager = null;
    /**
     * Maps a user id to a pair of its last volume and the wall-clock time in milliseconds when
     * that volume was stored. Vendor callbacks and the worker write it, and the collector's
     * executor thread reads it, which is why a concurrent map is used.
     */
    private ConcurrentHashMap<String, Pair<Integer, Long>> mAudioVolumeInfoMap = new ConcurrentHashMap<>();
    /**
     * Period in milliseconds set by enableAudioVolumeIndication; the collector treats an entry as
     * stale after twice this long. A value of zero turns off the staleness check.
     */
    private long mAudioVolumeInterval = 0;
    private String mRoomId = "";
    private String mUid = "";
    private boolean mInRoom = false;
    /**
     * The shared engine instance that creates and releases the audio streams below and receives
     * enableLocalAudio and server configuration calls.
     */
    private IByteAudioEngine mByteAudioEngine = IByteAudioEngine.getInstance();
    private ByteAudioInputStream mByteAudioInput = null;
    private ByteAudioOutputStream mByteAudioOutput = null;
    /**
     * The rate and channel count of this format are overwritten by setByteAudioSource before the
     * input stream is started with it.
     */
    private ByteAudioStreamFormat mByteAudioInputFormat = new ByteAudioStreamFormat(48000, 1, 10000, 32000);
    /**
     * The rate and channel fields are overwritten by setByteAudioSink. The output sink reads this
     * object on every pull, so a change also affects an output stream that is already running.
     */
    private ByteAudioStreamFormat mByteAudioOutputFormat = new ByteAudioStreamFormat(48000, 1, 10000, 32000);
    private ByteAudioInputSinkImpl mByteAudioInputSink = new ByteAudioInputSinkImpl();
    private ByteAudioOutputSinkImpl mByteAudioOutputSink = new ByteAudioOutputSinkImpl();
    /**
     * These four flags decide whether startByteAudioInputStream and startByteAudioOutputStream
     * create streams: a stream is created only when its ByteAudio flag is on and the matching
     * external flag is off.
     */
    private boolean mByteAudioSourceEnabled = false;
    private boolean mByteAudioSinkEnabled = false;
    private boolean mExternalAudioSourceEnabled = false;
    private boolean mExternalAudioSinkEnabled = false;
    /**
     * Written by both enableAudio and enableLocalAudio, so whichever of them ran last decides the
     * value passed to the audio engine when a stream starts.
     */
    private boolean mEnableAudio = true;
    /**
     * setClientRole keeps this up to date, and only the broadcaster role lets an audio input
     * stream start.
     */
    private OnerDefines.ClientRole mClientRole = OnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER;
    /**
     * True only while the recorded role is broadcaster. pushExternalVideoFrame passes it on to the
     * vendor with every frame.
     */
    private boolean mEnablePush = true;
    /**
     * Holds one scheduled thread running mAudioVolumeCollector. It is replaced on each positive
     * enableAudioVolumeIndication call and shut down and cleared by leaveChannel and destroy.
     */
    private ScheduledExecutorService mStreamExecutor;
    OnerStreamStasticsReport mOnerStreamStasticsReport;
    /**
     * Held weakly so the wrapper does not keep the application proxy alive. Every forwarding path
     * checks both the reference and its referent, and events are dropped once the proxy has been
     * collected.
     */
    private WeakReference<OnerEngineHandlerProxy> mOnerHandler;
    /**
     * Runs at a fixed rate on mStreamExecutor. Each run builds a volume list from the map, pushes
     * every user's volume into the shared statistics table and sends the list with a total to the
     * proxy. An empty map produces no callback.
     */
    private Runnable mAudioVolumeCollector = new Runnable(){
        @Override
        public void run() {
            if (mAudioVolumeInfoMap.size() > 0){
                long currentTime = System.currentTimeMillis();
                int totalVolume = 0;
                List<AudioVolumeInfo> infoList = new ArrayList<>();
                for (Map.Entry<String, Pair<Integer, Long>> entry: mAudioVolumeInfoMap.entrySet()) {
                    int volume;
                    // a user not reported for two intervals is treated as silent
                    if (currentTime - entry.getValue().second > mAudioVolumeInterval * 2 && mAudioVolumeInterval != 0){
                        // Worked example: interval 200 and last update at 1000; at 1500 the age of
                        // 500 exceeds 400, so the entry is reset to volume 0 with a fresh
                        // timestamp. Later runs then report 0 until a new indication arrives.
                        mAudioVolumeInfoMap.put(entry.getKey(), new Pair<>(0, currentTime));
                        infoList.add(new AudioVolumeInfo(entry.getKey(), 0));
                        volume = 0;
                    }else {
                        volume = entry.getValue().first.intValue();
                        // Only fresh volumes add to the total, so users reset to silent add
                        // nothing. For two fresh users at 30 and 50, the total is 80.
                        totalVolume += volume;
                        infoList.add(new AudioVolumeInfo(entry.getKey(), volume));
                    }
                    // Adds a StreamInfo for a user with no row yet, so every user known to the
                    // volume map shows up in the statistics report.
                    if (OnerStreamStasticsReport.StreamInfoMap.get(entry.getKey()) != null)
                        OnerStreamStasticsReport.StreamInfoMap.get(entry.getKey()).volume = volume;
                    else {
                        StreamInfo info = new StreamInfo();
                        info.streamUserId = entry.getKey();
                        info.volume = volume;
                        OnerStreamStasticsReport.StreamInfoMap.put(entry.getKey(), info);
                    }
                }
                // Overwritten on each run, so the report always holds the total from the most
                // recent collection.
                OnerStreamStasticsReport.deviceOtherInfo.totalVolume = totalVolume;
                AudioVolumeInfo[] audioVolumeInfos = new AudioVolumeInfo[infoList.size()];
                audioVolumeInfos = infoList.toArray(audioVolumeInfos);
                // The proxy is checked after the statistics are written, so the report keeps
                // updating even when no application listener is left.
                if (mOnerHandler != null && mOnerHandler.get () != null){
                    mOnerHandler.get().onAudioVolumeIndication(audioVolumeInfos, totalVolume);
                }
            }
        }
    };

    /**
     * Receives render lifecycle and media server events from the vendor. Start and stop go through
     * the worker, while per-frame rendering is handled on the calling thread.
     */
    private RtcVendorInternalEventHandler mRtcVendorInternalEventHandler = new RtcVendorInternalEventHandler() {
        @Override
        public void onVideoRenderStart(String streamId, String reason) {
            // Posting to the worker puts start and stop in order with the other render manager
            // changes that the vendor handler also posts there.
            OnerThreadpool.postToWorker(() -> {
                mVideoRenderManager.start(reason);
            });
        }

        @Override
        public void onVideoFrameRender(String streamId, String reason) {
            // Called for every rendered frame and run on the vendor's thread without posting,
            // which avoids queueing one task per frame.
            mVideoRenderManager.renderFrame(reason);
        }

        @Override
        public void onVideoRenderStop(String streamId, String reason) {
            OnerThreadpool.postToWorker(() -> {
                mVideoRenderManager.stop(reason);
            });
        }

        @Override
        public void onVideoStateChanged(String userId, String streamId, int status, int reason) {
            // The stream id is passed where the proxy takes a user id, and 0 fills the third
            // argument; the user id received here is not forwarded.
            OnerThreadpool.postToWorker(() -> {
                    if (mOnerHandler != null && mOnerHandler.get() != null) {
                        mOnerHandler.get().onRemoteVideoStateChanged(streamId, status, 0, reason);
                    }
            });
        }

        @Override
        public void onMediaServerUpdate(String server) {
            OnerThreadpool.postToWorker(() -> {
                OnerReport.setMediaServer(server);
            });
        }
    };

    /**
     * Receives every vendor event. Most methods only relay to the proxy when it is still alive;
     * the others also update the render manager, the volume map or the statistics tables on the
     * worker.
     */
    private RtcVendorHandler mRtcVendorHandler = new RtcVendorHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onRejoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onLeaveChannel((RtcStats) null);
            }
        }

        @Override
        public void onUserJoined(String uid, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(String uid, int reason) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onUserOffline(uid, reason);
            }

            // Removes the user from rendering and from the volume map, so the collector stops
            // reporting a user who has left. This runs even when no proxy is alive.
            OnerThreadpool.postToWorker(() -> {
                mVideoRenderManager.removeUser(uid);
                mAudioVolumeInfoMap.remove(uid);
            });
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onClientRoleChanged(oldRole, newRole);
            }
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onFirstLocalVideoFrame(width, height, elapsed);
            }

            // For a null vendor or one specific vendor name, the first frame size is not stored;
            // for that vendor the size comes only through onVideoSizeChanged.
            if (mRtcVendor == null || mRtcVendor.getName().equals("agora"))
                return;

            OnerThreadpool.postToWorker(() -> {
                // These static fields are later copied into the local user's row by
                // onLocalVideoStats.
                OnerStreamStasticsReport.width = width;
                OnerStreamStasticsReport.height = height;
            });
        }

        @Override
        public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onFirstRemoteVideoFrame(uid, width, height, elapsed);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onVideoSizeChanged(uid, width, height, rotation);
            }

            // Only a size change of the local user updates the shared local width and height;
            // remote sizes come in through onRemoteVideoStats instead.
            if (!uid.equals(RtcEngineWrapper.this.mUid))
                return;
            OnerThreadpool.postToWorker(() -> {
                OnerStreamStasticsReport.width = width;
                OnerStreamStasticsReport.height = height;
            });
        }

        @Override
        public void onUserEnableVideo(String uid, boolean enable) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onUserEnableVideo(uid, enable);
            }

            // The render manager is updated even when the proxy is gone, so render state stays in
            // step with the vendor.
            OnerThreadpool.postToWorker(() -> {
                mVideoRenderManager.setUserEnableVideo(uid, enable);
            });
        }

        @Override
        public void onUserEnableLocalVideo(String uid, boolean enabled) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onUserEnableLocalVideo(uid, enabled);
            }

            OnerThreadpool.postToWorker(() -> {
                mVideoRenderManager.setUserEnableLocalVideo(uid, enabled);
            });
        }

        @Override
        public void onUserMuteVideo(String uid, boolean muted) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onUserMuteVideo(uid, muted);
            }

            OnerThreadpool.postToWorker(() -> {
                mVideoRenderManager.setUserMuteSelfVideo(uid, muted);
            });
        }

        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onFirstLocalAudioFrame(elapsed);
            }
        }

        @Override
        public void onFirstRemoteAudioFrame(String uid, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onFirstRemoteAudioFrame(uid, elapsed);
            }
        }

        @Override
        public void onUserEnableAudio(String uid, boolean enable) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onUserEnableAudio(uid, enable);
            }
        }

        @Override
        public void onUserEnableLocalAudio(String uid, boolean enabled) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onUserEnableLocalAudio(uid, enabled);
            }
        }

        @Override
        public void onUserMuteAudio(String uid, boolean muted) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onUserMuteAudio(uid, muted);
            }
        }

        @Override
        public void onRemoteVideoStateChanged(String uid, int state) {
            super.onRemoteVideoStateChanged(uid, state);
        }

        @Override
        public void onRemoteVideoStateChanged(String user, int status, int reason, int elapsed) {

        }

        @Override
        public void onFirstRemoteAudioFrameDecoded(String uid, int elapsed) {
            super.onFirstRemoteAudioFrameDecoded(uid, elapsed);
        }

        @Override
        public void onWarning(int warn) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onWarning(warn);
            }
        }

        @Override
        public void onError(int err) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onError(err);
            }
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                // The statistics table and the volume map are updated only inside the proxy check.
                // If the proxy has been collected, timestamps stop advancing and the collector
                // zeroes every user after two intervals.
                mOnerHandler.get().onAudioVolumeIndication(speakers, totalVolume);

                for (AudioVolumeInfo info : speakers){
                    StreamInfo streamInfo = OnerStreamStasticsReport.StreamInfoMap.get(info.uid);
                    if (streamInfo != null)
                        streamInfo.volume = info.volume;
                    else {
                        streamInfo = new StreamInfo();
                        streamInfo.streamUserId = info.uid;
                        streamInfo.volume = info.volume;
                        OnerStreamStasticsReport.StreamInfoMap.put(info.uid, streamInfo);
                    }
                }
                OnerStreamStasticsReport.deviceOtherInfo.totalVolume = totalVolume;

                // All speakers in one callback share a single timestamp, so they go stale together
                // if the vendor stops sending.
                long currentTime = System.currentTimeMillis();
                for (AudioVolumeInfo speaker : speakers) {
                    mAudioVolumeInfoMap.put(speaker.uid, new Pair<>(speaker.volume, currentTime));
                }
            }
        }

        @Override
        public void onAudioMixingFinished() {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onAudioMixingFinished();
            }
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onAudioRouteChanged(routing);
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onConnectionStateChanged(state, reason);
            }
        }

        @Override
        public void onLocalAudioStateChanged(int streamType, int state) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onLocalAudioStateChanged(streamType, state);
            }
        }

        @Override
        public void onLocalVideoStateChanged(int streamType, int state) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onLocalVideoStateChanged(streamType, state);
            }
        }

        @Override
        public void onRemoteAudioStateChanged(String uid, int state, int reason, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onRemoteAudioStateChanged(uid, state, reason, elapsed);
            }
        }

        @Override
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
        }

        @Override
        public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onNetworkQuality(uid, txQuality, rxQuality);
            }
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onRtcStats(stats);
            }
            // The stats object is stored as given and read later on the worker; only its audio
            // send rate is copied into the local user's row.
            OnerThreadpool.postToWorker(() -> {
                OnerStreamStasticsReport.stats = stats;
                // Local rows are keyed by the report's own user id rather than the wrapper's mUid,
                // so the two must agree for local and remote rows to stay apart.
                StreamInfo info = OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId);
                if (info != null)
                    info.audioKBitrate = stats.txAudioKBitRate;
                else {
                    info = new StreamInfo();
                    info.audioKBitrate = stats.txAudioKBitRate;
                    info.streamUserId = OnerStreamStasticsReport.mUserId;
                    OnerStreamStasticsReport.StreamInfoMap.put(OnerStreamStasticsReport.mUserId, info);
                }
            });
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onLocalVideoStats(stats);
            }
            // Fills the local row with send rate, frame rate, loss and target bitrate. Width and
            // height are copied from the static fields set by onFirstLocalVideoFrame or
            // onVideoSizeChanged.
            OnerThreadpool.postToWorker(() -> {
                StreamInfo info = OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId);
                if (info != null){
                    info.videoFrame = stats.sentFrameRate;
                    // The float bitrate is truncated toward zero when cast to int, so 812.9
                    // becomes 812.
                    info.videoKBitrate = (int) stats.sentKBitrate;
                    info.width = OnerStreamStasticsReport.width;
                    info.height = OnerStreamStasticsReport.height;
                    info.videoLost = stats.videoLostRatio;
                    info.targetKBitrate = stats.targetKBitrate;
                }else {
                    info = new StreamInfo();
                    info.streamUserId = OnerStreamStasticsReport.mUserId;
                    info.videoFrame = stats.sentFrameRate;
                    info.videoKBitrate = (int) stats.sentKBitrate;
                    info.width = OnerStreamStasticsReport.width;
                    info.height = OnerStreamStasticsReport.height;
                    info.videoLost = stats.videoLostRatio;
                    info.targetKBitrate = stats.targetKBitrate;
                    OnerStreamStasticsReport.StreamInfoMap.put(OnerStreamStasticsReport.mUserId, info);
                }
            });
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onRemoteVideoStats(stats);
            }
            // Remote rows are keyed by stats.uid; the first stats for a new user create a row, and
            // later stats overwrite the video fields in place.
            OnerThreadpool.postToWorker(() -> {
                StreamInfo info = OnerStreamStasticsReport.StreamInfoMap.get(stats.uid);
                if (info != null){
                    info.videoFrame = stats.decoderOutputFrameRate;
                    info.videoKBitrate = (int) stats.receivedKBitrate;
                    info.videoNetworkElapse = (int) stats.e2eDelay;
                    info.videoLost = stats.videoLossRate;
                    info.width = stats.width;
                    info.height = stats.height;
                    info.streamType = stats.rxStreamType;
                }
                else {
                    info = new StreamInfo();
                    info.streamUserId = stats.uid;
                    info.videoFrame = stats.decoderOutputFrameRate;
                    info.videoKBitrate = (int) stats.receivedKBitrate;
                    info.width = stats.width;
                    info.height = stats.height;
                    info.videoNetworkElapse = (int) stats.e2eDelay;
                    info.videoLost = stats.videoLossRate;
                    info.streamType = stats.rxStreamType;
                    OnerStreamStasticsReport.StreamInfoMap.put(stats.uid, info);
                }
            });
        }

        @Override
        public void onLocalAudioStats(LocalAudioStats stats) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onLocalAudioStats(stats);
            }
            // Adds the local audio send rate and loss to the local row, leaving its video fields
            // as they are.
            OnerThreadpool.postToWorker(() -> {
                StreamInfo info = OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId);
                if (info != null){
                    info.audioKBitrate = (int) stats.sentKBitrate;
                    info.audioLost = stats.audioLossRate;
                }else {
                    info = new StreamInfo();
                    info.streamUserId = OnerStreamStasticsReport.mUserId;
                    info.audioKBitrate = (int) stats.sentKBitrate;
                    info.audioLost = stats.audioLossRate;
                    OnerStreamStasticsReport.StreamInfoMap.put(OnerStreamStasticsReport.mUserId, info);
                }
            });
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onRemoteAudioStats(stats);
            }
            // Remote audio delay, loss and stall counters overwrite the user's row, and the video
            // fields set by onRemoteVideoStats are left as they are.
            OnerThreadpool.postToWorker(() -> {
                StreamInfo info = OnerStreamStasticsReport.StreamInfoMap.get(stats.uid);
                if (info != null){
                    info.audioKBitrate = (int) stats.receivedKBitrate;
                    info.audioNetworkElapse = (int) stats.e2eDelay;
                    info.audioLost = stats.audioLossRate;
                    info.audioStallDuration = stats.stallDuration;
                    info.audioStallCount = stats.stallCount;
                }else {
                    info = new StreamInfo();
                    info.streamUserId = stats.uid;
                    info.audioKBitrate = (int) stats.receivedKBitrate;
                    info.audioNetworkElapse = (int) stats.e2eDelay;
                    info.audioLost = stats.audioLossRate;
                    info.audioStallDuration = stats.stallDuration;
                    info.audioStallCount = stats.stallCount;
                    OnerStreamStasticsReport.StreamInfoMap.put(stats.uid, info);
                }
            });
        }

        @Override
        public void onNetworkTypeChanged(int type) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onNetworkTypeChanged(type);
            }
        }

        @Override
        public void onLocalStats(OnerLocalStats localStats) {
            super.onLocalStats(localStats);
        }

        @Override
        public void onRemoteStats(OnerRemoteStats remoteStats) {
            super.onRemoteStats(remoteStats);
        }

        @Override
        public void onStreamPublished(String url, int error) {
            super.onStreamPublished(url, error);
        }

        @Override
        public void onLogReport(String event, JSONObject args) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                // The JSON arguments are turned into text with String.valueOf before forwarding,
                // so null args arrive as the text "null".
                mOnerHandler.get().onLogReport(event, String.valueOf(args));
            }
        }

        @Override
        public void onMessageReceived(String uid, String message) {
            if (mOnerHandler != null && mOnerHandler.get () != null){
                mOnerHandler.get().onUserMessageReceived(uid, message);
            }
        }

        @Override
        public void onMessageSendResult(long messageId, int error) {
            if (mOnerHandler != null && mOnerHandler.get () != null){
                mOnerHandler.get().onUserMessageSendResult(messageId, error);
            }
        }

        @Override
        public void onCustomMessage(String message) {
            if (mOnerHandler != null && mOnerHandler.get () != null){
                mOnerHandler.get().onCustomMessage(message);
            }
        }

        @Override
        public void onPerformanceAlarms(int typeMode, SourceWantedData data) {
            if (mOnerHandler != null && mOnerHandler.get () != null){
                mOnerHandler.get().onPerformanceAlarms(typeMode, data);
            }
        }

        @Override
        public void onLoginCompletion(int errCode, OnerStreamInfo[] streamallInfo) {
            if (mOnerHandler != null && mOnerHandler.get () != null){
                mOnerHandler.get().onLoginCompletion(errCode, streamallInfo);
            }
        }

        @Override
        public void onRemoteStreamSwitch(OnerRemoteStreamSwitch streamSwitchStates) {
            // Reads the referent once into a local variable, so the proxy cannot be collected
            // between the check and the call.
            OnerEngineHandlerProxy handler = null;
            if (null != mOnerHandler) {
                handler = mOnerHandler.get();
            }
            if (null != handler) {
                handler.onRemoteStreamSwitch(streamSwitchStates);
            }
        }

        @Override
        public void onRemoteSubscribeFallbackToAudioOnly(String uid, boolean isFallbackOrRecover, OnerDefines.OnerFallbackOrRecoverReason reason) {
            OnerEngineHandlerProxy handler = null;
            if (null != mOnerHandler) {
                handler = mOnerHandler.get();
            }
            if (null != handler) {
                handler.onRemoteSubscribeFallbackToAudioOnly(uid, isFallbackOrRecover, reason);
            }
        }

        @Override
        public void onRemoteSubscribeFallbackToLowStream(String uid, boolean isFallbackOrRecover, OnerDefines.OnerFallbackOrRecoverReason reason) {
            OnerEngineHandlerProxy handler = null;
            if (null != mOnerHandler) {
                handler = mOnerHandler.get();
            }
            if (null != handler) {
                handler.onRemoteSubscribeFallbackToLowStream(uid, isFallbackOrRecover, reason);
            }
        }

        @Override
        public void onLoggerMessage(OnerDefines.OnerRtcLogLevel nLevel, String szLog, Throwable throwable) {
            if (mOnerHandler != null && mOnerHandler.get () != null){
                mOnerHandler.get().onLoggerMessage(nLevel, szLog, throwable);
            }
        }

        // Lets the vendor decide when audio streams begin. The private start methods still check
        // the enable flags and the client role, so this may create nothing.
        @Override
        public void startAudioInputStream(String streamID) {
            startByteAudioInputStream(streamID);
        }

        @Override
        public void startAudioOutputStream(String streamID) {
            startByteAudioOutputStream(streamID);
        }

        @Override
        public void stopAudioOutputStream() {
            stopByteAudioOutputStream();
        }

        @Override
        public void onFirstLocalScreenFrame(int width, int height, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onFirstLocalScreenFrame(width, height, elapsed);
            }
        }

        @Override
        public void onFirstRemoteScreenFrame(String uid, int width, int height, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onFirstRemoteScreenFrame(uid, width, height, elapsed);
            }
        }

        @Override
        public void onScreenStreamRemove(String screenUid, String streamId) {
            if (mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onScreenStreamRemove(screenUid, streamId);
            }
        }
    };

    /**
     * Input sink: the audio engine pushes captured buffers here, and each one is passed straight
     * to the vendor as an external audio frame.
     */
    private class ByteAudioInputSinkImpl implements ByteAudioSinkInterface.ByteAudioInputSink {

        @Override
        public int onPushAudioBufferFromStream(ByteAudioInputStream inputStream, ByteAudioStreamBuffer streamBuffer) {
            // samples in 20 ms at the buffer's sample rate
            int sampleCount = streamBuffer.getStreamFormat().sampleRate * 20 / 1000;
            // Example: at 48000 Hz, 48000 × 20 / 1000 gives 960 samples. The timestamp is
            // System.nanoTime in milliseconds, a monotonic clock not tied to wall time.
            return pushExternalAudioFrame(streamBuffer.getData(), System.nanoTime() / 1000000L, sampleCount);
        }
    }

    /**
     * Output sink: the audio engine asks for playback PCM, and the buffer is filled by pulling
     * mixed audio from the vendor.
     */
    private class ByteAudioOutputSinkImpl implements ByteAudioSinkInterface.ByteAudioOutputSink {
        @Override
        public int onPullAudioBufferToStream(ByteAudioOutputStream outputStream, ByteAudioStreamBuffer streamBuffer) {
            // samples in 10 ms at the output sample rate
            int sampleCount = mByteAudioOutputFormat.getSampleRate() * 10 / 1000;
            int getCount = pullPlaybackAudioFrame(streamBuffer.data, sampleCount);
            // A negative count from the vendor, including -1 when there is no vendor, is handed
            // back so the engine sees the failure; the buffer's format and length are left
            // unchanged.
            if (getCount < 0) {
                return getCount;
            }
            // The buffer is marked with the configured channel count and rate rather than anything
            // the vendor reports, so those must match what the vendor was set up with in
            // setExternalAudioSink.
            streamBuffer.streamFormat.channelNum = mByteAudioOutputFormat.getChannelNum();
            streamBuffer.streamFormat.sampleRate = mByteAudioOutputFormat.getSampleRate();
            streamBuffer.streamFormat.codecType = 10000;
            // The length is the count returned by the vendor, which may be less than the buffer's
            // capacity.
            streamBuffer.length = getCount;
            return 0;
        }
    }

    private RtcVendor mRtcVendor;

    /**
     * The vendor may be null. Every forwarding method checks it.
     */
    public RtcEngineWrapper(RtcVendor vendor){
        mRtcVendor = vendor;
        // The render manager gets the wrapper's own internal handler and is created even for a
        // null vendor, so clearAll and the render callbacks never meet a null manager.
        mVideoRenderManager = new VideoRenderManager(mRtcVendorInternalEventHandler);
    }

    public void setEnvMode(int mode){
        if (mRtcVendor == null)
            return;
        mRtcVendor.setEnvMode(mode);
    }

    public void setRoomId(String id){
        mRoomId = id;
    }

    public void setUserId(String id){mUid = id;}

    /**
     * Returns null when there is no vendor; callers must handle that.
     */
    public RtcRoomAdapter createRoom(String roomid){
        RtcRoomAdapter roomAdapter = null;
        if (mRtcVendor != null)
            roomAdapter = mRtcVendor.createRoom(roomid);
        return roomAdapter;
    }

    /**
     * Returns an empty string instead of null when there is no vendor.
     */
    public String getName(){
        String name = "";
        if (mRtcVendor != null)
            name = mRtcVendor.getName();
        return name;
    }

    public void setExternalVideoRender(boolean enable, int type) {
        if (mRtcVendor != null){
            mRtcVendor.setExternalVideoRender(enable, type);
        }
    }

    /**
     * With a null vendor this returns false and registers nothing, so mOnerHandler stays null and
     * no events are forwarded.
     */
    public boolean create(String parameters, byte[] signKey, Context context, OnerEngineHandlerProxy onerHandler){
        boolean ret = false;
        if (mRtcVendor != null) {
            mOnerHandler = new WeakReference<OnerEngineHandlerProxy>(onerHandler);
            // The internal handler and the audio event handler are attached before the vendor is
            // created, so events raised during creation are not lost.
            mRtcVendor.setEngineInternalEventHandler(mRtcVendorInternalEventHandler);
            mByteAudioEngine.addEventHandler(this);
            ret = mRtcVendor.create(parameters, signKey, context, mRtcVendorHandler);
        }
        return ret;
    }

    /**
     * Same as the overload above, except that the vendor also receives an EGL context.
     */
    public boolean create(String parameters, byte[] signKey, Context context, OnerEngineHandlerProxy onerHandler, EGLContext glContext){
        boolean ret = false;
        if (mRtcVendor != null) {
            mOnerHandler = new WeakReference<OnerEngineHandlerProxy>(onerHandler);
            mRtcVendor.setEngineInternalEventHandler(mRtcVendorInternalEventHandler);
            mByteAudioEngine.addEventHandler(this);
            ret = mRtcVendor.create(parameters, signKey, context, mRtcVendorHandler, glContext);
        }
        return ret;
    }

    /**
     * Teardown order: statistics report first, then audio streams, collector, vendor, render state
     * and audio event handler. The volume map is not cleared here, unlike in leaveChannel.
     */
    public void destroy(boolean sync){
        if (mOnerStreamStasticsReport != null){
            mOnerStreamStasticsReport.offStatus();
            mOnerStreamStasticsReport.clear();
            mOnerStreamStasticsReport = null;
        }
        // The audio streams are stopped before the vendor is destroyed, so the sinks stop pushing
        // to and pulling from it before it goes away.
        stopByteAudioInputStream();
        stopByteAudioOutputStream();
        if (mStreamExecutor != null){
            mStreamExecutor.shutdown();
            mStreamExecutor = null;
        }

        if (mRtcVendor != null)
            mRtcVendor.destroy(sync);
        mInRoom = false;
        mVideoRenderManager.clearAll();
        // Runs even with a null vendor, so the engine no longer calls onByteAudioEvent on this
        // object.
        mByteAudioEngine.removeEventHandler(this);
    }

    public void setBusinessId(String config){
        if (mRtcVendor != null)
            mRtcVendor.setBusinessId(config);
    }

    public void setByteEngineInternalEventHandler(OnerEngineInternalEventHandlerProxy internalEventHandler){
        if (mRtcVendor != null)
            mRtcVendor.setByteEngineInternalEventHandler(internalEventHandler);
    }

    public void setEngineInternalEventHandler(RtcVendorInternalEventHandler handler){
        if (mRtcVendor != null)
            mRtcVendor.setEngineInternalEventHandler(handler);
    }

    /**
     * Never returns null: without a vendor a plain SurfaceView is built, which nothing will render
     * into.
     */
    public SurfaceView createSurfaceView(Context context, String streamId){
        SurfaceView surfaceView = null;
        if (mRtcVendor != null){
            surfaceView = mRtcVendor.createSurfaceView(context, streamId);
        }else {
            surfaceView = new SurfaceView(context);
        }
        return surfaceView;
    }

    public void setApiServerHost(String[] hosts, String userId){
        if (mRtcVendor == null)
            return;
        mRtcVendor.setApiServerHost(hosts, userId);
    }

    public int setChannelProfile(OnerDefines.ChannelProfile profile){
        int ret = -1;
        if (mRtcVendor != null)
            ret = mRtcVendor.setChannelProfile(profile);
        return ret;
    }

    /**
     * Role and push flag are recorded only when a vendor exists. A failed vendor call still leaves
     * them changed.
     */
    public int setClientRole(OnerDefines.ClientRole role){
        int ret = -1;
        if (mRtcVendor != null) {
            mClientRole = role;
            mEnablePush = (role == OnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER);
            ret = mRtcVendor.setClientRole(role);
        }
        return ret;
    }

    /**
     * Returns -1 without calling the vendor while already in a room. The room state, statistics
     * report and CPU monitor are set up only when the vendor call succeeds.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, String userId, String info) {
        int ret = -1;
        if (mInRoom)
            return ret;
        if (mRtcVendor != null) {
            // Room id, user id and the seeded volume entry are set before the vendor call, so they
            // stay in place even if the join fails.
            mRoomId = channelName;
            mUid = userId;
            // Seeds the local user with volume 0, so the collector reports the local user even
            // before any vendor indication arrives.
            mAudioVolumeInfoMap.put(mUid, new Pair<>(0, System.currentTimeMillis()));
            ret = mRtcVendor.joinChannel(token, channelName, optionalInfo, userId, info);
            if (ret != 0)
                return ret;
            // The static fetcher is installed before the report object is created, so the report
            // can read the current audio stream stats.
            OnerStreamStasticsReport.byteAudioStatusFetcher = mByteAudioStatusFetcher;
            mOnerStreamStasticsReport = new OnerStreamStasticsReport(channelName, userId);
            mOnerStreamStasticsReport.setReportState(true);
            mOnerStreamStasticsReport.reportStreamStats();
            CpuCollector.isReport = true;
            CpuCollector cpuCollector = new CpuCollector();
            cpuCollector.reportCpuMonitor();
            mInRoom = true;
        }
        return ret;
    }

    /**
     * Clears local room state even if the vendor is null. It does the same teardown as destroy but
     * also empties the volume map and keeps the vendor and audio event handler for the next join.
     */
    public void leaveChannel(){
        if (mRtcVendor != null)
            mRtcVendor.leaveChannel();
        // Clearing this flag allows the next joinChannel to go through.
        mInRoom = false;
        stopByteAudioInputStream();
        stopByteAudioOutputStream();
        if (mOnerStreamStasticsReport != null){
            mOnerStreamStasticsReport.offStatus();
            mOnerStreamStasticsReport.clear();
            mOnerStreamStasticsReport = null;
        }
        mVideoRenderManager.clearAll();
        // Clearing the map stops a collector that is still running from reporting users of the
        // room that was left.
        mAudioVolumeInfoMap.clear();
        if (mStreamExecutor != null){
            mStreamExecutor.shutdown();
            mStreamExecutor = null;
        }
    }

    public int setVideoResolution(int width, int height, int framerate, int bitrate, OnerDefines.OnerDegradationPrefer degradationPrefer){
        int ret = -1;
        if (mRtcVendor != null)
            ret = mRtcVendor.setVideoResolution(width, height, framerate, bitrate, degradationPrefer);
        return ret;
    }

    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode, boolean isScreenSource) {
        if (mRtcVendor != null)
            mRtcVendor.setExternalVideoSource(enable, useTexture, pushMode, isScreenSource);
    }

    public void enableExternalAudioDevice(boolean enable){
        if(mRtcVendor != null)
            mRtcVendor.enableExternalAudioDevice(enable);
    }

    /**
     * The push flag from setClientRole goes with each frame, so the vendor can drop frames while
     * the role is not broadcaster.
     */
    public boolean pushExternalVideoFrame(OnerVideoFrame frame){
        boolean ret = false;
        if (mRtcVendor != null)
            ret = mRtcVendor.pushExternalVideoFrame(frame, mEnablePush);
        return ret;
    }

    public int switchCamera(){
        int ret = -1;
        if (mRtcVendor != null)
            ret = mRtcVendor.switchCamera();
        return ret;
    }

    public int setupLocalVideo(OnerVideoCanvas canvas){
        int ret = -1;
        if (mRtcVendor != null)
            ret = mRtcVendor.setupLocalVideo(canvas);
        return ret;
    }

    public int setupLocalVideoRender(IOnerVideoSink render, String callid){
        int ret = -1;
        if (mRtcVendor != null)
            ret = mRtcVendor.setupLocalVideoRender(render, callid);
        return ret;
    }

    public int setLocalVideoMirrorMode(OnerDefines.MirrorMode mode){
        int ret = -1;
        if (mRtcVendor != null)
            ret =  mRtcVendor.setLocalVideoMirrorMode(mode);
        return ret;
    }

    public int setupRemoteVideo(OnerVideoCanvas canvas){
        int ret = -1;
        if (mRtcVendor != null) {
            // The user is registered with the render manager before the vendor binds the canvas,
            // so render callbacks for that user can find it.
            mVideoRenderManager.addUser(canvas.uid);
            ret = mRtcVendor.setupRemoteVideo(canvas);
        }
        return ret;
    }

    public int setupRemoteVideoRender(IOnerVideoSink render, String callid){
        int ret = -1;
        if (mRtcVendor != null)
            ret = mRtcVendor.setupRemoteVideoRender(render, callid);
        return ret;
    }

    public void startPreview(){
        if (mRtcVendor != null)
            mRtcVendor.startPreview();
    }

    public void stopPreview(){
        if (mRtcVendor != null)
            mRtcVendor.stopPreview();
    }

    public void enableVideo(boolean enable){
        if (mRtcVendor != null) {
            mRtcVendor.enableVideo(enable);
            // The render manager's flag changes only after the vendor call, and only when a vendor
            // exists.
            mVideoRenderManager.setEnableVideo(enable);
        }
    }

    public int enableLocalVideo(boolean enable){
        int ret = -1;
        if (mRtcVendor != null)
            ret = mRtcVendor.enableLocalVideo(enable);
        return ret;
    }

    public int muteLocalVideoStream(boolean mute){
        int ret = -1;
        if (mRtcVendor != null)
            ret = mRtcVendor.muteLocalVideoStream(mute);
        return ret;
    }

    public int muteRemoteVideoStream(String streamid, boolean mute){
        int ret = -1;
        if (mRtcVendor != null) {
            // Local mute state is updated before the vendor is asked. A failed vendor call still
            // leaves the render manager showing the user as muted.
            mVideoRenderManager.setMuteUserVideo(streamid, mute);
            ret = mRtcVendor.muteRemoteVideoStream( streamid, mute);
        }
        return ret;
    }

    public int muteAllRemoteVideoStreams(boolean mute){
        int ret = -1;
        if (mRtcVendor != null) {
            mVideoRenderManager.setMuteAllVideo(mute);
            ret = mRtcVendor.muteAllRemoteVideoStreams(mute);
        }
        return ret;
    }

    public int setDefaultMuteAllRemoteVideoStreams(boolean mute){
        int ret = -1;
        if (mRtcVendor != null) {
            mVideoRenderManager.setDefaultMuteAllVideo(mute);
            ret = mRtcVendor.setDefaultMuteAllRemoteVideoStreams(mute);
        }
        return ret;
    }

    public void enableSendDualStream(boolean enable){
        if (mRtcVendor != null)
            mRtcVendor.enableSendDualStream(enable);
    }

    public void enableRecvDualStream(boolean enable){
        if (mRtcVendor != null)
            mRtcVendor.enableRecvDualStream(enable);
    }

    public int setRemoteDefaultVideoStreamType(int nStreamType){
        int ret = -1;
        if (mRtcVendor != null)
            ret = mRtcVendor.setRemoteDefaultVideoStreamType(nStreamType);
        return ret;
    }

    public int setRemoteVideoStream(String id, int type){
        int ret = -1;
        if (mRtcVendor != null)
            ret = mRtcVendor.setRemoteVideoStream(id, type);
        return ret;
    }

    public void setVideoLowStreamResolution(int width, int height, int fps, int bitRate){
        if (mRtcVendor != null)
            mRtcVendor.setVideoLowStreamResolution(width, height, fps, bitRate);
    }

    public void enableLiveTranscoding(OnerLiveTranscoding transcoding){
        if (mRtcVendor != null)
            mRtcVendor.enableLiveTranscoding(transcoding);
    }

    public void disableLiveTranscoding(){
        if (mRtcVendor != null)
            mRtcVendor.disableLiveTranscoding();
    }

    public void setVideoCompositingLayout(OnerLiveTranscoding transcoding){
        if (mRtcVendor != null)
            mRtcVendor.setVideoCompositingLayout(transcoding);
    }

    /**
     * Turning this on blocks the audio input stream in startByteAudioInputStream, even when
     * setByteAudioSource is also on.
     */
    public int setExternalAudioSource(boolean enable, int sampleRate, int channelNum){
        int ret = -1;
        if (mRtcVendor != null) {
            mExternalAudioSourceEnabled = enable;
            ret = mRtcVendor.setExternalAudioSource(enable, sampleRate, channelNum);
        }
        return ret;
    }

    /**
     * For a null vendor or either of two fixed vendor names, this only logs a "null" status and
     * returns -1. Otherwise it records the input format and turns on the vendor's external audio
     * source, which the input sink feeds.
     */
    public int setByteAudioSource(boolean enable, int sampleRate, int channelNum){
        int ret = -1;
        if (mRtcVendor == null || mRtcVendor.getName().equals("byte") || mRtcVendor.getName().equals("zego")){
            OnerReport.sdkOnerAPICall(0, "set byteaudio source status: " + "null", "setByteAudioSource", mRoomId, mUid);
            return ret;
        }
        OnerReport.sdkOnerAPICall(0, "set byteaudio source status: " + enable + ", " + sampleRate + ", " + channelNum, "setByteAudioSource", mRoomId, mUid);
        // The flag and format are changed before the vendor call and stay changed even if it
        // fails. They take effect at the next startByteAudioInputStream.
        mByteAudioSourceEnabled = enable;
        mByteAudioInputFormat.sampleRate = sampleRate;
        mByteAudioInputFormat.channelNum = channelNum;
        // This uses the vendor's external source path but leaves mExternalAudioSourceEnabled
        // alone, which would otherwise stop the input stream from starting.
        ret = mRtcVendor.setExternalAudioSource(enable, sampleRate, channelNum);
        return ret;
    }

    public int pushExternalAudioFrame(byte[] data, long timeStamp, int numSamples) {
        int ret = -1;
        if (mRtcVendor != null)
            ret = mRtcVendor.pushExternalAudioFrame(data, timeStamp, numSamples);
        return ret;
    }

    /**
     * Turning this on blocks the audio output stream in startByteAudioOutputStream.
     */
    public int setExternalAudioSink(boolean enable, int sampleRate, int numSamples) {
        int ret = -1;
        if (mRtcVendor != null) {
            mExternalAudioSinkEnabled = enable;
            ret = mRtcVendor.setExternalAudioSink(enable, sampleRate, numSamples);
        }
        return ret;
    }

    /**
     * Refused like setByteAudioSource for a null vendor or the two fixed vendor names. Otherwise
     * it stores the values in the output format that the output sink reads on every pull, and
     * enables the vendor's external sink.
     */
    public int setByteAudioSink(boolean enable, int sampleRate, int numSamples) {
        int ret = -1;
        if (mRtcVendor == null || mRtcVendor.getName().equals("byte") || mRtcVendor.getName().equals("zego")){
            OnerReport.sdkOnerAPICall(0, "set byteaudio sink status: " + "null", "setByteAudioSink", mRoomId, mUid);
            return ret;
        }
        OnerReport.sdkOnerAPICall(0, "set byteaudio sink status: " + enable + ", " + sampleRate + ", " + numSamples, "setByteAudioSink", mRoomId, mUid);
        mByteAudioSinkEnabled = enable;
        mByteAudioOutputFormat.sampleRate = sampleRate;
        // numSamples is stored in the format's channel count, and the output sink reports that
        // field as the buffer's channel number.
        mByteAudioOutputFormat.channelNum = numSamples;
        ret = mRtcVendor.setExternalAudioSink(enable, sampleRate, numSamples);
        return ret;
    }

    public int pullPlaybackAudioFrame(byte[] data, int numSamples) {
        int ret = -1;
        if (mRtcVendor != null)
            ret = mRtcVendor.pullPlaybackAudioFrame(data, numSamples);
        return ret;
    }

    public void enableAudio(boolean enable) {
        mEnableAudio = enable;
        if (mRtcVendor != null)
            mRtcVendor.enableAudio(mEnableAudio);
    }

    /**
     * The audio engine is told only while at least one audio stream exists. Otherwise the value is
     * applied when a stream starts.
     */
    public void enableLocalAudio(boolean enable) {
        mEnableAudio = enable;
        if (mRtcVendor != null)
            mRtcVendor.enableLocalAudio(mEnableAudio);
        if (mByteAudioInput != null || mByteAudioOutput != null)
            mByteAudioEngine.enableLocalAudio(mEnableAudio);
    }

    public void muteLocalAudioStream(boolean enable) {
        if (mRtcVendor != null)
            mRtcVendor.muteLocalAudioStream(enable);
    }

    public void muteRemoteAudioStream(String streamid, boolean mute) {
        if (mRtcVendor != null)
            mRtcVendor.muteRemoteAudioStream(streamid, mute);
    }

    public void muteAllRemoteAudioStreams(boolean mute) {
        if (mRtcVendor != null)
            mRtcVendor.muteAllRemoteAudioStreams(mute);
    }

    public void setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        if (mRtcVendor != null)
            mRtcVendor.setDefaultMuteAllRemoteAudioStreams(mute);
    }

    public int setDefaultAudioRouteToSpeakerphone(boolean defaultToSpeaker) {
        int ret = -1;
        if (mRtcVendor != null)
            ret = mRtcVendor.setDefaultAudioRouteToSpeakerphone(defaultToSpeaker);
        return ret;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        int ret = -1;
        if (mRtcVendor != null)
            ret = mRtcVendor.setEnableSpeakerphone(enabled);
        return ret;
    }

    public boolean isSpeakerphoneEnabled() {
        boolean ret = false;
        if (mRtcVendor != null)
            ret = mRtcVendor.isSpeakerphoneEnabled();
        return ret;
    }

    public int enableInEarMonitoring(boolean enable) {
        int ret = -1;
        if (mRtcVendor != null)
            ret = mRtcVendor.enableInEarMonitoring(enable);
        return ret;
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        int ret = -1;
        if (mRtcVendor != null)
            ret = mRtcVendor.startAudioMixing(filePath, loopback, replace, cycle);
        return ret;
    }

    public int stopAudioMixing() {
        int ret = -1;
        if (mRtcVendor != null)
            ret = mRtcVendor.stopAudioMixing();
        return ret;
    }

    public int adjustRecordingSignalVolume(int recordingVolume) {
        int ret = -1;
        if (mRtcVendor != null)
            ret = mRtcVendor.adjustRecordingSignalVolume(recordingVolume);
        return ret;
    }

    public int adjustPlaybackSignalVolume(int playbackVolume) {
        int ret = -1;
        if (mRtcVendor != null)
            ret = mRtcVendor.adjustPlaybackSignalVolume(playbackVolume);
        return ret;
    }

    /**
     * The interval is stored even when it is zero or negative, and in that case the stale check in
     * the collector is turned off.
     */
    public int enableAudioVolumeIndication(int interval, int smooth) {
        mAudioVolumeInterval = interval;
        if (interval > 0){
            // The old executor is shut down before a new one is made, so only one collector runs
            // at a time. With a non-positive interval, any running collector stays scheduled.
            if (mStreamExecutor != null){
                mStreamExecutor.shutdown();
            }
            mStreamExecutor = Executors.newScheduledThreadPool(1);
            // Example: interval 500 gives a first run after 500 ms and then one every 500 ms.
            mStreamExecutor.scheduleAtFixedRate(mAudioVolumeCollector, interval, interval, TimeUnit.MILLISECONDS);
        }
        int ret = -1;
        if (mRtcVendor != null)
            ret = mRtcVendor.enableAudioVolumeIndication(interval, smooth);
        return ret;
    }

    public int setParameters(String parameters){
        int ret = -1;
        if (mRtcVendor != null)
            ret = mRtcVendor.setParameters(parameters);
        return ret;
    }

    public void setLogFile(String filePath) {
        if (mRtcVendor != null)
            mRtcVendor.setLogFile(filePath);
    }

    public void setLoggerMessageLevel(OnerDefines.OnerRtcLogLevel nLevel) {
        if (mRtcVendor != null)
            mRtcVendor.setLoggerMessageLevel(nLevel);
    }

    public void setLogFilter(OnerDefines.LogFilter logFilter) {
        if (mRtcVendor != null)
            mRtcVendor.setLogFilter(logFilter);
    }

    public void setOnDestroyCompletedCallback(Runnable callback) {
        if (mRtcVendor != null)
            mRtcVendor.setOnDestroyCompletedCallback(callback);
    }

    public void setUseTestEnvironment(boolean useTestEnv) {
        if (mRtcVendor != null)
            mRtcVendor.setUseTestEnvironment(useTestEnv);
    }

    public void setForceGlobalAPIServer(boolean forceGlobal) {
        if (mRtcVendor != null)
            mRtcVendor.setForceGlobalAPIServer(forceGlobal);
    }

    /**
     * Returns null when there is no vendor, while getName returns an empty string in the same
     * case.
     */
    public String getProviderSdkVersion() {
        return mRtcVendor != null ? mRtcVendor.getProviderSdkVersion() : null;
    }

    /**
     * A return of -1 means there was no vendor; otherwise the vendor's own value is returned.
     */
    public long sendMessage(String roomId, String message) {
        return mRtcVendor != null ? mRtcVendor.sendMessage(roomId, message) : -1;
    }

    public void sendCustomMessage(String message) {
        if (mRtcVendor != null)
            mRtcVendor.sendCustomMessage(message);
    }

    public int setMediaServerAddr(String addr){
        return mRtcVendor != null ? mRtcVendor.setMediaServerAddr(addr) : -1;
    }

    public void setEnableInteractIntIdMode(boolean enabled) {
        if (mRtcVendor != null)
            mRtcVendor.enableIntInteractVersion(enabled);
    }

    public void setLocalPublishFallbackOption(int streamFallbackOption){
        if (mRtcVendor != null)
            mRtcVendor.setLocalPublishFallbackOption(streamFallbackOption);
    }

    public void setRemoteSubscribeFallbackOption(OnerDefines.OnerSubscribeFallbackOptions subscribeFallbackOption){
        if (mRtcVendor != null)
            mRtcVendor.setRemoteSubscribeFallbackOption(subscribeFallbackOption);
    }

    public void setRemoteUserPriority(String uid, OnerDefines.OnerRemoteUserPriority ePiority){
        if (mRtcVendor != null)
            mRtcVendor.setRemoteUserPriority(uid, ePiority);
    }

    public boolean setMixedAudioFrameParameters(int sampleRate,int numSamples){
        return mRtcVendor != null ? mRtcVendor.setMixedAudioFrameParameters(sampleRate, numSamples) : false;
    }

    public int registerAudioFrameObserver(IOnerAudioFrameObserver observer){
        return mRtcVendor != null ? mRtcVendor.registerAudioFrameObserver(observer) : -1;
    }

    public void setDeviceId(String deviceId){
        if (mRtcVendor != null){
            mRtcVendor.setDeviceId(deviceId);
        }
    }

    public String getRoomId(){
        return mRoomId;
    }

    public String getUid(){return mUid;}

    /**
     * Collects the current stats maps of the live audio streams for the statistics report: input
     * first, then output. Missing streams or null maps are skipped, so the list has zero to two
     * entries.
     */
    private OnerStreamStasticsReport.IByteAudioStatusFetcher mByteAudioStatusFetcher = () -> {
        List byteAudioStatusList = new ArrayList<>();
        if (mByteAudioInput != null){
            LinkedHashMap inputMap = mByteAudioInput.getStatsReport();
            if (inputMap != null)
                byteAudioStatusList.add(inputMap);
        }
        if (mByteAudioOutput != null){
            LinkedHashMap outputMap = mByteAudioOutput.getStatsReport();
            if (outputMap != null)
                byteAudioStatusList.add(outputMap);
        }
        return byteAudioStatusList;
    };

    /**
     * A null profile or scenario is replaced with DEFAULT before forwarding. Nothing is stored
     * when there is no vendor.
     */
    public void setAudioProfile(OnerDefines.OnerAudioProfile audioProfile, OnerDefines.OnerAudioScenario audioScenario) {
        if (mRtcVendor != null){
            if (audioProfile == null)
                audioProfile = OnerDefines.OnerAudioProfile.DEFAULT;
            if (audioScenario == null)
                audioScenario = OnerDefines.OnerAudioScenario.DEFAULT;
            mRtcVendor.setAudioProfile(audioProfile, audioScenario);
        }
    }

    private void startByteAudioInputStream(String streamID) {
        OnerReport.sdkOnerAPICall(0, "byteaudio input stream start status: " + mByteAudioSourceEnabled + ", " + mExternalAudioSourceEnabled + ", " + mClientRole, "startByteAudioInputStream", mRoomId, mUid);
        // Starts only when the source was enabled through setByteAudioSource, the external source
        // is off and the recorded role is broadcaster; otherwise the call only logs.
        if (mByteAudioSourceEnabled && !mExternalAudioSourceEnabled && mClientRole == OnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER) {
            mByteAudioEngine.enableLocalAudio(mEnableAudio);
            // An existing input stream is stopped and released first, so a second start for a new
            // stream id never leaves two capture streams running.
            if (mByteAudioInput != null) stopByteAudioInputStream();
            mByteAudioInput = mByteAudioEngine.createInputStream(streamID);
            // Format and sink are set before startStream, so the first pushed buffer already goes
            // to the vendor in the configured format.
            mByteAudioInput.setStreamFormat(mByteAudioInputFormat);
            mByteAudioInput.setSink(mByteAudioInputSink);
            mByteAudioInput.startStream();
        }
    }

    private void startByteAudioOutputStream(String streamID) {
        OnerReport.sdkOnerAPICall(0, "byteaudio output stream start status: " + mByteAudioSinkEnabled + ", " + mExternalAudioSinkEnabled, "startByteAudioOutputStream", mRoomId, mUid);
        // Unlike input, the output stream does not depend on the client role: the sink flag is on
        // and the external sink is off.
        if (mByteAudioSinkEnabled && !mExternalAudioSinkEnabled) {
            mByteAudioEngine.enableLocalAudio(mEnableAudio);
            if (mByteAudioOutput != null) stopByteAudioOutputStream();
            mByteAudioOutput = mByteAudioEngine.createOutputStream(streamID);
            mByteAudioOutput.setStreamFormat(mByteAudioOutputFormat);
            mByteAudioOutput.setSink(mByteAudioOutputSink);
            mByteAudioOutput.startStream();
        }
    }

    /**
     * Does nothing when no stream exists, so leaveChannel and destroy can both call it safely.
     * Clearing the reference also hides the stream from the stats fetcher and enableLocalAudio.
     */
    private void stopByteAudioInputStream() {
        if (mByteAudioInput != null) {
            OnerReport.sdkOnerAPICall(0, "stop byteaudio input stream", "stopByteAudioInputStream", mRoomId, mUid);
            mByteAudioInput.stopStream();
            mByteAudioEngine.releaseInputStream(mByteAudioInput);
            mByteAudioInput = null;
        }
    }

    /**
     * Same as the input version: stop, release to the engine, then clear the reference. The vendor
     * can also call it through stopAudioOutputStream.
     */
    private void stopByteAudioOutputStream() {
        if (mByteAudioOutput != null) {
            OnerReport.sdkOnerAPICall(0, "stop byteaudio output stream", "stopByteAudioOutputStream", mRoomId, mUid);
            mByteAudioOutput.stopStream();
            mByteAudioEngine.releaseOutputStream(mByteAudioOutput);
            mByteAudioOutput = null;
        }
    }

    public void setByteAudioServerCOnfig(String appSign){
        mByteAudioEngine.setServerConfigure(appSign);
    }

    @Override
    public void onByteAudioEvent(int i, int i1, String s) {
        // Engine events are mapped to device state callbacks; each code gives a device index (1 or
        // 0) and a true or false state.
        if (mOnerHandler != null && mOnerHandler.get() != null) {
            // 11xx codes report the recording device, 12xx codes the playout device
            switch (i) {
                // Example: 1101 is reported as onAudioDeviceRecordStateChanged(1, true), and 1107
                // as (0, false).
                case 1101:
                    mOnerHandler.get().onAudioDeviceRecordStateChanged(1, true);
                    break;
                case 1102:
                    mOnerHandler.get().onAudioDeviceRecordStateChanged(1, false);
                    break;
                case 1106:
                    mOnerHandler.get().onAudioDeviceRecordStateChanged(0, true);
                    break;
                case 1107:
                    mOnerHandler.get().onAudioDeviceRecordStateChanged(0, false);
                    break;
                case 1201:
                    mOnerHandler.get().onAudioDevicePlayoutStateChanged(1, true);
                    break;
                case 1202:
                    mOnerHandler.get().onAudioDevicePlayoutStateChanged(1, false);
                    break;
                case 1206:
                    mOnerHandler.get().onAudioDevicePlayoutStateChanged(0, true);
                    break;
                case 1207:
                    mOnerHandler.get().onAudioDevicePlayoutStateChanged(0, false);
                    break;
                // Other event codes are ignored, and nothing is forwarded.
                default:

            }
        }
    }

    /**
     * Engine log lines are always forwarded at INFO level with no throwable, whatever their
     * content.
     */
    @Override
    public void onByteAudioLogMessage(String s) {
        if (mOnerHandler != null && mOnerHandler.get() != null) {
            mOnerHandler.get().onLoggerMessage(OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_INFO, s, null);
        }
    }

    public int setMediaMetadataObserver(IOnerMetadataObserver observer){
        return mRtcVendor != null ? mRtcVendor.setMediaMetadataObserver(observer) : -1;
    }

    /**
     * Like the other screen methods below, returns -1 or false when there is no vendor instead of
     * throwing.
     */
    public int publishScreen() {
        return mRtcVendor != null ? mRtcVendor.publishScreen() : -1;
    }

    public int setupLocalScreen(OnerVideoCanvas canvas) {
        return mRtcVendor != null ? mRtcVendor.setupLocalScreen(canvas) : -1;
    }

    public int unPublishScreen(){
        return mRtcVendor != null ? mRtcVendor.unPublishScreen() : -1;
    }

    public boolean pushScreenFrame(OnerVideoFrame frame) {
        return mRtcVendor != null ? mRtcVendor.pushScreenFrame(frame) : false;
    }

    public int setupRemoteScreen(OnerVideoCanvas canvas){
        return mRtcVendor != null ? mRtcVendor.setupRemoteScreen(canvas) : -1;
    }
}
