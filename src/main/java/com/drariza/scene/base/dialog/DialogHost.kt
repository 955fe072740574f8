/*
 * Declares a dialog host that exposes an optional title view, can show itself and builds a
 * DialogFragment from a DialogBuilder. DialogBuilder collects a title, description, button texts,
 * colors, listeners, a callback and two flags through chained setters. Its create method hands the
 * builder to the host held by the UiConfig singleton, and that host's createFragment turns the
 * collected values into a fragment.
 */
package com.drariza.scene.base.dialog

import android.content.Context
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.drariza.scene.base.UiConfig
import com.edu.classroom.ui.framework.layout.LayoutContext

interface DialogHost {

    val titleView: TextView?

    fun show()

    fun createFragment(builder: DialogBuilder, layoutContext: LayoutContext?): DialogFragment

    /**
     * Every property starts null except shown and outsideCancelable, which default to true. The
     * setters are private, so only the set methods below change them, and each returns this so
     * calls can be chained.
     */
    class DialogBuilder(
        val context: Context,
        private val layoutContext: LayoutContext? = null,
    ) {

        var title: String? = null
            private set
        var description: CharSequence? = null
            private set
        var leftText: String? = null
            private set

        var leftColor: Int? = null
            private set
        var rightColor: Int? = null
            private set
        var rightText: String? = null
            private set
        var leftListener: DialogButtonListener? = null
            private set
        var rightListener: DialogButtonListener? = null
            private set
        var callback: DialogCallback? = null
            private set
        var shown = true
            private set
        var outsideCancelable = true
            private set

        /**
         * Uses whichever DialogHost UiConfig holds at call time, not a host tied to this builder,
         * and forwards the layoutContext given at construction, which may be null.
         */
        fun create(): DialogFragment {
            return UiConfig.getInstance().dialog.createFragment(this, layoutContext)
        }

        fun setTitle(title: String): DialogBuilder {
            this.title = title
            return this
        }

        fun setDescription(description: CharSequence): DialogBuilder {
            this.description = description
            return this
        }

        fun setLeftText(leftText: String): DialogBuilder {
            this.leftText = leftText
            return this
        }

        fun setRightText(rightText: String): DialogBuilder {
            this.rightText = rightText
            return this
        }

        fun setLeftListener(listener: DialogButtonListener): DialogBuilder {
            this.leftListener = listener
            return this
        }

        fun setRightListener(listener: DialogButtonListener): DialogBuilder {
            this.rightListener = listener
            return this
        }

        /**
         * Stored beside the per-button listeners, and the builder sets no rule on which one the
         * host calls when both are present.
         */
        fun setCallback(listener: DialogCallback): DialogBuilder {
            this.callback = listener
            return this
        }

        fun setLeftColor(color: Int): DialogBuilder {
            this.leftColor = color
            return this
        }

        fun setRightColor(color: Int): DialogBuilder {
            this.rightColor = color
            return this
        }

        fun setOutsideCancelable(outsideCancelable: Boolean): DialogBuilder {
            this.outsideCancelable = outsideCancelable
            return this
        }

        fun setShown(shown: Boolean): DialogBuilder {
            this.shown = shown
            return this
        }
    }

    /**
     * Handles a click on a single button and receives the dialog host as its argument.
     */
    interface DialogButtonListener {
        fun onClick(dialog: DialogHost)
    }
}
