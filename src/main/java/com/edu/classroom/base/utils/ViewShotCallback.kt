/*
 * Turns a captured bitmap into a saved file through ScreenShotUtils when the Single is subscribed.
 * The Single passes through ObservableUtils.observeOnMain before the file or null reaches
 * onResult.
 */
package com.edu.classroom.base.utils

import android.content.Context
import android.graphics.Bitmap
import com.edu.classroom.base.rx.ObservableUtils
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.io.File

class ViewShotCallback(
    private val onResult: (File?) -> Unit,
    private val context: Context,
    private val saveToAlbum: Boolean
) : Function1<Bitmap?, Unit> {
    override fun invoke(bitmap: Bitmap?) {
        // A null bitmap skips saving and reports null at once on the calling thread.
        if (bitmap == null) {
            onResult(null)
            return
        }
        Single.create<File?> { emitter ->
            val image = ScreenShotUtils.saveBitmap(context, bitmap, saveToAlbum)
            if (image != null) {
                emitter.onSuccess(image)
            } else {
                // A failed save becomes an error, so onError maps it to the same null result.
                emitter.onError(Throwable())
            }
        }.let {
            ObservableUtils.observeOnMain(it)
        }.subscribe(object : SingleObserver<File> {
            override fun onSuccess(file: File) {
                onResult(file)
            }

            override fun onSubscribe(disposable: Disposable) {
            }

            override fun onError(e: Throwable) {
                onResult(null)
            }
        })
    }
}
