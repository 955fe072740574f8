/*
 * Picks a PDF renderer implementation and returns a new instance on each call.
 */
package com.edu.classroom.courseware.api.provider.keynote.normal.pdf

import android.os.Build
import com.bytedance.common.utility.Logger
import com.edu.android.pdf.AbsPdfRenderer
import com.edu.android.pdf.AndroidPdfRenderer
import com.edu.android.pdf.PdfiumPdfRenderer
import com.edu.classroom.base.settings.CoreSettingsManager

object PdfRendererFactory {

    fun createPdfRenderer(): AbsPdfRenderer {
        val androidPdfRender =
            CoreSettingsManager.getClassroomCoreSettings().coursewareSettings()?.useAndroidPdf ?: true
        Logger.d("PdfRendererFactory", "createPdfRender androidPdfRender:$androidPdfRender")
        // Uses the platform renderer only when the setting allows it and the device runs API 21 or
        // above. The setting defaults to true when absent. Otherwise the Pdfium-based renderer is
        // used.
        return if (androidPdfRender && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AndroidPdfRenderer()
        } else {
            PdfiumPdfRenderer()
        }
    }
}
