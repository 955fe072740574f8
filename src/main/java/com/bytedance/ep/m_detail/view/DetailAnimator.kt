/*
 * Runs the transition animations of a detail screen. All of them work on views looked up once from
 * the root passed to the constructor. Entry waits for detailRoot's next pre-draw, then animates
 * the play button's alpha, the mask's alpha and the root's corner radius from 8dp down to zero,
 * and shows the good card at the end. startHideAnimation sets the overlay views (back button,
 * gradients, logo, info card) to zero alpha and runs an alpha animation on them after a delay.
 * animateWithCallbacks runs the mask, a radius growing back to 8dp and the overlays, and returns a
 * handle to the caller. Each method first asks PatchProxy and returns early when it reports the
 * call as supported.
 */
package com.bytedance.ep.m_detail.view

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import com.bytedance.ep.basebusiness.uikit.anim.AnimatorSequenceBuilder
import com.bytedance.ep.basebusiness.uikit.anim.ViewAnimatorBuilder
import com.bytedance.ep.basebusiness.uikit.anim.buildAnimator
import com.bytedance.ep.m_detail.DetailResources
import com.bytedance.ep.m_detail.widget.GoodCardView
import com.bytedance.ep.m_detail.widget.VideoDragFinishLayout
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.math.roundToInt

/**
 * 视频详情页的转场动画
 */
class DetailAnimator(rootView: ViewGroup) {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Every view is found under rootView while the object is built, and every animation below
     * shares these fields.
     */
    private val detailRoot: VideoDragFinishLayout = rootView.findViewById(DetailResources.ViewIds.detailRoot)
    private val animatePlayBtn: ImageView = rootView.findViewById(DetailResources.ViewIds.animatePlayBtn)
    private val backBtn: ImageView = rootView.findViewById(DetailResources.ViewIds.backBtn)
    private val topGradientView: View = rootView.findViewById(DetailResources.ViewIds.topGradientView)
    private val bottomGradientView: View = rootView.findViewById(DetailResources.ViewIds.bottomGradientView)
    private val videoInfoCard: View = rootView.findViewById(DetailResources.ViewIds.videoInfoCard)
    private val bgMask: View = rootView.findViewById(DetailResources.ViewIds.bgMask)
    private val goodCard: GoodCardView = rootView.findViewById(DetailResources.ViewIds.goodCard)
    private val ameLogeIcon: ImageView = rootView.findViewById(DetailResources.ViewIds.ameLogeIcon)

    /**
     * Kotlin runs this after the fields above, in declaration order, so ameLogeIcon is already set
     * when showAmeLogo reads it.
     */
    init {
        showAmeLogo()
    }

    private fun showAmeLogo() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 11050).isSupported) {
            return
        }
        // The setting defaults to true, and the elvis also gives true when SettingsFacade has no
        // instance, so the logo shows unless the setting is false.
        val logoSwitch = (SettingsFacade.getInstance()?.getSettingOrDefault(
            "awe_logo_settings",
            true,
            "video_lesson_config"
        )
                ?: true)

        // This only ever sets VISIBLE and never hides the icon, so a false setting leaves the
        // visibility the layout gave it.
        if (logoSwitch) {
            ameLogeIcon.visibility = View.VISIBLE
        }
    }

    fun startEntryAnimation() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 11052).isSupported) {
            return
        }
        // The animation waits until detailRoot is laid out and about to draw, so its targets have
        // their final sizes.
        detailRoot.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 11047)
                if (proxy.isSupported) {
                    return proxy.result as Boolean
                }
                // Pre-draw fires on every frame, so the listener removes itself first to start the
                // animation only once.
                detailRoot.viewTreeObserver.removeOnPreDrawListener(this)

                buildAnimator {
                    animate {
                        setTargets(listOf(animatePlayBtn))
                        duration = 50
                        interpolator = LinearInterpolator()
                        animateAlpha()
                    }
                    animate {
                        setTargets(listOf(bgMask))
                        animateAlpha()
                        duration = 200
                    }
                    animate {
                        setTargets(listOf(detailRoot))
                        duration = 400
                        animatePropertyName("mRoundRadius",
                                ResourceUtils.dpToPx(8f), 0f) {
                            // The animated float is rounded to whole pixels: if dpToPx(8f) returns
                            // 24f, a midway value of 12.4f sets a radius of 12.
                            detailRoot.setRoundRadius((it as Float).roundToInt())
                        }
                    }
                    // The radius is set to 8dp right away, which matches the animation's start
                    // value, before any animated value arrives.
                    onStart = {
                        detailRoot.setRoundRadius(ResourceUtils.dpToPxInt(8))
                        detailRoot.hideLayout()
                    }
                    onEnd = {
                        goodCard.playShowAnimation()
                    }
                }.startAnimator()
                // Returning false cancels the draw of this frame; later frames are drawn after the
                // animator has started.
                return false
            }
        })
    }

    fun startHideAnimation() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 11048).isSupported) {
            return
        }
        ViewAnimatorBuilder().apply {
            setTargets(listOf(backBtn, topGradientView, bottomGradientView, ameLogeIcon, videoInfoCard))
            startDelay = 200

            animateAlpha()
            duration = 200
            interpolator = LinearInterpolator()
            // Every target is set to zero alpha before its visibility changes, so none shows at
            // full opacity for a frame.
            onStart = {
                for (view in targets) {
                    view.alpha = 0f
                    // The logo goes through showAmeLogo, so its visibility follows the setting,
                    // while the other targets are forced VISIBLE.
                    if (view == ameLogeIcon) {
                        showAmeLogo()
                    } else {
                        view.visibility = View.VISIBLE
                    }
                }

            }
        }.buildAnimator().start()
    }

    fun animateWithCallbacks(onStart: () -> Unit, onEnd: () -> Unit): AnimatorSequenceBuilder.AnimatorHandle {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(onStart, onEnd), this, quickRedirect, false, 11049)
        if (proxy.isSupported) {
            return proxy.result as AnimatorSequenceBuilder.AnimatorHandle
        }
        val animators = buildAnimator {
            addSequence {
                animate {
                    // This sets the mask to 0.6 alpha when the block runs, which is before its
                    // alpha animation is set up.
                    bgMask.alpha = 0.6f
                    setTargets(listOf(bgMask))
                    animateAlpha()
                    duration = 400
                    interpolator = LinearInterpolator()
                }
                animate {
                    setTargets(listOf(detailRoot))
                    duration = 400
                    interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                    // The radius goes from 0 to 8dp here, the reverse of the entry animation, with
                    // the same rounding to whole pixels.
                    animatePropertyName("mRoundRadius",
                            0f, ResourceUtils.dpToPx(8f)) {
                        detailRoot.setRoundRadius((it as Float).roundToInt())
                    }
                }
                animate {
                    setTargets(listOf(
                            backBtn,
                            topGradientView,
                            bottomGradientView,
                            ameLogeIcon,
                            videoInfoCard
                    ))
                    animateAlpha()
                    duration = 100
                    interpolator = LinearInterpolator()
                }
            }
            // Inside this block the bare names onStart and onEnd mean the parameters, so this. is
            // needed to reach the builder's own callback properties.
            this.onStart = {
                onStart()
            }
            this.onEnd = {
                onEnd()
            }
            duration = 400
        }
        // The animation starts before the method returns, so the caller gets a handle that is
        // already running.
        animators.startAnimator()
        return animators
    }
}
