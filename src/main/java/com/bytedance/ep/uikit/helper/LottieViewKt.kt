/*
 * Plays a Lottie animation at once if the composition is loaded, otherwise when it loads, through
 * a one-shot listener.
 */
package com.bytedance.ep.uikit.helper

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieOnCompositionLoadedListener

fun LottieAnimationView.forcePlayAnimation() {
    //如果是LottieDrawable，则不需要管在不在loading了，直接动画状态强行播放
    //如果不是应该是在加载中，也可以忽略了，也没有加载成功，直接强行播放动画就行
    if (drawable is LottieDrawable) {
        (drawable as LottieDrawable).run {
            playAnimation()
        }
    } else {
        addLottieOnCompositionLoadedListener(object : LottieOnCompositionLoadedListener {
            override fun onCompositionLoaded(result: LottieComposition) {
                // Removal is deferred by post until this callback returns, so the listener fires
                // for a single load only.
                post { this@forcePlayAnimation.removeLottieOnCompositionLoadedListener(this) }
                this@forcePlayAnimation.playAnimation()
            }
        })
    }
}
