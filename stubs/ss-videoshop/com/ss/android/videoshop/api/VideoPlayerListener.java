package com.ss.android.videoshop.api;

import com.ss.android.videoshop.entity.PlayConfig;

/**
 * Stand-in for the player library's listener on one media view
 * ({@code SimpleMediaView.registerVideoPlayListener}): it hears the position while the view plays
 * and the end of what it plays. {@link VideoPlayerListenerAdapter} is the empty base that
 * listeners extend.
 */
public interface VideoPlayerListener {
    /** What {@code player} plays reached its end. */
    default void onVideoCompleted(VideoPlayer player, PlayConfig entity) {
    }

    /** The position of {@code player}, in ms, with its duration in ms. */
    default void onProgressUpdate(VideoPlayer player, PlayConfig entity, int progress, int duration) {
    }

    /** {@code player} took {@code entity} to play (its engine is made for it). */
    default void bindInquirer(VideoPlayer player, PlayConfig entity) {
    }

    /** {@code player} starts playing {@code entity}. */
    default void onVideoPlay(VideoPlayer player, PlayConfig entity) {
    }

    /** {@code player} paused {@code entity}. */
    default void onVideoPause(VideoPlayer player, PlayConfig entity) {
    }

    /** {@code player} shows (sounds) the first of {@code entity}. */
    default void onRenderStart(VideoPlayer player, PlayConfig entity) {
    }

    /** {@code player} let go of {@code entity} (its engine is released). */
    default void onVideoReleased(VideoPlayer player, PlayConfig entity) {
    }

    /** The status of {@code entity} changed (the stand-in player reports none). */
    default void onVideoStatusChanged(VideoPlayer player, PlayConfig entity, int status) {
    }

    /** {@code player} failed to play {@code entity}. */
    default void onError(VideoPlayer player, PlayConfig entity, com.ss.ttvideoengine.utils.Error error) {
    }

    /** {@code player} starts seeking {@code entity} to {@code timeMs}. */
    default void onVideoSeekStart(VideoPlayer player, PlayConfig entity, long timeMs) {
    }

    /** {@code player} waits for data; the stand-in player never does. */
    default void onBufferStart(VideoPlayer player, PlayConfig entity) {
    }

    /** {@code player} has the data it waited for. */
    default void onBufferEnd(VideoPlayer player, PlayConfig entity) {
    }

    /** {@code player} started ({@code isStart}) or stopped playing. */
    default void onPlayStateChanged(VideoPlayer player, PlayConfig entity, boolean isStart) {
    }

    /** How much of {@code entity} {@code player} holds, in percent. */
    default void onBufferingUpdate(VideoPlayer player, PlayConfig entity, int bufferPercent, int total) {
    }

    /** A loop of {@code player} started or ended; the stand-in player plays no loops of parts. */
    default void onLoopStateChanged(VideoPlayer player, PlayConfig entity, boolean start, int current, boolean loopStart, boolean loopEnd) {
    }

    /** The video context's play started (1 first start, 2 from a pause, 3 after its end). */
    default void onPlay(VideoPlayer player, PlayConfig entity, int type) {
    }

    /** The video context's play reached its end. */
    default void onCompletion(VideoPlayer player, PlayConfig entity) {
    }

    /** The video context's play started again from its start after its end. */
    default void onReplay(VideoPlayer player, PlayConfig entity) {
    }

    /** The video context's play of {@code entity} started anew (its first start). */
    default void onVideoPlayStart(VideoPlayer player, PlayConfig entity) {
    }

    /** {@code player}'s engine is set up for {@code entity}, before its first play. */
    default void onPlayerReady(VideoPlayer player, PlayConfig entity) {
    }

    /** A command ({@code event}: its number and payload) is about to run on {@code player}: true takes it over. */
    default boolean onVideoEvent(VideoPlayer player, PlayConfig entity, com.ss.android.videoshop.command.VideoEvent event) {
        return false;
    }

    /** The player went into ({@code isFullScreen}) or out of full screen. */
    default void onFullScreenChanged(VideoPlayer player, PlayConfig entity, boolean isFullScreen, int actionType,
            boolean buttonClick, boolean isFullByScreenOrientation) {
    }

    /** Answers every callback with nothing; listeners override what they need. */
    class VideoPlayerListenerAdapter implements VideoPlayerListener {
    }
}
