/*
 * Wraps the configured video provider's blocking blur-URL lookup as a Single source. It emits the
 * returned URL, or an error when no provider is set or the result is null or blank.
 */
package com.edu.ev.latex.android.span.video

import com.edu.ev.latex.common.platform.LatexConfiguration
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class BlurUrlSubscriber(private val url: String) : SingleOnSubscribe<String> {

    @Throws(InterruptedException::class)
    override fun subscribe(emitter: SingleEmitter<String>) {
        val responseUrl = LatexConfiguration.videoProvider?.fetchBlurUrl(url)
        if (responseUrl.isNullOrBlank()) {
            emitter.onError(RuntimeException("blurUrl is null!"))
            return
        }
        emitter.onSuccess(responseUrl)
    }

}
