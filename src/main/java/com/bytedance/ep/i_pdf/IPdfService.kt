/*
 * Service interface returning a preview Fragment; every argument is optional, defaulting to zero
 * or null.
 */
package com.bytedance.ep.i_pdf

import androidx.fragment.app.Fragment

import com.bytedance.news.common.service.manager.IService

interface IPdfService : IService {
    fun getPdfPreviewFragment(pageCount: Long = 0, url: String? = null, md5: String? = null): Fragment
}
