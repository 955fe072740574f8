/*
 * Keeps one process-wide AbsPdfRenderer and routes the current Courseware through CoursewareCache.
 * getRenderer creates the renderer on first use, and releaseRenderer destroys it and clears the
 * cached courseware, so the next getRenderer builds a fresh one.
 */
package com.edu.classroom.courseware.api.provider.keynote.normal

import com.bytedance.apm.util.v
import com.bytedance.common.utility.Logger
import com.edu.android.pdf.AbsPdfRenderer
import com.edu.classroom.courseware.api.provider.keynote.normal.cache.CoursewareCache
import com.edu.classroom.courseware.api.provider.keynote.normal.pdf.PdfRendererFactory
import edu.drariza.page.Courseware

object PdfRendererHolder {

    private var renderer: AbsPdfRenderer? = null

    val courseware: Courseware?
        get() {
            return CoursewareCache.currentCourseware
        }

    fun initRenderer() {
        renderer = PdfRendererFactory.createPdfRenderer()
    }

    fun setCourseware(courseware: Courseware) {
        CoursewareCache.setCurrentCourseware(courseware)
    }

    fun getRenderer(): AbsPdfRenderer {
        // The check runs only when Logger.debug() is true; otherwise it never throws.
        if (Logger.debug() && !v.a()) {
            throw IllegalThreadStateException("PdfRendererFactory.createPdfRender() didn't run in main thread!")
        }
        if (renderer == null) {
            renderer = PdfRendererFactory.createPdfRenderer()
        }
        return renderer!!
    }

    fun releaseRenderer() {
        renderer?.destroy()
        CoursewareCache.clearCurrentCourseware()
        // Nulling after destroy makes the next getRenderer create a new instance.
        renderer = null
    }
}
