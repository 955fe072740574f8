package com.ss.ttvideoengine.net;

/**
 * Stand-in for the video engine's network client type (the maker's video SDK is not part of this
 * build). The classroom config only carries a factory that may hand one to the player; none is made
 * here.
 */
public abstract class TTVNetClient {
}
