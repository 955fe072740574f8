/*
 * Single entry point that wires a doodle module to its page info, remote service, logger and debug
 * flag. The save callback, view factory and options are optional and default to null.
 */
package com.edu.classroom.doodle.callback

import com.edu.classroom.doodle.out.DoodleInfo
import com.edu.classroom.doodle.out.DoodleLogger
import com.edu.classroom.doodle.out.DoodleOptions

interface DoodleInitializer {

    fun init(info : DoodleInfo,
             doodleApi : DoodleRemoteService,
             logger : DoodleLogger,
             debug : Boolean,
             saveCallback: DoodleSaveCallback? = null,
             viewFactory: ViewFactory? = null,
             options: DoodleOptions? = null)

}
