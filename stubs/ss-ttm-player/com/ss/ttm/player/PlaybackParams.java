package com.ss.ttm.player;

/** Stand-in for the maker's media player's playback parameters (not part of this build): the speed. */
public class PlaybackParams {
    private float speed = 1f;

    public PlaybackParams setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public float getSpeed() {
        return speed;
    }
}
