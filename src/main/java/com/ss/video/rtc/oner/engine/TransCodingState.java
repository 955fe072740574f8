package com.ss.video.rtc.oner.engine;

/**
 * Where live transcoding stands: never enabled, enabled, or enabled with a layout update pending.
 * A fresh engine replays the configuration only in the last two states.
 */
public class TransCodingState {
    public enum State {
        IDLE,
        ENABLE,
        UPDATE_LAYOUT
    }

    private volatile State mState = State.IDLE;

    public State getTransCodingState() {
        return mState;
    }

    public void setTransCodingState(State state) {
        mState = state == null ? State.IDLE : state;
    }

    public void reset() {
        mState = State.IDLE;
    }
}
