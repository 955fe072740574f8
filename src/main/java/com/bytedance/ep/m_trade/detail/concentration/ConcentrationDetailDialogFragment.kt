/*
 * Shows a bottom dialog about a course selection, built from a SelectionInfo passed in the
 * fragment arguments. newInstance stores the info, and onCreate reads it back into selectionInfo.
 * onViewCreated wires the close button and three rows; each row tap calls
 * jumpToConcentrationDetail with an IntroductionType value and logs a click. Each method first
 * asks PatchProxy and skips its own body when the proxy reports the call as supported.
 */
package com.bytedance.ep.m_trade.detail.concentration

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ep.basebusiness.fragment.dialog.ImmersionDialogFragment
import com.bytedance.ep.basebusiness.fragment.dialog.anim.DialogAnimator
import com.bytedance.ep.basebusiness.fragment.dialog.anim.SlideMaskAnimator
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.databinding.ConcentrationDetailDialogFragmentBinding
import com.bytedance.ep.m_trade.detail.logger.CourseDetailLogger
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.IntroductionType
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.SelectionInfo
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.property.FragmentBindingProperty
import com.bytedance.ep.utils.DeviceUtils2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.SmartRouter

class ConcentrationDetailDialogFragment : ImmersionDialogFragment() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Bundle key written by newInstance and read in onCreate; both must use the same key or
         * selectionInfo stays null.
         */
        private const val SELECTION_INFO = "selection_info"

        /**
         * A null info is stored as it is, so the dialog still opens but every row tap finds no
         * schema and does nothing.
         */
        fun newInstance(info: SelectionInfo?): ConcentrationDetailDialogFragment {
            val dialog = ConcentrationDetailDialogFragment()
            dialog.arguments = Bundle().apply {
                putSerializable(SELECTION_INFO, info)
            }
            return dialog
        }
    }

    /**
     * Set once in onCreate from the arguments; null when the argument is missing or of another
     * type.
     */
    private var selectionInfo: SelectionInfo? = null
    private val dialogFragment: ConcentrationDetailDialogFragmentBinding by FragmentBindingProperty(
        ConcentrationDetailDialogFragmentBinding::class.java
    )
    override var closeOnTouchOutside: Boolean
        get() = _closeOnTouchOutside
        set(value) {
            _closeOnTouchOutside = value
        }

    /**
     * Starts as true; closeOnTouchOutside only reads and writes this field.
     */
    private var _closeOnTouchOutside = true
    override fun getLayoutResId(): Int = TradeResources.LayoutIds.concentration_detail_dialog_fragment


    // Opens the schema configured for the given introduction type, if any.
    private fun jumpToConcentrationDetail(int: Int) {
        if (PatchProxy.proxy(arrayOf(int), this, changeQuickRedirect, false, 16110).isSupported) {
            return
        }
        // The safe-call chain stops at the first null, so a missing selectionInfo, schema
        // collection or entry for this value leaves the tap with no effect.
        selectionInfo?.introductionSchema?.get(int)?.let {
            SmartRouter.buildRoute(requireContext(), it).open()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf(bundle), this, changeQuickRedirect, false, 16105).isSupported) {
            return
        }
        super.onCreate(bundle)
        // Runs after super.onCreate; the safe cast turns an absent or wrongly typed argument into
        // null instead of throwing.
        selectionInfo = arguments?.getSerializable(SELECTION_INFO) as? SelectionInfo
    }

    override fun initContentView(layout: FrameLayout) {
        if (PatchProxy.proxy(arrayOf(layout), this, changeQuickRedirect, false, 16108).isSupported) {
            return
        }
        val view = layout
        // Gravity is set only when the parent gives FrameLayout params, while height and width are
        // set on any params type. Example: at a density of 3, 511dp becomes 1533px.
        with(view.layoutParams as ViewGroup.LayoutParams) {
            (this as? FrameLayout.LayoutParams)?.apply {
                this.gravity = Gravity.BOTTOM
            }
            this.height = ResourceUtils.dpToPxInt(511)
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams = this
        }
    }

    override fun generateDialogAnimController(background: View, contentView: View): DialogAnimator {
        val result = PatchProxy.proxy(
            arrayOf<Any>(background, contentView),
            this,
            changeQuickRedirect,
            false,
            16103
        )
        if (result.isSupported) {
            // When the proxy handles the call, its result must be a DialogAnimator or this cast
            // throws.
            return result.result as DialogAnimator
        }

        // The slide distance matches the 511dp height set in initContentView, so changing one
        // without the other makes the travel differ from the content height.
        return SlideMaskAnimator(background, contentView, ResourceUtils.dpToPx(511f))
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, bundle), this, changeQuickRedirect, false, 16111).isSupported) {
            return
        }
        super.onViewCreated(view, bundle)
        // Each lookup is null-safe, so a layout without one of these ids leaves that control
        // without a listener.
        getView()?.findViewById<ImageView>(TradeResources.Ids.iv_close)?.setOnClickListener {
            dismiss()
        }

        // Each row opens its schema first and then logs a fixed label for that row.
        getView()?.findViewById<View>(TradeResources.Ids.teacher_certification)?.setOnClickListener {
            jumpToConcentrationDetail(IntroductionType.TeacherCertification.value)
            CourseDetailLogger.instance.logCourseSelectPopupClick("老师专业认证")
        }
        getView()?.findViewById<View>(TradeResources.Ids.system_information)?.setOnClickListener {
            jumpToConcentrationDetail(IntroductionType.SystemInformation.value)
            CourseDetailLogger.instance.logCourseSelectPopupClick("课程系统干货")
        }

        getView()?.findViewById<View>(TradeResources.Ids.free_refund)?.setOnClickListener {
            jumpToConcentrationDetail(IntroductionType.FreeRefund.value)
            CourseDetailLogger.instance.logCourseSelectPopupClick("退款无忧")
        }

        val descriptionView = getView()?.findViewById<TextView>(TradeResources.Ids.concentration_description)
        descriptionView?.text =
            if (DeviceUtils2.isLargeScreen(context)) {
                getText(TradeResources.Strings.concentration_description_pad)
            } else {
                getText(TradeResources.Strings.concentration_description)
            }
        // Logged on every view creation, so a recreated view logs the show event again.
        CourseDetailLogger.instance.logCourseSelectPopupShow()
    }

    override fun getDialogMessage(): String = "甄选详情页弹窗"
}
