/*
 * Wires an RTC debug panel: the factory builds the fragment and hands it the state provider,
 * stream controller and room service before returning it.
 */
package com.edu.classroom.debug

import com.edu.classroom.RtcStateProvider
import com.edu.classroom.RtcStreamController
import com.edu.classroom.room.RoomService

class RtcDebugPanel {

    companion object {
        /**
         * The setters run inside apply, so callers receive an already wired instance typed as the
         * controller.
         */
        fun create(
                apertureProvider: RtcStateProvider,
                validStreamManager: RtcStreamController,
                roomManager: RoomService
        ): RtcDebugPanelController {
            return RtcDebugPanelFragment().apply {
                setApertureProvider(apertureProvider)
                setValidStreamManager(validStreamManager)
                setRoomManager(roomManager)
            }
        }
    }
}
