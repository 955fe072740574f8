/*
 * Plays one clip at a time for its registered listeners: play() builds an engine on the first call
 * from the play config, trying a local path first, then a buffer mode with its play key, then a
 * video model, and reports each play, pause and release to the listeners. Each engine callback is
 * dropped once its engine is no longer the current one, so a late end or error from a released or
 * replaced clip changes no state.
 */
package com.ss.android.videoshop.music;

import android.app.Application;
import android.text.TextUtils;

import com.ss.android.videoshop.api.VideoPlayer;
import com.ss.android.videoshop.api.VideoPlayerListener;
import com.ss.android.videoshop.entity.PlayConfig;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.utils.Error;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the player library's music player (the maker's videoshop is not published): plays
 * one clip with no view on the video engine stand-in (so nothing is decoded; the engine runs the
 * clip's clock): the play config's local path, else its url, else its video model. Its listeners
 * hear play and pause as they are asked for, the first sound, the end, a failure and the release
 * of the clip's engine.
 */
public class MusicPlayer implements VideoPlayer {
    private final List<VideoPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private PlayConfig playConfig;
    private TTVideoEngine engine;
    private boolean playing;
    private boolean completed;

    public void registerListener(VideoPlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public PlayConfig getPlayConfig() {
        return playConfig;
    }

    /** Takes the clip to play next; the engine of the one before is released. */
    public void setPlayConfig(PlayConfig config) {
        if (engine != null) {
            release();
        }
        playConfig = config;
        completed = false;
    }

    public void play() {
        if (playConfig == null || playing) {
            return;
        }
        if (engine == null) {
            engine = new TTVideoEngine(application(), 0);
            engine.setListener(new EngineListener(engine));
            engine.setLooping(playConfig.isLooping());
            engine.setIsMute(playConfig.isMuted());
            if (!TextUtils.isEmpty(playConfig.getLocalPath())) {
                engine.setLocalURL(playConfig.getLocalPath());
            } else if (!TextUtils.isEmpty(playConfig.getBufferMode())) {
                engine.setDirectUrlUseDataLoader(playConfig.getBufferMode(), playConfig.getPlayKey());
            } else if (playConfig.getVideoModel() != null) {
                engine.setVideoModel(playConfig.getVideoModel());
            }
        }
        playing = true;
        completed = false;
        engine.play();
        for (VideoPlayerListener listener : listeners) {
            listener.onVideoPlay(this, playConfig);
        }
    }

    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        engine.pause();
        for (VideoPlayerListener listener : listeners) {
            listener.onVideoPause(this, playConfig);
        }
    }

    /** Lets the clip's engine go; the clip plays again from its start when asked. */
    public void release() {
        if (engine == null) {
            return;
        }
        engine.release();
        engine = null;
        playing = false;
        for (VideoPlayerListener listener : listeners) {
            listener.onVideoReleased(this, playConfig);
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isPaused() {
        return engine != null && !playing && !completed;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("MusicPlayer needs a running application", e);
        }
    }

    private class EngineListener implements VideoEngineListener {
        private final TTVideoEngine owner;

        EngineListener(TTVideoEngine owner) {
            this.owner = owner;
        }

        @Override
        public void onRenderStart(TTVideoEngine e) {
            if (owner != engine) {
                return;
            }
            for (VideoPlayerListener listener : listeners) {
                listener.onRenderStart(MusicPlayer.this, playConfig);
            }
        }

        @Override
        public void onCompletion(TTVideoEngine e) {
            if (owner != engine) {
                return;
            }
            playing = false;
            completed = true;
            for (VideoPlayerListener listener : listeners) {
                listener.onVideoCompleted(MusicPlayer.this, playConfig);
            }
        }

        @Override
        public void onError(Error error) {
            if (owner != engine) {
                return;
            }
            playing = false;
            for (VideoPlayerListener listener : listeners) {
                listener.onError(MusicPlayer.this, playConfig, error);
            }
        }

        @Override
        public void onPlaybackStateChanged(TTVideoEngine e, int playbackState) {
        }

        @Override
        public void onLoadStateChanged(TTVideoEngine e, int loadState) {
        }

        @Override
        public void onVideoSizeChanged(TTVideoEngine e, int width, int height) {
        }

        @Override
        public void onBufferingUpdate(TTVideoEngine e, int percent) {
        }

        @Override
        public void onPrepare(TTVideoEngine e) {
        }

        @Override
        public void onPrepared(TTVideoEngine e) {
        }

        @Override
        public void onStreamChanged(TTVideoEngine e, int type) {
        }

        @Override
        public void onVideoStatusException(int status) {
        }
    }
}
