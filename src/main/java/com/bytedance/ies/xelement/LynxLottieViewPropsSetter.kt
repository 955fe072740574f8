/*
 * Applies one named property to a LynxLottieView, reading the value from StylesDiffMap and falling
 * back to the base setter for any other name. The defaults match the view's @LynxProp annotations
 * and its dispatchProperties.
 */
package com.bytedance.ies.xelement

import com.lynx.tasm.behavior.StylesDiffMap
import com.lynx.tasm.behavior.ui.LynxBaseUI
import com.lynx.tasm.behavior.ui.`LynxUI$$PropsSetter`

class `LynxLottieView$$PropsSetter` : `LynxUI$$PropsSetter`() {

  /**
   * The cast assumes every UI routed here is a LynxLottieView. Defaults differ between the
   * aliases: 'repetcount' uses -1 (infinite) while 'repeat-count' uses 0 (play once), and both
   * end-frame spellings use -1 (no upper limit).
   */
  override fun a(ui: LynxBaseUI, name: String, props: StylesDiffMap) {
    val view = ui as LynxLottieView
    when (name) {
      "keeplastframe" -> view.setKeepLastFrame(props.getBoolean(name, true))
      "autoplay" -> view.setAutoPlay(props.getBoolean(name, true))
      "objectfit" -> view.setObjectFit(props.c(name))
      "loop" -> view.setLoop(props.getBoolean(name, false))
      "startframe" -> view.setStartFrame(props.getInt(name, 0))
      "start-frame" -> view.setStartFrame2(props.getInt(name, 0))
      "end-frame" -> view.setEndFrame2(props.getInt(name, -1))
      "endframe" -> view.setEndFrame(props.getInt(name, -1))
      "repetcount" -> view.setRepeat(props.getInt(name, -1))
      "repeat-count" -> view.setRepeatCount(props.getInt(name, 0))
      "speed" -> view.setSpeed(props.getFloat(name, 0f))
      "progress" -> view.setProgress(props.getFloat(name, 0f))
      "auto-reverse" -> view.setReverseMode(props.getBoolean(name, false))
      "rate" -> view.setUpdateRate(props.getInt(name, 6))
      "update-rate" -> view.setUpdateRate2(props.getInt(name, 6))
      "playstatus" -> view.setPlayStatus(props.c(name))
      "src" -> view.setSrc(props.c(name))
      "src-format" -> view.setSrcFormat(props.c(name))
      "src-polyfill" -> view.setSrcPolyfill(props.c(name))
      "json" -> view.setJson(props.c(name))
      else -> super.a(ui, name, props)
    }
  }
}
