/*
 * Renders one PDF page at a time into a caller's Bitmap on a dedicated HandlerThread and leaves
 * the library-specific work to subclasses. renderPage posts a task that runs openDocument,
 * openPage, drawPage and closePage in order on that thread, calling the subclass hooks. The task
 * then reports success or the caught error through RenderCallback. The open document and its file
 * descriptor are kept between calls and reused while the path stays the same. destroy blocks new
 * work, drops queued tasks and posts the release of the renderer, the descriptor and the thread as
 * the final task.
 */
package com.edu.android.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 继承这个类，实现对pdf的绘制，所有绘制操作都会在新的线程中处理，避免阻塞主线程。
 */
public abstract class AbsPdfRenderer {
    protected String logTag = "AbsPdfRenderer";

    private volatile ParcelFileDescriptor mFileDescriptor;
    protected String mPdfPath;//pdf 文件路径
    /**
     * openRenderer sets this value. -1 marks that no document is open, and openDocument treats any
     * value at or below 0 as a failed open.
     */
    protected int mPageCount = -1;
    /**
     * loadPage fills in the width and height for the current page; drawPage refuses to render
     * while either one is 0.
     */
    protected int mPdfWidth;//pdf 内容原始宽度
    protected int mPdfHeight;//pdf 内容原始 高度
    private volatile boolean mDestroyed = false;
    private volatile Handler mUiHandler = new Handler(Looper.myLooper());
    /**
     * Field initializers run before a subclass constructor assigns logTag, so this thread is
     * always named with the base value.
     */
    private volatile HandlerThread mThread = new HandlerThread(logTag);
    private volatile Handler mWorkHandler;

    /**
     * 启动绘制线程
     */
    public AbsPdfRenderer() {
        mThread.start();
        mWorkHandler = new Handler(mThread.getLooper());
    }

    protected abstract void closeRenderer();

    protected abstract void openRenderer(ParcelFileDescriptor fd) throws IOException;

    protected abstract void closePage(int index);

    protected abstract void renderToBitmap(Bitmap bitmap, int pageIndex);

    protected abstract void loadPage(int pageIndex);

    /**
     * Runs on the work thread as its last task. Quitting the thread ends its looper, so nothing
     * posted afterwards runs.
     */
    private void releaseResources() {
        try {
            long time = SystemClock.uptimeMillis();
            closeRenderer();
            if (mFileDescriptor != null) {
                mFileDescriptor.close();
                mFileDescriptor = null;
            }
            if (mThread != null) {
                mThread.quit();
                mThread = null;
            }
            Log.d(logTag, "destroy pdf time:" + (SystemClock.uptimeMillis() - time));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * 释放所有资源
     */
    public final void destroy() {
        mDestroyed = true;
        if (mUiHandler != null) {
            mUiHandler.removeCallbacksAndMessages(null);
            mUiHandler = null;
        }
        if (mWorkHandler != null) {
            mWorkHandler.removeCallbacksAndMessages(null);
            // Queued tasks are removed, so their callbacks never fire. A task that is already
            // running finishes, but its remaining steps return early because mDestroyed is set.
            mWorkHandler.post(this::releaseResources);
        }
    }

    private void openDocument(String pdf) throws Throwable {
        if (mDestroyed) {
            return;
        }
        // The same path with a positive page count reuses the open document. The path is stored
        // before opening, but a failed open leaves mPageCount at -1, so the next call with that
        // path tries again.
        if (pdf.equals(mPdfPath) && mPageCount > 0) {
            return;
        }

        mPdfPath = pdf;
        mPageCount = -1;

        long time = SystemClock.uptimeMillis();

        if (mFileDescriptor != null) {
            mFileDescriptor.close();
        }
        closeRenderer();

        mFileDescriptor = ParcelFileDescriptor.open(new File(pdf), ParcelFileDescriptor.MODE_READ_ONLY);
        mPageCount = -1;
        if (mFileDescriptor != null) {
            openRenderer(mFileDescriptor);
        }
        if (mPageCount <= 0) {
            throw new RuntimeException(String.format("open file fail, page count:%s!", mPageCount));
        }
        Log.d(logTag, "open pdf time:" + (SystemClock.uptimeMillis() - time));
    }

    private void openPage(int index) {
        if (mDestroyed) {
            return;
        }
        // Only the upper bound is checked; a negative index reaches loadPage unchanged.
        if (index >= mPageCount)
            throw new IllegalArgumentException(String.format("open page fail, page index:%s >= page count:%s", index, mPageCount));

        long time = SystemClock.uptimeMillis();
        loadPage(index);
        Log.d(logTag, "open pdf page: " + index + " time: " + (SystemClock.uptimeMillis() - time));
    }

    //绘制指定那一页到指定的位图上
    private void drawPage(Bitmap bitmap, int pageIndex) {
        if (mDestroyed) {
            return;
        }
        if (mPdfWidth == 0 || mPdfHeight == 0) {
            throw new RuntimeException("pdfWidth == 0 || pdfHeight == 0");
        }
        if (bitmap == null || bitmap.isRecycled()) {
            throw new RuntimeException("bitmap == null || bitmap.isRecycled()");
        }
        long time = SystemClock.uptimeMillis();

        // The bitmap is filled with white first, so it does not keep pixels from an earlier render
        // where the page draws nothing.
        bitmap.eraseColor(Color.WHITE);
        renderToBitmap(bitmap, pageIndex);
        Log.d(logTag, "render pdf time: " + (SystemClock.uptimeMillis() - time));
    }

    /**
     * 将 pdf 文件的第pageIndex 页的内容绘制到位图上
     *
     * @param pdfPath   pdf 文件路径
     * @param pageIndex page index，范围：[0, pages.size())
     * @param bitmap    pdf内容绘制到的位图
     * @param callback  处理绘制结果回调
     */
    public void renderPage(String pdfPath, int pageIndex, Bitmap bitmap, RenderCallback callback) {
        if (mDestroyed) {
            return;
        }
        // These checks run on the caller's thread and throw there, while errors from the posted
        // steps go to the callback instead. The callback is used without a null check.
        if (TextUtils.isEmpty(pdfPath) || bitmap == null) {
            throw new IllegalArgumentException("pdf path == null || drawable == null");
        }
        mWorkHandler.post(() -> {
            Throwable throwable = null;
            try {
                openDocument(pdfPath);
                openPage(pageIndex);
                drawPage(bitmap, pageIndex);
                // closePage is skipped whenever an earlier step throws.
                closePage(pageIndex);
            } catch (Throwable e) {
                throwable = e;
                e.printStackTrace();
            }
            if (throwable == null) {
                callback.onPageRendered(pageIndex);
            } else {
                callback.onRenderError(throwable);
            }
        });
    }

    /**
     * 渲染结果回调，在绘制线程回调这个方法
     */
    public interface RenderCallback {
        void onPageRendered(int pageIndex);  // 回调结果

        void onRenderError(Throwable error);  // 可能出现异常的时候回调
    }
}
