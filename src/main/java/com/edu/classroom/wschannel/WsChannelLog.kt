/*
 * Logger for the channel code, built on EduLogger with fixed names.
 */
package com.edu.classroom.wschannel

import com.edu.classroom.base.log.EduLogger

internal object WsChannelLog : EduLogger("classroom_wschannel", "wschannel_log")
