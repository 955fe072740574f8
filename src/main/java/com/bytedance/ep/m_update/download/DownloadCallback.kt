/*
 * One callback reporting whether a download ended successfully.
 */
package com.bytedance.ep.m_update.download

interface DownloadCallback {

    fun onDownloadResult(success: Boolean)

}
