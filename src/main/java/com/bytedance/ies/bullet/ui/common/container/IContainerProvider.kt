package com.bytedance.ies.bullet.ui.common.container

import android.app.Activity
import android.view.ViewGroup

/** A kit's own page frame: its root layout, the layout the container view goes in, its ui options. */
interface IContainerProvider {
    val containerLayout: ViewGroup
    val uiOptions: ContainerUiOptions

    fun createRootLayout(activity: Activity): ViewGroup
}

/** The page options a kit's frame asks for. */
class ContainerUiOptions(val title: CharSequence? = null)
