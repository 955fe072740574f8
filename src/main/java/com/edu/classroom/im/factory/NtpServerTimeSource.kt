/*
 * Reports the NTP clock's current value as a string; start and stop do nothing.
 */
package com.edu.classroom.im.factory

import com.edu.classroom.base.ntp.NtpClock
import javax.inject.Inject

internal class NtpServerTimeSource @Inject constructor() : ServerTimeSource {
    override fun start() {}

    override fun stop() {}

    override fun getCurrentTime(): String = NtpClock.now().toString()
}
