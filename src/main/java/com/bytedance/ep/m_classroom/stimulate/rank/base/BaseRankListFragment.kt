/*
 * Base fragment for rank lists that inflates the subclass's layout and, before attaching, gets its
 * view model factory injected from the like-rank component. On resume it asks the view model to
 * load the rank for the subclass's currency, and it keeps doing so on each resume until one load
 * has succeeded. It observes the view model's load state and passes each state to the subclass's
 * loading, complete and error hooks. A success clears the first-load flag, and destroying the view
 * sets it again, so a recreated view loads fresh data.
 */
package com.bytedance.ep.m_classroom.stimulate.rank.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.stimulate.rank.like.LikeRankComponent
import edu.drariza.common.AwardCurrency
import javax.inject.Inject

/**
 * 排行榜列表基类
 */
abstract class BaseRankListFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<RankViewModel>

    /**
     * Created lazily on first use, which happens in onViewCreated or onResume; both run after
     * onAttach has injected viewModelFactory, so the factory is ready by then.
     */
    val viewModel: RankViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[RankViewModel::class.java]
    }

    /**
     * Only a successful load clears this flag, so after an error the next resume retries the load.
     */
    private var isFirstLoad = true

    /**
     * 加载 loading
     */
    abstract fun onLoading()

    /**
     * 加载成功
     */
    abstract fun onLoadComplete()

    /**
     * 加载失败
     */
    abstract fun onLoadError()

    abstract val layoutResId: Int

    abstract val currency: AwardCurrency

    fun loadData() {
        viewModel.loadRank(currency)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isFirstLoad = true
    }

    override fun onResume() {
        super.onResume()
        if (isFirstLoad) {
            loadData()
        }
    }

    override fun onAttach(context: Context) {
        // Injection has to happen before anything reads viewModel; otherwise the lazy block would
        // touch viewModelFactory before it is set and throw.
        ComponentFinder.find(LikeRankComponent::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to the view's lifecycle, so a recreated view registers a new
        // observer instead of piling up old ones.
        viewModel.loadStateData.observe(viewLifecycleOwner) {
            // 16：加载中，256：加载成功，4096：加载失败
            when (it) {
                16 -> onLoading()
                256 -> {
                    onLoadComplete()
                    isFirstLoad = false
                }
                4096 -> onLoadError()
                else -> {
                    // 无需关心其他状态
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutResId, container, false)
    }
}
