package com.bytedance.ep.uikit.input

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText

/**
 * A dialog for typing one line: it shows [layoutId], brings the soft keyboard up for
 * [getEditText] and hands a tap on [clickView] (around the input) to [applyCursorDrawable]; taps on
 * [getPanelViews] stay with them.
 */
abstract class SoftInputDialog(context: Activity) : Dialog(context) {

    init {
        setOwnerActivity(context)
    }

    abstract val layoutId: Int

    open val clickView: View?
        get() = null

    open fun getPanelViews(): List<View> = emptyList()

    abstract fun getEditText(): EditText?

    open fun applyCursorDrawable() {
    }

    open fun initViews() {
    }

    open fun initListeners() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        initViews()
        initListeners()
        clickView?.setOnClickListener { applyCursorDrawable() }
        getPanelViews().forEach { it.isClickable = true }
    }
}
