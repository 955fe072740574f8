/*
 * Provides one shared logger tagged "equipment" for equipment events.
 */
package com.edu.classroom.user.api

import com.edu.classroom.base.log.EduLogger

object EquipmentLogger: EduLogger("equipment")
