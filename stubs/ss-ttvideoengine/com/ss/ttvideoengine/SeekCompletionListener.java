package com.ss.ttvideoengine;

/** Stand-in for the video engine's seek callback: told whether the seek was performed. */
public interface SeekCompletionListener {
    void onCompletion(boolean success);
}
