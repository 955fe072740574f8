/*
 * Plays an IPlaySource on a SurfaceView inside a black RelativeLayout, and ties the life of a
 * TTVideoEngine to the life of that surface. When the surface is created, attachSurface builds an
 * engine if needed, lets the source configure it, applies the saved start position and starts
 * playback. When the surface is destroyed, the current time is saved in lastPosition and the
 * engine is released. setPlaySource runs this cycle at once if the surface is already valid;
 * otherwise it waits for surfaceCreated. play and pause report to an optional MovieListener, and
 * onMeasure sizes or pads the view to the video's aspect ratio once the engine knows the video
 * size.
 */
package com.alvabex.xg_base_video_player.picture_in_picture.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bytedance.flutter.resource.Res;
import com.alvabex.xg_base_video_player.source.IPlaySource;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineSimpleCallback;

/**
 * Custom view for playing videos with optional adjusting view bounds
 */

public class MovieView extends RelativeLayout {
    final private SurfaceView surfaceView;
    private boolean adjustViewBounds;
    TTVideoEngine videoEngine;
    MovieListener movieListener;
    private IPlaySource playSource;

    /**
     * Sets the source to play; if the surface is already valid, the engine is recreated and playback starts.
     *
     * @param playSource   source used to set up the TTVideoEngine
     * @param lastPosition position to start playback from
     */
    public void setPlaySource(IPlaySource playSource, long lastPosition) {
        // The check compares identity, so passing the same object again does nothing, while an
        // equal but distinct source still restarts playback.
        if (playSource == this.playSource) {
            return;
        }
        this.playSource = playSource;
        this.lastPosition = lastPosition;

        // With a valid surface, the old engine is dropped and a fresh one is built for the new
        // source. Otherwise the source and position are only stored and are used by the next
        // surfaceCreated.
        Surface surface = surfaceView.getHolder().getSurface();
        if (surface != null && surface.isValid()) {
            releaseEngine();
            attachSurface(surface);
        }
    }

    public MovieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        inflate(context, Res.layout.movie_view, this);
        surfaceView = findViewById(Res.id.surface_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
                attachSurface(surfaceHolder.getSurface());
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
                // Saving the time before release lets the next surfaceCreated resume here through
                // prepareAndPlay's start time.
                if (videoEngine != null) {
                    lastPosition = videoEngine.getCurrentPlaybackTime();
                }
                releaseEngine();
            }
        });
    }

    void attachSurface(Surface surface) {
        // An existing engine is reused and only its surface is swapped. The callback and cache
        // options are set only when an engine is created, from the playSource current at that
        // moment, so playSource must be set before the surface appears.
        if (videoEngine == null) {
            videoEngine = new TTVideoEngine(getContext(), 0);
            videoEngine.setVideoEngineSimpleCallback(new VideoEngineSimpleCallback() {
                @Override
                public void onError(com.ss.ttvideoengine.utils.Error videoEngineInfos) {
                    super.onError(videoEngineInfos);
                }

                @Override
                public void onCompletion(TTVideoEngine engine) {
                    super.onCompletion(engine);
                    if (movieListener != null) {
                        // Completion reaches the listener as onPause, the same event as a user
                        // pause.
                        movieListener.onPause();
                    }
                }
            });
            // Only sources whose canUseCache returns true get these two engine options: in this
            // document, the network URL, video ID and video model sources.
            if (playSource.canUseCache()) {
                videoEngine.setIntOption(160, 1);
                videoEngine.setIntOption(21, 1);
            }
        }
        videoEngine.setSurface(surface);
        prepareAndPlay();
    }

    void releaseEngine() {
        if (videoEngine != null) {
            videoEngine.release();
            // Nulling the field routes later calls into their null guards and makes the next
            // attachSurface create a new engine.
            videoEngine = null;
        }
    }

    public long getDuration() {
        if(videoEngine == null){
            return 0;
        }
        return videoEngine.getDuration();
    }

    /**
     * Returns the cached lastPosition when no engine exists, for example between surfaceDestroyed
     * and the next surfaceCreated, or when the engine throws IllegalStateException. Otherwise it
     * refreshes the cache with the live time.
     */
    public long getCurrentPosition() {
        if (videoEngine == null) {
            return lastPosition;
        }

        try {
            return lastPosition = videoEngine.getCurrentPlaybackTime();
        } catch (IllegalStateException e) {
            return lastPosition;
        }
    }

    public void play() {
        if (videoEngine == null) {
            return;
        }
        videoEngine.play();
        // Keeps the screen awake only while playing; pause clears this again.
        setKeepScreenOn(true);
        if (movieListener != null) {
            movieListener.onPlay();
        }
    }

    /**
     * Resume position. setPlaySource sets it, getCurrentPosition and surfaceDestroyed refresh it,
     * and prepareAndPlay applies it, cast to int, as the engine start time.
     */
    private long lastPosition;

    public void pause() {
        if (videoEngine == null) {
            return;
        }
        videoEngine.pause();
        setKeepScreenOn(false);
        if (movieListener != null) {
            movieListener.onPause();
        }
    }

    /**
     * Needs a non-null engine and playSource. The source is configured first, then the start time,
     * then play, so the start time applies to the new source.
     */
    public void prepareAndPlay() {
        configureSource(playSource);
        this.requestLayout();
        // Zero or less means no start time is set, so the engine begins at its default position.
        if (lastPosition > 0) {
            videoEngine.setStartTime((int) lastPosition);
        }
        play();
    }

    public void setMovieListener(MovieListener movieListener) {
        this.movieListener = movieListener;
    }

    void configureSource(IPlaySource playSource) {
        playSource.setupEngine(videoEngine, getContext());
    }

    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (this.adjustViewBounds == adjustViewBounds) {
            return;
        }
        this.adjustViewBounds = adjustViewBounds;
        // When the view is fitted to the video there is no area to fill; otherwise the black
        // background shows through the letterbox padding from onMeasure.
        if (adjustViewBounds) {
            this.setBackground(null);
        } else {
            this.setBackgroundColor(Color.BLACK);
        }
        this.requestLayout();
    }

    public void seekForward(int timeMs) {
        if (videoEngine == null) {
            return;
        }
        // The offset is relative to the engine's current time, for example 10000 plus 5000 seeks
        // to 15000.
        int current = videoEngine.getCurrentPlaybackTime() + timeMs;
        videoEngine.seekTo(current, null);
    }

    public void seekBackward(int timeMs) {
        if (videoEngine == null) {
            return;
        }
        // Clamped at zero: at 3000 with timeMs 5000 the seek goes to 0.
        int current = Math.max(videoEngine.getCurrentPlaybackTime() - timeMs, 0);
        videoEngine.seekTo(current, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoEngine != null) {
            int vWidth = videoEngine.getVideoWidth();
            int vHeight = videoEngine.getVideoHeight();
            // Until the engine reports a non-zero width and height, the default measure below is
            // used.
            if (vWidth != 0 && vHeight != 0) {
                // Height over width: a 1920 by 1080 video gives 0.5625.
                float ratio = ((float) vHeight) / vWidth;
                int pWidth = View.MeasureSpec.getSize(widthMeasureSpec);
                int pWidthMode = View.MeasureSpec.getMode(widthMeasureSpec);
                int pHeight = View.MeasureSpec.getSize(heightMeasureSpec);
                int pHeightMode = View.MeasureSpec.getMode(heightMeasureSpec);
                if (adjustViewBounds) {
                    // Width fixed and height free gives height from width, 1000 times 0.5625 is
                    // 562. Height fixed and width free gives width from height divided by ratio.
                    // Any other mix derives height from width.
                    if (pWidthMode == View.MeasureSpec.EXACTLY && pHeightMode != View.MeasureSpec.EXACTLY) {
                        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (pWidth * ratio), View.MeasureSpec.EXACTLY));
                    } else if (pWidthMode != View.MeasureSpec.EXACTLY && pHeightMode == View.MeasureSpec.EXACTLY) {
                        super.onMeasure(View.MeasureSpec.makeMeasureSpec((int) (pHeight / ratio), View.MeasureSpec.EXACTLY), heightMeasureSpec);
                    } else {
                        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (pWidth * ratio), View.MeasureSpec.EXACTLY));
                    }
                } else {
                    // Compares the video ratio with the container's. For a 1000 by 1000 container
                    // and ratio 0.5625 the video is wider, so the else branch pads top and bottom
                    // by (1000 - 562.5) / 2, which is 218.
                    if (ratio > (float) pHeight / pWidth) {
                        final int padding = (int) ((pWidth - (float) pHeight / ratio) / 2);
                        this.setPadding(padding, 0, padding, 0);
                    } else {
                        final int padding = (int) ((pHeight - pWidth * ratio) / 2);
                        this.setPadding(0, padding, 0, padding);
                    }
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
                return;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Both callbacks are empty by default, so a subclass overrides only the ones it needs.
     */
    public static abstract class MovieListener {
        public void onPlay() {
        }

        public void onPause() {
        }
    }
}
