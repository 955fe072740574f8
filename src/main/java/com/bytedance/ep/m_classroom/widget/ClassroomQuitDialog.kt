/*
 * Shows a centered quit confirmation dialog and forwards its cancel and confirm taps to a
 * QuitListener set by the caller. onCreateView inflates the layout, and onViewCreated binds the
 * click handlers through a lazily filled view cache. onDestroyView clears that cache.
 * onCreateDialog supplies a Dialog that, when shown, sizes and centers its window and makes it
 * immersive where the device supports it.
 */
package com.bytedance.ep.m_classroom.widget

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bytedance.ep.m_classroom.R
import com.edu.classroom.base.utils.DeviceUtils

class ClassroomQuitDialog : DialogFragment() {
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Stays null until setQuitListener is called, and taps before then do nothing. No click
     * handler here dismisses the dialog.
     */
    private var quitListener: QuitListener? = null

    interface QuitListener {
        fun onConfirm()
        fun onCancel()
    }

    fun setQuitListener(listener: QuitListener) {
        this.quitListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.classroom_quit_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        (findViewCached(R.id.tv_cancel) as TextView).setOnClickListener {
            quitListener?.onCancel()
        }
        (findViewCached(R.id.tv_confirm) as TextView).setOnClickListener {
            quitListener?.onConfirm()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached when the dialog is created.
        return object : Dialog(context!!, R.style.Theme_QuitDialog) {
            override fun show() {
                val window = this.window
                if (window != null) {
                    // The window stays unfocusable while it is shown and the immersive flags are
                    // applied. Focus is allowed again only after that.
                    window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    window.setGravity(Gravity.CENTER)
                    super.show()
                    if (!DeviceUtils.isImmersiveUnsupported()) {
                        // 沉浸式全屏
                        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    }
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                } else {
                    // Without a window, the sizing, centering and immersive steps are skipped.
                    super.show()
                }
            }
        }
    }

    fun findViewCached(viewId: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // getOrPut also recomputes when the stored value is null, so an id that was not found is
        // looked up again. Once the fragment's view is gone, the lookup yields null.
        return cache.getOrPut(viewId) { view?.findViewById(viewId) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy. Clearing them makes lookups for the next
        // view start fresh instead of returning stale references.
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
}
