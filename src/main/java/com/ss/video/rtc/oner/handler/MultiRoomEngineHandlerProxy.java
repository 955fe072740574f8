/*
 * Relays engine callbacks to a MultiRoomEngineHandler that is held only through a weak reference,
 * so the proxy never keeps the application's handler alive. Each callback reads that reference and
 * drops the event without error if the handler is gone. Several callbacks first convert internal
 * engine types into public ones: local stats, hand detection results and volume arrays. Volume
 * reports also have a blank speaker uid filled in with the uid given to setUid, so setUid should
 * run before volume reports arrive. Log reports are either parsed as JSON and forwarded, or sent
 * on through onLoggerMessage, which maps numeric levels to log level enums.
 */
package com.ss.video.rtc.oner.handler;

import android.text.TextUtils;

import com.ss.video.rtc.oner.InternalEduAudioVolumeInfo;
import com.ss.video.rtc.oner.InternalEduLocalAudioStats;
import com.ss.video.rtc.oner.InternalEduLocalVideoStats;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.perf.SourceWantedData;
import com.ss.video.rtc.oner.stats.LocalAudioStats;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.video.MultiRoomHandDetectResult;
import com.ss.video.rtc.oner.video.OnerHandDetectResult;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiRoomEngineHandlerProxy {

    private static final String TAG = "OnerEngineHandlerProxy";
    private static final String LOG_TYPE = "live_webrtc_monitor_log";

    /**
     * The reference is weak, so the handler can be garbage collected while the engine still holds
     * this proxy. The caller must keep its own strong reference to the handler, or callbacks stop
     * arriving.
     */
    private WeakReference<MultiRoomEngineHandler> mHandler;
    private Set<String> mChannelUsers = new HashSet<String>();
    private long mJoinChannelTime = 0;
    /**
     * The local user's uid, set through setUid. It is put into volume reports whose speaker uid is
     * blank.
     */
    private String mUid = "";
    private String mAppId;

    public MultiRoomEngineHandler getMultiRoomEngineHandler() {
        // Returns null once the handler has been collected. The constructor always assigns
        // mHandler, and setHandler only replaces it with a non-null handler, so the reference
        // itself is present here.
        return mHandler.get();
    }

    public void onAudioMixingFinished() {
        // Every forwarding method follows this pattern. It checks the reference, then its
        // referent, because get() can start returning null at any moment after collection.
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onAudioMixingFinished();
            }
        }
    }

    public void onRtcProviderSwitchError() {
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onRtcProviderSwitchError();
            }
        }
    }

    public void onRtcProviderSwitchStart() {
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onRtcProviderSwitchStart();
            }
        }
    }

    public void onRtcProviderSwitchSuccess() {
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onRtcProviderSwitchSuccess();
            }
        }
    }

    public void setJoinChannelTime(long time) {
        mJoinChannelTime = time;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public void onAudioEffectFinished(int soundId) {
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onAudioEffectFinished(soundId);
            }
        }
    }

    public void onConnectionStateChanged(int state) {
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onConnectionStateChanged(state);
            }
        }
    }

    public void onCustomMessage(String s) {
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onCustomMessage(s);
            }
        }
    }

    public void onError(int i) {
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onError(i);
            }
        }
    }

    public void onFirstLocalAudioFrame(int i) {
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onFirstLocalAudioFrame(i);
            }
        }
    }

    public void onNetworkTypeChanged(int state) {
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onNetworkTypeChanged(state);
            }
        }
    }

    public void onWarning(int warn) {
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onWarning(warn);
            }
        }
    }

    public void setHandler(MultiRoomEngineHandler handler) {
        // A null handler is ignored and the previous one stays registered, so this method cannot
        // be used to clear the handler.
        if (null == handler) {
            return;
        }

        // The new weak reference replaces the old one, so later callbacks go only to this handler.
        mHandler = new WeakReference<>(handler);
    }

    public void onLocalAudioStats(InternalEduLocalAudioStats pStats) {
        // Only loss rate, sent bitrate and interval are copied into the public type. pStats must
        // be non-null, and the copy is made even when no handler will receive it.
        LocalAudioStats stats = new LocalAudioStats();
        stats.audioLossRate = pStats.audioLossRate;
        stats.sentKBitrate = pStats.sentKBitrate;
        stats.statsInterval = pStats.statsInterval;

        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onLocalAudioStats(stats);
            }
        }
    }

    public void onLocalVideoStats(InternalEduLocalVideoStats pStats) {
        // All eight fields are copied one to one into the public stats type before the handler is
        // looked up.
        LocalVideoStats stats = new LocalVideoStats();
        stats.encoderOutputFrameRate = pStats.encoderOutputFrameRate;
        stats.rendererOutputFrameRate = pStats.rendererOutputFrameRate;
        stats.sentFrameRate = pStats.sentFrameRate;
        stats.sentKBitrate = pStats.sentKBitrate;
        stats.statsInterval = pStats.statsInterval;
        stats.targetFrameRate = pStats.targetFrameRate;
        stats.targetKBitrate = pStats.targetKBitrate;
        stats.videoLostRatio = pStats.videoLostRatio;

        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onLocalVideoStats(stats);
            }
        }
    }

    public void onVideoEffectHandDetectResult(MultiRoomHandDetectResult detectRet) {
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            // The conversion runs before the handler null check, so it happens even when the event
            // will then be dropped.
            OnerHandDetectResult result = new OnerHandDetectResult();
            result.handCount = detectRet.handCount;

            // The loop trusts handCount, so handInfo must hold at least handCount entries. Each
            // entry i is copied into slot i of the result through setHandInfo.
            for(int i=0; i<detectRet.handCount; i++) {
                result.setHandInfo(i, detectRet.handInfo[i].left, detectRet.handInfo[i].top, detectRet.handInfo[i].right, detectRet.handInfo[i].bottom, detectRet.handInfo[i].action, detectRet.handInfo[i].score);
            }

            if (null != handler) {
                handler.onVideoEffectHandDetectResult(result);
            }
        }
    }

    public void onAudioDevicePlayoutStateChanged(int deviceState, boolean mute) {
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onAudioDevicePlayoutStateChanged(deviceState, mute);
            }
        }
    }

    public void onAudioDeviceRecordStateChanged(int deviceState, boolean mute) {
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onAudioDeviceRecordStateChanged(deviceState, mute);
            }
        }
    }

    public void onLocalVideoStateChanged(int state, int error) {
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onLocalVideoStateChanged(state, error);
            }
        }
    }

    public void onPerformanceAlarms(int alarmTime, SourceWantedData data) {
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onPerformanceAlarms(alarmTime, data);
            }
        }
    }

    public void onRoomMessageSendResult(long msgid, int error) {
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onRoomMessageSendResult(msgid, error);
            }
        }
    }

    public void onScreenStreamRemove(String uid, OnerDefines.OnerRtcStreamRemoveReason reason) {
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onScreenStreamRemove(uid, reason);
            }
        }
    }

    public void onUserMessageReceived(String uid, String s) {
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onUserMessageReceived(uid, s);
            }
        }
    }

    public void onUserMessageSendResult(long msgid, int error) {
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onUserMessageSendResult(msgid, error);
            }
        }
    }

    public void onVideoEffectStateChanged(int state, int error) {
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onVideoEffectStateChanged(state, error);
            }
        }
    }

    public MultiRoomEngineHandlerProxy(String appId, MultiRoomEngineHandler handler) {
        mAppId = appId;
        // Unlike setHandler, this constructor wraps a null handler too. In that case get() returns
        // null and every event is dropped.
        mHandler = new WeakReference<>(handler);
    }

    public void onAudioVolumeIndication(InternalEduAudioVolumeInfo[] speakers, int totalVolume) {
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                // handle be null speaker uid
                for(int i=0; i<speakers.length; i++) {
                    // A uid that is null, empty or only whitespace marks the local speaker.
                    // Because of the break, only the first such entry is replaced with mUid. For
                    // example, uids [" ", "7", ""] become [mUid, "7", ""]. The caller's array is
                    // changed in place.
                    if (TextUtils.isEmpty(speakers[i].uid) || TextUtils.isEmpty(speakers[i].uid.trim())) {
                        speakers[i].uid = mUid;
                        break;
                    }
                }

                // Builds a parallel array of public AudioVolumeInfo in the same order, with
                // channelId and volume unchanged.
                AudioVolumeInfo[] avis = new AudioVolumeInfo[speakers.length];
                for(int i=0; i<speakers.length; i++) {
                    avis[i] = new AudioVolumeInfo(speakers[i].channelId, speakers[i].uid, speakers[i].volume);
                }

                // totalVolume is passed through unchanged next to the converted entries.
                handler.onAudioVolumeIndication(avis, totalVolume);
            }
        }
    }

    public void onLogReport(String logType, String logExr) {

        // Only the monitor log type is parsed as JSON and forwarded as a log report. Every other
        // type is flattened to "type:text" and sent as an INFO message through onLoggerMessage.
        if (LOG_TYPE.equals(logType)) {
            JSONObject logObj = new JSONObject();
            try {
                logObj = new JSONObject(logExr);
            } catch (JSONException e) {
                // log json format error
                onLoggerMessage(2, String.format("logType: %s, logExr: %s", logType, logExr), e);
                // Malformed JSON is logged at level 2 (INFO) together with the exception, and the
                // report is not forwarded.
                return;
            }

            if (null != mHandler) {
                MultiRoomEngineHandler handler = mHandler.get();

                if (null != handler) {
                    // The handler receives the parsed JSON object, not the raw string.
                    handler.onLogReport(logType, logObj);
                }
            }
        } else {
            // No throwable accompanies these messages, so the handler receives null for it.
            onLoggerMessage(2, logType+":"+logExr, null);
        }
    }

    public void onFirstLocalScreenFrame(int width, int height, int elapsed) {
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onFirstLocalScreenFrame(width, height, elapsed);
            }
        }
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        if (null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if (null != handler) {
                handler.onFirstLocalVideoFrame(width, height, elapsed);
            }
        }
    }

    public void onNetworkTestResult(int rx, int tx, float delay) {
        if(null != mHandler) {
            MultiRoomEngineHandler handler = mHandler.get();

            if( null != handler ) {
                handler.onNetworkTestResult( rx, tx, delay );
            }
        }
    }

    public void onLoggerMessage(int level, String message, Throwable t) {
        // Levels 0 to 4 map to TRACE, DEBUG, INFO, WARNING and ERROR. Any other value, for example
        // 7 or -1, keeps this INFO default.
        OnerDefines.OnerRtcLogLevel levelEnum = OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_INFO;
        switch (level) {
            case 0:
                levelEnum = OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_TRACE;
                break;
            case 1:
                levelEnum = OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_DEBUG;
                break;
            case 2:
                levelEnum = OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_INFO;
                break;
            case 3:
                levelEnum = OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_WARNING;
                break;
            case 4:
                levelEnum = OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_ERROR;
                break;
        }

        // The mapped level is passed on with the message and the throwable, which may be null, as
        // in onLogReport's fallback.
        if( null != mHandler ) {
            MultiRoomEngineHandler handler = mHandler.get();

            if( null != handler ) {
                handler.onLoggerMessage( levelEnum, message, t );
            }
        }
    }
}
