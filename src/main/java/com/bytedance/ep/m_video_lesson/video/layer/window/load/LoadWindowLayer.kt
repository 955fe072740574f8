/*
 * Hosts a LoadView as a full-size layer and pauses or toggles its animation on the six event codes
 * it lists. It turns the view's visibility changes into PlayerEvent.LOADING_SHOWN or
 * LOADING_HIDDEN, wrapped in c_2 and passed to c.
 */
package com.bytedance.ep.m_video_lesson.video.layer.window.load

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.ss.android.videoshop.c.c_2
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.e.a.b_2

class LoadWindowLayer : b_2(), LoadWindowContract.LoadCallback {

  /**
   * Created on first access, with S() as context and this layer as its callback.
   */
  private val layerView by lazy {
    LoadView(S()).also { it.setCallback(this) }
  }

  private val loadView: LoadWindowContract.LoadControl
    get() = layerView

  override fun c() = arrayListOf(107, 109, 116, 101, 113, 105)

  override fun b(): Int {
    return 101
  }


  override fun onLoadingVisibilityChanged(hidden: Boolean) {
    c(c_2((if (hidden) PlayerEvent.LOADING_HIDDEN else PlayerEvent.LOADING_SHOWN)))
  }

  override fun a(event: g?): Boolean {
    // A null code goes straight to super. 107 toggles the animation and every other listed code
    // pauses it. Every path ends by returning super.a(event).
    when (event?.g()) {
      null -> return super.a(event)
      101 -> loadView.pause2()
      105 -> loadView.pause2()
      107 -> loadView.togglePlayback()
      109, 113, 116 -> loadView.pause2()
    }
    return super.a(event)
  }

  /**
   * The first call here creates the lazy LoadView.
   */
  override fun a(context: Context, inflater: LayoutInflater): List<Pair<View, RelativeLayout.LayoutParams>> {
    val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
    return listOf<Pair<View, RelativeLayout.LayoutParams>>(
      Pair.create(loadView as View, params)
    )
  }

}
