/*
 * Records the audio settings the application gives through the mute and speaker methods, and
 * reacts to call-state changes. The first non-idle state mutes local audio and all remote audio on
 * the engine. The return to idle reapplies the recorded mutes and, if one was recorded, the
 * speaker route. mApplying is set while apply drives the engine, so calls to the recording methods
 * during that time leave the recorded values unchanged.
 */
package com.ss.video.rtc.oner.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ss.video.rtc.oner.OnerEngine;

import java.lang.ref.WeakReference;

/**
 * Silences the engine while a phone call is ringing or active and gives back the audio state
 * the application had set once the call ends.
 */
public class RtcPhoneStateListener extends PhoneStateListener {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final WeakReference<OnerEngine> mEngine;
    private boolean mLocalAudioMuted = false;
    private boolean mRemoteAudioMuted = false;
    /**
     * Null means no route has been recorded, so ending a call leaves the speaker as it is.
     */
    private Boolean mSpeakerphoneOn = null;
    /**
     * Ringing and off-hook both count as in a call, so a move from ringing to off-hook does not
     * mute a second time.
     */
    private boolean mInCall = false;
    private boolean mApplying = false;

    /**
     * PhoneStateListener needs a looper, so listeners are made and attached on the main thread.
     */
    public static void register(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    /**
     * The context is not kept; only the engine is held, and only weakly.
     */
    public RtcPhoneStateListener(Context context, OnerEngine engine) {
        mEngine = new WeakReference<>(engine);
    }

    public void muteLocalAudioStream(boolean mute) {
        if (!mApplying) {
            mLocalAudioMuted = mute;
        }
    }

    public void muteAllRemoteAudioStream(boolean mute) {
        if (!mApplying) {
            mRemoteAudioMuted = mute;
        }
    }

    public void setDefaultRouter2Speaker(boolean enable) {
        // Only the first default is kept, and any setSpeakerphoneOn call overrides it.
        if (!mApplying && mSpeakerphoneOn == null) {
            mSpeakerphoneOn = enable;
        }
    }

    public void setSpeakerphoneOn(boolean on) {
        if (!mApplying) {
            mSpeakerphoneOn = on;
        }
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        if (state != TelephonyManager.CALL_STATE_IDLE && !mInCall) {
            mInCall = true;
            apply(true, true, null);
        } else if (state == TelephonyManager.CALL_STATE_IDLE && mInCall) {
            mInCall = false;
            apply(mLocalAudioMuted, mRemoteAudioMuted, mSpeakerphoneOn);
        }
    }

    private void apply(boolean localMuted, boolean remoteMuted, Boolean speakerphoneOn) {
        // If the engine has been collected nothing changes, but mInCall has already been updated
        // by the caller.
        OnerEngine engine = mEngine.get();
        if (engine == null) {
            return;
        }
        mApplying = true;
        try {
            engine.muteLocalAudioStream(localMuted);
            engine.muteAllRemoteAudioStreams(remoteMuted);
            if (speakerphoneOn != null) {
                engine.setEnableSpeakerphone(speakerphoneOn);
            }
        } finally {
            // Cleared in finally so that, even if an engine call throws, later settings are
            // recorded again.
            mApplying = false;
        }
    }
}
