/*
 * Holds the progress, status and loading flag of one material download. The fields change only
 * through update, which writes into this same object and returns it, or are carried into a new
 * object by copyWith; in both, an omitted or null argument leaves that field as it is.
 */
package com.bytedance.ep.m_course_material.fragment.material_download.viewmodel

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class MaterialDownloadInfo(
    private var progress: Int,
    private var status: MaterialDownloadStatus,
    private var loading: Boolean,
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun getProgress() = progress

    fun getStatus() = status

    fun isLoading() = loading

    // Changes the given fields in place; null arguments keep the current value
    fun update(
        progress: Int? = null,
        status: MaterialDownloadStatus? = null,
        loading: Boolean? = null
    ): MaterialDownloadInfo {
        // When PatchProxy reports the call as supported, its result is returned and none of the
        // fields change.
        val patchProxy = PatchProxy.proxy(
            arrayOf<Any?>(progress, status, loading),
            this,
            changeQuickRedirect,
            false,
            10902
        )
        if (patchProxy.isSupported) {
            return patchProxy.result as MaterialDownloadInfo
        }

        // Example: an info at 40, DOWNLOADING, true given update(progress = 55) becomes 55,
        // DOWNLOADING, true, and every other holder of this object sees the change.
        this.progress = progress ?: this.progress
        this.status = status ?: this.status
        this.loading = loading ?: this.loading
        return this
    }

    fun copyWith(
        progress: Int? = null,
        status: MaterialDownloadStatus? = null,
        loading: Boolean? = null,
    ): MaterialDownloadInfo {
        val patchProxy = PatchProxy.proxy(
            arrayOf<Any?>(progress, status, loading),
            this,
            changeQuickRedirect,
            false,
            10901
        )
        if (patchProxy.isSupported) {
            return patchProxy.result as MaterialDownloadInfo
        }

        // Unlike update, this leaves the receiver untouched: copyWith(status = PAUSED) on 55,
        // DOWNLOADING, true gives a new object at 55, PAUSED, true.
        return MaterialDownloadInfo(
            progress ?: this.progress,
            status ?: this.status,
            loading ?: this.loading
        )
    }
}
