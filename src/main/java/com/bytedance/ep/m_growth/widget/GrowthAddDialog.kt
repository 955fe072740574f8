/*
 * Shows a dialog announcing growth points, set up through GrowthAddDialogBuilder, which copies its
 * fields into a new instance. The orientation picks the layout, onCreateDialog adds the window
 * flags, and initContentView binds the title, hint, button text and icons. Tapping confirm plays a
 * sound only when there are points, runs the callback and dismisses.
 */
package com.bytedance.ep.m_growth.widget

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ep.basebusiness.fragment.dialog.ImmersionDialogFragment
import com.bytedance.ep.m_growth.GrowthSystem
import com.bytedance.ep.m_growth.R
import com.bytedance.ep.m_growth.audio.SoundEffectPlayer
import com.bytedance.ep.uikit.base.ResourceUtils
import kotlin.math.min

class GrowthAddDialog: ImmersionDialogFragment() {

    /**
     * Blank values here make getConfirmBtnText and getDialogHint fall back to string resources;
     * the title has no fallback.
     */
    private var confirmBtnText: String = ""
    private var dialogHint: String = ""
    private var dialogTitle: String = ""
    private var confirmAction: (() -> Unit)? =  null
    private var iconDrawable: Int = R.drawable.growth_class_default
    /**
     * A value above 0 turns on the confirm sound, and the value, capped at 9, picks the growth
     * image.
     */
    private var growthCount: Int = 0
    /**
     * Only SCREEN_ORIENTATION_LANDSCAPE selects the landscape layout; any other value gets the
     * portrait one.
     */
    private var orientationMode: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    /**
     * The builder does not set the sound ids; initContentView assigns them.
     */
    private var soundRes: Int? = null
    private var confirmSoundRes: Int? = null
    /**
     * onCreateDialog adds each flag to the dialog window; null adds none.
     */
    private var windowFlags: List<Int>? = null

    private fun hasGrowthPoint(): Boolean {
        return growthCount > 0
    }

    /**
     * Reads orientationMode copied in by build, so it must be set before the view is created.
     */
    override fun getLayoutResId(): Int {
        return if (orientationMode == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            R.layout.growth_landscape_add_dialog
        } else {
            R.layout.growth_portrait_add_dialog
        }
    }

    override fun onShow() {
        super.onShow()
    }

    /**
     * isNotBlank makes whitespace-only text fall back too, so "  " shows the default confirm
     * string.
     */
    private fun getConfirmBtnText(): String {
        if (confirmBtnText.isNotBlank()) {
            return confirmBtnText
        }
        return getString(R.string.growth_confirm_text)
    }

    private fun getDialogHint(): String {
        if (dialogHint.isNotBlank()) {
            return dialogHint
        }
        return getString(R.string.growth_def_hint)
    }

    /**
     * Each setter turns null into a default, so the dialog's string fields are never null, and
     * each build call makes a fresh dialog from the same settings.
     */
    class GrowthAddDialogBuilder {
        private var confirmBtnText: String = ""
        private var dialogHint: String = ""
        private var dialogTitle: String = ""
        private var confirmAction: (() -> Unit)? =  null
        private var iconDrawable: Int = R.drawable.growth_class_default
        private var growthCount: Int = 0
        private var orientationMode: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        private var windowFlags: List<Int>? = null

        /**
         * Copies every builder field; the sound ids are not among them.
         */
        fun build(): GrowthAddDialog {
            val dialog = GrowthAddDialog()
            dialog.orientationMode = orientationMode
            dialog.confirmAction = confirmAction
            dialog.confirmBtnText = confirmBtnText
            dialog.growthCount = growthCount
            dialog.dialogHint = dialogHint
            dialog.dialogTitle = dialogTitle
            dialog.iconDrawable = iconDrawable
            dialog.windowFlags = windowFlags
            return dialog
        }


        /**
         * 弹窗显示的窗口属性
         */
        fun setWindowFlags(windowFlags: List<Int>?): GrowthAddDialogBuilder {
            this.windowFlags = windowFlags
            return this
        }

        /**
         * 弹窗标题
         */
        fun setDialogTitle(dialogTitle: String?): GrowthAddDialogBuilder {
            // Null becomes an empty string, so the title view shows nothing.
            this.dialogTitle = dialogTitle ?: ""
            return this
        }

        /**
         * 弹窗副标题
         */
        fun setDialogHint(dialogHint: String?): GrowthAddDialogBuilder {
            this.dialogHint = dialogHint ?: ""
            return this
        }

        /**
         * 自定义弹窗确定按钮文字
         */
        fun setConfirmBtnText(confirmBtnText: String?): GrowthAddDialogBuilder {
            this.confirmBtnText = confirmBtnText ?: ""
            return this
        }

        /**
         * 点击确定的回调
         */
        fun setConfirmAction(confirmAction: (() -> Unit)?): GrowthAddDialogBuilder {
            this.confirmAction = confirmAction
            return this
        }

        /**
         * 弹窗方向
         */
        fun setOrientationMode(orientationMode: Int?): GrowthAddDialogBuilder {
            // Null falls back to portrait.
            this.orientationMode = orientationMode ?: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return this
        }

        /**
         * 场景icon
         */
        fun setIconDrawable(iconDrawable: Int?): GrowthAddDialogBuilder {
            this.iconDrawable = iconDrawable ?: R.drawable.growth_class_default
            return this
        }

        /**
         * 成长值
         */
        fun setGrowthCount(growthCount: Int?): GrowthAddDialogBuilder {
            // Null becomes 0, which means no confirm sound and growth image index 0.
            this.growthCount = growthCount ?: 0
            return this
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // If the dialog has no window, the safe call skips every flag.
        windowFlags?.forEach { flag ->
            dialog.window?.addFlags(flag)
        }
        return dialog
    }

    override fun initContentView(parent: FrameLayout) {
        soundRes = R.raw.growth_landscape_add_popup
        confirmSoundRes = R.raw.growth_landscape_confirm
        // Order on tap: sound, then callback, then dismiss, so the callback runs while the dialog
        // is still showing.
        parent.findViewById<TextView>(R.id.tv_ok_wrap).setOnClickListener {
            if (hasGrowthPoint()) {
                confirmSoundRes?.let { SoundEffectPlayer.getInstance().play(it) }
            }
            confirmAction?.invoke()
            dismiss()
        }

        parent.findViewById<TextView>(R.id.tv_title).text = dialogTitle
        parent.findViewById<TextView>(R.id.tv_hint).text = getDialogHint()
        parent.findViewById<TextView>(R.id.tv_ok_wrap).text = getConfirmBtnText()
        parent.findViewById<ImageView>(R.id.iv_icon).apply {
            setImageDrawable(ResourceUtils.getFragmentDrawable(this@GrowthAddDialog, iconDrawable))
        }
        // min caps large counts, so 15 maps to 9 (growth_class_more); a negative count gives null
        // from getSceneIcon and leaves iv_growth as the layout set it.
        GrowthSystem.getSceneIcon(min(growthCount, 9))?.let {
            parent.findViewById<ImageView>(R.id.iv_growth).apply {
                setImageResource(it)
            }
        }
    }

}
