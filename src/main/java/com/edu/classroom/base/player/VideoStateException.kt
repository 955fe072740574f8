/*
 * Module-internal exception whose message carries the video state value errorState.
 */
package com.edu.classroom.base.player

internal class VideoStateException(var errorState: Int) : Exception("video state error = $errorState")
