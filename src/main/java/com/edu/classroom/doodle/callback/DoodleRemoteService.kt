/*
 * Network side of the doodle module: fetches images by URL, uploads or saves doodle data with
 * results delivered to callbacks, reports whether a request is in progress, and is released when
 * done.
 */
package com.edu.classroom.doodle.callback

interface DoodleRemoteService {

    fun fetchImage(url : String, callback : ImageLoadCallback)

    fun uploadDoodle(roomId : String, boardId : String?, pages : Map<String, List<Int>>, isOffline : Boolean, callback : DoodleLoadCallback)

    fun saveDoodle(roomId : String, teacherId : String, classId : String, boards : Map<String, Int>, isOffline : Boolean, callback : DoodleLoadCallback)

    fun isLoading() : Boolean

    fun release()

}
