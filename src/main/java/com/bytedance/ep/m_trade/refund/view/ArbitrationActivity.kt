/*
 * Builds an appeal from a remark, an agreement checkbox and up to nine pictures or videos shown in
 * a grid. The items list is the single source of truth, and the adapter always gets a fresh copy
 * of it. Chosen media go to the view model for upload right away, and its upload-state LiveData
 * redraws the grid. Submitting hands the ids, rows, remark and checkbox to commitArbitrate. On
 * success the submit-status observer sets RESULT_OK and finishes after a toast; on error it shows
 * a toast and leaves the page open for another try.
 */
package com.bytedance.ep.m_trade.refund.view

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.i_chooser.ChooserConfig
import com.bytedance.ep.i_chooser.IChooserModel
import com.bytedance.ep.i_chooser.IChooserService
import com.bytedance.ep.m_homework.model.UploadState
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.refund.RefundHelper
import com.bytedance.ep.m_trade.refund.model.RefundMedia
import com.bytedance.ep.m_trade.refund.model.SubmitStatus
import com.bytedance.ep.m_trade.refund.view.viewholder.RefundEntryItem
import com.bytedance.ep.m_trade.refund.view.viewholder.RefundImageItem2
import com.bytedance.ep.m_trade.refund.view.viewholder.RefundImageListener
import com.bytedance.ep.m_trade.refund.view.viewmodel.RefundSubmitViewModel
import com.bytedance.ep.m_trade.refund.view.widget.CharCountLimitEditBox
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.widget.EPTitleBar
import com.bytedance.news.common.service.manager.ServiceManager

/**
 * The refund appeal page (//refund_appeal_page), opened from the refund detail page's complain
 * buttons: the user says why the refused refund should be arbitrated, adds pictures or videos as
 * evidence (the "+" cell, up to MAX_MEDIA_COUNT) and sends the appeal for the order's after-sale.
 */
class ArbitrationActivity : BaseActivity(), RefundImageListener, RefundDialogCallback {

    private val viewModel: RefundSubmitViewModel by viewModels()
    private var orderNo = 0L
    private var afterSaleId = 0L

    /**
     * The evidence rows, with the "+" entry last while more may be added.
     */
    private val items = mutableListOf<DiffableItem>()

    /**
     * Registering the activity here lets row holders reach it as RefundImageListener ("+" taps,
     * retry, remove) and RefundDialogCallback without holding a direct reference to it.
     */
    private val adapter = ItemList(DependencyContainer().apply {
        register(RefundImageListener::class.java, this@ArbitrationActivity)
        register(RefundDialogCallback::class.java, this@ArbitrationActivity)
    })

    override fun getContentLayoutId(): Int {
        return TradeResources.LayoutIds.activity_arbitration
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The route hands the ids over as text (from the button's link) or as numbers.
        orderNo = intent.extras?.get(KEY_ORDER_NO)?.toString()?.toLongOrNull() ?: 0L
        afterSaleId = intent.extras?.get(KEY_AFTER_SALE_ID)?.toString()?.toLongOrNull() ?: 0L
        findViewById<EPTitleBar>(TradeResources.Ids.title_bar).setTitle(
            intent.getStringExtra(KEY_TITLE) ?: getString(TradeResources.Strings.appeal_title)
        )
        findViewById<CharCountLimitEditBox>(TradeResources.Ids.edit_box_remark).setHint(getString(TradeResources.Strings.appeal_describe_hint))
        findViewById<RecyclerView>(TradeResources.Ids.recycler_view).let {
            // With three columns, the nine allowed media fill three rows.
            it.layoutManager = GridLayoutManager(this, 3)
            it.adapter = adapter
        }
        items.add(RefundEntryItem())
        // Because the adapter only ever gets a copy, changes to items show up only after the next
        // setNewData.
        adapter.setNewData(items.toList())
        findViewById<Button>(TradeResources.Ids.btn_submit).setOnClickListener { submit() }
        // Rows hold RefundMedia objects whose upload state is mutable, so on any upload-state
        // change the whole grid is redrawn rather than diffed.
        viewModel.getUploadState().observe(this) {
            adapter.notifyDataSetChanged()
        }
        viewModel.getSubmitStatus().observe(this) { status ->
            when (status) {
                SubmitStatus.Success -> {
                    // The result is set before the toast, so the caller sees RESULT_OK once finish
                    // runs after it.
                    setResult(Activity.RESULT_OK)
                    RefundHelper.showToastThen(this, getString(TradeResources.Strings.submit_success)) {
                        finish()
                    }
                }
                SubmitStatus.Error -> ToastUtils.showToast(this, getString(TradeResources.Strings.submit_failed))
                else -> Unit
            }
        }
    }

    private fun submit() {
        // The full row list is passed, including the "+" entry while it is present, together with
        // the current remark text and checkbox state.
        viewModel.commitArbitrate(
            orderNo,
            afterSaleId,
            items,
            findViewById<CharCountLimitEditBox>(TradeResources.Ids.edit_box_remark).getText(),
            findViewById<CheckBox>(TradeResources.Ids.cb_agree_arbitrate).isChecked
        )
    }

    private fun mediaCount() = items.count { it is RefundImageItem2 }

    /**
     * The "+" cell: picks pictures or videos, at most as many as are still free.
     */
    override fun onRefresh() {
        // For example, with 4 media already present, free is 5 and the chooser allows at most 5
        // more.
        val free = MAX_MEDIA_COUNT - mediaCount()
        if (free <= 0) {
            return
        }
        val config = ChooserConfig.Builder()
            .setAllowVideo(true)
            .setMaxCount(free)
            .setCallback { result, _ -> addMedia(result) }
            .build()
        ServiceManager.getService(IChooserService::class.java)?.selectPublishChooser(this, config)
    }

    private fun addMedia(result: List<IChooserModel>) {
        // The list is trimmed again in case the chooser returns more than is free. For example,
        // with 7 present and 3 picked, only 2 are kept. Videos get mediaType 1 and everything else
        // 0, and a null thumbnail becomes "".
        val medias = result.take(MAX_MEDIA_COUNT - mediaCount()).map {
            RefundMedia(it.filePath, if (it.type == IChooserModel.TYPE_VIDEO) 1 else 0, it.thumbnail ?: "")
        }
        if (medias.isEmpty()) {
            return
        }
        // New media go before the "+" cell, which leaves once the limit is reached.
        items.addAll(items.size - 1, medias.map { RefundImageItem2(it) })
        if (mediaCount() >= MAX_MEDIA_COUNT) {
            items.removeAll { it is RefundEntryItem }
        }
        adapter.setNewData(items.toList())
        // Only the newly added media are uploaded; media already in the grid keep their state.
        viewModel.uploadImages(medias)
    }

    /**
     * Uploads a media whose upload failed once more.
     */
    override fun onRetry(position: Int) {
        val item = items.getOrNull(position) as? RefundImageItem2 ?: return
        // Only a failed media is retried, so tapping one that is idle, uploading or done does not
        // start a second upload.
        if (item.model.getState() == UploadState.Failure) {
            item.model.setState(UploadState.Idle)
            viewModel.uploadImages(listOf(item.model))
            adapter.notifyItemChanged(position)
        }
    }

    override fun onRemove(position: Int) {
        if (items.getOrNull(position) !is RefundImageItem2) {
            return
        }
        items.removeAt(position)
        // Removing a media frees a slot, so the "+" entry comes back at the end if it was dropped
        // at the limit. For example, removing one of 9 media leaves 8 media plus "+".
        if (items.none { it is RefundEntryItem }) {
            items.add(RefundEntryItem())
        }
        adapter.setNewData(items.toList())
    }

    override fun getActivity(): Activity? = this

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_ORDER_NO = "order_no"
        private const val KEY_AFTER_SALE_ID = "after_sale_id"
        /**
         * This one limit drives the chooser's max count, the trim in addMedia and when the "+"
         * entry is dropped.
         */
        private const val MAX_MEDIA_COUNT = 9
    }
}
