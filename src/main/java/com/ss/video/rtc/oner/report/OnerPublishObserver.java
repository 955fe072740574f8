/*
 * Tracks whether the local user should be publishing video and audio. It reports a begin event
 * when publishing turns on while in a room, then a success event with the elapsed milliseconds
 * once a nonzero bitrate arrives. Each setter samples the publish condition before and after
 * changing its flag, so only an off-to-on transition counts. The hasReportBegin flags are shared
 * by the begin, bitrate and setState paths and pair one begin with one success. Every reporting
 * path returns early when the provider is "agora".
 */
package com.ss.video.rtc.oner.report;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.engine.OnerEngineContext;
import com.ss.video.rtc.oner.engine.StateEnum;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;

public class OnerPublishObserver {
    /**
     * Null until setClientRole is called; in the cloud-game or live-broadcasting profiles a null
     * role counts as not publishing.
     */
    private OnerDefines.ClientRole mClientRole;
    /**
     * Null until setChannelProfile is called; a null or any other profile makes the user a
     * publisher.
     */
    private OnerDefines.ChannelProfile mChannelProfile;
    private boolean mEnableVideo = true;
    private boolean mEnableLocalVideo = true;
    private boolean mMuteLocalVideoStream = false;
    private boolean mEnableAudio = true;
    private boolean mEnableLocalAudio = true;
    private boolean mMuteLocalAudioStream = false;
    private String mProvider;

    private long mBeginVideoTime;
    private long mBeginAudioTime;

    private StateEnum state = StateEnum.IDLE;

    /**
     * For each medium, hasReportBegin is set when a begin is reported and cleared by the matching
     * success, marking a begin still waiting for bitrate; while it is set, the setters report no
     * new begin. hasReportSuccess is the reverse and blocks a second success for the same begin.
     */
    private boolean hasReportBeginVideoOnce = false;
    private boolean hasReportSuccessVideoOnce = false;
    private boolean hasReportBeginAudioOnce = false;
    private boolean hasReportSuccessAudioOnce = false;


    public OnerPublishObserver() {
        this.mBeginAudioTime = 0L;
        this.mBeginVideoTime = 0L;
    }

    public void enableVideo(boolean enable) {
        boolean oldPublishStat = isPublishVideoStat();
        this.mEnableVideo = enable;
        boolean newPublishStat = isPublishVideoStat();
        beginPublishVideoStat(oldPublishStat , newPublishStat);
    }

    public void enableLocalVideo(boolean enable) {
        boolean oldPublishStat = isPublishVideoStat();
        this.mEnableLocalVideo = enable;
        boolean newPublishStat = isPublishVideoStat();
        beginPublishVideoStat(oldPublishStat , newPublishStat);
    }

    /**
     * Example in a non-broadcasting profile while IN_ROOM: muteLocalVideoStream(true) turns the
     * condition from true to false and reports nothing; muteLocalVideoStream(false) turns it back
     * to true and reports a begin if none is pending.
     */
    public void muteLocalVideoStream(boolean mute) {
        boolean oldPublishStat = isPublishVideoStat();
        this.mMuteLocalVideoStream = mute;
        boolean newPublishStat = isPublishVideoStat();
        beginPublishVideoStat(oldPublishStat , newPublishStat);
    }

    public void enableAudio(boolean enable) {
        boolean oldPublishStat = isPublishAudioStat();
        this.mEnableAudio = enable;
        boolean newPublishStat = isPublishAudioStat();
        beginPublishAudioStat(oldPublishStat , newPublishStat);
    }

    public void enableLocalAudio(boolean enable) {
        boolean oldPublishStat = isPublishAudioStat();
        this.mEnableLocalAudio = enable;
        boolean newPublishStat = isPublishAudioStat();
        beginPublishAudioStat(oldPublishStat , newPublishStat);
    }

    public void muteLocalAudioStream(boolean mute) {
        boolean oldPublishStat = isPublishAudioStat();
        this.mMuteLocalAudioStream = mute;
        boolean newPublishStat = isPublishAudioStat();
        beginPublishAudioStat(oldPublishStat , newPublishStat);
    }

    /**
     * Only the cloud-game and live-broadcasting profiles depend on role, and there only a
     * broadcaster publishes. For example, an audience role in live broadcasting makes both publish
     * conditions false, whatever the enable and mute flags say.
     */
    private boolean isPublisher(){
        if(mChannelProfile == OnerDefines.ChannelProfile.CHANNEL_PROFILE_CLOUD_GAME ||
                mChannelProfile == OnerDefines.ChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING){
            return mClientRole == OnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER;
        } else {
            return true;
        }
    }

    private boolean isPublishVideoStat(){
        return isPublisher() && mEnableVideo && mEnableLocalVideo && !mMuteLocalVideoStream;
    }

    private boolean isPublishAudioStat(){
        return isPublisher() && mEnableAudio && mEnableLocalAudio && !mMuteLocalAudioStream;
    }

    public void beginPublishVideoStat(boolean oldPublishStat , boolean newPublishStat) {

        if(isAgora()){
            return;
        }
        // Turning publishing on before entering the room reports nothing here; setState covers
        // that case when the state becomes IN_ROOM. A missing engine gives empty room and user
        // strings instead of failing.
        if(inRoom() && stateHasChangedToPublish(oldPublishStat , newPublishStat) && !hasReportBeginVideoOnce){
            OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
            String room = engine == null ? "" : engine.getRoomId();
            String user = engine == null ? "" : engine.getUserId();

            hasReportBeginVideoOnce = true;
            hasReportSuccessVideoOnce = false;

            OnerReport.beginPublishMedia(OnerReport.EVENT.BEGIN_PUBLISH_VIDEO, room ,user);
            // Base time that setVideoBitrate subtracts from the current time to get the publish
            // delay.
            mBeginVideoTime = System.currentTimeMillis();
        }
    }

    public void beginPublishAudioStat(boolean oldPublishStat , boolean newPublishStat) {

        if(isAgora()){
            return;
        }
        // Same rule as for video, with a separate pending flag and timer, so audio and video
        // begins are independent.
        if(inRoom() && stateHasChangedToPublish(oldPublishStat , newPublishStat) && !hasReportBeginAudioOnce){
            OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
            String room = engine == null ? "" : engine.getRoomId();
            String user = engine == null ? "" : engine.getUserId();

            hasReportBeginAudioOnce = true;
            hasReportSuccessAudioOnce = false;

            OnerReport.beginPublishMedia(OnerReport.EVENT.BEGIN_PUBLISH_AUDIO ,room ,user);
            mBeginAudioTime = System.currentTimeMillis();
        }
    }

    private boolean stateHasChangedToPublish(boolean oldStat , boolean newState){
        return (!oldStat && newState);
    }

    /**
     * Unlike the setters, this reports begin events whenever the new state is IN_ROOM and
     * publishing is on, without checking the pending flags, and it clears the matching success
     * flags.
     */
    public void setState(StateEnum state) {
        if(isAgora()){
            return;
        }
        // Room and user are read before the new state is stored; under agora the early return
        // above leaves the stored state unchanged.
        OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
        String room = engine == null ? "" : engine.getRoomId();
        String user = engine == null ? "" : engine.getUserId();

        this.state = state;
        // Each call with IN_ROOM while publishing reports again and restarts the timer, even if a
        // begin is already pending.
        if(inRoom() && isPublishVideoStat()){
            hasReportBeginVideoOnce = true;
            hasReportSuccessVideoOnce = false;
            OnerReport.beginPublishMedia(OnerReport.EVENT.BEGIN_PUBLISH_VIDEO ,room ,user);
            mBeginVideoTime = System.currentTimeMillis();
        }
        if(inRoom() && isPublishAudioStat()){
            hasReportBeginAudioOnce = true;
            hasReportSuccessAudioOnce = false;
            OnerReport.beginPublishMedia(OnerReport.EVENT.BEGIN_PUBLISH_AUDIO ,room ,user);
            mBeginAudioTime = System.currentTimeMillis();
        }
    }

    private boolean inRoom(){
        return (this.state == StateEnum.IN_ROOM);
    }

    private boolean isAgora() {return "agora".equals(mProvider);}

    public void setProvider(String provider){
        mProvider = provider;
    }

    public void setVideoBitrate(float bitrate) {

        if(isAgora()){
            return;
        }
        // 上游开始计数 且有下游返回publish码率时 认为publish成功
        if(hasReportBeginVideoOnce && !hasReportSuccessVideoOnce && (Math.abs(bitrate) > 1e-6)){
            long time = System.currentTimeMillis() - mBeginVideoTime;
            OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
            String room = engine == null ? "" : engine.getRoomId();
            String user = engine == null ? "" : engine.getUserId();
            OnerReport.publishMediaSuccess(OnerReport.EVENT.PUBLISH_VIDEO_SUCCESS,time, room ,user);

            hasReportSuccessVideoOnce = true;
            hasReportBeginVideoOnce = false;
        }
    }

    public void setAudioBitrate(float bitrate){

        if(isAgora()){
            return;
        }
        // 上游开始计数 且有下游返回publish码率时 认为publish成功
        if(hasReportBeginAudioOnce && !hasReportSuccessAudioOnce && (Math.abs(bitrate) > 1e-6)){
            long time = System.currentTimeMillis() - mBeginAudioTime;
            OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
            String room = engine == null ? "" : engine.getRoomId();
            String user = engine == null ? "" : engine.getUserId();
            OnerReport.publishMediaSuccess(OnerReport.EVENT.PUBLISH_AUDIO_SUCCESS,time, room ,user);

            hasReportSuccessAudioOnce = true;
            hasReportBeginAudioOnce = false;
        }
    }

    public void setClientRole(OnerDefines.ClientRole role){

        // Both conditions are sampled around the role change; audio is then checked before video,
        // so its begin is reported first when both turn on.
        boolean oldAudio = isPublishAudioStat();
        boolean oldVideo = isPublishVideoStat();
        this.mClientRole = role;
        boolean newAudio = isPublishAudioStat();
        boolean newVideo = isPublishVideoStat();

        beginPublishAudioStat(oldAudio , newAudio);
        beginPublishVideoStat(oldVideo , newVideo);
    }

    public void reset(){
        // Provider, profile, role and the enable and mute flags are kept; only the room state,
        // pending flags and timers go back to their initial values.
        state = StateEnum.IDLE;
        hasReportBeginVideoOnce = false;
        hasReportSuccessVideoOnce = false;
        hasReportBeginAudioOnce = false;
        hasReportSuccessAudioOnce = false;
        mBeginAudioTime = 0L;
        mBeginVideoTime = 0L;
    }

    /**
     * Only stores the profile; a change here reports nothing until another setter or setState
     * re-evaluates the publish condition.
     */
    public void setChannelProfile(OnerDefines.ChannelProfile channelProfile) {
        mChannelProfile = channelProfile;
    }
}
