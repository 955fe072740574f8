/*
 * Defines the contract each RTC provider adapter implements: engine create and destroy, log and
 * server settings, joining and leaving a channel, muting, local and remote video rendering, screen
 * sharing, dual streams, external audio and video data, audio mixing, messaging and live
 * transcoding. Events come back through the RtcVendorHandler passed to create and the
 * RtcVendorInternalEventHandler set through setEngineInternalEventHandler. The static helper
 * destroyProviderEngine picks a provider class by a name string and calls its destroy method by
 * reflection, so the caller needs no compile-time link to any provider library.
 */
package com.ss.video.rtc.oner.rtcvendor;

import android.content.Context;
import android.opengl.EGLContext;
import android.view.SurfaceView;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.IOnerAudioFrameObserver;
import com.ss.video.rtc.oner.eduengine.RtcRoomAdapter;
import com.ss.video.rtc.oner.handler.OnerEngineInternalEventHandlerProxy;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.video.IOnerMetadataObserver;
import com.ss.video.rtc.oner.video.IOnerVideoSink;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoFrame;

import java.lang.reflect.Method;

public interface RtcVendor {

    String getName();
    String getProviderSdkVersion();

    /**
     * Three create overloads differ only in the GL context. One takes none, one takes an EGL10
     * context from javax.microedition.khronos.egl, and one takes an EGL14 context from
     * android.opengl; each returns a boolean result.
     */
    boolean create(String eid, byte[] sign, Context context, RtcVendorHandler handler);
    boolean create(String eid, byte[] sign, Context context, RtcVendorHandler handler, javax.microedition.khronos.egl.EGLContext eGlContext);
    boolean create(String eid, byte[] sign, Context context, RtcVendorHandler handler, EGLContext eGlContext);
    void destroy(boolean sync);

    void setBusinessId(String businessId);

    /** log start **/

    void setLoggerMessageLevel(OnerDefines.OnerRtcLogLevel level);

    void setOnDestroyCompletedCallback(Runnable runnable);
    /**
     * set the low level log file path of the sdk provider
     */
    void setLogFile(String file);

    void setLogFilter(OnerDefines.LogFilter filter);

    /** log end **/


    /** normal settings start **/
    void setEngineInternalEventHandler(RtcVendorInternalEventHandler handler);

    /**
     * The backup domains come first and the primary domain second.
     */
    void setApiServerHost(String[] backupApiServerDomain, String apiServerDomain);

    void setUseTestEnvironment(boolean useTestEnv);

    void setForceGlobalAPIServer(boolean forceGlobal);

    void setDeviceId(String deviceId);

    void setEnvMode(int mode);

    /** normal settings end **/


    /** room start **/
    RtcRoomAdapter createRoom(String roomId);
    /** room end **/


    /** basic video call start **/

    int joinChannel(String token, String channelId, String signal, String uid, String videoSource);

    void leaveChannel();

    void muteAllRemoteAudioStreams(boolean mute);

    void muteLocalAudioStream(boolean mute);

    void muteRemoteAudioStream(String uid, boolean muted);

    int muteRemoteVideoStream(String uid, boolean muted);
    int muteLocalVideoStream(boolean muted);
    int muteAllRemoteVideoStreams(boolean muted);
    void setDefaultMuteAllRemoteAudioStreams(boolean enable);

    int setDefaultMuteAllRemoteVideoStreams(boolean muted);

    int setEnableSpeakerphone(boolean enabled);

    boolean isSpeakerphoneEnabled();
    int setDefaultAudioRouteToSpeakerphone(boolean enabled);

    int switchCamera();

    int setupLocalVideo(OnerVideoCanvas canvas);

    int setupLocalVideoRender(IOnerVideoSink sink, String info);

    /**
     * Builds a view for the given context, with sinkData passed through for the implementation to
     * read.
     */
    SurfaceView createSurfaceView(Context context, String sinkData);

    int setupRemoteVideo(OnerVideoCanvas canvas);

    int setupRemoteVideoRender(IOnerVideoSink sink, String info);

    int setLocalVideoMirrorMode(OnerDefines.MirrorMode mode);

    int setVideoResolution(int width, int height, int frameRate, int bitRate, OnerDefines.OnerDegradationPrefer degradationPrefer);

    int setLocalPublishFallbackOption(int option);

    int setRemoteSubscribeFallbackOption(OnerDefines.OnerSubscribeFallbackOptions option);

    /** basic video call end **/

    /** screen share start **/

    int publishScreen();

    int unPublishScreen();

    int setupLocalScreen(OnerVideoCanvas canvas);

    int setupRemoteScreen(OnerVideoCanvas canvas);

    /**
     * Screen frames have this dedicated entry, while pushExternalVideoFrame takes an isScreenShare
     * flag to cover both kinds of stream.
     */
    boolean pushScreenFrame(OnerVideoFrame frame);

    /** screen share end **/


    /** dual stream start **/

    void enableSendDualStream(boolean enable);
    void enableRecvDualStream(boolean enable);

    void setVideoLowStreamResolution(int width, int height, int frameRate, int bitRate);

    int setRemoteUserPriority(String uid, OnerDefines.OnerRemoteUserPriority priority);
    /**
     * The stream type is passed as a raw int rather than an OnerDefines enum.
     */
    int setRemoteVideoStream(String uid, int type);
    int setRemoteDefaultVideoStreamType(int type);

    /** dual stream end **/


    /**
     * set platform's broadcaster mode
     */
    int setClientRole(OnerDefines.ClientRole role);


    /** external data start **/

    void setExternalVideoSource(boolean enable, boolean rotation, boolean openGl, boolean textureTarget2D);

    /**
     * The external source and sink calls take a sample rate and channel count, so the format is
     * fixed when the mode is enabled.
     */
    int setExternalAudioSource(boolean enable, int sampleRate, int channelsNums);

    int setExternalAudioSink(boolean enable, int sampleRate, int channelsNums);

    void setExternalVideoRender(boolean enable, int type);

    int setMediaMetadataObserver(IOnerMetadataObserver observer);

    boolean pushExternalVideoFrame(OnerVideoFrame frame, boolean isScreenShare);

    int pushExternalAudioFrame(byte[] buffer, long timestamp, int sampleRate);

    boolean setMixedAudioFrameParameters(int sampleRate, int channelsNums);

    /**
     * The caller supplies the buffer and its byte length, and the implementation fills it with
     * playback audio.
     */
    int pullPlaybackAudioFrame(byte[] byteZZ, int lengthInByte);
    /** external data end **/

    /** bgm api start **/

    int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle);

    int stopAudioMixing();

    void startPreview();

    void stopPreview();

    /** bgm api end **/

    void enableExternalAudioDevice(boolean enabled);

    int setParameters(String parameters);

    int setAudioProfile(OnerDefines.OnerAudioProfile audioProfile, OnerDefines.OnerAudioScenario audioScenario);

    int setChannelProfile(OnerDefines.ChannelProfile profile);

    void enableAudio(boolean enabled);

    void enableVideo(boolean enabled);

    void enableLocalAudio(boolean enabled);

    int enableLocalVideo(boolean enabled);

    int registerAudioFrameObserver(IOnerAudioFrameObserver observer);

    void enableIntInteractVersion(boolean enabled);

    boolean isEnableIntInteractVersion();

    void sendCustomMessage(String message);

    long sendMessage(String uid, String message);

    void enableLiveTranscoding(OnerLiveTranscoding transcoding);

    void disableLiveTranscoding();

    void setVideoCompositingLayout(OnerLiveTranscoding transcoding);

    int setMediaServerAddr(String serverAddr);

    void setByteEngineInternalEventHandler(OnerEngineInternalEventHandlerProxy handlerProxy);

    int enableInEarMonitoring(boolean enabled);

    int adjustPlaybackSignalVolume(int volume);

    int enableAudioVolumeIndication(int intervalInMS, int backDefintion);

    int adjustRecordingSignalVolume(int volume);


    /**
     * A nested interface is implicitly static; each callback names the room and user whose video
     * render event happened.
     */
    interface RenderCallback {
        void onVideoFrameRender(String roomId, String uid);

        void onVideoRenderStart(String roomId, String uid);

        void onVideoRenderStop(String roomId, String uid);
    }



    /**
     * A static interface method; switching on a null provider throws NullPointerException before
     * any case runs. Each case loads a class by name, finds its public no-argument destroy, and
     * invokes it with the Class object as receiver. Method.invoke ignores that receiver only when
     * destroy is static, so an instance method would throw and land in the catch. Every exception
     * is printed and swallowed.
     */
    static void destroyProviderEngine(String provider) {
        switch (provider) {
            case "byte":
                try {
                    Class classType = Class.forName("com.ss.video.rtc.engine.RtcEngine");
                    Method method = classType.getMethod("destroy");
                    method.invoke(classType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "agora":
                try {
                    Class classType = Class.forName("io.agora.rtc.RtcEngine");
                    Method method = classType.getMethod("destroy");
                    method.invoke(classType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "zego":
                try {
                    Class tClass = Class.forName("com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.engine.ZegoLiveRoomEngine");
                    Method method = tClass.getMethod("destroy");
                    method.invoke(tClass);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // An unrecognised name is reported through OnerReport.error with code -1 instead of
            // throwing.
            default:
                OnerReport.error(-1,
                        "unknown data provider: " + provider, "", "");
                break;
        }
    }

}
