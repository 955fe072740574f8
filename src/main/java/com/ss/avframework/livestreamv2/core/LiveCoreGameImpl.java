/*
 * Builds a game-mode live core on top of LiveCoreImpl: a camera layer, a muted interact audio
 * track and a game engine loaded by reflection all share one LayerControl and AudioDeviceControl.
 * The constructor creates those two controls first, then the camera layer, then the audio track,
 * then the engine, which receives them. Camera textures enter through
 * GameTextureFrameAvailableSink, which renders them into the camera layer and passes RGB frames to
 * the engine's video sink. Remote interact users get a GameLayer per uid and a GameAudioSink that
 * feeds the shared track. Only an anchor using client-side mixing is accepted, and start and stop
 * do nothing.
 */
package com.ss.avframework.livestreamv2.core;

import android.view.View;

import com.ss.avframework.buffer.VideoFrame;
import com.ss.avframework.engine.AudioDeviceModule;
import com.ss.avframework.livestreamv2.LiveStream;
import com.ss.avframework.livestreamv2.LiveStreamBuilder;
import com.ss.avframework.livestreamv2.TextureFrameAvailableSink;
import com.ss.avframework.livestreamv2.filter.IFilterManager;
import com.ss.avframework.livestreamv2.recorder.IRecorderManager;
import com.ss.avframework.mixer.VideoMixer;
import com.ss.avframework.utils.AVLog;
import com.ss.avframework.utils.MiscUtils;
import com.ss.video.rtc.interact.audio.AudioClientFactory;
import com.ss.video.rtc.interact.audio.AudioSink;
import com.ss.video.rtc.interact.audio.AudioSinkFactory;
import com.ss.video.rtc.interact.video.VideoClientFactory;
import com.ss.video.rtc.interact.video.VideoSink;
import com.ss.video.rtc.interact.video.VideoSinkFactory;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Vector;

class LiveCoreGameImpl extends LiveCoreImpl {
    private final static String TAG = "LiveCoreGameImpl";

    /**
     * Created in the constructor on the work-thread handler and shared with the game engine and
     * the log service, so it must exist before createGameEngine runs.
     */
    private LayerControl mILayerControl;

    private AudioDeviceControl mAudioDeviceControl;

    /**
     * Single track that receives decoded remote audio from every GameAudioSink; its sample rate
     * and channel count also define the format those sinks report.
     */
    private IAudioDeviceControl.IAudioTrack mInteractAudioRender;

    /**
     * Assigned only in createLogServer; the constructor and createGameEngine read it, so each use
     * of it in this class is null-checked.
     */
    private LiveStreamGameLogService mUploadLogServer;

    /**
     * 摄像头相关
     */
    private LayerControl.ILayerExt mCameraStreamLayer;
    /**
     * Stays null when reflective creation fails; release and every frame path check it, or the
     * sink taken from it, before use.
     */
    private IGameEngineExt mGameEngine;
    private IGameEngineExt.GameVideoSink mGameVideoSink;

    public LiveCoreGameImpl(final LiveCore.Builder builder) {
        super(builder);

        ((LiveStream)mLiveStream).setAudioRecordMode(7);
        mILayerControl = new LayerControl(mWorkThreadHandler);
        mAudioDeviceControl = new AudioDeviceControl(mAudioDeviceModule);

        configCameraLayer(builder);
        configAudioLayer(builder);

        createGameEngine(builder, mAudioDeviceModule, getFilterMgr());

        // Posted so that start runs on the work thread; the null check happens when the runnable
        // runs, not at post time.
        mWorkThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mUploadLogServer != null) {
                    mUploadLogServer.start();
                }
            }
        });

        // Runs synchronously on the caller's thread, so it can happen before the posted start
        // above.
        if(mUploadLogServer != null) {
            mUploadLogServer.setupLayerControl(mILayerControl);
        }
    }

    /**
     * Reached only from GameTextureFrameAvailableSink, once per sink, on the first camera frame;
     * it reports the builder's capture device to the info listener.
     */
    private void cameraFirstNotify() {
        if(mInfoListener != null) {
            mInfoListener.onInfo(25, getBuilder().getVideoCaptureDevice(), 0);
        }
    }

    private void configAudioLayer(LiveCore.Builder builder) {
        // A UUID-based name keeps this instance's track distinct; the same name is later reported
        // in onFirstRemoteAudioFrame so listeners can find the track.
        String intername = MiscUtils.getUUID("interact_audio");
        // The track takes the builder's audio format, which GameAudioSink then reports back for
        // remote audio.
        mInteractAudioRender = mAudioDeviceControl.createTrack(intername, builder.getAudioSampleHZ(), builder.getAudioChannel(), builder.getAudioBitwidth());
        mInteractAudioRender.enableAGC(true, true);
        // The track starts muted with AGC enabled.
        mInteractAudioRender.setMute(true);
        mAudioDeviceModule.getRenderMixer().setOriginTrackIndex(-10);

        startAudioPlayer();

    }

    private void configCameraLayer(LiveCore.Builder builder) {
        // The UUID name is passed to setLocalOrigin below, so the camera layer becomes the local
        // origin.
        String camera = MiscUtils.getUUID("cam");
        // Sized to the capture resolution so camera frames fill the layer without rescaling by
        // this class.
        mCameraStreamLayer = mILayerControl.createLayerExt(camera, null,
                builder.getVideoCaptureWidth(),
                builder.getVideoCaptureHeight(), 2);
        mILayerControl.setLocalOrigin(camera);

        VideoMixer.VideoMixerDescription description = VideoMixer.VideoMixerDescription.FILL();
        description.setMode(2);
        mCameraStreamLayer.updateDescription(description);
        mCameraStreamLayer.setEnable(true);
        // Requests 2D texture output from the filter manager; GameTextureFrameAvailableSink casts
        // each frame buffer to VideoFrame.TextureBuffer.
        getFilterMgr().forceOutput2DTex(true);
    }

    private void createGameEngine(LiveCore.Builder builder, AudioDeviceModule m, IFilterManager filter) {

        // The order of these five entries is the argument order the engine's static create(Vector)
        // receives.
        Vector<Object> vector = new Vector<>();
        vector.add(builder);
        vector.add(m);
        vector.add(filter);
        vector.add(mILayerControl);
        vector.add(mAudioDeviceControl);

        Class clazz = null;
        Method cons = null;
        try {
            clazz = Class.forName("com.ss.avframework.livestreamv2.game.GameEngine");
            // The engine lives in an optional module, so it is created by reflection.
            cons = clazz.getMethod("create", vector.getClass());
            // A null receiver works because create is static; the result must implement
            // IGameEngineExt or the cast throws and the catch below handles it.
            mGameEngine = (IGameEngineExt)cons.invoke(null, vector);

            mGameVideoSink = mGameEngine.getVideoSink();

            // The texture sink is installed only after the engine and its video sink are obtained,
            // so an earlier failure leaves no GameTextureFrameAvailableSink in place.
            setupTextureFrameAvailableListener(new GameTextureFrameAvailableSink(builder.getVideoCaptureWidth(), builder.getVideoCaptureHeight()));

            mGameEngine.setupLogServer(mUploadLogServer);
        } catch (Exception e) {
            String text = "BUG, Create game engine failed(" +
                    "class:" + clazz +
                    "cons:" + cons +
                    " builder:" + builder +
                    " m:" + m +
                    " filter:" + filter +
                    " layerctr:" + mILayerControl +
                    " audioctr:" + mAudioDeviceControl +
                    " args size:" + vector.size() +
                    " cause:" + e.getMessage();
            e.printStackTrace();
            AVLog.ioe(TAG, text, e);
        }
    }

    private LayerControl.GameLayer createVideoLayer(String name, int w, int h) {
        // The cast throws ClassCastException if the layer returned for this type is not a
        // GameLayer.
        return (LayerControl.GameLayer)mILayerControl.createLayerExt(name, null,
                w, h,
                3);
    }

    private LayerControl.GameLayer getVideoLayer(String name) {
        // Callers must handle a null result, as onFirstRemoteVideoFrame does when no layer has
        // that name.
        return (LayerControl.GameLayer)mILayerControl.getLayer(name);
    }

    @Override
    protected boolean checkInteractCfg(LiveCore.InteractConfig interactCfg, boolean guest) {

        // Guests are rejected first, whatever their mixing setting; anchors pass only with
        // client-side mixing, and then the parent's checks still apply.
        if(guest) {
            AVLog.ioe(TAG, "Game mode only anchor.");
            return false;
        }
        if(interactCfg.isClientMixStream()) {
            return super.checkInteractCfg(interactCfg, guest);
        } else {
            AVLog.ioe(TAG, "Game mode only support client mixer.");
            return false;
        }
    }

    @Override
    protected boolean checkMixerConfig(LiveCore.InteractConfig interactCfg, boolean guest) {
        // Accepts every mixer configuration, so the parent's mixer check does not run in game
        // mode.
        return true;
    }

    @Override
    protected void createLogServer(LiveStreamBuilder builder) {
        // Installs the game-specific log service into the LiveStream; the constructor later gives
        // it the layer control and starts it on the work thread.
        mUploadLogServer = new LiveStreamGameLogService((LiveStream) mLiveStream, builder.getLogUploader(),
                builder.getUploadLogInterval());
        mUploadLogServer.setProjectKey(builder.mProjectKey);
        ((LiveStream) mLiveStream).setupLogServer(mUploadLogServer);
    }


    @Override
    public IAudioDeviceControl getAudioDeviceControl() {
        return mAudioDeviceControl;
    }

    @Override
    public IGameEngineExt getGameEngine() {
        return mGameEngine;
    }

    @Override
    public ILayerControl getLayerControl() {
        return mILayerControl;
    }

    @Override
    public IRecorderManager getRecorderMgr() {
        return super.getRecorderMgr();
    }

    @Override
    protected void initInteractClientParams(LiveCore.Builder builder) {
        mClientFactory = new GameClientFactory(builder);
        mVideoClientFactory = new InteractVideoClientFactory(builder);
        mAudioClientFactory = new InteractAudioClientFactory(builder);
        mVideoSinkFactory = new GameVideoSinkFactory();
        mAudioSinkFactory = new GameAudioSinkFactory();
    }

    @Override
    public void pause() {
        // Layer control pauses before the parent, and resume below follows the same order.
        if(mILayerControl != null) {
            mILayerControl.pause();
        }

        super.pause();
    }

    @Override
    public synchronized void release() {
        AVLog.ioi(TAG, "release");

        // The engine goes first because it was built on the layer control, audio control and log
        // service that are released after it.
        if(mGameEngine != null) {
            mGameEngine.release();
            mGameEngine = null;
        }

        if(mILayerControl != null) {
            mILayerControl.release();
            mILayerControl = null;
        }

        if(mAudioDeviceControl != null) {
            mAudioDeviceControl.release();
            mAudioDeviceControl = null;
        }

        if(mInteractAudioRender != null) {
            mInteractAudioRender.dispose();
            mInteractAudioRender = null;
        }

        if(mCameraStreamLayer != null) {
            mCameraStreamLayer.dispose();
            mCameraStreamLayer = null;
        }

        // Only the reference is dropped here; the sink was obtained from the engine.
        if(mGameVideoSink != null) {
            mGameVideoSink = null;
        }

        if(mUploadLogServer != null) {
            mUploadLogServer.close();
            mUploadLogServer = null;
        }
        super.release();
    }


    @Override
    public void resume() {
        if(mILayerControl != null) {
            mILayerControl.resume();
        }
        super.resume();
    }

    @Override
    public void setDisplay(View view) {
        // No null check, so this must be called before release clears mILayerControl.
        mILayerControl.setDisplay(view);
    }

    @Override
    public void start(String rtmpUrl) {

    }

    @Override
    public void start(List<String> rtmpUrls) {

    }

    @Override
    public int startAudioPlayer() {
        return super.startAudioPlayer();
    }

    @Override
    public void stop() {

    }

    @Override
    public int stopAudioPlayer() {
        return super.stopAudioPlayer();
    }

    /**
     * override 父类方法，直接返回
     */
    @Override
    protected void switchAudioMode(LiveStream livestream, int audioMode) {
        // Only logs, so the audio record mode set in the constructor stays in effect.
        AVLog.ioi(TAG, "Game mode ignore audioMode (old:" + audioMode + " vs new:" + livestream.getAudioRecordMode() + ") switch ");
    }

    private class GameClientFactory extends ClientFactory {

        public GameClientFactory(LiveCore.Builder builder) {
            super(builder);
        }

        @Override
        protected Client createClient(LiveCore.InteractConfig interactConfig, boolean guest) {
            // Guests get no audio client factory or audio sink factory; anchors get all four
            // factories, including the game sink factories below.
            return guest ?
                    new GuestInternal(interactConfig, mVideoClientFactory, null, mVideoSinkFactory, null)
                    : new GameAnchorInternal(interactConfig, mVideoClientFactory, mAudioClientFactory, mVideoSinkFactory, mAudioSinkFactory);
        }

        protected class GameAnchorInternal extends AnchorInternal {

            public GameAnchorInternal(LiveCore.InteractConfig interactConfig,
                                      VideoClientFactory videoFactory,
                                      AudioClientFactory audioFactory,
                                      VideoSinkFactory videoSinkFactory,
                                      AudioSinkFactory audioSinkFactory) {
                super(interactConfig, videoFactory, audioFactory, videoSinkFactory, audioSinkFactory);
            }


            @Override
            public void onFirstRemoteAudioFrame(String uid) {
                AVLog.ioi(TAG, "onFirstRemoteAudioFrame " + uid);
                // Passes the interact track's name with the uid so the listener can link the
                // remote user to the track carrying their audio.
                mListener.onInfo(this, 10, 0L, uid, mInteractAudioRender.name());
            }

            @Override
            public void onFirstRemoteVideoFrame(String uid, View videoView) {
                AVLog.ioi(TAG, "onFirstRemoteVideoFrame " + uid);

                // The lookup works because GameVideoSinkFactory.create names each layer by the
                // same uid.
                LayerControl.GameLayer layerControl = getVideoLayer(uid.toString());
                // With no layer for this uid, the layers are dumped to the log and no first-frame
                // info is sent.
                if(layerControl == null) {
                    AVLog.ioe(TAG, "Interact layer is null, name:" + uid);
                    mILayerControl.dump();
                    return;
                }
                mListener.onInfo(this, 11, 0L, uid, null, layerControl.name(), layerControl.getRtcId());
            }
        }
    }

    private class GameVideoSinkFactory implements VideoSinkFactory {

        @Override
        public VideoSink create(String uid, boolean isInteract) {
            // One GameLayer per remote uid, sized to the capture resolution; the isInteract flag
            // is not used.
            VideoSink vs = createVideoLayer(uid,
                    getBuilder().getVideoCaptureWidth(), getBuilder().getVideoCaptureHeight());
            // Remote frames reach the engine only when it was loaded; otherwise the layer is
            // returned without a callback.
            if(mGameVideoSink != null) {
                ((LayerControl.GameLayer)vs).setVideoFrameCallback(mGameVideoSink);
            }
            return vs;
        }

        @Override
        public void destroy(VideoSink videoSink) {
            // Only GameLayer sinks are released; any other sink passed in is left alone.
            if(videoSink instanceof LayerControl.GameLayer) {
                ((LayerControl.GameLayer)videoSink).release();
            }
        }
    }

    private class GameAudioSinkFactory implements AudioSinkFactory {


        @Override
        public AudioSink create() {
            return new GameAudioSink();
        }

        @Override
        public void destroy(AudioSink audioSink) {

        }

        private class GameAudioSink implements AudioSink {

            @Override
            public boolean autoPlay() {
                return false;
            }

            @Override
            public int getBitWidth() {
                return getBuilder().getAudioBitwidth();
            }

            @Override
            public int getChannelCount() {
                // Channel count and sample rate come from the shared track, so remote audio is
                // requested in the format the track was created with.
                return mInteractAudioRender.getChannel();
            }

            @Override
            public int getIntervalMs() {
                return 10;
            }

            @Override
            public int getSampleRate() {
                return mInteractAudioRender.getSampleHz();
            }

            @Override
            public void onPlaybackAudioFrame(ByteBuffer audioData, int bitsPerSample, int sampleRate, int numberOfChannels, long timestamp) {
                ByteBuffer byteBuffer = audioData;
                // A heap buffer is copied into a new direct buffer of the same capacity, such as
                // 1920 bytes for 1920, so the track always receives a direct buffer.
                if (!audioData.isDirect()) {
                    byteBuffer = ByteBuffer.allocateDirect(audioData.capacity());
                    audioData.position(0);
                    byteBuffer.put(audioData);
                }

                // Read into a local so a concurrent release that nulls the field cannot cause a
                // NullPointerException between the check and the call.
                IAudioDeviceControl.IAudioTrack track = mInteractAudioRender;
                if(track != null) {
                    track.onData(byteBuffer, sampleRate, numberOfChannels, bitsPerSample, timestamp);
                }
            }
        }
    }

    private class GameTextureFrameAvailableSink extends TextureFrameAvailableSink {

        /**
         * Set on the first frame so cameraFirstNotify fires only once per sink.
         */
        private boolean mFirstFrameReport;
        protected GameTextureFrameAvailableSink(int w, int h) {
            super(w, h);
        }

        @Override
        protected void onFrame(VideoFrame frame) {

            try {
                if(!mFirstFrameReport) {
                    mFirstFrameReport = true;
                    cameraFirstNotify();
                }
                if(mCameraStreamLayer != null) {
                    mCameraStreamLayer.renderFrame(frame);
                }

                // A local copy for the same reason as in onPlaybackAudioFrame; only RGB textures
                // go to the engine, other texture types are skipped.
                IGameEngineExt.GameVideoSink sink = mGameVideoSink;
                if(sink != null) {
                    if(((VideoFrame.TextureBuffer)frame.getBuffer()).getType() == VideoFrame.TextureBuffer.Type.RGB) {
                        sink.onVideoFrame(0, frame, 2);
                    }
                }

                // The parent gets the frame last, after the camera layer and the engine.
                super.onFrame(frame);
            } catch (Throwable e) {
                AVLog.ioe(TAG, "Deliver video frame error ", e);
            }
        }
    }

}
