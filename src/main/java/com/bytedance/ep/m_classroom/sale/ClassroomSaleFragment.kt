/*
 * Shows a sales cart icon and a floating goods card over a classroom, driven by
 * ClassroomSaleViewModel. The fragment injects its dependencies in onAttach, then wires up views
 * and LiveData observers in onViewCreated. In a live scene, goods lists from goodsLiveData and
 * replayGoodsLiveData trigger fetches. Each fetched result arrives on saleLiveData, which shows
 * the Lottie cart; when the cart animation ends, the card springs in and a runnable posted on the
 * main handler fades it out 10 s later. In playback, the fragment fetches once with an empty id
 * string and the two list observers return early, but saleLiveData still drives the display.
 */
package com.bytedance.ep.m_classroom.sale

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.sale.goods.GoodsListFragment
import com.bytedance.ep.m_classroom.scene.shell.CommonParamsProvider
import com.bytedance.ep.m_classroom.utils.ViewUtils
import com.bytedance.ep.rpc_idl.business_model.room.RoomGoodsWrapper
import com.bytedance.ep.rpc_idl.model.ep.apistudentroom.RoomGoods
import com.bytedance.ep.utils.LogHelper
import com.bytedance.router.Router
import com.bytedance.services.apm.api.EnsureManager
import com.edu.classroom.core.Scene
import kotlin.LazyThreadSafetyMode
import javax.inject.Inject
import javax.inject.Named

/**
 * Uses the layout fragment_classroom_sale, so every findViewById below looks up ids from that
 * layout.
 */
class ClassroomSaleFragment : Fragment(R.layout.fragment_classroom_sale) {

    /**
     * Checked against Scene.Playback in isPlayback(), which selects between live and playback
     * behaviour throughout the fragment.
     */
    @Inject
    @Named
    lateinit var scene: Scene

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<ClassroomSaleViewModel>

    /**
     * Built on first access, so it must not be read before onAttach has injected viewModelFactory.
     */
    private val viewModelLazy by lazy {
        ViewModelProvider(this, viewModelFactory)[ClassroomSaleViewModel::class.java]
    }

    /**
     * Resolved once through ComponentFinder and reused; it is not synchronized, and here it is
     * only read from view callbacks and observers.
     */
    private val paramsLazy by lazy(LazyThreadSafetyMode.NONE) {
        ComponentFinder.find(CommonParamsProvider::class.java, this)
            .getCommonParams()
    }

    @Inject
    @Named
    lateinit var roomId: String

    /**
     * Spring animations for the goods card, created on the first showGoodsContainer and reused
     * after that; onDestroyView cancels and clears them so a later view gets fresh ones.
     */
    private var scaleXAnim: SpringAnimation? = null
    private var scaleYAnim: SpringAnimation? = null
    /**
     * The previous list from goodsLiveData; the next emission is compared against it to decide
     * whether a full refetch is needed.
     */
    private var lastGoodsList: ArrayList<RoomGoodsWrapper>? = null

    /**
     * Fades the card's alpha from 1 to 0 over 180 ms with a linear curve, then sets it to GONE; it
     * does nothing if the activity is already gone.
     */
    private val hideGoodsCardRunnable =
        Runnable {
            if (ViewUtils.isActivityGone(activity)) {
                return@Runnable
            }
            if (view?.findViewById<View>(R.id.cl_goods_container) != null) {
                val anim = ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.cl_goods_container), "alpha", 1f, 0f)
                anim.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        view?.findViewById<ConstraintLayout>(R.id.cl_goods_container)?.visibility = View.GONE
                    }
                })
                anim.interpolator = LinearInterpolator()
                anim.duration = 180L
                anim.start()
            }
        }


    /**
     * Injection runs before super.onAttach, so scene, roomId and viewModelFactory are set before
     * any later lifecycle step reads them.
     */
    override fun onAttach(context: Context) {
        ComponentFinder.find(SaleFragmentInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    private val viewModel: ClassroomSaleViewModel
        get() {
            return viewModelLazy
        }

    private val params: Map<String, Any>
        get() {
            return paramsLazy
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initLiveData()

        // Playback has no goods-list stream to react to, so a single fetch with an empty id string
        // is made here.
        if (isPlayback()) {
            viewModel.fetchRoomGoods(roomId, "")
        }
    }

    private fun initLiveData() {
        viewModel.goodsLiveData.observe(viewLifecycleOwner) { goodsList ->
            LogHelper.d(TAG, "viewModel.goods.observe:$goodsList")
            if (isPlayback()) {
                return@observe
            }

            val goodsIds = StringBuilder()
            if (!goodsList.isNullOrEmpty()) {

                // If every new item was already in the last list (e.g. [A,B] then [A]), there is
                // no bulk fetch: the card is hidden if its bound goods has dropped out, and a lone
                // remaining item is refetched with skipCurrentGoods = false.
                if (lastGoodsList != null && lastGoodsList!!.containsAll(goodsList)) {
                    if (view?.findViewById<View>(R.id.cl_goods_container)!!.isVisible) {
                        val data = view?.findViewById<ConstraintLayout>(R.id.cl_goods_container)!!.getTag(R.id.sale_goods_info) as? RoomGoodsWrapper
                        if (data != null && !goodsList.contains(data)) {
                            view?.findViewById<ConstraintLayout>(R.id.cl_goods_container)!!.visibility = View.GONE
                        }
                    }
                    if (goodsList.size == 1) {
                        goodsList[0].roomGoods.goodsId?.let {
                            viewModel.fetchRoomGoods(roomId, it, skipCurrentGoods = false)
                        }
                    }

                    lastGoodsList = goodsList
                    return@observe
                } else {
                    // Joins the ids as "id1,id2,id3", with no trailing comma, for one fetch call.
                    goodsList.forEachIndexed { index, goods ->
                        goodsIds.append(goods.roomGoods.goodsId)
                        if (index != goodsList.lastIndex) {
                            goodsIds.append(",")
                        }
                    }
                }
            }

            // A null or empty list leaves the builder empty, so both the cart and the card are
            // hidden.
            if (goodsIds.isBlank()) {
                hideSaleCart()
            } else {
                viewModel.fetchRoomGoods(roomId, goodsIds.toString())
            }

            lastGoodsList = goodsList
        }

        // Only the first goods of a replay list is fetched, with updateGoodsList and
        // skipCurrentGoods both set to true.
        viewModel.replayGoodsLiveData.observe(viewLifecycleOwner) { goodsList ->
            LogHelper.d(TAG, "viewModel.replayGoods.observe:$goodsList")

            if (isPlayback()) {
                return@observe
            }
            if (!goodsList.isNullOrEmpty()) {
                goodsList[0].roomGoods.goodsId?.let { viewModel.fetchRoomGoods(roomId, it, updateGoodsList = true, skipCurrentGoods = true) }
            }
        }

        // Shows the first goods of a fetched result; a null or empty result hides everything.
        viewModel.saleLiveData.observe(viewLifecycleOwner) { goodsInfo ->
            LogHelper.d(TAG, "viewModel.goodsInfo.observe:$goodsInfo")

            val goodsList = goodsInfo?.goods
            if (!goodsList.isNullOrEmpty()) {
                // If the cart is already visible, its animation will not run again, so the card is
                // hidden, rebound and popped in directly.
                if (view?.findViewById<View>(R.id.lv_sale_cart)!!.isVisible) {
                    view?.findViewById<ConstraintLayout>(R.id.cl_goods_container)!!.visibility = View.GONE
                    bindGoodsInfo(goodsList.first())
                    showGoodsContainer()
                } else {
                    // The cart animation starts first, but the card appears only when that
                    // animation ends, and by then bindGoodsInfo has already filled it.
                    showSaleCart()
                    bindGoodsInfo(goodsList.first())
                }
            } else {
                hideSaleCart()
            }
        }
    }

    private fun isPlayback(): Boolean {
        return scene == Scene.Playback
    }

    private fun hideSaleCart() {
        view?.findViewById<LottieAnimationView>(R.id.lv_sale_cart)!!.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.cl_goods_container)!!.visibility = View.GONE
    }

    private fun showSaleCart() {
        view?.findViewById<LottieAnimationView>(R.id.lv_sale_cart)!!.visibility = View.VISIBLE
        view?.findViewById<LottieAnimationView>(R.id.lv_sale_cart)!!.playAnimation()
    }

    /**
     * Ties the card pop-in to the end of the cart animation. A click on the cart opens the goods
     * list when the ViewModel has no current goods, and otherwise opens that goods' detail.
     */
    private fun initView() {
        view?.findViewById<LottieAnimationView>(R.id.lv_sale_cart)!!
            .addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    showGoodsContainer()
                }
            })
        view?.findViewById<LottieAnimationView>(R.id.lv_sale_cart)!!.setOnClickListener {
            if (viewModel.currentRoomGoods == null) {
                showGoodsList()
            } else {
                jump2GoodsDetail(viewModel.currentRoomGoods?.schema)
            }
            SaleEventLogger.logCartClick(params)
        }
    }

    override fun onDestroyView() {
        // Removes every pending callback on the shared main handler, including
        // hideGoodsCardRunnable, so that runnable cannot fire after the view is gone.
        ViewUtils.getMainHandler().removeCallbacksAndMessages(null)
        super.onDestroyView()
        view?.findViewById<LottieAnimationView>(R.id.lv_sale_cart)?.cancelAnimation()
        scaleXAnim?.cancel()
        scaleYAnim?.cancel()
        scaleXAnim = null
        scaleYAnim = null
    }

    private fun showGoodsContainer() {
        // Scale starts at 0 so each show grows the card from nothing.
        view?.findViewById<ConstraintLayout>(R.id.cl_goods_container)!!.scaleX = 0f
        if (scaleXAnim == null) {
            scaleXAnim = SpringAnimation(view?.findViewById<View>(R.id.cl_goods_container), DynamicAnimation.SCALE_X, 1f)
                .apply {
                    spring.setStiffness(300f)
                    spring.setDampingRatio(0.75f)
                    setStartValue(0f)
                }
        }
        view?.findViewById<ConstraintLayout>(R.id.cl_goods_container)!!.scaleY = 0f
        if (scaleYAnim == null) {
            scaleYAnim = SpringAnimation(view?.findViewById<View>(R.id.cl_goods_container), DynamicAnimation.SCALE_Y, 1f)
                .apply {
                    spring.setStiffness(300f)
                    spring.setDampingRatio(0.75f)
                    setStartValue(0f)
                }
        }
        // Pivot is set at 10 dp and 80 dp from the card's top-left corner, so scaling grows around
        // that point.
        view?.findViewById<ConstraintLayout>(R.id.cl_goods_container)!!.pivotX = UIUtils.dip2Px(activity, 10f)
        view?.findViewById<ConstraintLayout>(R.id.cl_goods_container)!!.pivotY = UIUtils.dip2Px(activity, 80f)
        // Alpha is reset because the hide fade leaves it at 0.
        view?.findViewById<ConstraintLayout>(R.id.cl_goods_container)!!.alpha = 1f
        view?.findViewById<ConstraintLayout>(R.id.cl_goods_container)!!.visibility = View.VISIBLE

        // A running spring is cancelled before start so that each call restarts the pop-in.
        if (scaleXAnim?.isRunning == true) {
            scaleXAnim?.cancel()
        }
        scaleXAnim?.start()
        if (scaleYAnim?.isRunning == true) {
            scaleYAnim?.cancel()
        }
        scaleYAnim?.start()

        // The hide is rescheduled, so each show keeps the card up for 10 s from that moment.
        ViewUtils.getMainHandler().removeCallbacks(hideGoodsCardRunnable)
        ViewUtils.getMainHandler().postDelayed(hideGoodsCardRunnable, 10_000L)
        SaleEventLogger.logGoodsShow(params, (view?.findViewById<ConstraintLayout>(R.id.cl_goods_container)!!.getTag(R.id.sale_goods_info) as? RoomGoodsWrapper)?.roomGoods?.goodsId ?: "", "float")
    }

    private fun showGoodsList() {
        // Pending transactions are flushed first so that a dialog committed just before is found
        // by its tag, which prevents a second copy.
        childFragmentManager.executePendingTransactions()
        if (childFragmentManager.findFragmentByTag(TAG_GOODS_LIST) != null) {
            return
        }
        val goodsListFragment = GoodsListFragment.newInstance(roomId)
        goodsListFragment.show(childFragmentManager, TAG_GOODS_LIST)
    }


    /**
     * Price is in hundredths of the unit: 2000 gives "20元", 1999 gives "19.99元", and 1905 gives
     * "19.05元", where the leading zero is added for remainders below 10. A price of 0 shows the
     * free-goods string instead.
     */
    private fun bindGoodsInfo(goods: RoomGoods?) {
        goods ?: return
        view?.findViewById<TextView>(R.id.tvTitle)!!.text = goods.title
        if (goods.price == 0L) {
            view?.findViewById<TextView>(R.id.tvPrice)!!.setText(R.string.sale_goods_free)
        } else {
            val priceStr =
                if (goods.price % 100 == 0L) {
                    "${(goods.price / 100)}元"
                } else {
                    "${(goods.price / 100)}.${if (goods.price % 100 < 10) "0" + (goods.price % 100).toString() else goods.price % 100}元"
                }
            val span = SpannableString(priceStr)
            // For a fractional price the part from '.' up to the final character (".99") is set to
            // 10 sp, and the final "元" is always 8 sp.
            if (goods.price % 100 != 0L) {
                span.setSpan(
                    AbsoluteSizeSpan(10, true),
                    priceStr.indexOf("."),
                    span.length - 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            span.setSpan(
                AbsoluteSizeSpan(8, true),
                span.length - 1,
                span.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // A failure to load the font is reported, and the price text is still set with the
            // current typeface.
            try {
                view?.findViewById<TextView>(R.id.tvPrice)!!.typeface =
                    Typeface.createFromAsset(activity?.assets, "fonts/din_alternate_bold.ttf")
            } catch (t: Throwable) {
                EnsureManager.ensureNotReachHere(t)
            }
            view?.findViewById<TextView>(R.id.tvPrice)!!.text = span
        }
        // The bound goods is stored on the card, where the goodsLiveData observer and
        // showGoodsContainer's show log read it back.
        view?.findViewById<ConstraintLayout>(R.id.cl_goods_container)!!.setTag(R.id.sale_goods_info, RoomGoodsWrapper(goods))

        view?.findViewById<ConstraintLayout>(R.id.cl_goods_container)!!.setOnClickListener {
            handleGoodsClick(goods.schema, goods.goodsId)
        }

        view?.findViewById<TextView>(R.id.tvToBuy)!!.setOnClickListener {
            handleGoodsClick(goods.schema, goods.goodsId)
        }
    }

    private fun handleGoodsClick(schema: String?, goodsId: String?) {
        jump2GoodsDetail(schema)
        SaleEventLogger.logGoodsClick(params, goodsId ?: "", "float")
    }

    /**
     * Adds source=live_float or source=playback_float, and also sets enter_from to the same value
     * when the schema has none; a null or blank schema opens nothing.
     */
    private fun jump2GoodsDetail(schema: String?) {
        if (schema.isNullOrBlank()) {
            return
        }

        val uri = Uri.parse(schema)
        val uriBuilder = uri.buildUpon()
        val source = if (isPlayback()) "playback_float" else "live_float"
        uriBuilder.appendQueryParameter("source", source)

        val enterFrom = uri.getQueryParameter("enter_from")

        if (enterFrom.isNullOrBlank()) {
            uriBuilder.appendQueryParameter("enter_from", source)
        }
        Router.buildRoute(activity, uriBuilder.toString()).open()
    }

    companion object {
        private val TAG = ClassroomSaleFragment::class.java.simpleName
        private const val TAG_GOODS_LIST = "goods_list_fragment"
    }
}
