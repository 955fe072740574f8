/*
 * Abstract LinearLayout base that only subclasses can construct. It holds nullable references to a
 * main view of type MainView, an anchor config, a pointer view, an anchor view and a parent view.
 */
package com.drariza.scene.base.widget.anchor

import android.content.Context
import android.view.View
import android.widget.LinearLayout

abstract class AnchorLayout<MainView : View> protected constructor(context: Context) : LinearLayout(context) {

    val mainView: MainView? = null
    protected val anchor: AnchorConfig? = null
    protected val pointerView: View? = null
    var anchorView: View? = null
    var parentView: View? = null

}
