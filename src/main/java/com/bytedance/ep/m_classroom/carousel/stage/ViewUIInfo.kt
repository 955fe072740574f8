/*
 * Holds a view's on-screen coordinates and size, optionally with a cover ImageView.
 */
package com.bytedance.ep.m_classroom.carousel.stage

import android.widget.ImageView

data class ViewUIInfo(val screenX: Int,
                      val screenY: Int,
                      val width: Int,
                      val height: Int,
                      val coverImageView : ImageView? = null)
