/*
 * Names the stages of a material download; the view model sets NONE for new data, then the others
 * from downloader callbacks.
 */
package com.bytedance.ep.m_course_material.fragment.material_download.viewmodel

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class MaterialDownloadStatus {
    NONE,
    START,
    DOWNLOADING,
    SUCCEED,
    FAILED,
    PAUSED,
    CANCELED,
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
