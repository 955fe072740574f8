/*
 * Shows a vertical list of 50 placeholder rows, each a plain TextView created by EmptyAdapter and
 * sized and labelled by EmptyViewHolder.
 */
package com.bytedance.ep.m_trade.detail.page

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.uikit.base.BaseFragment

class EmptyFragment : BaseFragment(TradeResources.LayoutIds.fragment_empty) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The recycler_view id must exist in fragment_empty, otherwise findViewById yields null
        // and setting the layout manager throws.
        requireView().findViewById<RecyclerView>(TradeResources.Ids.recycler_view).run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = EmptyAdapter()
        }
    }

    class EmptyAdapter : RecyclerView.Adapter<EmptyViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmptyViewHolder {
            return EmptyViewHolder(TextView(parent.context))
        }

        /**
         * Nothing is bound per position, so every row keeps the text set when its holder was
         * created.
         */
        override fun onBindViewHolder(holder: EmptyViewHolder, position: Int) {
        }

        override fun getItemCount(): Int {
            return 50
        }
    }

    class EmptyViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {

        /**
         * The last height assignment wins, which leaves each row 100 pixels tall and showing
         * "abc".
         */
        init {
            (containerView as? TextView)?.height = 600
            (containerView as? TextView)?.height = 100
            (containerView as? TextView)?.text = "abc"
        }

    }
}
