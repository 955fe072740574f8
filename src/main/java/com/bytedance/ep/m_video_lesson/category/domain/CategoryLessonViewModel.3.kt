/*
 * Backs a video course's lesson catalogue. The view model passes every lesson intent to
 * LessonStateStore, which runs on the IO dispatcher. Some intents change the store's state flows
 * at once. Others return a cold flow that makes a network request and folds the reply into a
 * state. The store keeps two lesson states side by side: the primary one for the Origin form and
 * the secondary one for the Anchor form. It also keeps the course state and several non-replaying
 * UI event flows. MaxPlayProgressRepository keeps the highest play progress per user, course and
 * lesson as JSON in a persistent key-value store.
 */
package com.bytedance.ep.m_video_lesson.category.domain

import com.bytedance.ep.basebusiness.mvi.IState
import com.bytedance.ep.basebusiness.mvi.LoadState
import com.bytedance.ep.basebusiness.mvi.MviViewModel
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.basebusiness.mvi.ErrorState
import com.bytedance.ep.basebusiness.utils.reportCustom
import com.bytedance.ep.basebusiness.utils.reportError
import com.bytedance.ep.m_video_lesson.utils.helper.isPurchasedActive
import com.bytedance.ep.qualitystat.data.QualityRequestParams
import com.bytedance.ep.rpc_idl.assist.network.ApiException
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseLessonAnchorType
import com.bytedance.ep.rpc_idl.model.ep.goods_common.GoodsStatus
import com.bytedance.ep.i_account.extensions.getCurUser2
import com.bytedance.ep.m_video_lesson.category.model.intent.FetchCourseCategoriesFromRemoteIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.ComponentInteroperationIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.FetchCourseCategoriesFromLocalIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.FetchLessonMaxPlayProgressByIdIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.FetchLessonMaxPlayProgressByLessonIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.FetchLessonStateFromLocalIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.LessonFormType
import com.bytedance.ep.m_video_lesson.category.model.intent.NavigateCategoryIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.StateUpdateOperatorType
import com.bytedance.ep.m_video_lesson.category.model.intent.UpdateCourseStateIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.UpdateLessonListUiIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.UpdateLessonMaxPlayProgressIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.UpdateLessonStateIntent
import com.bytedance.ep.m_video_lesson.category.model.state.MaxProgressState
import com.bytedance.ep.m_video_lesson.category.model.intent.ILessonIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.ILessonRequestIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.InitRequestIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.PageLoadLessonsAnchorUnitIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.PageLoadLessonsIntent
import com.bytedance.ep.m_video_lesson.category.model.state.ComponentInteroperationState
import com.bytedance.ep.m_video_lesson.category.model.state.NavigateCategoryState
import com.bytedance.ep.m_video_lesson.category.model.state.UpdateLessonListUiState
import com.bytedance.ep.m_video_lesson.category.model.state.VideoCategoryState
import com.bytedance.ep.m_video_lesson.category.model.state.VideoCourseState
import com.bytedance.ep.m_video_lesson.category.model.state.VideoLessonState
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardManager2
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.rpc_idl.assist.LessonInfoUtils
import com.bytedance.ep.rpc_idl.assist.network.ResponseWrapper
import com.bytedance.ep.rpc_idl.model.ep.apicourse.AnchorType
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.apicourse.GetCourseLessonsResponse
import com.bytedance.ep.rpc_idl.model.ep.apicourse.GetCourseUnitsResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.model.ep.service_common.ListDirection
import com.bytedance.keva.Keva
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

/**
 * Exposes the store's flows read-only and adds lesson-neighbour lookups over the primary lesson
 * list; all state changes go through handleIntent.
 */
class CategoryLessonViewModel : MviViewModel<ILessonIntent, IState>() {

    /**
     * The store is owned by this view model, so every flow and lesson state below lives and dies
     * with it.
     */
    private val store = LessonStateStore()

    val courseStateFlow: StateFlow<VideoCourseState>
        get() = store.courseStateFlow

    val loadStateFlow: SharedFlow<LoadState>
        get() = store.loadStateFlow

    val navigateCategoryFlow: SharedFlow<NavigateCategoryState>
        get() = store.navigateCategoryFlow

    val updateLessonListFlow: SharedFlow<UpdateLessonListUiState>
        get() = store.updateLessonListFlow

    val componentInteroperationFlow: SharedFlow<ComponentInteroperationState>
        get() = store.componentInteroperationFlow


    /**
     * Reads the secondary (Anchor) lesson state, while videoLessonState below reads the primary
     * (Origin) one; both return the value current at the moment of the call.
     */
    val playLessonState: VideoLessonState
        get() = store.secondaryLessonStateFlow.value

    val videoLessonState: VideoLessonState
        get() = store.primaryLessonStateFlow.value

    fun observeCourseState(): StateFlow<VideoCourseState> = courseStateFlow

    fun observeLoadState(): SharedFlow<LoadState> = loadStateFlow

    fun getLessonState(): VideoLessonState = videoLessonState

    /**
     * Walks forward from the given lesson, skipping unit cells, to the next cell of lesson type;
     * cells [U1, L1, U2, L2] with L1 given return L2, and the last lesson gives null.
     */
    fun getNextLesson(lessonInfo: LessonInfo?): LessonInfo? {
        val state = videoLessonState
        val cells = state.allLessons
        // Matching uses LessonInfo equality, so a lesson missing from the primary list gives -1,
        // which the range check below turns into a null result.
        val currentIndex = cells.indexOfFirst { it.lessonInfo == lessonInfo }
        if (currentIndex in 0..cells.size - 1) {
            for (index in (currentIndex + 1)..cells.lastIndex) {
                if (cells[index].cellType == CellType.LessonInfo.value) {
                    return cells[index].lessonInfo
                }
            }
        }
        return null
    }

    /**
     * Mirror of getNextLesson: cells [U1, L1, U2, L2] with L2 given return L1, and the first
     * lesson gives null.
     */
    fun getPreviousLesson(lessonInfo: LessonInfo?): LessonInfo? {
        val state = videoLessonState
        val cells = state.allLessons
        val currentIndex = cells.indexOfFirst { it.lessonInfo == lessonInfo }
        if (currentIndex in 0..cells.size - 1) {
            for (index in (currentIndex - 1) downTo 0) {
                if (cells[index].cellType == CellType.LessonInfo.value) {
                    return cells[index].lessonInfo
                }
            }
        }
        return null
    }

    /**
     * The returned flow may be empty for intents that only change state or emit UI events; request
     * intents do their network work only when the flow is collected.
     */
    suspend fun handleIntent(intent: ILessonIntent): Flow<IState> {
        return store.handleLessonIntent(intent)
    }

    /**
     * 给定一个lessonInfo，预测该lessonInfo距离播完还有多远，选择用多远来判断
     */
    fun hasNextLessonsAfter(curLesson: LessonInfo, distance: Int = 2): Boolean {
        // Once the forward cursor reports no more pages, nothing further can be loaded, so the
        // answer is false whatever the position.
        if (!videoLessonState.forwardCursor.hasMore) {
            return false
        }
        val cells = videoLessonState.allLessons
        val currentIndex = cells.indexOfFirst { it.lessonInfo == curLesson }
        // True when the lesson sits within distance cells of the list end: with 10 cells and
        // distance 2, index 7 gives 7 + 2 >= 9 and so true, while index 6 gives 8 >= 9 and so
        // false.
        return currentIndex <= cells.size - 1 && currentIndex + distance >= cells.size - 1
    }

    /**
     * Holds every piece of lesson screen state as flows and turns intents into state changes.
     * Request paths write the lesson state they load back into the matching flow before handing it
     * on.
     */
    class LessonStateStore {

        private val playProgressRepository = MaxPlayProgressRepository()

        // 一些单向UI数据流，不支持重放
        private val _componentInteroperationFlow =
            MutableSharedFlow<ComponentInteroperationState>()
        val componentInteroperationFlow: SharedFlow<ComponentInteroperationState> =
            _componentInteroperationFlow
        /**
         * With no replay, an event emitted while nothing is collecting is dropped. The buffer of 5
         * lets up to five list-update events queue for a slow collector before emit suspends.
         */
        private val _updateLessonListFlow =
            MutableSharedFlow<UpdateLessonListUiState>(extraBufferCapacity = 5)
        val updateLessonListFlow: SharedFlow<UpdateLessonListUiState> =
            _updateLessonListFlow
        private val _navigateCategoryFlow =
            MutableSharedFlow<NavigateCategoryState>()
        val navigateCategoryFlow: SharedFlow<NavigateCategoryState> =
            _navigateCategoryFlow

        /**
         * Primary lesson state, used by the Origin form, getNextLesson/getPreviousLesson and
         * hasNextLessonsAfter; the first page and category container from initLessonList land
         * here.
         */
        private val _primaryLessonStateFlow =
            MutableStateFlow(VideoLessonState())
        val primaryLessonStateFlow: StateFlow<VideoLessonState> =
            _primaryLessonStateFlow

        private val _secondaryLessonStateFlow =
            MutableStateFlow(VideoLessonState())
        val secondaryLessonStateFlow: StateFlow<VideoLessonState> =
            _secondaryLessonStateFlow


        /**
         * Clear operations on course or lesson state rebuild from this flow's courseId, so the
         * course id outlives a reset.
         */
        private val _courseStateFlow =
            MutableStateFlow(VideoCourseState())
        val courseStateFlow: StateFlow<VideoCourseState> =
            _courseStateFlow

        /**
         * Emits Loading and then one final LoadState per initLessonList run; having no replay, a
         * collector that subscribes late misses them.
         */
        private val _loadStateFlow =
            MutableSharedFlow<LoadState>()
        val loadStateFlow: SharedFlow<LoadState> =
            _loadStateFlow

        /**
         * Dispatches on the intent's runtime type. Unknown intents fall through to an empty flow.
         */
        suspend fun handleLessonIntent(intent: ILessonIntent): Flow<IState> {

            // The whole dispatch, including the full initial load below, runs on the IO
            // dispatcher, and the caller suspends until it is done.
            return withContext(Dispatchers.IO) {
                when (intent) {
                    is InitRequestIntent -> {
                        // Suspends until course detail, categories and the first lesson page are
                        // loaded and published, then returns nothing to the caller.
                        initLessonList(intent)
                        emptyFlow<IState>()
                    }
                    is FetchCourseCategoriesFromRemoteIntent -> fetchCourseCategories(intent).filterNotNull()
                    is PageLoadLessonsIntent -> loadLessonsPage(intent)
                    is PageLoadLessonsAnchorUnitIntent -> loadAnchorUnitLessons(intent)
                    is NavigateCategoryIntent -> {
                        // With no collector on the navigation flow this event is dropped, because
                        // that flow has neither replay nor buffer.
                        _navigateCategoryFlow.emit(intent.toState())
                        emptyFlow<IState>()
                    }
                    // Origin reads the primary lesson state and Anchor the secondary one; the same
                    // mapping applies to the updates below.
                    is FetchLessonStateFromLocalIntent -> flowOf(
                        when (intent.form) {
                            // Returns a snapshot, so later changes to the state flow are not seen
                            // by this flow's collector.
                            LessonFormType.Origin -> _primaryLessonStateFlow.value
                            LessonFormType.Anchor -> _secondaryLessonStateFlow.value
                        }
                    )
                    is FetchCourseCategoriesFromLocalIntent ->
                        localCategoryStateFlow(_primaryLessonStateFlow.value).flowOn(Dispatchers.IO)
                    is UpdateLessonStateIntent -> {
                        // Update replaces the chosen lesson state wholesale; Clear resets it to an
                        // empty state carrying only the current course id.
                        when (intent.op) {
                            // An Update without a state leaves both lesson states untouched.
                            StateUpdateOperatorType.Update -> intent.state?.let { state ->
                                when (intent.form) {
                                    LessonFormType.Origin -> _primaryLessonStateFlow.value = state
                                    LessonFormType.Anchor -> _secondaryLessonStateFlow.value = state
                                }
                            }
                            StateUpdateOperatorType.Clear -> when (intent.form) {
                                LessonFormType.Origin ->
                                    _primaryLessonStateFlow.value = VideoLessonState(_courseStateFlow.value.courseId)
                                LessonFormType.Anchor ->
                                    _secondaryLessonStateFlow.value = VideoLessonState(_courseStateFlow.value.courseId)
                            }
                        }
                        emptyFlow<IState>()
                    }
                    is UpdateLessonListUiIntent -> {
                        _updateLessonListFlow.emit(intent.toState())
                        emptyFlow<IState>()
                    }
                    is ComponentInteroperationIntent -> {
                        _componentInteroperationFlow.emit(intent.toState())
                        emptyFlow<IState>()
                    }
                    is UpdateCourseStateIntent -> {
                        // Any operation other than Update resets the course state to a fresh one
                        // that keeps only the course id.
                        if (intent.op == StateUpdateOperatorType.Update) {
                            intent.state?.let { _courseStateFlow.value = it }
                        } else {
                            _courseStateFlow.value = VideoCourseState(_courseStateFlow.value.courseId)
                        }
                        emptyFlow<IState>()
                    }
                    is UpdateLessonMaxPlayProgressIntent -> {
                        // Persists only when the lesson's own progress beats the stored maximum,
                        // so a replay from an earlier point never lowers it.
                        playProgressRepository.updateMaxPlayProgress(intent.lesson)
                        emptyFlow<IState>()
                    }
                    is FetchLessonMaxPlayProgressByLessonIntent ->
                        flowOf(MaxProgressState(intent.lesson.lessonId, playProgressRepository.getPlayProgress(intent.lesson)))
                    is FetchLessonMaxPlayProgressByIdIntent ->
                        flowOf(MaxProgressState(intent.lessonId, playProgressRepository.getPlayProgress(intent.lessonId, intent.courseId)))
                    else -> emptyFlow<IState>()
                }
            }
        }

        /**
         * Emits Loading, then waits for course detail and categories (page 0) to both emit before
         * loading the first lesson page, and publishes the results on the main thread.
         */
        suspend fun initLessonList(intent: InitRequestIntent) {
            _loadStateFlow.emit(LoadState(PageListState.Loading))
            val courseDetailFlow = loadCourseDetailFlow(intent)
            val categoriesFlow = fetchCourseCategories(
                FetchCourseCategoriesFromRemoteIntent(
                    intent.courseId,
                    0
                )
            )
            // 课程详情和目录都返回后再统一分发状态
            courseDetailFlow.combine(categoriesFlow) { courseState, categoryState ->
                val (course, category) = if (courseState != null && categoryState != null) {
                    // The combiner runs only when both results exist; with either missing the pair
                    // passes through as is, and loadStateOf then reports the gap.
                    CategoryStateCombiner()(courseState, categoryState)
                } else {
                    Pair(courseState, categoryState)
                }
                // The first lesson page is requested for each course/category pair.
                listOf(course, category, loadFirstLessonsPage(course as? VideoCourseState, intent))
            }.flowOn(Dispatchers.IO).collect { states ->
                withContext(Dispatchers.Main) {
                    // List order matters: the course state is set first, then the categories
                    // update the primary lesson state that loadFirstLessonsPage has already
                    // written.
                    for (state in states) {
                        when (state) {
                            is VideoCourseState -> _courseStateFlow.value = state
                            is VideoCategoryState -> onCategoryStateLoaded(state)
                            is VideoLessonState -> onLessonStateLoaded(state)
                        }
                    }
                    // Positions follow the list built above: 0 is course, 1 is category, 2 is
                    // lesson.
                    val loadState = loadStateOf(states[0], states[1], states[2])
                    _loadStateFlow.emit(loadState)
                    // Success implies index 0 is a VideoCourseState (see loadStateOf), so the cast
                    // cannot fail here.
                    if (loadState.status == PageListState.Success) processCourseDetail((states[0] as VideoCourseState).courseDetail)
                }
            }
        }

        /**
         * Builds an initial PageLoadLessonsIntent and returns its first emitted state, or null if
         * the flow ends without emitting. This also writes the primary lesson state through
         * loadLessonsPage.
         */
        private suspend fun loadFirstLessonsPage(courseState: VideoCourseState?, intent: InitRequestIntent): IState? {
            // Without course detail, the user counts as not purchased, and the course version
            // below falls back to 0.
            val isPurchased = courseState?.courseDetail?.let { isPurchasedActive(it) } ?: false
            // Anchoring is requested for a purchased course, or else only when an anchor lesson id
            // was passed: not purchased with a null anchor id gives UnNeeded, not purchased with
            // an id gives Needed.
            val pageLessonsRequestIntent = PageLoadLessonsIntent(
                courseId = intent.courseId,
                isInitRequest = true,
                courseVersion = courseState?.courseVersion ?: 0L,
                anchorId = intent.anchorLessonIdStr,
                needAnchor = if (isPurchased) {
                    CourseLessonAnchorType.Needed
                } else {
                    if (intent.anchorLessonIdStr.isNullOrEmpty()) CourseLessonAnchorType.UnNeeded else {
                        CourseLessonAnchorType.Needed
                    }
                }
            )
            return loadLessonsPage(pageLessonsRequestIntent).firstOrNull()
        }

        // A missing state is reported before any ErrorState, and course errors before category and
        // lesson errors.
        private fun loadStateOf(courseState: IState?, categoryState: IState?, lessonState: IState?): LoadState {
            // Branch order fixes which failure wins: with both course and lesson missing, the
            // course message is reported. Unexpected state types fall to the generic error.
            return when {
                courseState == null -> LoadState(PageListState.Error(ApiException(-1, "课程信息请求失败")))
                lessonState == null -> LoadState(PageListState.Error(ApiException(-1, "课时信息请求失败")))
                categoryState == null -> LoadState(PageListState.Error(ApiException(-1, "课时单元信息请求失败")))
                courseState is ErrorState -> LoadState(PageListState.Error(courseState.throwable))
                categoryState is ErrorState -> LoadState(PageListState.Error(categoryState.throwable))
                lessonState is ErrorState -> LoadState(PageListState.Error(lessonState.throwable))
                courseState is VideoCourseState &&
                        categoryState is VideoCategoryState &&
                        lessonState is VideoLessonState -> {
                    // All three loads can succeed and still yield an error: a course that is not
                    // normal goods reports the off-shelf goods status code.
                    if (!courseState.normalGoods) {
                        LoadState(PageListState.Error(ApiException(GoodsStatus.OffShelf.value, "视频下架")))
                    } else {
                        LoadState(PageListState.Success)
                    }
                }
                else -> LoadState(PageListState.Error(ApiException(-1, "未知错误")))
            }
        }

        // 拿到courseDetail的状态，之后处理下状态信息，再反馈给UI
        suspend fun loadCourseDetailFlow(intent: InitRequestIntent): Flow<IState?> {
            // The detail request runs once per collection on the IO dispatcher, and its wrapped
            // result goes through InitRequestFlow together with this store and the intent.
            return InitRequestFlow(flow<ResponseWrapper<CourseDetailInfoResponse>> {
                emit(requestCourseDetail(intent))
            }, this, intent).flowOn(Dispatchers.IO)
        }

        private suspend fun processCourseDetail(response: CourseDetailInfoResponse?) {
            withContext(Dispatchers.Main) {
                // The course detail flags are handed over on the main thread; this is called only
                // after a successful initial load.
                PunchCardManager2.applyCourseDetailFlags(response)
            }
        }

        // 映射IO数据到State数据
        suspend fun fetchCourseCategories(intent: FetchCourseCategoriesFromRemoteIntent): Flow<IState?> {
            // Each collection issues one categories request; FetchCategoriesFlow maps the wrapped
            // reply to a state.
            return FetchCategoriesFlow(flow<ResponseWrapper<GetCourseUnitsResponse>> { emit(requestCourseCategories(intent)) }, intent)
                .flowOn(Dispatchers.IO)
        }

        /**
         * Never throws: any failure is reported under the course-detail and video-play scenes and
         * returned as a wrapper holding the error with no response.
         */
        private fun requestCourseCategories(intent: FetchCourseCategoriesFromRemoteIntent): ResponseWrapper<GetCourseUnitsResponse> {
            return try {
                ResponseWrapper(intent.request().execute(), null)
            } catch (e: Throwable) {
                reportCourseDetailError(e)
                ResponseWrapper(null, e)
            }
        }

        /**
         * 加载课程内容，是load更多的内容
         */
        suspend fun loadAnchorUnitLessons(intent: PageLoadLessonsAnchorUnitIntent): Flow<IState> {
            // Same pipeline as loadLessonsPage, but it reads and writes the secondary (Anchor)
            // lesson state.
            return flow<ResponseWrapper<GetCourseLessonsResponse>> { emit(requestLessons(intent)) }
                .map<ResponseWrapper<GetCourseLessonsResponse>, IState> {
                    val response = it.response?.e()?.data
                    // With no data in the reply, the current secondary state is emitted unchanged,
                    // so a failed page leaves the list as it was.
                    if (response == null) {
                        _secondaryLessonStateFlow.value
                    } else {
                        val lessonState = reduceLessonState(intent, _secondaryLessonStateFlow.value, response)
                        // Only an initial load resolves the anchor lesson; later pages keep
                        // whatever anchor the reducer produced.
                        if (intent.isInitRequest) resolveAnchorLesson(lessonState) else lessonState
                    }
                }
                .onEach {
                    if (it is VideoLessonState) {
                        _secondaryLessonStateFlow.value = it
                    }
                }
                .flowOn(Dispatchers.IO)
        }

        /**
         * 加载课程内容，是load更多的内容
         */
        suspend fun loadLessonsPage(intent: PageLoadLessonsIntent): Flow<IState> {
            // Issues one lessons request per collection, folds the reply into the primary lesson
            // state, stores the result back into the primary flow and emits it.
            return flow<ResponseWrapper<GetCourseLessonsResponse>> { emit(requestLessons(intent)) }
                .map<ResponseWrapper<GetCourseLessonsResponse>, IState> {
                    // A missing response or missing data both land in the unchanged-state branch.
                    val response = it.response?.e()?.data
                    if (response == null) {
                        _primaryLessonStateFlow.value
                    } else {
                        val lessonState = reduceLessonState(intent, _primaryLessonStateFlow.value, response)
                        // For the first page, resolveAnchorLesson picks which lesson cell the
                        // anchor id finally points at.
                        if (intent.isInitRequest) resolveAnchorLesson(lessonState) else lessonState
                    }
                }
                .onEach {
                    // Writing back inside onEach means that collecting the flow is what updates
                    // the primary state; loadFirstLessonsPage collects it through firstOrNull.
                    if (it is VideoLessonState) {
                        _primaryLessonStateFlow.value = it
                    }
                }
                .flowOn(Dispatchers.IO)
        }

        /**
         * Never throws: failures, including ones from the first-load report, are reported under
         * the lesson-list-load scene and wrapped with no response.
         */
        private fun requestLessons(
            intent: ILessonRequestIntent
        ): ResponseWrapper<GetCourseLessonsResponse> {
            return try {
                // The custom first-load report is sent only for initial requests, before the
                // request is executed.
                if (intent.isInitRequest) {
                    QualityRequestParams(BusinessScene.VideoCourse.LessonListLoad).reportCustom(FirstLoadReporter(intent)::invoke)
                }
                val response = intent.request().execute()
                ResponseWrapper(response, null)
            } catch (e: Throwable) {
                QualityRequestParams(BusinessScene.VideoCourse.LessonListLoad).reportError(e)
                ResponseWrapper(null, e)
            }
        }

        /**
         * A single failure is reported twice, once for course-detail loading and once for video
         * play.
         */
        private fun reportCourseDetailError(e: Throwable) {
            QualityRequestParams(BusinessScene.VideoCourse.CourseDetailLoad).reportError(e)
            QualityRequestParams(BusinessScene.VideoCourse.VideoPlay).reportError(e)
        }

        /**
         * Same wrapping as requestCourseCategories: any Throwable turns into an error wrapper
         * after it is reported.
         */
        private fun requestCourseDetail(intent: InitRequestIntent): ResponseWrapper<CourseDetailInfoResponse> {
            return try {
                ResponseWrapper(intent.request().execute(), null)
            } catch (e: Throwable) {
                reportCourseDetailError(e)
                ResponseWrapper(null, e)
            }
        }

        /**
         * Resolves the anchor id to a concrete lesson cell. With cells [U1, L1, L2, U2, L3] and
         * anchor L2, the anchor stays L2, or moves to L3 when the next lesson is wanted. An anchor
         * on the last lesson L3 in that mode falls back to L1.
         */
        private fun resolveAnchorLesson(state: VideoLessonState): VideoLessonState {
            // Without an anchor id the state is returned untouched.
            val anchorLessonIdStr = state.anchorLessonId ?: return state

            // Only lesson-type cells that carry a LessonInfo can match the anchor.
            var firstCell =
                state.allLessons.firstOrNull {
                    it.cellType == CellType.LessonInfo.value &&
                        it.lessonInfo != null &&
                        it.cellIdStr == anchorLessonIdStr
                }

            // 需要从锚点的下一节开始播放
            if (state.allLessons.isNotEmpty() && state.initPlayAnchorNextLesson) {
                // Detects an anchor on the last real lesson, which has no next lesson to move to,
                // so the code falls back to the first lesson below.
                val isLastAnchorLessonId = state.allLessons.lastOrNull {
                    it.cellType == CellType.LessonInfo.value && it.lessonInfo != null
                }?.cellIdStr == anchorLessonIdStr
                // If no cell matched, indexOf gives -1 and nextIndex becomes 0, so the search
                // below starts at the head of the list.
                val anchorLessonIndex = state.allLessons.indexOf(firstCell)
                val nextIndex = anchorLessonIndex + 1
                firstCell = if (!isLastAnchorLessonId && nextIndex in 0..(state.allLessons.size - 1)) {
                    state.allLessons.subList(nextIndex, state.allLessons.size)
                        .firstOrNull {
                            it.cellType == CellType.LessonInfo.value && it.lessonInfo != null
                        }
                } else {
                    null
                }
            }

            var finalAnchorCell = firstCell
            // Fallback: the first lesson-type cell. Unlike the searches above, this check does not
            // require lessonInfo to be non-null.
            if (null == finalAnchorCell && state.allLessons.isNotEmpty()) {
                finalAnchorCell =
                    state.allLessons.firstOrNull { it.cellType == CellType.LessonInfo.value }
            }

            // With an empty list nothing is found and the state is returned as is.
            return finalAnchorCell?.let { cell ->
                state.update(
                    anchorLessonId = cell.cellIdStr
                )
            } ?: state
        }

        private suspend fun onCategoryStateLoaded(state: VideoCategoryState) {
            // The lesson state is built from the course's categories.
            _primaryLessonStateFlow.value =
                _primaryLessonStateFlow.value.update(allCategoryContainer = state.categories)
        }

        private suspend fun onLessonStateLoaded(state: VideoLessonState) {
        }

        /**
         * Pure fold of one lessons page into an existing state. Cursors are updated only for the
         * direction that was loaded (both on the first load), and only when the reply carries
         * them.
         */
        private fun reduceLessonState(
            intent: ILessonRequestIntent,
            state: VideoLessonState,
            response: GetCourseLessonsResponse
        ): VideoLessonState {
            // Only lesson and unit cells are kept; a reply without data gives an empty list, which
            // containsAll treats as already loaded, so nothing is added.
            val cells = response.data?.filter {
                it.cellType == CellType.LessonInfo.value ||
                    it.cellType == CellType.LessonUnit.value
            }?.toList() ?: emptyList()
            val anchorLessonId = response.anchorLessonIdStr
            var lessonState = state
            val newForwardCursor = response.forwardCursor
            if ((intent.direction == ListDirection.Forward || intent.isInitRequest) && newForwardCursor != null) {
                lessonState = lessonState.update(forwardCursor = newForwardCursor)
            }
            if (intent.direction == ListDirection.Backward || intent.isInitRequest) {
                val newBackwardCursor = response.backwardCursor
                if (newBackwardCursor != null) {
                    lessonState = lessonState.update(backwardCursor = newBackwardCursor)
                }
            }
            val courseVersion = response.courseVersion
            // 已经加载过的课时不再重复拼接
            val newCells =
                if (lessonState.allLessons.containsAll(cells)) {
                    emptyList()
                } else {
                    cells
                }
            // A page is dropped only when every cell is already present; a partly overlapping page
            // is added whole. Backward pages are prepended, as in [C, D] + [A, B], and any other
            // direction appends.
            val allLessons =
                if (intent.direction == ListDirection.Backward) {
                    newCells + lessonState.allLessons
                } else {
                    lessonState.allLessons + newCells
                }
            // The anchor id keeps the response value, except with anchorType FirstPosition, where it
            // becomes "".
            return lessonState.update(
                courseId = intent.courseId,
                isInit = intent.isInitRequest,
                allLessons = allLessons,
                toAddedLessons = newCells,
                direction = intent.direction,
                courseVersion = courseVersion,
                anchorLessonId = if (intent.anchorType == AnchorType.FirstPosition.value) "" else anchorLessonId
            )
        }
    }

    /**
     * Caches per user, course and lesson the highest play progress seen, in a map loaded lazily
     * from a single JSON string under one key-value store key.
     */
    class MaxPlayProgressRepository {

        companion object Companion {
            private const val LESSON_MAX_PLAY_PROGRESS_KEY: String = "max_play_progress_2"
        }

        private val listType: Type = PlayProgressMapTypeToken().type

        /**
         * The store and Gson are created on first use, so construction does no I/O.
         */
        private val keva: Keva by lazy(KevaInitializer)

        // Complex map keys, so the Key objects survive the round trip through the stored JSON.
        private val gson: Gson by lazy(GsonInitializer)

        /**
         * Loaded once on first access; a missing value, a null parse result or a parse failure
         * gives an empty map, so corrupt data is discarded rather than thrown.
         */
        private val playProgressMap: ConcurrentHashMap<Key, Double> by lazy {
            val playProgressStr = keva.getString(LESSON_MAX_PLAY_PROGRESS_KEY, "")
            try {
                gson.fromJson<ConcurrentHashMap<Key, Double>>(playProgressStr, listType) ?: ConcurrentHashMap()
            } catch (e: Exception) {
                ConcurrentHashMap()
            }
        }

        /**
         * Data class equality lets a freshly built Key find the stored entry; the serialized names
         * fix the JSON field names used in the stored string.
         */
        data class Key(
            @SerializedName("uid")
            val uid: Long = 0,
            @SerializedName("courseId")
            val courseId: Long = 0,
            @SerializedName("lessonId")
            val lessonId: Long = 0
        ) : Serializable

        /**
         * Returns the larger of the stored maximum and the lesson's own progress, so a stored 0.4
         * and a lesson at 0.6 give 0.6. With no signed-in user, the uid is 0.
         */
        fun getPlayProgress(lesson: LessonInfo): Double {
            val uid = getCurUser2()?.userId ?: 0L
            val keyInMap = playProgressMap[Key(uid, lesson.courseId, lesson.lessonId)] ?: 0.0
            val local = LessonInfoUtils.getPlayProgress(lesson)
            return max(keyInMap, local)
        }

        fun updateMaxPlayProgress(lesson: LessonInfo) {
            val uid = getCurUser2()?.userId ?: 0L
            val local = LessonInfoUtils.getPlayProgress(lesson)
            val keyInMap = playProgressMap[Key(uid, lesson.courseId, lesson.lessonId)]
            // A lesson with no stored entry is compared against 0.0, so any positive progress is
            // written on the first update.
            if (local > (keyInMap ?: 0.0)) {
                storePlayProgress(
                    uid,
                    lesson.courseId,
                    lesson.lessonId,
                    local
                )
            }
        }

        /**
         * Looks only at the stored map; a lesson never recorded gives 0.0.
         */
        fun getPlayProgress(lessonId: Long, courseId: Long): Double {
            val uid = getCurUser2()?.userId ?: 0L
            return playProgressMap[Key(uid, courseId, lessonId)] ?: 0.0
        }

        private fun storePlayProgress(
            uid: Long,
            courseId: Long,
            lessonId: Long,
            value: Double
        ) {
            playProgressMap[Key(uid, courseId, lessonId)] = value
            // Every write serializes and stores the whole map, so each new maximum is kept at once
            // at the cost of rewriting every entry.
            keva.storeString(LESSON_MAX_PLAY_PROGRESS_KEY, gson.toJson(playProgressMap))
        }
    }
}
