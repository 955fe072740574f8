/*
 * Bottom sheet that lists refund reasons and writes the chosen one into the activity's
 * RefundApplyViewModel. newInstance serializes the reason list and the current selection to JSON
 * in the arguments, and onCreate parses them back. onViewCreated turns each reason into a
 * SelectOptionItem, checked when its code matches the selection. Taps come back through
 * onItemSelected, which maps the position to the same index in refundReasons and then dismisses.
 */
package com.bytedance.ep.m_trade.refund.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.refund.view.viewholder.SelectOptionItem
import com.bytedance.ep.m_trade.refund.view.viewmodel.RefundApplyViewModel
import com.bytedance.ep.m_trade.refund.view.widget.MaxHeightRecyclerView
import com.bytedance.ep.rpc_idl.model.ep.trade.order.RefundApplyReason
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.json.GsonHolder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.reflect.TypeToken

class RefundReasonDialog : BottomSheetDialogFragment(), ReasonSelectionListener {

    /**
     * Scoped to the host activity, so a reason set here is seen by the activity and by other
     * fragments sharing that ViewModel.
     */
    private val viewModel by activityViewModels<RefundApplyViewModel>()

    private var refundReasons: List<RefundApplyReason>? = null
    private var selectedReason: RefundApplyReason? = null

    /**
     * Declared before adapter because adapter's initializer reads it; it registers this dialog as
     * the ReasonSelectionListener that the item list can look up.
     */
    private val dependency = DependencyContainer().also {
        it.register(ReasonSelectionListener::class.java, this)
    }

    private val adapter: ItemList = ItemList(dependency)

    private fun initContent(list: List<RefundApplyReason>): List<DiffableItem> {
        return list.map {
            val reason = it.name ?: ""
            val code = it.code
            // Only the code is compared, so a selection parsed from JSON still matches even though
            // it is a different object.
            SelectOptionItem(reason, code == selectedReason?.code)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, TradeResources.Themes.BottomSheetDialogTheme)
        arguments?.let {
            val type = object : TypeToken<List<RefundApplyReason>>() {}.type
            this.refundReasons = GsonHolder.getInstance().getGson().fromJson(it.getString("refund_reasons"), type)
            // The keys must match newInstance. Gson writes a null selection as null and parses it
            // back to null, so no option is checked.
            this.selectedReason = GsonHolder.getInstance().getGson().fromJson(it.getString("selected_reasons"), RefundApplyReason::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(TradeResources.LayoutIds.dialog_refund_reason, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        refundReasons?.let {
            adapter.clear2()
            adapter.appendAll(initContent(it))
        }
    }

    /**
     * Example: if getMaxScreenSize returns 2000 and 108dp is 324px, the list is capped at 1300 -
     * 324 = 976px.
     */
    private fun initView(view: View) {
        // Cap the list at 65% of the screen height minus 108dp
        (this.view?.findViewById<View>(TradeResources.Ids.rv_reason_list) as MaxHeightRecyclerView).setMaxHeight((0.65 * ResourceUtils.getMaxScreenSize()).toInt() - ResourceUtils.dpToPxInt(108))

        val itemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // If the drawable is missing, the decoration keeps its default divider.
        ContextCompat.getDrawable(requireContext(), TradeResources.CourseServiceIcons.reason_divider)?.also {
            itemDecoration.setDrawable(it)
        }
        (this.view?.findViewById<View>(TradeResources.Ids.rv_reason_list) as MaxHeightRecyclerView).addItemDecoration(
            itemDecoration
        )
        (this.view?.findViewById<View>(TradeResources.Ids.rv_reason_list) as MaxHeightRecyclerView).adapter = adapter
        (this.view?.findViewById<View>(TradeResources.Ids.tv_cancel) as TextView).setOnClickListener {
            dismiss()
        }
    }

    override fun onItemSelected(position: Int) {
        // Positions line up with refundReasons because initContent maps that list in order, one
        // item per reason.
        adapter.getDataList()[position].also {
            if (it is SelectOptionItem) {
                refundReasons?.get(position)?.also { reason ->
                    viewModel.setApplyReason(reason)
                }
            }
        }
        // Dismisses even when no reason was set, for example when refundReasons is null.
        dismiss()
    }

    companion object {

        @JvmStatic
        fun newInstance(reasonList: List<RefundApplyReason>, selectedReason: RefundApplyReason?): RefundReasonDialog {
            return RefundReasonDialog().apply {
                arguments = Bundle().apply {
                    putString("refund_reasons", GsonHolder.getInstance().getGson().toJson(reasonList))
                    putString("selected_reasons", GsonHolder.getInstance().getGson().toJson(selectedReason))
                }
            }
        }
    }
}
