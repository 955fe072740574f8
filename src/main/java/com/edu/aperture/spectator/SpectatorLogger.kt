/*
 * Logger for the spectator module, an EduLogger with tag "spectator".
 */
package com.edu.aperture.spectator

import com.edu.classroom.base.log.EduLogger

object SpectatorLogger: EduLogger("spectator") {
}
