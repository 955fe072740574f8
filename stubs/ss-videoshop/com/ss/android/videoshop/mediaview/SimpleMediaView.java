package com.ss.android.videoshop.mediaview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ss.android.videoshop.a.a_2;
import com.ss.android.videoshop.c.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the player library's media view (the maker's videoshop is not published): it
 * decodes nothing; it keeps the play state and moves the position on the clock while playing.
 * Commands 207 (play) and 208 (pause) change the state; events are kept for the layers.
 */
public class SimpleMediaView extends FrameLayout {
    public static final int COMMAND_PLAY = 207;
    public static final int COMMAND_PAUSE = 208;

    private boolean playing;
    private long positionMs;
    private long startedAt;
    private final List<c_2> events = new ArrayList<>();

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
                }
                return true;
            case COMMAND_PAUSE:
                positionMs = getCurrentPosition();
                playing = false;
                return true;
            default:
                return false;
        }
    }

    /** Takes a layer event; the events stay in order for the layers that read them. */
    public boolean notifyEvent(c_2 event) {
        if (event == null) {
            return false;
        }
        events.add(event);
        return true;
    }

    public List<c_2> getEvents() {
        return events;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        return playing ? positionMs + SystemClock.uptimeMillis() - startedAt : positionMs;
    }
}
