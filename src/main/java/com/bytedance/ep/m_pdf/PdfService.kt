/*
 * Implements IPdfService by returning a new PdfPreviewFragment built from the given activity id,
 * file url and file name.
 */
package com.bytedance.ep.m_pdf

import androidx.fragment.app.Fragment
import com.bytedance.ep.i_pdf.IPdfService
import com.bytedance.ep.m_pdf.preview.PdfPreviewFragment

class PdfService : IPdfService {
    override fun getPdfPreviewFragment(activityId: Long, fileUrl: String?, fileName: String?): Fragment =
        PdfPreviewFragment.newInstance(activityId, fileUrl, fileName)
}
