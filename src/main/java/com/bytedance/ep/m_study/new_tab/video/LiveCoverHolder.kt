/*
 * A layer that puts a full-size cover image over its area and shows or hides it on two of the
 * event codes it subscribes to. All other subscribed codes pass straight to the superclass
 * handler.
 */
package com.bytedance.ep.m_study.new_tab.video

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bytedance.ep.m_study.new_tab.widget.CoverImageLayout
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.e.a.b_2

class LiveCoverHolder : b_2() {

    /**
     * Created only in the view-building override, so setCoverUrl and the visibility changes do
     * nothing before that runs.
     */
    private var coverWidget: CoverImageLayout? = null

    override fun b(): Int {
        // Returns the shared base code, which is 100.
        return BaseCodeProvider.baseCode
    }

    override fun A_(): ViewGroup? {
        return if (P() == null) {
            null
        } else {
            P()?.c()
        }
    }

    // Player event codes this layer listens to
    override fun c(): ArrayList<Int>? {
        return arrayListOf(
            102,
            106,
            104,
            115,
            112,
            101,
            404,
            405,
            403
        )
    }

    fun setCoverUrl(coverUrl: String) {
        coverWidget?.setCoverUrl(coverUrl)
    }

    override fun a(event: g?): Boolean {
        when (event?.g()) {
            102 -> {
            }
            106 -> {
            }
            104 -> {
            }
            // Code 115 shows the cover and 112 hides it; the remaining cases are empty and only
            // reach the call to super.
            115 -> {
                coverWidget?.visibility = View.VISIBLE
            }
            112 -> {
                coverWidget?.visibility = View.GONE
            }
            101 -> {
            }
            404 -> {
            }
            405 -> {
            }
            403 -> {
            }
        }
        return super.a(event)
    }

    override fun a(
        context: Context,
        inflater: LayoutInflater
    ): List<Pair<View, RelativeLayout.LayoutParams>> {
        // Replaces any earlier cover widget with a new one that matches the parent in width and
        // height.
        coverWidget = CoverImageLayout(context)
        return listOf(
            Pair<View, RelativeLayout.LayoutParams>(
                coverWidget,
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            )
        )
    }
}
