/*
 * Extends OnerEngineImpl while turning off engine configuration, remote video setup and rendering,
 * remote muting, and channel join and leave. Each overridden int method returns -1 without calling
 * the superclass, and leaveChannel does nothing. Every other engine call keeps the OnerEngineImpl
 * behaviour, and the constructor passes its arguments straight to it.
 */
package com.ss.video.rtc.oner.multiengine;

import android.content.Context;

import com.ss.video.rtc.oner.handler.OnerEngineHandler;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;
import com.ss.video.rtc.oner.video.IOnerVideoSink;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;

public class TransitionRoomEngine extends OnerEngineImpl {

        public TransitionRoomEngine(Context context, String appId, OnerEngineHandler engineHandler) {
            super(context, appId, engineHandler);
        }

        /**
         * All three configureEngine overloads report -1 whatever key, value and tag are given.
         */
        @Override
        public int configureEngine(String key, String value, String tagName) {
            return -1;
        }

        @Override
        public int configureEngine(String key, String value, String tagName, int profile) {
            return -1;
        }

        @Override
        public int configureEngine(String key, String value, String tagName, String orientation) {
            return -1;
        }

        @Override
        public int setupRemoteVideo(OnerVideoCanvas renderCanvas) {return -1;}

        @Override
        public int setupRemoteVideoRender(IOnerVideoSink videoRender, String uid) {return -1;}

        @Override
        public int muteRemoteAudioStream(String uid, boolean mute) {return -1;}

        @Override
        public int muteRemoteVideoStream(String uid, boolean mute) {return -1;}

        @Override
        public int joinChannel(String channelId) { return -1;}

        @Override
        public void leaveChannel() {}

}
