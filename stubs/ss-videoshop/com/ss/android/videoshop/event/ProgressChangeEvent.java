package com.ss.android.videoshop.event;

/**
 * Stand-in for the player library's progress event under its short names (the maker's videoshop
 * is not published): the position event (type 200) that a page hands to its player's layers, so
 * they show a position and duration without playing; {@code a(long)} sets the position,
 * {@code b(long)} the duration, {@code a()} reads the position.
 */
public class ProgressChangeEvent extends PositionEvent {
    public void a(long position) {
        setPosition(position);
    }

    public void b(long duration) {
        setDuration(duration);
    }

    public long a() {
        return getPosition();
    }
}
