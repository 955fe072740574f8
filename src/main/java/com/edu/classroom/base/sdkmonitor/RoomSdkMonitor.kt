/*
 * Singleton logger that passes "room" to the EduLogger base constructor.
 */
package com.edu.classroom.base.sdkmonitor

import com.edu.classroom.base.log.EduLogger

object RoomSdkMonitor : EduLogger("room")
