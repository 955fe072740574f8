/*
 * Routes UI method calls arriving by name to LynxLottieView, including the base methods
 * boundingClientRect, requestUIInfo and scrollIntoView. Any exception from a method is printed and
 * rethrown as a RuntimeException that names the method.
 */
package com.bytedance.ies.xelement

import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap

class `LynxLottieView$$MethodInvoker` : com.lynx.tasm.behavior.utils.a_2<LynxLottieView> {

    override fun invoke(view: LynxLottieView, method: String, params: ReadableMap,
                        callback: Callback) {
        try {
            when (method) {
          "play" -> view.play(params, callback)
          "pause" -> view.pause(params, callback)
          "resume" -> view.resume(params, callback)
          "stop" -> view.stop(params, callback)
          "getDuration" -> view.getDuration(params, callback)
          "isAnimating"->view.isAnimating(params, callback)
          "listenAnimationUpdate" -> view.listenAnimationUpdate(params, callback)
          "boundingClientRect" -> view.boundingClientRect(params, callback)
          "requestUIInfo" -> view.requestUIInfo(params, callback)
          "scrollIntoView" -> view.scrollIntoView(params)
          else -> {
                    // An unknown method gets code 3 with no result map, unlike the 0 and 1 the
                    // view's own methods use.
                    callback.invoke(3)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw RuntimeException("invokeMethod error: $method\n$e")
        }
    }
}
