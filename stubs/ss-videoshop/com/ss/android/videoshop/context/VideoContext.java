package com.ss.android.videoshop.context;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;

import com.ss.android.videoshop.a.a_2;
import com.ss.android.videoshop.api.h;
import com.ss.android.videoshop.api.j;
import com.ss.android.videoshop.c.c_2;
import com.ss.android.videoshop.event.BaseEvent;
import com.ss.android.videoshop.event.BooleanPairEvent;
import com.ss.android.videoshop.entity.PlayConfig;
import com.ss.android.videoshop.entity.b_2;
import com.ss.ttm.player.PlaybackParams;
import com.ss.android.videoshop.mediaview.SimpleMediaView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the player library's video context (the maker's videoshop is not published): one
 * per screen (context), it holds the media view that plays there and answers for it.
 */
public class VideoContext {
    private static final WeakHashMap<Context, VideoContext> CONTEXTS = new WeakHashMap<>();

    private SimpleMediaView mediaView;
    private java.lang.ref.WeakReference<Context> context;
    private boolean fullScreen;
    private boolean switchOn;
    private boolean confirmMobilePlay = true;
    private final List<h> playListeners = new CopyOnWriteArrayList<>();
    private final WeakHashMap<Lifecycle, List<LifecycleObserver>> lifecycleObservers = new WeakHashMap<>();

    public static VideoContext getVideoContext(Context context) {
        if (context == null) {
            return null;
        }
        synchronized (CONTEXTS) {
            VideoContext videoContext = CONTEXTS.get(context);
            if (videoContext == null) {
                videoContext = new VideoContext();
                videoContext.context = new java.lang.ref.WeakReference<>(context);
                CONTEXTS.put(context, videoContext);
            }
            return videoContext;
        }
    }

    /** The video context of a screen (the same as getVideoContext). */
    public static VideoContext a(Context context) {
        return getVideoContext(context);
    }

    /** The screen (context) this video context belongs to, or null once it is gone. */
    public Context a() {
        return context != null ? context.get() : null;
    }

    /** The lifecycle this context follows: its screen's, or null when the screen has none. */
    public Lifecycle Y() {
        Context screen = a();
        return screen instanceof androidx.lifecycle.LifecycleOwner ? ((androidx.lifecycle.LifecycleOwner) screen).getLifecycle() : null;
    }

    /** Whether the player fills the screen (the same as isFullScreen). */
    public boolean f() {
        return isFullScreen();
    }

    /** Whether the player shows immersive full screen (the same as isImmerse). */
    public boolean i() {
        return isImmerse();
    }

    /** What the bound media view plays, or null (the same as getPlayEntity). */
    public PlayConfig q() {
        return getPlayEntity();
    }

    /** The player state of the bound media view (it answers for its player), or null with none. */
    public com.ss.android.videoshop.api.o J() {
        return mediaView;
    }

    /**
     * Registers a lifecycle listener with the screen's lifecycle: it hears each of the lifecycle's
     * steps with this context.
     */
    public void a(Lifecycle lifecycle, j listener) {
        if (lifecycle == null || listener == null) {
            return;
        }
        LifecycleEventObserver observer = (owner, event) -> {
            switch (event) {
                case ON_CREATE:
                    listener.d(owner, this);
                    break;
                case ON_START:
                    listener.e(owner, this);
                    break;
                case ON_RESUME:
                    listener.a(owner, this);
                    break;
                case ON_PAUSE:
                    listener.b(owner, this);
                    break;
                case ON_STOP:
                    listener.c(owner, this);
                    break;
                case ON_DESTROY:
                    listener.f(owner, this);
                    break;
                default:
                    break;
            }
        };
        List<LifecycleObserver> observers = lifecycleObservers.get(lifecycle);
        if (observers == null) {
            observers = new ArrayList<>();
            lifecycleObservers.put(lifecycle, observers);
        }
        observers.add(observer);
        lifecycle.addObserver(observer);
    }

    /** The lifecycle listeners registered with this lifecycle hear it no more. */
    public void b(Lifecycle lifecycle) {
        List<LifecycleObserver> observers = lifecycle != null ? lifecycleObservers.remove(lifecycle) : null;
        if (observers != null) {
            for (LifecycleObserver observer : observers) {
                lifecycle.removeObserver(observer);
            }
        }
    }

    /** A switch of the library's context that the callers turn on before playing; the stand-in keeps it only. */
    public void e(boolean enabled) {
        switchOn = enabled;
    }

    /** Whether a play on mobile data waits for the traffic tip's answer (its "keep playing" turns it off); the stand-in keeps it only. */
    public void g(boolean confirm) {
        confirmMobilePlay = confirm;
    }

    /** Lets go of the bound media view: it stops playing and the context has no player until one plays again. */
    public void s() {
        if (mediaView != null) {
            pauseVideo();
            mediaView = null;
        }
    }

    /** Unregisters a play listener. */
    public void b(h listener) {
        playListeners.remove(listener);
    }

    /** The layer of the given type on the bound media view, or null. */
    public com.ss.android.videoshop.layer.base.BaseLayer d(int layerType) {
        return mediaView != null ? mediaView.b(layerType) : null;
    }

    /** Adds a layer to the bound media view (one per type). */
    public void a(com.ss.android.videoshop.layer.base.BaseLayer layer) {
        if (mediaView != null) {
            mediaView.a(layer);
        }
    }

    /** Whether the bound media view is paused after playing. */
    public boolean C() {
        return mediaView != null && mediaView.isPaused();
    }

    /** Whether the bound media view is paused after playing (as {@link #C}). */
    public boolean M() {
        return C();
    }

    /** Plays the bound media view (with nothing set to play, nothing). */
    public void u() {
        if (mediaView != null && mediaView.getPlayEntity() != null) {
            mediaView.a(new a_2(SimpleMediaView.COMMAND_PLAY));
        }
    }

    /** Pauses the bound media view. */
    public void K() {
        if (mediaView != null) {
            mediaView.a(new a_2(SimpleMediaView.COMMAND_PAUSE));
        }
    }

    /** Binds the media view that plays in this context. */
    public void a(SimpleMediaView mediaView) {
        this.mediaView = mediaView;
    }

    /** The media view playing in this context, or null. */
    public SimpleMediaView r() {
        return mediaView;
    }

    /** The frame the bound media view shows (the stand-in engine draws none: the view as drawn), or null. */
    public android.graphics.Bitmap P() {
        if (mediaView == null) {
            return null;
        }
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(Math.max(1, mediaView.getWidth()),
                Math.max(1, mediaView.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        mediaView.draw(new android.graphics.Canvas(frame));
        return frame;
    }

    /** Whether the bound media view loops what it plays. */
    public boolean w() {
        return mediaView != null && mediaView.isLoop();
    }

    /** Makes the bound media view loop what it plays, or not. */
    public void d(boolean loop) {
        if (mediaView != null) {
            mediaView.setLoop(loop);
        }
    }

    /** Whether the bound media view plays. */
    public boolean z() {
        return mediaView != null && mediaView.isPlaying();
    }

    /** The bound media view's position in ms (0 with none). */
    public long H() {
        return mediaView != null ? mediaView.getCurrentPosition() : 0L;
    }

    /** The bound media view's duration in ms (0 with none). */
    public long G() {
        return mediaView != null ? mediaView.c() : 0L;
    }

    /** Seeks the bound media view to a position in ms. */
    public void a(long positionMs) {
        if (mediaView != null) {
            mediaView.seekTo(positionMs);
        }
    }

    /**
     * Ends what {@code player} plays where it is (a trial used up): the bound media view pauses
     * and the play listeners hear that it played to its end.
     */
    public void m(com.ss.android.videoshop.api.o player, PlayConfig entity) {
        if (mediaView == null || player != mediaView) {
            return;
        }
        mediaView.a(new a_2(SimpleMediaView.COMMAND_PAUSE));
        b_2 playEntity = entity instanceof b_2 ? (b_2) entity : null;
        for (h listener : playListeners) {
            listener.e(player, playEntity);
        }
    }

    /** Pauses the bound media view, if it plays. */
    public void pauseVideo() {
        if (mediaView != null && mediaView.isPlaying()) {
            mediaView.a(new com.ss.android.videoshop.a.a_2(SimpleMediaView.COMMAND_PAUSE));
        }
    }

    /** The engine of the media view playing in this context, or null. */
    public com.ss.ttvideoengine.TTVideoEngine getVideoEngine() {
        return mediaView != null ? mediaView.getVideoEngine() : null;
    }

    /** The engine of the media view playing in this context, or null (as {@link #getVideoEngine}). */
    public com.ss.ttvideoengine.TTVideoEngine Q() {
        return getVideoEngine();
    }

    /** The media view playing in this context, or null. */
    public SimpleMediaView getMediaView() {
        return mediaView;
    }

    /** What the bound media view plays, or null. */
    public PlayConfig getPlayEntity() {
        return mediaView != null ? mediaView.getPlayEntity() : null;
    }

    public long getCurrentPosition() {
        return H();
    }

    /** The bound media view's position in ms (0 with none); as {@link #H}. */
    public long currentPosition() {
        return H();
    }

    /** The bound media view's duration in ms (0 with none); as {@link #G}. */
    public long duration() {
        return G();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * The screen that owns this context tells whether its player fills the screen; a change goes
     * to the layers of the bound media view as a full screen change (event 300, first flag: full
     * screen).
     */
    public void setFullScreen(boolean fullScreen) {
        boolean changed = this.fullScreen != fullScreen;
        this.fullScreen = fullScreen;
        if (changed && mediaView != null) {
            mediaView.notifyEvent(new BooleanPairEvent(fullScreen, false));
            for (com.ss.android.videoshop.api.VideoPlayerListener listener : new ArrayList<>(namedListeners.keySet())) {
                listener.onFullScreenChanged(mediaView, mediaView.getPlayEntity(), fullScreen, 0, false, false);
            }
        }
    }

    private com.ss.android.videoshop.api.m orientationHandler;

    /** Sets the orientation handler that decides screen rotations (the stand-in has no sensor rotation to hand it). */
    public void a(com.ss.android.videoshop.api.m handler) {
        orientationHandler = handler;
    }

    /** What hands commands to this context's play listeners and player: the context itself. */
    public VideoContext getCommandDispatcher() {
        return this;
    }

    /**
     * Hands a command to the play listeners (one may take it over), then, if none did and it is a
     * player command, to the bound media view.
     */
    public void dispatch(com.ss.android.videoshop.a.d command) {
        if (command == null) {
            return;
        }
        PlayConfig entity = getPlayEntity();
        b_2 playEntity = entity instanceof b_2 ? (b_2) entity : null;
        for (h listener : playListeners) {
            if (listener.a(mediaView, playEntity, command)) {
                return;
            }
        }
        if (mediaView != null && command instanceof a_2) {
            mediaView.a((a_2) command);
        }
    }

    /** A local pause while casting goes to the cast session: the stand-in has none, so nothing. */
    public void onCastPause() {
    }

    private final java.util.Map<Integer, Boolean> keepActive = new java.util.HashMap<>();

    /** Keeps the context active for {@code key} (or no longer); the stand-in keeps the wish only. */
    public void setKeepActive(int key, boolean active) {
        keepActive.put(key, active);
    }

    /** Whether the player shows immersive full screen: the stand-in has no such mode. */
    public boolean isImmerse() {
        return false;
    }

    /** The bound media view's playback parameters (its speed), or null with none. */
    public PlaybackParams getPlaybackParams() {
        return mediaView != null ? mediaView.getPlaybackParams() : null;
    }

    /** What runs commands for this context: the context itself, handing them to its media view. */
    public VideoContext commandHandler() {
        return this;
    }

    /** Runs a command on the bound media view; false with none. */
    public boolean execCommand(a_2 command) {
        return mediaView != null && mediaView.a(command);
    }

    /** Hands a layer event to the bound media view; false with none. */
    public boolean a(c_2 event) {
        return mediaView != null && mediaView.notifyEvent(event);
    }

    /** Hands an event (e.g. a tips text) to the bound media view; false with none. */
    public boolean a(BaseEvent event) {
        return mediaView != null && mediaView.notifyEvent(event);
    }

    /** The same, under the name the course page's punch card panel calls. */
    public boolean notifyEvent(BaseEvent event) {
        return a(event);
    }

    /** Registers a play listener: it hears the playback state changes of the media views here. */
    public void a(h listener) {
        if (listener != null && !playListeners.contains(listener)) {
            playListeners.add(listener);
        }
    }

    /** {@link #a(h)} under its plain name. */
    public void registerVideoPlayListener(h listener) {
        a(listener);
    }

    public void unregisterVideoPlayListener(h listener) {
        b(listener);
    }

    private final java.util.Map<com.ss.android.videoshop.api.VideoPlayerListener, h> namedListeners = new java.util.HashMap<>();

    /** A listener under the plain names: it hears this context's plays, ends and replays. */
    public void registerVideoPlayListener(com.ss.android.videoshop.api.VideoPlayerListener listener) {
        if (listener == null || namedListeners.containsKey(listener)) {
            return;
        }
        h bridge = new h() {
            @Override
            public void c(com.ss.android.videoshop.api.o player, PlayConfig entity, int playbackState) {
            }

            @Override
            public void b(com.ss.android.videoshop.api.o player, b_2 entity, int startType) {
                listener.onPlay(asPlayer(player), entity, startType);
                if (startType == 1) {
                    // a new play: its first frame shows at once (the stand-in engine loads nothing)
                    listener.onVideoPlayStart(asPlayer(player), entity);
                    listener.onRenderStart(asPlayer(player), entity);
                }
            }

            @Override
            public void a(com.ss.android.videoshop.api.o player, b_2 entity) {
                listener.onPlayerReady(asPlayer(player), entity);
            }

            @Override
            public void c(com.ss.android.videoshop.api.o player, b_2 entity) {
                listener.onPlayStateChanged(asPlayer(player), entity, true);
            }

            @Override
            public void d(com.ss.android.videoshop.api.o player, b_2 entity) {
                listener.onPlayStateChanged(asPlayer(player), entity, false);
                listener.onVideoPause(asPlayer(player), entity);
            }

            @Override
            public boolean a(com.ss.android.videoshop.api.o player, b_2 entity, com.ss.android.videoshop.a.d command) {
                return listener.onVideoEvent(asPlayer(player), entity, new com.ss.android.videoshop.command.VideoEvent(command.a(), command.b()));
            }

            @Override
            public void e(com.ss.android.videoshop.api.o player, b_2 entity) {
                listener.onCompletion(asPlayer(player), entity);
            }

            @Override
            public void m(com.ss.android.videoshop.api.o player, b_2 entity) {
                listener.onReplay(asPlayer(player), entity);
            }
        };
        namedListeners.put(listener, bridge);
        a(bridge);
    }

    public void unregisterVideoPlayListener(com.ss.android.videoshop.api.VideoPlayerListener listener) {
        h bridge = namedListeners.remove(listener);
        if (bridge != null) {
            b(bridge);
        }
    }

    private static com.ss.android.videoshop.api.VideoPlayer asPlayer(com.ss.android.videoshop.api.o player) {
        return player instanceof com.ss.android.videoshop.api.VideoPlayer ? (com.ss.android.videoshop.api.VideoPlayer) player : null;
    }

    /** A lifecycle listener under the plain names: it hears the lifecycle's steps with this context. */
    public void registerLifecycleListener(Lifecycle lifecycle, com.ss.android.videoshop.api.VideoContextListener listener) {
        if (listener == null) {
            return;
        }
        a(lifecycle, new j() {
            @Override
            public void a(androidx.lifecycle.LifecycleOwner owner, VideoContext videoContext) {
                listener.onResume(owner, videoContext);
            }

            @Override
            public void b(androidx.lifecycle.LifecycleOwner owner, VideoContext videoContext) {
                listener.onPause(owner, videoContext);
            }

            @Override
            public void c(androidx.lifecycle.LifecycleOwner owner, VideoContext videoContext) {
                listener.onStop(owner, videoContext);
            }

            @Override
            public void d(androidx.lifecycle.LifecycleOwner owner, VideoContext videoContext) {
                listener.onCreate(owner, videoContext);
            }

            @Override
            public void e(androidx.lifecycle.LifecycleOwner owner, VideoContext videoContext) {
                listener.onStart(owner, videoContext);
            }

            @Override
            public void f(androidx.lifecycle.LifecycleOwner owner, VideoContext videoContext) {
                listener.onLifecycleDestroy(owner, videoContext);
            }

            @Override
            public void a(com.bytedance.common.utility.NetworkUtils.NetworkType type, VideoContext videoContext, Context context, android.content.Intent intent) {
                listener.onNetworkChanged(type, videoContext, context, intent);
            }

            @Override
            public boolean a(VideoContext videoContext) {
                return false;
            }

            @Override
            public void a(VideoContext videoContext, boolean fullScreen) {
            }

            @Override
            public void b(VideoContext videoContext, boolean fullScreen) {
            }

            @Override
            public void b(VideoContext videoContext) {
            }

            @Override
            public void c(VideoContext videoContext) {
            }

            @Override
            public void a(boolean fullScreen, int playerType, boolean playFailed) {
            }

            @Override
            public boolean b(boolean fullScreen, int playerType, boolean playFailed) {
                return false;
            }
        });
    }

    public void unregisterLifecycleListener(Lifecycle lifecycle) {
        b(lifecycle);
    }

    public boolean isPlaying() {
        return z();
    }

    public void pause() {
        pauseVideo();
    }

    /** A media view of this context tells its new playback state (0 stopped, 1 playing, 2 paused). */
    public void onPlaybackStateChanged(SimpleMediaView view, int playbackState) {
        PlayConfig entity = view.getPlayEntity();
        b_2 playEntity = entity instanceof b_2 ? (b_2) entity : null;
        for (h listener : playListeners) {
            listener.c(view, entity, playbackState);
            if (playbackState == 1) {
                listener.c(view, playEntity);
            } else if (playbackState == 2) {
                listener.d(view, playEntity);
            }
        }
    }

    /**
     * A media view of this context starts playing (1 the first start of its entity: the play
     * listeners hear the engine set up first; 2 from a pause; 3 again after its end: they hear
     * the replay first).
     */
    public void onPlayStart(SimpleMediaView view, int startType) {
        PlayConfig entity = view.getPlayEntity();
        b_2 playEntity = entity instanceof b_2 ? (b_2) entity : null;
        for (h listener : playListeners) {
            if (startType == 1) {
                listener.a(view, playEntity);
            } else if (startType == 3) {
                listener.m(view, playEntity);
            }
            listener.b(view, playEntity, startType);
        }
    }

    /** A media view of this context seeks to {@code position} ms (false) or has sought (true). */
    public void onSeek(SimpleMediaView view, long position, boolean completed) {
        PlayConfig entity = view.getPlayEntity();
        b_2 playEntity = entity instanceof b_2 ? (b_2) entity : null;
        for (h listener : playListeners) {
            if (completed) {
                listener.a(view, playEntity, true);
            } else {
                listener.a(view, playEntity, position);
            }
        }
    }

    /** A media view of this context is about to run a command: true when a play listener takes it over. */
    public boolean onExecCommand(SimpleMediaView view, a_2 command) {
        PlayConfig entity = view.getPlayEntity();
        b_2 playEntity = entity instanceof b_2 ? (b_2) entity : null;
        for (h listener : playListeners) {
            if (listener.a(view, playEntity, command)) {
                return true;
            }
        }
        return false;
    }
}
