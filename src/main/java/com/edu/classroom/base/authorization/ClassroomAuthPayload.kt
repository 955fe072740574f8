/*
 * Holds the JWT payload claims that Token decodes with Gson. Token compares expires_at with NTP
 * time in seconds.
 */
package com.edu.classroom.base.authorization

import com.h.jwt.JwtPayload

class ClassroomAuthPayload(
        iss: String,
        timestamp: Long,
        val aid: Int,
        val user_id: String,
        val user_name: String,
        val role_key: String,
        val room_id: String,
        val issued_at: Long,
        val expires_at: Long
) : JwtPayload(iss, timestamp)
