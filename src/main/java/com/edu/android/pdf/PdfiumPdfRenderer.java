/*
 * Implements the renderer hooks with PdfiumCore, which is created on the first open and reused for
 * later documents, while each new document replaces mPdfDocument.
 */
package com.edu.android.pdf;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

public class PdfiumPdfRenderer extends AbsPdfRenderer {
    private PdfiumCore mPdfiumCore;
    private PdfDocument mPdfDocument;

    public PdfiumPdfRenderer() {
        logTag = "PdfiumPdfRenderer";
    }


    @Override
    protected void closeRenderer() {
        // Only the document is closed; the PdfiumCore instance is kept for the next openRenderer.
        if (mPdfiumCore != null && mPdfDocument != null) {
            mPdfiumCore.closeDocument(mPdfDocument);
            mPdfDocument = null;
        }
    }

    @Override
    protected void closePage(int index) {
        mPdfiumCore.closePage(mPdfDocument, index);
    }

    @Override
    protected void loadPage(int index) {
        mPdfiumCore.openPage(mPdfDocument, index);
        mPdfWidth = mPdfiumCore.getPageWidth(mPdfDocument, index);
        mPdfHeight = mPdfiumCore.getPageHeight(mPdfDocument, index);
    }

    @Override
    protected void openRenderer(ParcelFileDescriptor fd) throws IOException {
        if (mPdfiumCore == null) {
            mPdfiumCore = new PdfiumCore();
        }
        mPdfDocument = mPdfiumCore.newDocument(fd);
        mPageCount = mPdfiumCore.getPageCount(mPdfDocument);
    }

    @Override
    protected void renderToBitmap(Bitmap bitmap, int pageIndex) {
        // Draws the page starting at the bitmap's origin, across the bitmap's full width and
        // height.
        mPdfiumCore.renderPageBitmap(mPdfDocument,bitmap,pageIndex,0,0,bitmap.getWidth(),bitmap.getHeight());
    }
}
