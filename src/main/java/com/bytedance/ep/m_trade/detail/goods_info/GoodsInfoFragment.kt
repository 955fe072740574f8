/*
 * Shows the goods title, price or campaign block and a horizontal SKU picker, all driven by a
 * GoodsDetailViewModel shared with the parent fragment. The cell observer sets the title, rebuilds
 * the SKU list and toggles the header. The skuInfo observer switches between the campaign view and
 * the plain price. The SKU list's items reach this fragment through the SkuSelectionListener held
 * in the adapter's DependencyContainer. A selection writes to the view model, and the skuInfo
 * observer then redraws the block.
 */
package com.bytedance.ep.m_trade.detail.goods_info

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.binding.GoodsPriceSectionBinding
import com.bytedance.ep.m_trade.detail.concentration.ConcentrationDetailDialogFragment
import com.bytedance.ep.m_trade.detail.logger.CourseDetailLogger
import com.bytedance.ep.m_trade.detail.page.BaseGoodsDetailChildFragment
import com.bytedance.ep.m_trade.detail.viewmodel.GoodsDetailViewModel
import com.bytedance.ep.m_trade.detail.widget.GoodsCampaignInfoView
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.SkuInfo
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.property.FragmentBindingProperty
import com.bytedance.ep.uikit.widget.decoration.PaddingItemDecoration

class GoodsInfoFragment : BaseGoodsDetailChildFragment(), SkuSelectionListener {

    companion object {
        const val TAG = "GoodsInfoFragment"
    }

    private val binding by FragmentBindingProperty<GoodsPriceSectionBinding>(
        GoodsPriceSectionBinding::class.java
    )

    /**
     * Scoped to the parent fragment, so this fragment reads the same cell and skuInfo as its
     * siblings.
     */
    private val viewModel: GoodsDetailViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * One backing list that is cleared and refilled, never replaced, so the adapter always
     * receives the same reference.
     */
    private val skuItemViewList = mutableListOf<SkuInfoItem>()

    /**
     * The container holds this fragment as the SkuSelectionListener for the adapter's items.
     */
    private val skuInfoAdapter = ItemList(
        DependencyContainer().apply {
            register(SkuSelectionListener::class.java, this@GoodsInfoFragment)
        }
    )

    private fun initPageState() {
        viewModel.cell.observe(viewLifecycleOwner) { cell ->
            binding.primaryText.text = cell.goods?.title
            updateSkuRecyclerView(cell.goods?.skuList)
            // Shows the header while the goods are selected and hides it otherwise.
            if (cell.goods?.selectionInfo?.isSelected == true) {
                binding.tradeHeader.root.isVisible = true
            } else {
                binding.tradeHeader.root.isVisible = false
            }
        }
        viewModel.skuInfo.observe(viewLifecycleOwner) {
            val hasCampaign = hasCampaignInfo(it)
            // Read when skuInfo emits. It falls back to false if the cell has no value yet.
            val isSelected = viewModel.cell.value?.goods?.selectionInfo?.isSelected ?: false
            // The campaign view and infoContainer are shown exclusively of each other.
            binding.campaignInfo.isVisible = hasCampaign
            binding.infoContainer.isVisible = !hasCampaign
            if (hasCampaign) {
                // The cell must already hold goods when a campaign SKU arrives, or this throws.
                binding.campaignInfo.bind(viewModel.cell.value?.goods!!, it) { action ->
                    if (action == 1) {
                        goodsDetailOperation?.refreshPage()
                    }
                }
                binding.campaignInfo.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    // The gap is 12dp when the goods are selected and the header is visible, and
                    // 28dp otherwise.
                    topMargin =
                        if (isSelected) ResourceUtils.dpToPxInt(12) else ResourceUtils.dpToPxInt(28)
                }
                // The title's margin is fixed at 16dp because the campaign view above it already
                // carries the selection-dependent gap.
                binding.primaryText.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = ResourceUtils.dpToPxInt(16)
                }
            } else {
                binding.primaryText.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = if (isSelected) ResourceUtils.dpToPxInt(12) else ResourceUtils.dpToPxInt(28)
                }
                updatePrice(it)
            }
        }
    }

    private fun initView() {
        binding.container.setOnClickListener {
            // Empty listener: clicks on this view are consumed without action
        }
        // The inflated layout must contain this id, or the non-null assertion throws.
        view?.findViewById<ImageView>(TradeResources.Ids.concentrationDetailIv)!!.setOnClickListener {
            val flightInfo = viewModel.cell.value?.goods?.selectionInfo

            // selectionInfo may be null here and is passed through unchanged.
            ConcentrationDetailDialogFragment.newInstance(flightInfo)
                .show(childFragmentManager, "ConcentrationDetailDialog")

            CourseDetailLogger.instance.logCourseSelectFloatClick()
        }
    }

    override fun currentSelectedSku(): SkuInfo? {
        return viewModel.skuInfo.value
    }

    private fun initSkuRecyclerView() {
        binding.campaignList.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(PaddingItemDecoration(right = ResourceUtils.dpToPxInt(8)))
            adapter = skuInfoAdapter
            // Starts out empty; the cell observer fills the list later.
            skuInfoAdapter.setNewData(skuItemViewList)
        }
    }

    /**
     * A missing purchaseInfo or id counts as 0. For example, 0 gives false and 5 gives true.
     */
    private fun hasCampaignInfo(skuInfo: SkuInfo): Boolean {
        return (skuInfo.purchaseInfo?.activitySkuId ?: 0L) > 0L
    }

    override fun selectSku(info: SkuInfo) {
        // Reselecting the current skuId does nothing, which avoids a repeated emission and a full
        // list refresh.
        if (viewModel.skuInfo.value?.skuId == info.skuId) {
            return
        }

        viewModel.setSkuInfo(info)
        // Redraws every item so each one can reflect the new selection.
        skuInfoAdapter.notifyDataSetChanged()
    }

    private fun updatePrice(skuInfo: SkuInfo) {
        // A missing price is shown as 0.
        binding.priceView.setPrice(skuInfo.purchaseInfo?.ecomPrice ?: 0L)
        // A discount price takes precedence over a line price. purchaseInfo must be non-null in
        // this branch.
        if (GoodsCampaignInfoView.hasDiscountPrice(skuInfo)) {
            binding.discountPrice.isVisible = true
            binding.secondaryText.isVisible = false
            binding.discountPrice.setPrice(
                skuInfo.purchaseInfo!!.ecomPrice,
                skuInfo.purchaseInfo!!.discountPrice
            )
        } else if (GoodsCampaignInfoView.hasLinePrice(skuInfo)) {
            binding.discountPrice.isVisible = false
            binding.secondaryText.isVisible = true
            // Assigning the flag replaces any other paint flags already set on the view.
            binding.secondaryText.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            // Integer division drops the remainder, so 12999 is shown as 129.
            binding.secondaryText.text = "原价" + ((skuInfo.purchaseInfo?.ecomLinePrice ?: 0L) / 100) + "元"
        } else {
            binding.discountPrice.isVisible = false
            binding.secondaryText.isVisible = false
        }
    }

    private fun updateSkuRecyclerView(skuList: List<SkuInfo>?) {
        // With zero or one SKU there is nothing to choose, so the picker is hidden and its old
        // items are left in place.
        if (skuList == null || skuList.size <= 1) {
            binding.campaignList.isVisible = false
            return
        }
        binding.campaignList.isVisible = true
        skuItemViewList.clear()
        val map = skuList.map { SkuInfoItem(it) }
        skuItemViewList.addAll(map)
        skuInfoAdapter.setNewData(skuItemViewList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets up the list and adapter first, then the observers, then the click handlers.
        initSkuRecyclerView()
        initPageState()
        initView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the root view that FragmentBindingProperty supplies for the binding.
        return binding.root
    }
}
