/*
 * Injectable holder of a frame count, which LagMonitor reads for its reports.
 */
package com.edu.classroom.core.lag

import javax.inject.Inject

class FrameCollector @Inject constructor() {
    var frames: Long = 0
        private set
}
