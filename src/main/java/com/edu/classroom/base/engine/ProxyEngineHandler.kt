/*
 * Lets callers attach or detach the receiver of forwarded engine events.
 */
package com.edu.classroom.base.engine

import com.edu.classroom.compat.IClassroomOnerEngineHandler

interface ProxyEngineHandler {
    fun setEngineHandler(engineHandler: IClassroomOnerEngineHandler?)
}
