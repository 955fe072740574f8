// Stand-in for the Pdfium PDF renderer (com.shockwave.pdfium): a native renderer that does not
// run on the host. A document is the platform's android.graphics.pdf.PdfRenderer over the file.
package com.shockwave.pdfium;

import android.graphics.pdf.PdfRenderer;

public class PdfDocument {
    final PdfRenderer renderer;
    PdfRenderer.Page page;
    int pageIndex = -1;

    PdfDocument(PdfRenderer renderer) {
        this.renderer = renderer;
    }
}
