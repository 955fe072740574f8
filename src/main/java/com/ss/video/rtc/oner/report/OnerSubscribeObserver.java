/*
 * Tracks, for each remote uid, whether video and audio subscription has started, and reports the
 * start and the time to first media as OnerReport events. Remote-user callbacks (join, enable,
 * local enable, mute) update a SubscribeStats entry in one of two concurrent maps keyed by uid,
 * then call the matching reportBegin method. That method emits a begin event once the stats show
 * the stream is live, and it stamps the start time. First-frame or first-decode callbacks later
 * read that stamp, report the elapsed milliseconds and clear the begin flag. The provider string
 * set through setProvider decides which of these paths run, and onUserOffline and reset drop the
 * per-uid state.
 */
package com.ss.video.rtc.oner.report;

import com.ss.video.rtc.oner.engine.OnerEngineContext;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;

import java.util.concurrent.ConcurrentHashMap;

public class OnerSubscribeObserver {
    /**
     * Compared by exact string in isByte, isAgora and isZego. While it is null, none of them
     * matches, so the begin reports and the paths for providers other than zego still run.
     */
    private String mProvider;
    private boolean mEnableVideo = true;
    private boolean mEnableAudio = true;
    /**
     * Video and audio keep separate SubscribeStats per uid, so each entry only uses its own half
     * of the flags. Only audio-map entries ever get their audio flags or audio time set.
     */
    private ConcurrentHashMap<String, SubscribeStats> subscribeVideoMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, SubscribeStats> subscribeAudioMap = new ConcurrentHashMap<>();

    public void setProvider(String provider) {
        mProvider = provider;
    }

    public void enableVideo(boolean enable) {
        mEnableVideo = enable;
    }

    public void enableAudio(boolean enable) {
        mEnableAudio = enable;
    }

    /**
     * A join creates both entries if needed and tries both begin reports at once. With default
     * flags, audio can start here. Video for a provider other than zego waits for
     * onUserEnableLocalVideo(true), because the local video flag starts false.
     */
    public void onUserJoined(String uid) {
        SubscribeStats videoStats = getSubscribeStats(uid, subscribeVideoMap);
        reportBeginSubscribeVideo(uid, videoStats);

        SubscribeStats audioStats = getSubscribeStats(uid, subscribeAudioMap);
        reportBeginSubscribeAudio(uid, audioStats);
    }

    public void onUserOffline(String uid) {
        // Dropping the entries means a later join starts from default flags and can emit a fresh
        // begin event.
        subscribeVideoMap.remove(uid);
        subscribeAudioMap.remove(uid);
    }

    /**
     * putIfAbsent keeps the first inserted SubscribeStats, so threads racing on a new uid share
     * one entry and no thread's flags are lost.
     */
    private SubscribeStats getSubscribeStats(String uid, ConcurrentHashMap<String, SubscribeStats> map) {
        // The plain get comes first so that no SubscribeStats is allocated when the uid already
        // has an entry.
        SubscribeStats s = map.get(uid);
        if (s == null) {
            s = new SubscribeStats();
            SubscribeStats prev = map.putIfAbsent(uid, s);
            if (prev != null)
                s = prev;
        }
        return s;
    }

    /**
     * Emits at most one begin event per cycle. The begin flag blocks repeats until a success
     * report clears it, and the stamped time is what the success report subtracts from. The whole
     * method is skipped for agora and byte, and when video is disabled.
     */
    private void reportBeginSubscribeVideo(String uid, SubscribeStats subscribeStats) {
        if (!isAgora() && !isByte()) {
            if (!mEnableVideo)
                return;
            if (subscribeStats.getSubscribeVideoState() && !subscribeStats.isBeginSubscribeVideo()) {
                OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
                // A missing engine does not stop the report; the room and user ids are sent as
                // empty strings.
                String roomId = engine == null ? "" : engine.getRoomId();
                String onerUserId = engine == null ? "" : engine.getUserId();
                OnerReport.beginSubscribeMedia(OnerReport.EVENT.BEGIN_SUBSCRIBE_VIDEO, uid, roomId, onerUserId);
                subscribeStats.setBeginSubscribeVideo(true);
                subscribeStats.setBeginVideoTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * Mirrors the video path, using the audio flags, mEnableAudio and the audio timestamp.
     */
    private void reportBeginSubscribeAudio(String uid, SubscribeStats subscribeStats) {
        if (!isAgora() && !isByte()) {
            if (!mEnableAudio)
                return;
            if (subscribeStats.getSubscribeAudioState() && !subscribeStats.isBeginSubscribeAudio()) {
                OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
                String roomId = engine == null ? "" : engine.getRoomId();
                String onerUserId = engine == null ? "" : engine.getUserId();
                OnerReport.beginSubscribeMedia(OnerReport.EVENT.BEGIN_SUBSCRIBE_AUDIO, uid, roomId, onerUserId);
                subscribeStats.setBeginSubscribeAudio(true);
                subscribeStats.setBeginAudioTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * Each remote-state callback stores one flag and then retries the begin report, so whichever
     * callback completes the required flags triggers the event. For example, if local enable
     * arrives last, after enable and unmute, it fires the video begin.
     */
    public void onUserEnableVideo(String uid, boolean enable) {
        SubscribeStats subscribeStats = getSubscribeStats(uid, subscribeVideoMap);
        subscribeStats.setOnVideoEnabled(enable);
        reportBeginSubscribeVideo(uid, subscribeStats);
    }

    public void onUserEnableAudio(String uid, boolean enable) {
        SubscribeStats subscribeStats = getSubscribeStats(uid, subscribeAudioMap);
        subscribeStats.setOnAudioEnabled(enable);
        reportBeginSubscribeAudio(uid, subscribeStats);
    }

    public void onUserEnableLocalVideo(String uid, boolean enable) {
        SubscribeStats subscribeStats = getSubscribeStats(uid, subscribeVideoMap);
        subscribeStats.setOnLocalVideoEnabled(enable);
        reportBeginSubscribeVideo(uid, subscribeStats);
    }

    public void onUserEnableLocalAudio(String uid, boolean enable) {
        SubscribeStats subscribeStats = getSubscribeStats(uid, subscribeAudioMap);
        subscribeStats.setOnLocalAudioEnabled(enable);
        reportBeginSubscribeAudio(uid, subscribeStats);
    }

    public void onUserMuteVideo(String uid, boolean mute) {
        SubscribeStats subscribeStats = getSubscribeStats(uid, subscribeVideoMap);
        subscribeStats.setOnVideoMute(mute);
        reportBeginSubscribeVideo(uid, subscribeStats);
    }

    public void onUserMuteAudio(String uid, boolean mute) {
        SubscribeStats subscribeStats = getSubscribeStats(uid, subscribeAudioMap);
        subscribeStats.setOnAudioMute(mute);
        reportBeginSubscribeAudio(uid, subscribeStats);
    }

    /**
     * The provider checks compare against fixed lowercase strings, so any other value, including
     * null or a different case, counts as none of these providers.
     */
    private boolean isByte() {
        return "byte".equals(mProvider);
    }

    private boolean isAgora() {
        return "agora".equals(mProvider);
    }

    private boolean isZego() {
        return "zego".equals(mProvider);
    }

    /**
     * Success is reported only if a begin was recorded, and the cost is now minus the begin stamp.
     * For example, a begin at 1000 ms and a first frame at 1350 ms gives 350. Clearing the flag
     * inside the branch means later frames in the same cycle report nothing.
     */
    public void onFirstRemoteVideoFrame(String uid) {
        if (isByte())
            return;
        SubscribeStats subscribeStats = getSubscribeStats(uid, subscribeVideoMap);
        if (!isZego() && mEnableVideo && subscribeStats.isBeginSubscribeVideo()) {
            OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
            String roomId = engine == null ? "" : engine.getRoomId();
            String onerUserId = engine == null ? "" : engine.getUserId();
            long costTimeMs = System.currentTimeMillis() - subscribeStats.getBeginVideoTime();
            OnerReport.subscribeMediaSuccess(OnerReport.EVENT.SUBSCRIBE_VIDEO_SUCCESS, uid, costTimeMs, roomId, onerUserId);
            subscribeStats.setBeginSubscribeVideo(false);
        }
    }

    public void onFirstRemoteVideoDecode(String uid) {
        if (isAgora())
            return;
        SubscribeStats subscribeStats = getSubscribeStats(uid, subscribeVideoMap);
        // The elapsed time is taken before the conditions are checked, and the begin flag is
        // cleared only when an event is sent.
        long costTimeMs = (System.currentTimeMillis() - subscribeStats.getBeginVideoTime());
        if ((isAgora() || isZego()) && mEnableVideo && subscribeStats.isBeginSubscribeVideo()) {
            OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
            String roomId = engine == null ? "" : engine.getRoomId();
            String onerUserId = engine == null ? "" : engine.getUserId();
            OnerReport.subscribeMediaSuccess(OnerReport.EVENT.SUBSCRIBE_VIDEO_SUCCESS, uid, costTimeMs, roomId, onerUserId);
            subscribeStats.setBeginSubscribeVideo(false);
        }
    }

    public void onFirstRemoteAudioFrame(String uid) {
        if(isAgora() || isByte()) {
            return;
        }
        // The lookup creates an entry for an unseen uid, with begin time 0 and the begin flag
        // false, so no event is sent for it.
        SubscribeStats subscribeStats = getSubscribeStats(uid, subscribeAudioMap);
        long costTimeMs = (System.currentTimeMillis() - subscribeStats.getBeginAudioTime());
        if (mEnableAudio && subscribeStats.isBeginSubscribeAudio()) {
            OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
            String roomId = engine == null ? "" : engine.getRoomId();
            String onerUserId = engine == null ? "" : engine.getUserId();
            OnerReport.subscribeMediaSuccess(OnerReport.EVENT.SUBSCRIBE_AUDIO_SUCCESS, uid, costTimeMs, roomId, onerUserId);
        }
        // Unlike the video paths, the audio begin flag is cleared even when no event is sent, for
        // instance while mEnableAudio is false. The next audio state callback with a live state
        // can then emit a new begin.
        subscribeStats.setBeginSubscribeAudio(false);
    }

    /**
     * A non-static inner class, so getSubscribeVideoState reads the observer's provider at each
     * call rather than the provider in effect when the entry was made.
     */
    private class SubscribeStats {
        private boolean mOnVideoEnabled = true;
        /**
         * Starts false, so for providers other than zego, video needs an explicit local enable
         * before it counts as subscribed. The local audio flag starts true.
         */
        private boolean mOnLocalVideoEnabled = false;
        private boolean mOnVideoMute = false;
        private boolean mOnAudioEnabled = true;
        private boolean mOnLocalAudioEnabled = true;
        private boolean mOnAudioMute = false;
        /**
         * Set by a begin report and cleared by a success report; it pairs the two events and stops
         * duplicate begins.
         */
        private boolean beginSubscribeVideo = false;
        private boolean beginSubscribeAudio = false;
        /**
         * Wall-clock milliseconds from System.currentTimeMillis at the begin report, and 0 until
         * then.
         */
        private long mBeginVideoTime = 0;
        private long mBeginAudioTime = 0;

        long getBeginVideoTime() {
            return mBeginVideoTime;
        }

        void setBeginVideoTime(long time) {
            mBeginVideoTime = time;
        }

        long getBeginAudioTime() {
            return mBeginAudioTime;
        }

        void setBeginAudioTime(long time) {
            mBeginAudioTime = time;
        }

        boolean getSubscribeVideoState() {
            // Zego does not depend on the local video state
            if(isZego()) {
                return mOnVideoEnabled && !mOnVideoMute;
            }
            return mOnVideoEnabled && mOnLocalVideoEnabled && !mOnVideoMute;
        }

        boolean getSubscribeAudioState() {
            // Audio has no zego exception: all three flags count for every provider.
            return mOnAudioEnabled && mOnLocalAudioEnabled && !mOnAudioMute;
        }

        void setOnVideoEnabled(boolean enable) {
            mOnVideoEnabled = enable;
        }

        void setOnLocalVideoEnabled(boolean enable) {
            mOnLocalVideoEnabled = enable;
        }

        void setOnVideoMute(boolean mute) {
            mOnVideoMute = mute;
        }

        void setOnAudioEnabled(boolean enable) {
            mOnAudioEnabled = enable;
        }

        void setOnLocalAudioEnabled(boolean enable) {
            mOnLocalAudioEnabled = enable;
        }

        void setOnAudioMute(boolean mute) {
            mOnAudioMute = mute;
        }

        boolean isBeginSubscribeVideo() {
            return beginSubscribeVideo;
        }

        void setBeginSubscribeVideo(boolean intention){
            beginSubscribeVideo = intention;
        }

        boolean isBeginSubscribeAudio() {
            return beginSubscribeAudio;
        }

        void setBeginSubscribeAudio(boolean intention){
            beginSubscribeAudio = intention;
        }
    }

    /**
     * Clears the state of every uid at once, like onUserOffline for all users. The provider and
     * the enable switches keep their values.
     */
    public void reset() {
        subscribeVideoMap.clear();
        subscribeAudioMap.clear();
    }
}
