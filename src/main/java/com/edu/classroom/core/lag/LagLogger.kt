/*
 * EduLogger singleton built with "lagmonitor", through which LagMonitor sends its reports.
 */
package com.edu.classroom.core.lag

import com.edu.classroom.base.log.EduLogger

object LagLogger : EduLogger("lagmonitor")
