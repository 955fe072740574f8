package com.drariza.scene.base.widget.anchor

import android.view.View
import android.widget.LinearLayout

abstract class AnchorLayout<MainView : View> protected constructor() : LinearLayout(null) {

    val mainView: MainView? = null
    protected val anchor: AnchorConfig? = null
    protected val pointerView: View? = null
    var anchorView: View? = null
    var parentView: View? = null

}
