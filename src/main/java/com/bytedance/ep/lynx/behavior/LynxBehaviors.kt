/*
 * Maps custom element tag names to the Lynx components that build them. getBehaviors returns one
 * instance of each nested Behavior subclass. Each subclass passes its tag to the Behavior
 * constructor and overrides createUI to return a native view, createShadowNode to return a shadow
 * node, or both. Lynx calls these factories when it meets the tag, so the classes share no state
 * and need no call order beyond registration.
 */
package com.bytedance.ep.lynx.behavior

import com.bytedance.ies.xelement.LynxImpressionView
import com.bytedance.ies.xelement.LynxBounceView
import com.bytedance.ies.xelement.LynxLottieView
import com.bytedance.ies.xelement.LynxScrollView
import com.bytedance.ies.xelement.LynxVideoManagerLite
import com.bytedance.ies.xelement.banner.LynxSwiperView
import com.bytedance.ies.xelement.input.LynxInputView
import com.bytedance.ies.xelement.overlay.LynxOverlayViewProxy
import com.bytedance.ies.xelement.text.inlineimage.LynxInlineImageShadowNode
import com.bytedance.ies.xelement.text.inlinetruncation.LynxInlineTruncationShadowNode
import com.bytedance.ies.xelement.text.inlinetext.LynxInlineTextShadowNode
import com.bytedance.ies.xelement.text.text.LynxTextShadowNode
import com.bytedance.ies.xelement.text.text.LynxTextUI
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.shadow.ShadowNode
import com.lynx.tasm.behavior.ui.LynxUI
import com.lynx.tasm.behavior.ui.view.UIView
import com.lynx.tasm.image.LynxImageUI
import com.lynx.tasm.behavior.Behavior

/**
 * Holds no state; everything sits in the companion object, so callers use
 * LynxBehaviors.getBehaviors() without creating an instance.
 */
class LynxBehaviors {
    companion object {
        // Element behaviors keyed by their tag name, to be registered with Lynx.
        fun getBehaviors(): List<Behavior> {
            // Each call builds new Behavior objects, one per nested class below, fifteen in all; a
            // class left out of this list is never registered even though it is declared.
            return listOf(
                InputBehavior(),
                ImageBehavior(),
                ScrollViewBehavior(),
                LottieBehavior(),
                ImpressionViewBehavior(),
                BounceViewBehavior(),
                OverlayBehavior(),
                TextBehavior(),
                InlineTextBehavior(),
                InlineImageBehavior(),
                InlineTruncationBehavior(),
                XInputBehavior(),
                SwiperBehavior(),
                SwiperItemBehavior(),
                VideoBehavior()
            )
        }

        /**
         * The "input" tag and the "x-input" tag below both produce LynxInputView, so either tag
         * yields the same view.
         */
        class InputBehavior : Behavior("input") {
            override fun createUI(context: LynxContext): LynxUI<*> {
                return LynxInputView(context)
            }
        }

        class XInputBehavior : Behavior("x-input") {
            override fun createUI(context: LynxContext): LynxUI<*> {
                return LynxInputView(context)
            }
        }

        /**
         * Unlike most tags here, "image" is served by the core Lynx LynxImageUI rather than an
         * xelement class.
         */
        class ImageBehavior : Behavior("image") {
            override fun createUI(context: LynxContext): LynxUI<*> {
                return LynxImageUI(context)
            }
        }

        class ScrollViewBehavior : Behavior("x-scroll-view") {
            override fun createUI(context: LynxContext): LynxUI<*> {
                return LynxScrollView(context)
            }
        }

        class LottieBehavior : Behavior("x-lottie") {
            override fun createUI(context: LynxContext): LynxUI<*> {
                return LynxLottieView(context)
            }
        }

        class ImpressionViewBehavior : Behavior("x-impression-view") {
            override fun createUI(context: LynxContext): LynxUI<*> {
                return LynxImpressionView(context)
            }
        }

        class BounceViewBehavior : Behavior("x-bounce-view") {
            override fun createUI(context: LynxContext): LynxUI<*> {
                return LynxBounceView(context)
            }
        }

        /**
         * The overlay tag returns a proxy object, LynxOverlayViewProxy, as its UI.
         */
        class OverlayBehavior : Behavior("x-overlay") {
            override fun createUI(context: LynxContext): LynxUI<*> {
                return LynxOverlayViewProxy(context)
            }
        }

        /**
         * The only behavior that overrides both factories: it pairs LynxTextShadowNode with
         * LynxTextUI for the same "x-text" element.
         */
        class TextBehavior : Behavior("x-text") {
            override fun createShadowNode(): ShadowNode {
                return LynxTextShadowNode()
            }

            override fun createUI(context: LynxContext): LynxUI<*> {
                return LynxTextUI(context)
            }
        }

        /**
         * This behavior and the two inline ones after it override only createShadowNode, so their
         * createUI is whatever Behavior defines by default.
         */
        class InlineTextBehavior : Behavior("x-inline-text") {
            override fun createShadowNode(): ShadowNode {
                return LynxInlineTextShadowNode()
            }
        }

        class InlineImageBehavior : Behavior("x-inline-image") {
            override fun createShadowNode(): ShadowNode {
                return LynxInlineImageShadowNode()
            }
        }

        class InlineTruncationBehavior : Behavior("x-inline-truncation") {
            override fun createShadowNode(): ShadowNode {
                return LynxInlineTruncationShadowNode()
            }
        }

        class SwiperBehavior : Behavior("x-swiper") {
            override fun createUI(context: LynxContext): LynxUI<*> {
                return LynxSwiperView(context)
            }
        }

        /**
         * Only the parent "x-swiper" uses a swiper-specific class; each "x-swiper-item" gets a
         * generic UIView.
         */
        class SwiperItemBehavior : Behavior("x-swiper-item") {
            override fun createUI(context: LynxContext): LynxUI<*> {
                return UIView(context)
            }
        }

        class VideoBehavior : Behavior("x-video") {
            /**
             * Unlike the other factories, this one takes a nullable LynxContext? and passes it
             * unchanged to LynxVideoManagerLite.
             */
            override fun createUI(context: LynxContext?): LynxUI<*> {
                return LynxVideoManagerLite(context)
            }
        }
    }
}
