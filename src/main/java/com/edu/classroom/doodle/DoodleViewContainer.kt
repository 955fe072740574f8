/*
 * A FrameLayout that hosts the doodle view and hands drawing work to one lazily created
 * DoodleManager. initDoodle sets up reporting, wraps the manager and provider in a
 * DoodleViewAdapter, initialises the manager with this container, attaches the context to
 * DoodleContext and reports a doodle_init event. applyData, applyBytes and reset pass their
 * arguments, nulls included, straight to that same manager.
 */
package com.edu.classroom.doodle

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.edu.classroom.doodle.n.DoodleCallback
import com.edu.classroom.doodle.n.DoodleConfig
import com.edu.classroom.doodle.n.DoodleContainer
import com.edu.classroom.doodle.n.DoodleEvent
import com.edu.classroom.doodle.n.DoodleInfo
import com.edu.classroom.doodle.n.DoodleProvider
import com.edu.classroom.doodle.n.DoodleRecord
import com.edu.classroom.doodle.n.DoodleReporter
import com.edu.classroom.doodle.n.DoodleSurface
import com.edu.classroom.doodle.o.DoodleViewAdapter

class DoodleViewContainer constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), DoodleSurface, DoodleContainer {

    /**
     * Makes attachView add only the first view it receives; later calls do nothing, even with a
     * different view.
     */
    private var viewAdded: Boolean = false
    /**
     * Built on first access, so one instance serves initDoodle and all later delegated calls.
     */
    private val doodleManager by lazy { DoodleManager() }

    override fun attachView(view: View) {
        if (viewAdded) return
        // The child fills the container in both directions.
        addView(view,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewAdded = true
    }

    override fun initDoodle(
        info: DoodleInfo,
        provider: DoodleProvider,
        config: DoodleConfig?,
        callback: DoodleCallback?
    ) {
        val context = getContext()
        // Runs before the doodle_init report at the end of this method.
        DoodleReporter.setup(context, config)
        val viewAdapter = DoodleViewAdapter(info, doodleManager, provider)
        // The adapter already holds this same manager, and this container is passed in as well.
        doodleManager.init(context, info, this, viewAdapter, callback)

        DoodleContext.attach(context)
        DoodleReporter.report("doodle_init", Bundle().apply {
            putString("room_id", info.roomId())
            putString("owner", info.owner())
            putFloat("paint_width", info.paintWidth())
            // The boolean is sent as the string yes or no.
            putString("bitmap_render", if (info.bitmapRender()) "yes" else "no")
        })
    }

    override fun applyData(event: DoodleEvent?, data: DoodleRecord?) {
        doodleManager.applyData(event, data)
    }

    override fun applyBytes(bytes: ByteArray?) {
        doodleManager.applyBytes(bytes)
    }

    override fun reset() {
        doodleManager.reset()
    }
}
