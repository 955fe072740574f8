package com.ss.ttvideoengine;

/**
 * Stand-in for the video engine's info bundle (the maker's engine is not published): the type that
 * a play listener's engine-info callback takes; the engine stand-in reports no such info, so it
 * carries nothing.
 */
public class VideoEngineInfos {
}
