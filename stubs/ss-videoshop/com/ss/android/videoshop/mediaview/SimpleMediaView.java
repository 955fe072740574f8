package com.ss.android.videoshop.mediaview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ss.android.videoshop.a.a_2;
import com.ss.android.videoshop.api.o;
import com.ss.android.videoshop.c.c_2;
import com.ss.android.videoshop.context.VideoContext;
import com.ss.android.videoshop.event.BaseEvent;
import com.ss.android.videoshop.entity.PlayConfig;
import com.ss.ttm.player.PlaybackParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the player library's media view (the maker's videoshop is not published): it
 * decodes nothing; it keeps the play state and moves the position on the clock while playing.
 * Commands 207 (play), 208 (pause), 209 (seek to a position in ms) and 217 (playback speed) change
 * the state; events are kept for the layers. The play entity is what it plays. Play listeners on
 * its screen's video context hear each change of the play state (1 playing, 2 paused, 0 stopped).
 */
public class SimpleMediaView extends FrameLayout implements o {
    public static final int COMMAND_PLAY = 207;
    public static final int COMMAND_PAUSE = 208;
    public static final int COMMAND_SEEK = 209;
    public static final int COMMAND_SPEED = 217;

    private boolean playing;
    private boolean paused;
    private long positionMs;
    private long startedAt;
    private final List<BaseEvent> events = new ArrayList<>();
    private PlayConfig playEntity;
    private float speed = 1f;

    public SimpleMediaView(Context context) {
        super(context);
    }

    public SimpleMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Runs a command; false when the view has no such command. */
    public boolean a(a_2 command) {
        if (command == null) {
            return false;
        }
        switch (command.getCommand()) {
            case COMMAND_PLAY:
                if (!playing) {
                    startedAt = SystemClock.uptimeMillis();
                    playing = true;
                    notifyPlaybackState(1);
                }
                paused = false;
                return true;
            case COMMAND_PAUSE:
                positionMs = getCurrentPosition();
                paused = playing || paused;
                if (playing) {
                    playing = false;
                    notifyPlaybackState(2);
                }
                return true;
            case COMMAND_SEEK:
                if (!(command.getParams() instanceof Long)) {
                    return false;
                }
                positionMs = Math.max(0L, (Long) command.getParams());
                startedAt = SystemClock.uptimeMillis();
                return true;
            case COMMAND_SPEED:
                if (!(command.getParams() instanceof Float) || (Float) command.getParams() <= 0f) {
                    return false;
                }
                positionMs = getCurrentPosition();
                startedAt = SystemClock.uptimeMillis();
                speed = (Float) command.getParams();
                return true;
            default:
                return false;
        }
    }

    /** Sets what the view plays: a new entity starts at 0, paused. */
    public void setPlayEntity(PlayConfig playEntity) {
        this.playEntity = playEntity;
        positionMs = 0L;
        if (playing) {
            playing = false;
            notifyPlaybackState(0);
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
        return true;
    }

    public List<BaseEvent> getEvents() {
        return events;
    }

    /** Paused after playing (not before the first play). */
    public boolean isPaused() {
        return paused;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        return playing ? positionMs + (long) ((SystemClock.uptimeMillis() - startedAt) * speed) : positionMs;
    }

    public PlaybackParams getPlaybackParams() {
        return new PlaybackParams().setSpeed(speed);
    }
}
