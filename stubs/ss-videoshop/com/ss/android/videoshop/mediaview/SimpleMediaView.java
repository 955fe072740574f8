package com.ss.android.videoshop.mediaview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ss.android.videoshop.a.a_2;
import com.ss.android.videoshop.api.IVideoEngineFactory;
import com.ss.android.videoshop.api.VideoPlayer;
import com.ss.android.videoshop.api.VideoPlayerListener;
import com.ss.android.videoshop.api.g;
import com.ss.android.videoshop.api.o;
import com.ss.android.videoshop.c.c_2;
import com.ss.android.videoshop.context.VideoContext;
import com.ss.android.videoshop.event.BaseEvent;
import com.ss.android.videoshop.event.PositionEvent;
import com.ss.android.videoshop.event.ProgressChangeEvent;
import com.ss.android.videoshop.layer.base.BaseLayer;
import com.ss.android.videoshop.entity.PlayConfig;
import com.ss.android.videoshop.entity.b_2;
import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.DataSource;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the player library's media view (the maker's videoshop is not published): it
 * decodes nothing; it keeps the play state and moves the position on the clock while playing.
 * Commands 207 (play), 208 (pause), 209 (seek to a position in ms), 214 (play again from the start)
 * and 217 (playback speed) change
 * the state (the play listeners on its screen's video context hear each command first and may take
 * it over); events are kept for the layers. The play entity is what it plays. Play listeners on
 * its screen's video context hear each change of the play state (1 playing, 2 paused, 0 stopped).
 * Layers added to it ({@link #a(BaseLayer)}) lie in its layer container in the order of their
 * types and hear the events of the types they support: 104 when it plays (after 100, the set-up,
 * and 109, the end of its buffering, at the first start of an entity, and followed then by 112, its
 * first frame shown), 106 when it pauses, 102 when it has played to its end, 101
 * when it takes a new entity, 200 (the position) every half second while it plays, and the events
 * handed to it. With an engine factory it makes an engine for each entity it takes (given the
 * play-info source and the model or video id, not started) and a play configer picks the stream the
 * entity starts with. A layer event listener of the library's kind ({@code e.a.e}) hears every
 * event before the layers; the first start of an entity sends 100 (set-up) before 104, and the
 * view that plays becomes its screen's video context's player when none is bound.
 */
public class SimpleMediaView extends FrameLayout implements o, VideoPlayer, com.ss.android.videoshop.e.b_2 {
    /** How often the layers hear the position while it plays, in ms. */
    private static final long POSITION_INTERVAL = 500L;

    public static final int COMMAND_PLAY = 207;
    public static final int COMMAND_PAUSE = 208;
    public static final int COMMAND_SEEK = 209;
    public static final int COMMAND_SPEED = 217;
    public static final int COMMAND_MUTE = 218;
    /** Plays again from the start (m_trade's banner replay). */
    public static final int COMMAND_REPLAY = 214;
    /** Plays the stream of another resolution (parameter: its definition name). */
    public static final int COMMAND_RESOLUTION = 216;

    /** Hears the events that the layers send to the page (a layer's {@code c(event)}); true consumes one. */
    public interface LayerEventListener {
        boolean onLayerEvent(BaseEvent event);
    }

    private boolean playing;
    private boolean paused;
    private boolean replay;
    private long positionMs;
    private boolean endSent;
    private long startedAt;
    private final List<BaseEvent> events = new ArrayList<>();
    private PlayConfig playEntity;
    private float speed = 1f;
    private boolean muted;
    private boolean useActiveLayers;
    private LayerEventListener layerEventListener;
    private IVideoEngineFactory videoEngineFactory;
    private DataSource playUrlConstructor;
    private g videoPlayConfiger;
    private TTVideoEngine videoEngine;
    private VideoInfo currentVideoInfo;
    private final TreeMap<Integer, BaseLayer> layers = new TreeMap<>();
    private final Map<BaseLayer, List<Pair<View, RelativeLayout.LayoutParams>>> layerViews = new LinkedHashMap<>();
    private RelativeLayout layerRootContainer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VideoPlayerListener> playListeners = new ArrayList<>();
    private boolean loop;
    private int textureLayout;
    private LayerHostMediaLayout layerHostMediaLayout;
    private final Runnable positionTick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            PositionEvent event = new ProgressChangeEvent();
            event.setPosition(getCurrentPosition());
            event.setDuration(c());
            dispatchToLayers(event);
            int duration = c();
            for (VideoPlayerListener listener : new ArrayList<>(playListeners)) {
                listener.onProgressUpdate(SimpleMediaView.this, playEntity, (int) getCurrentPosition(), duration);
            }
            if (duration > 0 && getCurrentPosition() >= duration) {
                if (!endSent) {
                    endSent = true;
                    dispatchToLayers(new BaseEvent(102));
                }
                for (VideoPlayerListener listener : new ArrayList<>(playListeners)) {
                    listener.onVideoCompleted(SimpleMediaView.this, playEntity);
                }
                if (loop) {
                    positionMs = 0L;
                    endSent = false;
                    startedAt = SystemClock.uptimeMillis();
                }
            }
            handler.postDelayed(this, POSITION_INTERVAL);
        }
    };

    public SimpleMediaView(Context context) {
        super(context);
    }

    public SimpleMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Runs a command; false when the view has no such command. */
    /** The same as {@link #queryStateInquirer(Class)}, under the library's short name. */
    public <T> T a(Class<T> type) {
        return queryStateInquirer(type);
    }

    public boolean a(a_2 command) {
        if (command == null) {
            return false;
        }
        VideoContext videoContext = VideoContext.getVideoContext(getContext());
        if (videoContext != null && videoContext.onExecCommand(this, command)) {
            return true;
        }
        switch (command.getCommand()) {
            case COMMAND_PLAY:
                if (!playing) {
                    // 1 the first start of the entity, 2 from a pause, 3 again after its end
                    int startType = replay ? 3 : paused ? 2 : (isCompleted() ? 3 : 1);
                    if (startType == 3) {
                        positionMs = 0L;
                        endSent = false;
                    }
                    startedAt = SystemClock.uptimeMillis();
                    playing = true;
                    if (videoContext != null && videoContext.r() == null) {
                        // the view that plays becomes its screen's player when none is bound
                        videoContext.a(this);
                    }
                    if (startType == 1) {
                        // the first start sets up what it plays (100); nothing is loaded, so its
                        // buffering ends at once (109)
                        dispatchToLayers(new BaseEvent(100));
                        dispatchToLayers(new BaseEvent(109));
                    }
                    if (videoContext != null) {
                        videoContext.onPlayStart(this, startType);
                    }
                    notifyPlaybackState(1);
                    dispatchToLayers(new BaseEvent(104));
                    if (startType == 1) {
                        // the engine renders the entity's first frame
                        dispatchToLayers(new BaseEvent(112));
                    }
                    handler.removeCallbacks(positionTick);
                    handler.post(positionTick);
                }
                paused = false;
                replay = false;
                return true;
            case COMMAND_REPLAY:
                // from the start, as a start after its end (3)
                handler.removeCallbacks(positionTick);
                playing = false;
                paused = false;
                positionMs = 0L;
                replay = true;
                return a(new a_2(COMMAND_PLAY));
            case COMMAND_PAUSE:
                positionMs = getCurrentPosition();
                paused = playing || paused;
                if (playing) {
                    playing = false;
                    notifyPlaybackState(2);
                    dispatchToLayers(new BaseEvent(106));
                }
                return true;
            case COMMAND_SEEK:
                if (!(command.getParams() instanceof Long)) {
                    return false;
                }
                if (videoContext != null) {
                    videoContext.onSeek(this, (Long) command.getParams(), false);
                }
                for (VideoPlayerListener listener : new ArrayList<>(playListeners)) {
                    listener.onVideoSeekStart(this, playEntity, (Long) command.getParams());
                }
                positionMs = Math.max(0L, (Long) command.getParams());
                startedAt = SystemClock.uptimeMillis();
                endSent = false;
                if (videoContext != null) {
                    videoContext.onSeek(this, positionMs, true);
                }
                return true;
            case COMMAND_SPEED:
                if (!(command.getParams() instanceof Float) || (Float) command.getParams() <= 0f) {
                    return false;
                }
                positionMs = getCurrentPosition();
                startedAt = SystemClock.uptimeMillis();
                speed = (Float) command.getParams();
                return true;
            case COMMAND_RESOLUTION:
                if (!(command.getParams() instanceof String) || playEntity == null || playEntity.getVideoModel() == null) {
                    return false;
                }
                com.ss.ttvideoengine.Resolution resolution = com.ss.ttvideoengine.Resolution.fromDefinition((String) command.getParams());
                VideoInfo info = playEntity.getVideoModel().getVideoInfo(resolution, false);
                if (info == null) {
                    return false;
                }
                currentVideoInfo = info;
                if (videoEngine != null) {
                    videoEngine.configResolution(resolution);
                }
                return true;
            case COMMAND_MUTE:
                if (!(command.getParams() instanceof Boolean)) {
                    return false;
                }
                c((Boolean) command.getParams());
                return true;
            default:
                return false;
        }
    }

    /** Plays (the library's short name of {@link #play}). */
    public void g() {
        play();
    }

    /** Lets go of what it plays: it stops and keeps no entity. */
    public void n() {
        pause();
        handler.removeCallbacks(positionTick);
        playing = false;
        paused = false;
        positionMs = 0L;
        playEntity = null;
        prepareEntity(null);
    }

    /** Seeks to a position in ms (the library's short name of {@link #seekTo}). */
    public void a(long positionMs) {
        seekTo(positionMs);
    }

    /** Adds a listener that hears its position and its end. */
    public void registerVideoPlayListener(VideoPlayerListener listener) {
        if (listener != null && !playListeners.contains(listener)) {
            playListeners.add(listener);
            if (playEntity != null) {
                listener.bindInquirer(this, playEntity);
            }
        }
    }

    public void unregisterVideoPlayListener(VideoPlayerListener listener) {
        playListeners.remove(listener);
    }

    /** Whether it starts again from 0 at its end. */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** Whether it starts again from the start at the end. */
    @Override
    public boolean isLooping() {
        return isLoop();
    }

    public boolean isLoop() {
        return loop;
    }

    /** What it plays, or null (as {@link #getPlayEntity}). */
    @Override
    public PlayConfig q() {
        return playEntity;
    }

    /** Registers a play listener with its screen's video context. */
    @Override
    public void a(com.ss.android.videoshop.api.h listener) {
        VideoContext videoContext = VideoContext.getVideoContext(getContext());
        if (videoContext != null) {
            videoContext.a(listener);
        }
    }

    /** Removes a layer and its views. */
    public void removeLayer(BaseLayer layer) {
        if (layer == null || layers.get(layer.getLayerType()) != layer) {
            return;
        }
        layers.remove(layer.getLayerType());
        clearLayerViews(layer);
        layer.onRelease();
    }

    /** Takes a layer's views off the layer container (the layer stays). */
    public void clearLayerViews(BaseLayer layer) {
        List<Pair<View, RelativeLayout.LayoutParams>> views = layerViews.remove(layer);
        if (views != null) {
            for (Pair<View, RelativeLayout.LayoutParams> pair : views) {
                getLayerRootContainer().removeView(pair.first);
            }
        }
    }

    /** Adds each layer (see {@link #a(BaseLayer)}). */
    public void addLayers(BaseLayer[] layers) {
        addLayer(layers);
    }

    /** How the picture fits the view (0 fills it, 2 fits it whole): kept, the stand-in draws none. */
    public void setTextureLayout(int textureLayout) {
        this.textureLayout = textureLayout;
    }

    /** The layout that holds the picture, below the layers. */
    public LayerHostMediaLayout getLayerHostMediaLayout() {
        if (layerHostMediaLayout == null) {
            layerHostMediaLayout = new LayerHostMediaLayout(getContext());
            addView(layerHostMediaLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return layerHostMediaLayout;
    }

    /** Whether it plays now. */
    @Override
    public boolean e() {
        return playing;
    }

    /** Whether its sound is off. */
    @Override
    public boolean v() {
        return muted;
    }

    /** Turns its sound off (true) or on, on its engine too. */
    @Override
    public void c(boolean mute) {
        muted = mute;
        if (videoEngine != null) {
            videoEngine.setIsMute(mute);
        }
    }

    /** Layers come up only on their events in the library; the stand-in keeps the flag and adds every layer at once. */
    public void setUseActiveLayers(boolean useActiveLayers) {
        this.useActiveLayers = useActiveLayers;
    }

    /** Adds each layer (see {@link #a(BaseLayer)}). */
    public void addLayer(BaseLayer... layers) {
        for (BaseLayer layer : layers) {
            a(layer);
        }
    }

    /** The layer lying in the given slot (its type), or null. */
    public BaseLayer findSlotLayer(int slot) {
        return b(slot);
    }

    /** Sets who hears the events the layers send to the page. */
    public void setLayerEventListener(LayerEventListener layerEventListener) {
        this.layerEventListener = layerEventListener;
    }

    /** An event a layer sends: the listener hears it first and may consume it; else it goes to the layers. */
    public boolean notifyLayerEvent(BaseEvent event) {
        if (event == null) {
            return false;
        }
        if (layerEventListener != null && layerEventListener.onLayerEvent(event)) {
            return true;
        }
        return notifyEvent(event);
    }

    /** Sets what the view plays: a new entity starts paused, at its start position (a play entity's) or 0. */
    public void setPlayEntity(PlayConfig playEntity) {
        this.playEntity = playEntity;
        prepareEntity(playEntity);
        positionMs = playEntity instanceof b_2 ? Math.max(0L, ((b_2) playEntity).getStartPosition()) : 0L;
        endSent = false;
        if (playEntity != null) {
            for (VideoPlayerListener listener : playListeners) {
                listener.bindInquirer(this, playEntity);
            }
        }
        if (playing) {
            playing = false;
            notifyPlaybackState(0);
        }
        dispatchToLayers(new BaseEvent(101));
    }

    /** Sets the factory of the engine made for each entity it takes. */
    public void setVideoEngineFactory(IVideoEngineFactory videoEngineFactory) {
        this.videoEngineFactory = videoEngineFactory;
    }

    /** Sets where the engine asks for a video's play info. */
    public void setPlayUrlConstructor(DataSource playUrlConstructor) {
        this.playUrlConstructor = playUrlConstructor;
    }

    /** Sets who picks the stream an entity starts with. */
    public void setVideoPlayConfiger(g videoPlayConfiger) {
        this.videoPlayConfiger = videoPlayConfiger;
    }

    /** The engine made for the entity it plays (null without a factory or entity). */
    public TTVideoEngine getVideoEngine() {
        return videoEngine;
    }

    /** The stream picked for the entity it plays (null while none is). */
    public VideoInfo getCurrentVideoInfo() {
        return currentVideoInfo;
    }

    /**
     * Makes the entity's engine (with the play-info source, looping, mute from a play entity's
     * settings, and the model or the video id) and
     * picks its starting stream; the engine is not started: this stand-in runs its own clock.
     */
    private void prepareEntity(PlayConfig entity) {
        if (videoEngine != null) {
            videoEngine.release();
            videoEngine = null;
        }
        currentVideoInfo = null;
        if (entity == null) {
            return;
        }
        VideoModel model = entity.getVideoModel();
        if (videoEngineFactory != null) {
            videoEngine = videoEngineFactory.newVideoEngine(getContext(), 0, entity);
            if (playUrlConstructor != null) {
                videoEngine.setDataSource(playUrlConstructor);
            }
            videoEngine.setLooping(entity.isLooping());
            muted = entity instanceof b_2 ? ((b_2) entity).s().h() : entity.isMuted();
            videoEngine.setIsMute(muted);
            if (model != null) {
                videoEngine.setVideoModel(model);
            } else if (entity.getSourceTag() != null) {
                videoEngine.setVideoID(entity.getSourceTag());
            }
        }
        if (videoPlayConfiger != null && model != null && entity instanceof b_2) {
            currentVideoInfo = videoPlayConfiger.a(this, model, (b_2) entity);
            videoPlayConfiger.a(currentVideoInfo, this, model, (b_2) entity);
            if (videoEngine != null && currentVideoInfo != null) {
                videoEngine.configResolution(currentVideoInfo.getResolution());
            }
        }
    }

    private void notifyPlaybackState(int playbackState) {
        VideoContext videoContext = VideoContext.getVideoContext(getContext());
        if (videoContext != null) {
            videoContext.onPlaybackStateChanged(this, playbackState);
        }
    }

    /** The duration of what plays in ms: its video model's, 0 while unknown. */
    @Override
    public int c() {
        if (playEntity == null || playEntity.getVideoModel() == null || playEntity.getVideoModel().getVideoRef() == null) {
            return 0;
        }
        return (int) (playEntity.getVideoModel().getVideoRef().getDuration() * 1000);
    }

    /** Whether this player fills the screen: its screen's video context says so while it plays there. */
    @Override
    public boolean k() {
        VideoContext videoContext = VideoContext.getVideoContext(getContext());
        return videoContext != null && videoContext.r() == this && videoContext.isFullScreen();
    }

    @Override
    public boolean isFullScreen() {
        return k();
    }

    public PlayConfig getPlayEntity() {
        return playEntity;
    }

    /** Runs a command (the same as a). */
    public boolean execCommand(a_2 command) {
        return a(command);
    }

    public void play() {
        a(new a_2(COMMAND_PLAY));
    }

    public void pause() {
        a(new a_2(COMMAND_PAUSE));
    }

    public void seekTo(long positionMs) {
        a(new a_2(COMMAND_SEEK, positionMs));
    }

    private com.ss.android.videoshop.api.stub.b_2 attachListener;

    /** Told when this view is attached to and detached from its window (m_trade's banner). */
    public void setAttachListener(com.ss.android.videoshop.api.stub.b_2 attachListener) {
        this.attachListener = attachListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attachListener != null) {
            attachListener.a(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attachListener != null) {
            attachListener.b(this);
        }
    }

    /** Stops: pauses and goes back to the start, keeping what it plays. */
    public void stopPlayer() {
        pause();
        seekTo(0L);
    }

    /** Pauses and lets go of what it plays (its engine too), so another entity can be set. */
    public void release() {
        pause();
        playEntity = null;
        prepareEntity(null);
    }

    /** Takes a layer event (as {@link #notifyEvent(c_2)}), under the library's short name. */
    public boolean a(c_2 event) {
        return notifyEvent(event);
    }

    /** Takes an event of the page for its layers (as {@link #notifyEvent(BaseEvent)}), under the library's short name. */
    public boolean a(BaseEvent event) {
        return notifyEvent(event);
    }

    /** Takes a layer event; the events stay in order for the layers that read them. */
    public boolean notifyEvent(c_2 event) {
        return notifyEvent((BaseEvent) event);
    }

    /** Takes an event of the page (e.g. a tips text); kept with the layer events. */
    public boolean notifyEvent(BaseEvent event) {
        if (event == null) {
            return false;
        }
        events.add(event);
        dispatchToLayers(event);
        return true;
    }

    /** Adds the layers in order (as {@link #a(BaseLayer)} each). */
    public void a(BaseLayer... layers) {
        for (BaseLayer layer : layers) {
            a(layer);
        }
    }

    /** Adds a layer (one per type: a layer of the same type is replaced) and puts up its views. */
    public void a(BaseLayer layer) {
        if (layer == null || layers.get(layer.getLayerType()) == layer) {
            return;
        }
        BaseLayer old = layers.put(layer.getLayerType(), layer);
        if (old != null) {
            layerViews.remove(old);
            old.detach();
        }
        layer.attach(this);
        List<Pair<View, RelativeLayout.LayoutParams>> views = new ArrayList<>();
        // the views the layer put into the layer container itself as it was added
        List<Pair<View, RelativeLayout.LayoutParams>> added = layerViews.get(layer);
        if (added != null) {
            views.addAll(added);
        }
        List<Pair<View, RelativeLayout.LayoutParams>> created = layer.onCreateView(getContext(), LayoutInflater.from(getContext()));
        if (created != null) {
            for (Pair<View, RelativeLayout.LayoutParams> pair : created) {
                if (pair != null && pair.first != null) {
                    views.add(pair);
                }
            }
        }
        layerViews.put(layer, views);
        // the layers' views again, in the order of the layers' types
        ViewGroup container = getLayerRootContainer();
        container.removeAllViews();
        for (BaseLayer each : layers.values()) {
            List<Pair<View, RelativeLayout.LayoutParams>> eachViews = layerViews.get(each);
            if (eachViews == null) {
                continue;
            }
            for (Pair<View, RelativeLayout.LayoutParams> pair : eachViews) {
                View view = pair.first;
                RelativeLayout.LayoutParams params = pair.second != null
                        ? pair.second
                        : new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view, params);
            }
        }
        layer.onViewsPlaced();
    }

    /** A layer puts a view of its own into the layer container: it stays there as layers come. */
    public void addLayerView(BaseLayer layer, View view, RelativeLayout.LayoutParams params) {
        List<Pair<View, RelativeLayout.LayoutParams>> views = layerViews.get(layer);
        if (views == null) {
            views = new ArrayList<>();
            layerViews.put(layer, views);
        }
        views.add(new Pair<>(view, params));
        getLayerRootContainer().addView(view, params);
    }

    /** The layer of the given type, or null. */
    public BaseLayer b(int layerType) {
        return layers.get(layerType);
    }

    /** Where the layers' views lie (as {@link #getLayerRootContainer}). */
    public ViewGroup getLayerContainer() {
        return getLayerRootContainer();
    }

    /** Where the layers' views lie, above the picture. */
    public ViewGroup getLayerRootContainer() {
        if (layerRootContainer == null) {
            layerRootContainer = new RelativeLayout(getContext());
            addView(layerRootContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return layerRootContainer;
    }

    /** A layer here that answers {@code type}, or null. */
    public <T> T queryStateInquirer(Class<T> type) {
        for (BaseLayer layer : layers.values()) {
            if (type.isInstance(layer)) {
                return type.cast(layer);
            }
            Object inquirer = layer.getLayerStateInquirer();
            if (type.isInstance(inquirer)) {
                return type.cast(inquirer);
            }
        }
        return null;
    }

    private void dispatchToLayers(BaseEvent event) {
        List<BaseLayer> hearing = new ArrayList<>(layers.values());
        // a listener of the library's kind hears each event first and may add the layers it needs
        if (layerEventListener instanceof com.ss.android.videoshop.e.a.e) {
            ((com.ss.android.videoshop.e.a.e) layerEventListener).onNotifyEvent(event);
        }
        for (BaseLayer layer : hearing) {
            List<Integer> supported = layer.getSupportEvents();
            if (supported != null && supported.contains(event.getEventType())) {
                layer.handleVideoEvent(event);
            }
        }
    }

    /** Played to the end: the position has reached the duration. */
    @Override
    public boolean isCompleted() {
        int duration = c();
        return duration > 0 && getCurrentPosition() >= duration;
    }

    public List<BaseEvent> getEvents() {
        return events;
    }

    /** The page is in portrait. */
    @Override
    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT;
    }

    /** Paused after playing (not before the first play). */
    @Override
    public boolean isPaused() {
        return paused;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Whether it is paused after playing (as {@link #isPaused}). */
    @Override
    public boolean f() {
        return paused;
    }

    public long getCurrentPosition() {
        return playing ? positionMs + (long) ((SystemClock.uptimeMillis() - startedAt) * speed) : positionMs;
    }

    /** The duration of what plays, in ms (as {@link #c}). */
    public long getDuration() {
        return c();
    }

    /** The video model of what it plays, or null. */
    @Override
    public VideoModel getVideoModel() {
        return playEntity != null ? playEntity.getVideoModel() : null;
    }

    /** Its position in ms (as {@link #getCurrentPosition}). */
    @Override
    public int d() {
        return (int) getCurrentPosition();
    }

    /** The resolution of the stream it plays, or null. */
    @Override
    public com.ss.ttvideoengine.Resolution r() {
        return currentVideoInfo != null ? currentVideoInfo.getResolution() : null;
    }

    /** The streams of the model it plays, keyed 0, 1, ... in the model's order, or null. */
    @Override
    public android.util.SparseArray<VideoInfo> p() {
        VideoModel model = getVideoModel();
        if (model == null || model.getVideoInfoList() == null) {
            return null;
        }
        android.util.SparseArray<VideoInfo> infos = new android.util.SparseArray<>();
        for (VideoInfo info : model.getVideoInfoList()) {
            infos.put(infos.size(), info);
        }
        return infos;
    }

    /** Its playback parameters (its speed). */
    @Override
    public PlaybackParams s() {
        return getPlaybackParams();
    }

    /** Where what it plays started: a play entity's start position, else 0. */
    @Override
    public long o() {
        return playEntity instanceof b_2 ? Math.max(0L, ((b_2) playEntity).getStartPosition()) : 0L;
    }

    /** Whether what it plays loops. */
    @Override
    public boolean i() {
        return playEntity != null && playEntity.isLooping();
    }

    public PlaybackParams getPlaybackParams() {
        return new PlaybackParams().setSpeed(speed);
    }

    /** Plays at the given parameters' speed. */
    public void setPlayBackParams(PlaybackParams params) {
        if (params != null) {
            speed = params.getSpeed();
        }
    }
}
