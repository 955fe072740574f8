package com.ss.android.videoshop.context;

import android.content.Context;

import com.ss.android.videoshop.c.c_2;
import com.ss.android.videoshop.mediaview.SimpleMediaView;

import java.util.WeakHashMap;

/**
 * Stand-in for the player library's video context (the maker's videoshop is not published): one
 * per screen (context), it holds the media view that plays there and answers for it.
 */
public class VideoContext {
    private static final WeakHashMap<Context, VideoContext> CONTEXTS = new WeakHashMap<>();

    private SimpleMediaView mediaView;

    public static VideoContext getVideoContext(Context context) {
        if (context == null) {
            return null;
        }
        synchronized (CONTEXTS) {
            VideoContext videoContext = CONTEXTS.get(context);
            if (videoContext == null) {
                videoContext = new VideoContext();
                CONTEXTS.put(context, videoContext);
            }
            return videoContext;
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

    /** Whether the bound media view plays. */
    public boolean z() {
        return mediaView != null && mediaView.isPlaying();
    }

    /** The bound media view's position in ms (0 with none). */
    public long H() {
        return mediaView != null ? mediaView.getCurrentPosition() : 0L;
    }

    /** Hands a layer event to the bound media view; false with none. */
    public boolean a(c_2 event) {
        return mediaView != null && mediaView.notifyEvent(event);
    }
}
