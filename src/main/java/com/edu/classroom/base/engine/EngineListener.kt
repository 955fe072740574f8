/*
 * Lifecycle callbacks for engine start, stop, pause and resume transitions.
 */
package com.edu.classroom.base.engine

interface EngineListener {
    fun onStart()
    fun onStop()
    fun onPause()
    fun onResume()
}
