/*
 * Exception carrying an integer video state code, shown in its message.
 */
package com.edu.classroom.classvideo.api.player

class VideoStateException(var errorState: Int) :
    Exception("video state error = $errorState") {
}
