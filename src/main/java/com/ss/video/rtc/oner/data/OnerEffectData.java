/*
 * Replays one batch of effect settings onto a VideoProcessManager in a fixed order: init, the
 * enable flag, the set, add and remove path lists, then hand detection.
 */
package com.ss.video.rtc.oner.data;

import com.ss.video.rtc.oner.video.effect.VideoProcessManager;

import java.util.List;

public class OnerEffectData {
    public String initPath = null;
    public long initHandle = 0;
    public boolean enableEffect = true;
    public List<String> setEffectPath = null;
    public List<String> addEffectPath = null;
    public List<String> removeEffectPath = null;
    public boolean enableHandDetect = false;
    public int detectTime = 0;

    public void setEffect(VideoProcessManager videoProcessManager) {
        // A non-null initPath wins over initHandle, and a handle of 0 counts as unset, so with
        // both unset no init call is made.
        if(initPath != null) {
            videoProcessManager.initEffectWithPath(initPath);
        } else if(initHandle != 0) {
            videoProcessManager.initEffectWithHandle(initHandle);
        }

        // Applied on every call, so a fresh object, which defaults to true, switches effects on.
        videoProcessManager.enableEffect(enableEffect);
        if(setEffectPath != null) {
            videoProcessManager.setVideoEffectPath(setEffectPath);
        }

        if(addEffectPath != null) {
            videoProcessManager.addVideoEffectPath(addEffectPath);
        }

        if(removeEffectPath != null) {
            videoProcessManager.removeVideoEffectPath(removeEffectPath);
        }

        // detectTime is passed only when hand detection is requested, and its default of 0 is
        // otherwise ignored.
        if(enableHandDetect) {
            videoProcessManager.startHandDetect(detectTime);
        }
    }
}
