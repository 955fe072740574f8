/*
 * A shared logger for the channel code, built on EduLogger with the name "channel".
 */
package com.edu.classroom.channel

import com.edu.classroom.base.log.EduLogger

object ChannelLogs: EduLogger("channel") {

}
