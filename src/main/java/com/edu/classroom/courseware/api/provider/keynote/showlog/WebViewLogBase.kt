/*
 * Callbacks that both loggers implement. A -1 default for useOfflineFile and hitGecko means "not
 * given", and the implementations then leave those fields out.
 */
package com.edu.classroom.courseware.api.provider.keynote.showlog

import edu.drariza.page.InteractiveStatusInfo

interface WebViewLogBase {
    fun onPageError(
        url: String?,
        errorCode: Int? = null,
        errorMsg: String? = null,
        useOfflineFile: Int = -1,
        hitGecko: Int = -1
    )

    fun onStatusSend(way: String, info: InteractiveStatusInfo?, isCollected: Boolean = false)
    fun onPageSuccess(url: String?, useOfflineFile: Int = -1, hitGecko: Int = -1)

    companion object
}
