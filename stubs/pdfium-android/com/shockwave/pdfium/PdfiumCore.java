// Stand-in for the Pdfium PDF renderer (com.shockwave.pdfium): a native renderer that does not
// run on the host, so its calls hand on to the platform's android.graphics.pdf.PdfRenderer, which
// keeps one page of a document open at a time.
package com.shockwave.pdfium;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class PdfiumCore {

    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        return new PdfDocument(new PdfRenderer(fd));
    }

    public int getPageCount(PdfDocument doc) {
        return doc.renderer.getPageCount();
    }

    public long openPage(PdfDocument doc, int pageIndex) {
        if (doc.pageIndex != pageIndex) {
            closePage(doc, doc.pageIndex);
            doc.page = doc.renderer.openPage(pageIndex);
            doc.pageIndex = pageIndex;
        }
        return pageIndex;
    }

    public int getPageWidth(PdfDocument doc, int pageIndex) {
        openPage(doc, pageIndex);
        return doc.page.getWidth();
    }

    public int getPageHeight(PdfDocument doc, int pageIndex) {
        openPage(doc, pageIndex);
        return doc.page.getHeight();
    }

    /** Draws the page scaled into the given area of the bitmap. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY) {
        openPage(doc, pageIndex);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setScale(drawSizeX / (float) doc.page.getWidth(), drawSizeY / (float) doc.page.getHeight());
        matrix.postTranslate(startX, startY);
        doc.page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
    }

    public void closePage(PdfDocument doc, int pageIndex) {
        if (doc.page != null && doc.pageIndex == pageIndex) {
            doc.page.close();
            doc.page = null;
            doc.pageIndex = -1;
        }
    }

    public void closeDocument(PdfDocument doc) {
        closePage(doc, doc.pageIndex);
        doc.renderer.close();
    }
}
