/*
 * Receives loaded pages or an error, which may be null. onLoaded is declared to throw
 * JSONException.
 */
package com.edu.classroom.doodle.callback

import com.edu.classroom.doodle.model.DoodlePage
import org.json.JSONException

interface DoodleLoadCallback {

    @Throws(JSONException::class)
    fun onLoaded(pages : ArrayList<DoodlePage>)

    fun onError(e : Throwable?)

}
