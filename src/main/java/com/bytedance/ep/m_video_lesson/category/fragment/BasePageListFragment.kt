/*
 * Base fragment for video-lesson list pages that binds a RecyclerView to an activity-scoped
 * CategoryLessonViewModel and passes the states it emits to subclass hooks. A companion factory
 * picks the concrete subclass by PageType and packs its arguments. Subclasses pick a synchronous
 * or asynchronous initial load through executeInitLoadTaskMode. When the view is created, initView
 * sets up the list, performInitLoad runs the chosen load, and initOtherComponent runs last. States
 * from both the initial async load and performIntent pass through standardProcess, which sends
 * them to the failure, empty, success or other-state hook.
 */
package com.bytedance.ep.m_video_lesson.category.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.mvi.ErrorState
import com.bytedance.ep.basebusiness.mvi.IState
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.utils.ext.initTagHelper
import com.bytedance.ep.m_video_lesson.category.domain.CategoryLessonViewModel
import com.bytedance.ep.m_video_lesson.category.fragment.location.SupportLocateFeatureFragment
import com.bytedance.ep.m_video_lesson.category.fragment.pagelist.AnchorCategoryLessonMixedFragment
import com.bytedance.ep.m_video_lesson.category.fragment.pagelist.CategoriesListFragment
import com.bytedance.ep.m_video_lesson.category.fragment.pagelist.VideoLessonMixedPageListFragment
import com.bytedance.ep.m_video_lesson.category.model.PageType
import com.bytedance.ep.m_video_lesson.category.model.intent.ILessonIntent
import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation
import com.bytedance.ep.m_video_lesson.root.VideoLessonHost
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonUnit
import kotlinx.coroutines.flow.FlowCollector

/**
 * 用于处理各种类型的视频课列表页面
 */
abstract class BasePageListFragment<Adapter : ItemList, State : IState> : SupportLocateFeatureFragment() {

    companion object {
        const val KEY_SELECT_CATEGORY = "select_category"
        const val KEY_SCREEN_ORIENTATION = "screen_orientation"
        const val KEY_COURSE_ID = "course_id"
        const val KEY_BEFORE_BUY = "course_bought"

        /**
         * Values expected from executeInitLoadTaskMode; any other value makes performInitLoad skip
         * the initial load entirely.
         */
        const val FLAG_INIT_TASK_SYNC = 1
        const val FLAG_INIT_TASK_ASYNC = -1

        /**
         * 创建 VideoLesson 页面的 Fragment
         * @param type: VideoLesson 页面的类型
         * @param orientation: VideoLesson 页面的屏幕样式
         */
        fun create(
            type: PageType,
            orientation: ScreenOrientation,
            block: (Builder.() -> Unit)?
        ): Fragment {
            // The block is optional; when it is null the fragment gets the builder defaults, a
            // null lesson unit and inBeforeBuy false.
            val builder = Builder(type, orientation)
            block?.invoke(builder)
            return builder.build()
        }
    }

    class Builder(
        private val type: PageType,
        private val orientation: ScreenOrientation
    ) {
        var lessonUnit: LessonUnit? = null
        var inBeforeBuy: Boolean = false

        fun build(): Fragment {
            return createFragment().apply {
                // These arguments are read back by the inBeforeBuy and screenOrientation getters;
                // the orientation is stored as its int value, not the enum.
                arguments = bundleOf(
                    KEY_SELECT_CATEGORY to lessonUnit,
                    KEY_SCREEN_ORIENTATION to orientation.orientation,
                    KEY_BEFORE_BUY to inBeforeBuy
                )
            }
        }

        private fun createFragment(): Fragment {
            // The when has no else branch, so adding a PageType value without a matching branch
            // here stops the code from compiling.
            return when (type) {
                PageType.AllLessonsPage -> VideoLessonMixedPageListFragment()
                PageType.AnchorCategoryPage -> AnchorCategoryLessonMixedFragment()
                PageType.OnlyCategoriesPage -> CategoriesListFragment()
            }
        }
    }

    /**
     * Assigned in onAttach; stays null when the host context does not implement VideoLessonHost.
     */
    open var hostAbility: VideoLessonHost? = null

    /**
     * Scoped to the activity, so every fragment in the same activity shares this instance and its
     * courseStateFlow.
     */
    val categoryDomain: CategoryLessonViewModel by activityViewModels()

    /**
     * Created once per fragment instance and reused across view recreations, because
     * initRecyclerView reattaches it to each new RecyclerView.
     */
    val listLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(context)
    }

    abstract val recyclerView: RecyclerView
    abstract val listAdapter: Adapter

    override fun onDestroyView() {
        // Detached here because listLayoutManager outlives the view, and RecyclerView rejects a
        // LayoutManager that is still attached to another RecyclerView.
        recyclerView.layoutManager = null
        super.onDestroyView()
    }

    /**
     * 当前的课程数量
     */
    val currentLessonCount: Long
        get() = categoryDomain.courseStateFlow.value
            .courseDetail?.course?.courseInfo?.lessonNum
            ?: 0L

    /**
     * Returns false when there are no arguments or the key was never set.
     */
    val inBeforeBuy: Boolean
        get() = arguments?.getBoolean(KEY_BEFORE_BUY, false) ?: false

    /**
     * 课程的预设数量
     */
    val presetLessonCount: Long
        get() = categoryDomain.courseStateFlow.value
            .courseDetail?.course?.courseInfo?.presetLessonNum
            ?: 0L

    /**
     * 初始屏幕样式
     */
    val screenOrientation: ScreenOrientation
        get() = ScreenOrientation.fromOrientation(
            arguments?.getInt(
                KEY_SCREEN_ORIENTATION,
                ScreenOrientation.HalfPortrait.orientation
            ) ?: ScreenOrientation.HalfPortrait.orientation
        ) ?: ScreenOrientation.HalfPortrait

    /**
     * 初始化视图、执行初始化加载并初始化其他组件
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is set up before the load starts, so a synchronous load can already find the
        // adapter in place.
        initView(view)
        performInitLoad()
        initOtherComponent()
    }

    open fun initOtherComponent() { }

    /**
     * 默认的 IState 状态处理方法
     */
    private suspend fun standardProcess(
        state: IState?,
        withTyped: Boolean
    ) {
        if (state == null) return
        @Suppress("UNCHECKED_CAST")
        val typedState = if (this.state.javaClass.isInstance(state)) state as State else null
        when {
            // ErrorState is checked first, so a value that is both an error and an instance of the
            // State class goes to onLoadFailed.
            state is ErrorState -> {
                onLoadFailed(state)
            }
            typedState != null -> {
                if (isEmptyState(typedState)) {
                    onLoadEmpty(typedState)
                } else {
                    // withTyped is true for states from the initial async load (StateCollector)
                    // and false for states from performIntent.
                    onLoadSuccess(typedState, withTyped)
                }
            }
            else -> {
                handleOtherState(state)
            }
        }
    }

    /**
     * 判断 IState 是否满足空状态
     */
    abstract fun isEmptyState(state: State): Boolean

    /**
     * 处理 ErrorState 的逻辑
     */
    abstract suspend fun onLoadFailed(errorState: ErrorState)

    /**
     * 处理 LoadEmpty 的逻辑
     */
    abstract suspend fun onLoadEmpty(state: State)

    /**
     * 处理 [state] 有效的逻辑
     */
    abstract suspend fun onLoadSuccess(state: State, withType: Boolean)

    /**
     * 一些其他的初始化逻辑
     */
    open fun initView(view: View?) {
        if (view == null) return
        initRecyclerView(recyclerView)
    }

    open fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = listLayoutManager
        recyclerView.adapter = listAdapter.apply {
            clear2()
        }
        recyclerView.initTagHelper()
    }

    /**
     * 执行初始化加载逻辑
     */
    open fun performInitLoad() {
        // The mode is asked once per view creation, so the initial load runs again each time the
        // view is recreated.
        when (executeInitLoadTaskMode()) {
            FLAG_INIT_TASK_ASYNC -> {
                // The coroutine is tied to the view lifecycle, so collection is cancelled when the
                // view is destroyed.
                viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                    initLoadAsync(state)
                }
            }
            FLAG_INIT_TASK_SYNC -> {
                initLoadSync(state)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The as? cast gives null instead of throwing when the context is not a VideoLessonHost.
        hostAbility = context as? VideoLessonHost
    }

    /**
     * 加载逻辑
     */
    private suspend fun initLoadAsync(state: State) {
        // The default createAsyncInitLoadIntent returns null, so async mode loads nothing unless a
        // subclass overrides it. A null flow from handleIntent also skips collection.
        val intent = createAsyncInitLoadIntent(state) ?: return
        categoryDomain.handleIntent(intent)
            ?.collect(StateCollector())
    }

    /**
     * 创建异步初始化加载的 Intent
     */
    open fun createAsyncInitLoadIntent(initState: State): ILessonIntent? {
        return null
    }

    /**
     * 同步初始化加载逻辑
     */
    open fun initLoadSync(state: State) {

    }

    /**
     * 选择执行哪一个初始化加载逻辑
     */
    abstract fun executeInitLoadTaskMode(): Int

    /**
     * 初始状态
     */
    abstract val state: State

    /**
     * 处理其他 IState 逻辑
     */
    open fun handleOtherState(state: IState) {
    }

    /**
     * 主动向 ViewModel 发送一个 Intent
     * @param intent: 表示的动作 Intent
     */
    open suspend fun performIntent(intent: ILessonIntent) {
        // This suspends until the returned flow completes, in whatever scope the caller uses. Each
        // state is handled as it arrives.
        categoryDomain.handleIntent(intent)?.collect { processState ->
            standardProcess(processState, false)
        }
    }

    /**
     * Declared inner so emit can reach this fragment's private standardProcess.
     */
    inner class StateCollector : FlowCollector<IState> {
        override suspend fun emit(value: IState) {
            standardProcess(value, withTyped = true)
        }
    }
}
