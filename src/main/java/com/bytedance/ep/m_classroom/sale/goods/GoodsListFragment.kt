/*
 * Shows a room's goods in a slide-bar dialog. It reads the room id from its arguments, gets its
 * view model factory by injection on attach, and once the view exists it sets up the recycler view
 * and observes the view model. The status stream switches the loading view, and on error it shows
 * an error state that reloads when clicked. The goods stream updates a count label and turns each
 * goods entry into a list item that carries shared common parameters. Injection in onAttach must
 * happen before the first getViewModel call, and the observers are registered before loadGoods so
 * the first results are caught.
 */
package com.bytedance.ep.m_classroom.sale.goods

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.utils.ext.bindScrollTrace
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.dialog.SlideBarDialogFragment
import com.bytedance.ep.m_classroom.network.LoadStatus
import com.bytedance.ep.m_classroom.scene.shell.CommonParamsProvider
import com.bytedance.ep.m_classroom.widget.ClassroomLoadingView
import com.bytedance.ep.m_classroom.widget.StateConstraintLayout
import javax.inject.Inject

class GoodsListFragment : SlideBarDialogFragment(R.layout.classroom_goods_list_mclassroom) {

    companion object {

        private const val FRAGMENT_ARGUMENT_ROOM_ID = "room_id"
        const val TAG = "report_fragment"

        /**
         * The room id goes into the arguments bundle so that onCreate can read it back, including
         * after the fragment is recreated.
         */
        fun newInstance(roomId: String): GoodsListFragment {
            return GoodsListFragment().apply {
                arguments = Bundle().apply {
                    putString(FRAGMENT_ARGUMENT_ROOM_ID, roomId)
                }
            }
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<GoodsViewModel>

    /**
     * Stays an empty string when the arguments carry no room id.
     */
    private var roomId: String = ""

    /**
     * One adapter per fragment instance; setNewData replaces its whole contents on each goods
     * update.
     */
    private var adapter = ItemList()

    /**
     * Lazy so the provider is only built on first use, after onAttach has injected
     * viewModelFactory; scoped to this fragment, it returns the same view model for the fragment's
     * lifetime.
     */
    private val viewModelLazy: Lazy<GoodsViewModel> = lazy {
        ViewModelProvider(this, viewModelFactory).get(GoodsViewModel::class.java)
    }

    private fun getViewModel(): GoodsViewModel {
        return viewModelLazy.value
    }

    private fun initView() {
        initRecyclerView()
    }

    @Suppress("UNCHECKED_CAST")
    private fun initLiveData() {
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // each onViewCreated adds a fresh pair without duplicates.
        getViewModel().statusLiveData.observe(viewLifecycleOwner, { status ->
            when (status) {
                LoadStatus.LOADING -> {
                    requireView().findViewById<ClassroomLoadingView>(R.id.goods_list_loading).showLoading()
                }
                LoadStatus.SUCCESS -> {
                    requireView().findViewById<ClassroomLoadingView>(R.id.goods_list_loading).hideLoading()
                }
                LoadStatus.ERROR -> {
                    // retry loading when the error view is clicked
                    requireView().findViewById<StateConstraintLayout>(R.id.goods_list_loading)
                        .showError(getString(R.string.classroom_goods_list_load_error), null, {
                            getViewModel().loadGoods(roomId)
                            true
                        }, null)
                }
            }
        })

        // The count falls back to 0 when goods is null; three goods give the format argument 3.
        getViewModel().goodsLiveData.observe(viewLifecycleOwner, {
            requireView().findViewById<TextView>(R.id.goods_list_count).text =
                getString(R.string.classroom_goods_list_count, it.goods?.size ?: 0)

            // Common params are fetched once per emission and the same map is shared by every item
            // built below.
            val commonParams = ComponentFinder.find(
                CommonParamsProvider::class.java, this
            ).getCommonParams()
            val list = mutableListOf<GoodsViewItem>()
            // A null goods list leaves the list empty, which clears the adapter rather than
            // keeping stale rows.
            it.goods?.forEach { goods ->
                list.add(
                    GoodsViewItem(
                        goods,
                        commonParams
                    )
                )
            }
            adapter.setNewData(list)
        })

        // Runs on every view creation, so recreating the view triggers a new request, and the
        // observers above are already in place to receive it.
        getViewModel().loadGoods(roomId)
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.goods_list_recycler).setAdapter(adapter)
        val itemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        // The divider drawable replaces the default one from DividerItemDecoration, and is drawn
        // between vertical rows.
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.classroom_goods_divider_mclassroom))
        requireView().findViewById<RecyclerView>(R.id.goods_list_recycler).addItemDecoration(itemDecoration)
        // Tags scrolling on this list with the given scene key.
        requireView().findViewById<RecyclerView>(R.id.goods_list_recycler).bindScrollTrace(
            "fps_scene_classroom_goods_list"
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection here fills viewModelFactory before onCreate and onViewCreated run, which the
        // lazy view model depends on.
        GoodsListFragmentMembersInjector.create().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // The current roomId is passed as the default, so a missing key keeps the empty
            // string.
            roomId = getString(FRAGMENT_ARGUMENT_ROOM_ID, roomId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before the observers start delivering data.
        initView()
        initLiveData()
    }
}
