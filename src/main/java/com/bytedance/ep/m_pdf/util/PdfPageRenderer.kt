package com.bytedance.ep.m_pdf.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer

// Renders the page into a bitmap of the given width and closes the page afterwards.
fun PdfRenderer.Page.renderPage(width: Int): Bitmap = use {
    val bitmap = createBlankBitmap(this, width)
    // Null clip and transform render the whole page scaled to fill the bitmap.
    render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
    bitmap
}

private fun createBlankBitmap(page: PdfRenderer.Page, width: Int): Bitmap {
    // Scales height to keep the page's aspect ratio, e.g. width 1080 on a 540x720 page gives ratio
    // 2 and height 1440.
    val ratio = width * 1F / page.width
    val height = (page.height * ratio).toInt()
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // White fill first, since page content renders onto the bitmap as it stands.
    canvas.drawColor(Color.WHITE)
    canvas.drawBitmap(bitmap, 0F, 0F, null)
    return bitmap
}
