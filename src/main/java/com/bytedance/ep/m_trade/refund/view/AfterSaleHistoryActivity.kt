/*
 * Turns the JSON under "after_sale_history" into a list of refund records, wraps each one in a row
 * item and shows them in a vertical list. It then reports that the history page was shown, passing
 * the intent's "log_extra" map along.
 */
package com.bytedance.ep.m_trade.refund.view

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.refund.RefundEventTracker
import com.bytedance.ep.m_trade.refund.view.viewholder.RefundRecordsItem
import com.bytedance.ep.rpc_idl.model.ep.trade.order.RefundRecords
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.utils.getMapExtra
import com.bytedance.ep.utils.json.GsonHolder
import com.google.gson.reflect.TypeToken

/**
 * The after-sale history that the refund detail page opens: the records it is handed as JSON under
 * "after_sale_history", one row each, newest as the server lists them.
 */
class AfterSaleHistoryActivity : BaseActivity() {

    override fun getContentLayoutId(): Int {
        return TradeResources.LayoutIds.activity_after_sale_history
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The anonymous TypeToken subclass keeps the generic List<RefundRecords> type, so Gson
        // builds typed records instead of raw maps.
        val type = object : TypeToken<List<RefundRecords>>() {}.type
        val records: List<RefundRecords>? =
            GsonHolder.getInstance().getGson().fromJson(intent.getStringExtra("after_sale_history"), type)
        val adapter = ItemList()
        // If the extra is missing, Gson returns null. orEmpty turns that into an empty list, so
        // the page shows no rows instead of failing.
        adapter.appendAll(records.orEmpty().map { RefundRecordsItem(it) })
        findViewById<RecyclerView>(TradeResources.Ids.recycler_view).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // If getMapExtra yields null, an empty map is reported instead.
        RefundEventTracker.reportHistoryPageShow(intent.getMapExtra("log_extra", emptyMap<String, Any?>()) ?: emptyMap())
    }
}
