package com.bytedance.ep.m_study.new_tab.video

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.layer.base.BaseLayer

/**
 * The lesson preview's layer on the media view: it shows the lesson's cover over the picture
 * until the video plays, and again when it is paused or takes a new entity.
 */
class ProgressListener : BaseLayer() {

    private var coverView: SimpleDraweeView? = null

    private var coverUrl = ""

    override fun getSupportEvents(): ArrayList<Int> {
        return arrayListOf(EVENT_NEW_ENTITY, EVENT_PAUSE, EVENT_PLAY)
    }

    override fun onCreateView(context: Context, inflater: LayoutInflater): List<Pair<View, RelativeLayout.LayoutParams>> {
        val view = SimpleDraweeView(context)
        view.setImageURI(coverUrl)
        coverView = view
        return listOf(Pair(view, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)))
    }

    override fun handleVideoEvent(event: Event): Boolean {
        coverView?.visibility = if (event.eventType == EVENT_PLAY) View.GONE else View.VISIBLE
        return false
    }

    fun setCoverUrl(url: String) {
        coverUrl = url
        coverView?.setImageURI(url)
    }

    companion object {
        private const val EVENT_NEW_ENTITY = 101
        private const val EVENT_PAUSE = 102
        private const val EVENT_PLAY = 104
    }
}
