/*
 * Mutable holder for one buzzer event; fields that are never set stay null, and timestamp stays 0.
 */
package com.edu.classroom.buzzer.manager

class BuzzerData {
    var buzzerId: String?= null
    var roomId: String? = null
    var studentId: String? = null
    var nickname: String? = null
    var timestamp: Long = 0
}
