/*
 * Mutable holder for the current and total byte counts, both starting at zero.
 */
package com.bytedance.ep.m_update.download

class DownloadByteInfo {

    companion object

    var curBytes = 0L

    var totalBytes = 0L

    fun setProgress(curBytes: Long, totalBytes: Long) {
        this.curBytes = curBytes
        this.totalBytes = totalBytes
    }
}
