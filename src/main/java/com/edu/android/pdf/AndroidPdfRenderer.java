/*
 * Implements the renderer hooks with the platform PdfRenderer and holds the open document plus at
 * most one open page, which loadPage replaces and closePage or closeRenderer closes.
 */
package com.edu.android.pdf;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class AndroidPdfRenderer extends AbsPdfRenderer {
    private PdfRenderer mPdfRenderer;
    private PdfRenderer.Page mCurrentPage;

    public AndroidPdfRenderer() {
        logTag = "AndroidPdfRenderer";
    }

    @Override
    protected void closeRenderer() {
        if (mCurrentPage != null) {
            mCurrentPage.close();
            mCurrentPage = null;
        }
        if (mPdfRenderer != null) {
            mPdfRenderer.close();
            mPdfRenderer = null;
        }
    }

    @Override
    protected void openRenderer(ParcelFileDescriptor fd) throws IOException {
        mPdfRenderer = new PdfRenderer(fd);
        mPageCount = mPdfRenderer.getPageCount();
    }

    @Override
    protected void closePage(int index) {
        if (mCurrentPage != null) {
            mCurrentPage.close();
            mCurrentPage = null;
        }
    }

    @Override
    protected void loadPage(int index) {
        // PdfRenderer allows only one open page at a time, so any previous page is closed before
        // the next one opens.
        if (mCurrentPage != null) {
            mCurrentPage.close();
        }
        mCurrentPage = mPdfRenderer.openPage(index);
        mPdfWidth = mCurrentPage.getWidth();
        mPdfHeight = mCurrentPage.getHeight();
    }

    @Override
    protected void renderToBitmap(Bitmap bitmap, int pageIndex) {
        // With a null clip and a null transform, the page is scaled to fill the whole bitmap.
        mCurrentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
    }
}
