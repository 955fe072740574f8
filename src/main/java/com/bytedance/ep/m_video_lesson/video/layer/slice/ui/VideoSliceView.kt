/*
 * Shows a bottom panel with a multi-stage seek bar, current and total time labels and a horizontal
 * list of slices, and slides that panel in and out. Slices passed to setSlices get end times and
 * percents from totalTime, become the seek bar's stages, and become list items through buildItems,
 * which also fills slicePositions. Stage changes on the seek bar and clicks in the list both end
 * in selectSlice, which updates the isSelected flags and rebinds the items. The list itself is
 * created during the first show animation, so everything that touches it first checks
 * recyclerViewHolder. Because assignSliceTimes reads totalTime, the last slice only gets a real
 * end time if setTotalTime ran before setSlices.
 */
package com.bytedance.ep.m_video_lesson.video.layer.slice.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.view.animation.LinearInterpolator
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.dataplatform.experiment.DataPlatformExperiments
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.utils.ext.initTagHelper
import com.bytedance.ep.basebusiness.utils.ext.setDinAlternateBoldFont
import com.bytedance.ep.basebusiness.utils.ext.setItemCacheSize
import com.bytedance.ep.basebusiness.utils.ext.updateHelperPosition
import com.bytedance.ep.m_trade.detail.introduction.decoration.HorizontalItemDecoration
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.model.toLessonItem
import com.bytedance.ep.m_video_lesson.video.layer.event.ProgressEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.ProgressParam
import com.bytedance.ep.m_video_lesson.video.layer.slice.contract.SliceContract
import com.bytedance.ep.m_video_lesson.video.layer.slice.contract.SliceLayer
import com.bytedance.ep.rpc_idl.assist.findSliceAt
import com.bytedance.ep.rpc_idl.assist.getKnowledgeTitle
import com.bytedance.ep.rpc_idl.assist.indexOfSliceAt
import com.bytedance.ep.rpc_idl.assist.updateProgress
import com.bytedance.ep.rpc_idl.business_model.lesson.VideoSliceWrapper
import com.bytedance.ep.uikit.base.dpToPx
import com.bytedance.ep.uikit.base.dpToPxInt
import com.bytedance.ep.utils.LastValueHolder
import com.bytedance.ep.utils.LogHelper
import com.bytedance.ep.utils.view.isFullyVisible
import com.bytedance.multistageseekbar.widget.MultiStageSeekBar
import com.bytedance.services.apm.api.EnsureManager
import com.edu.classroom.base.utils.formatDuration
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Acts as both the slice layer that list items reach through the type registry and the view side
 * of SliceContract.
 */
class VideoSliceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SliceLayer, SliceContract.ViewApi {

  /**
   * Stays null until setCallback, and every use is null-safe, so any calls made before then do
   * nothing.
   */
  private var callback: SliceContract.Callback? = null
  /**
   * Total duration as passed to setTotalTime, kept at 0 when that value is not positive; progress
   * maths divides by it only after checking it.
   */
  private var totalTime: Int = 0
  /**
   * Read once at construction, and only decides whether showing the list is logged.
   */
  private val canShowSlice = DataPlatformExperiments.canShowVideoLessonSlice(true)

  /**
   * Empty until the show animation adds the list, so callers can use it to tell whether the list
   * exists yet.
   */
  private val recyclerViewHolder = LastValueHolder<RecyclerView>()

  /**
   * How far the container slides when hidden. setCallback replaces the 102dp default with the
   * container's own height of 76, 84 or 92dp.
   */
  private var translationDistance: Float = dpToPx(102f)

  // 拖动进度条期间不向播放器分发进度事件
  private var isDragging = false

  /**
   * Built on first access. Its registry maps SliceLayer to this view, so item code that resolves
   * SliceLayer reaches onSliceClick.
   */
  private val adapterLazy = lazy {
    ItemList(createTypeRegistry()).apply {
      setLoadMoreEnable(false)
    }
  }

  private val scrollListenerLazy = lazy { SliceScrollListener() }

  /**
   * A private copy of the slices, changed in place: end times, percents and isSelected are all
   * written here.
   */
  private val slices = mutableListOf<VideoSliceWrapper>()
  /**
   * Maps a slice index to its list position, or to -1 when the slice has no list item. buildItems
   * rebuilds it on every adapter update.
   */
  private val slicePositions = SparseArray<Int>()

  init {
    // Attaches the layout to this view, which is what lets the findViewById getters below work
    // from here on.
    LayoutInflater.from(context).inflate(R.layout.layout_video_slice, this, true)
    // The callback is still null at this point, so this always starts the bar at 0.
    initSeekBar()
    bottomMask.setOnClickListener {
      callback?.onVideoPrepared()
      callback?.scheduleAutoHide()
    }
    findViewById<TextView>(R.id.tv_current_position).setDinAlternateBoldFont()
    findViewById<TextView>(R.id.tv_total_position).setDinAlternateBoldFont()
  }

  /**
   * The hidden state is invisible, alpha 0 and moved down by translationDistance. isContainerShown
   * checks for the exact opposite values.
   */
  private fun setContainerHidden(hidden: Boolean) {
    container.isInvisible = hidden
    container.alpha = if (hidden) 0f else 1f
    container.translationY = if (hidden) translationDistance else 0f
  }

  /**
   * Called once, from addRecyclerView. After the staggered item animation ends or repeats, the
   * list scrolls to the slice under the play position.
   */
  private fun setupRecyclerView(v: RecyclerView) {
    v.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    v.layoutAnimation = createLayoutAnimation(v.context)
    v.setLayoutAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationStart(p0: Animation?) {
      }

      override fun onAnimationEnd(p0: Animation?) {
        scrollToCurrentSlice()
      }

      override fun onAnimationRepeat(p0: Animation?) {
        scrollToCurrentSlice()
      }

    })
    v.addItemDecoration(HorizontalItemDecoration(0, dpToPxInt(6)))
    v.adapter = adapter
    // If slices arrived before the list existed, setSlices skipped the adapter, so they are filled
    // in here.
    if (slices.isNotEmpty()) {
      updateAdapter(slices)
    } else {
      // With no slices, the whole bar is a single stage covering 100%.
      seekBar.setStage(*floatArrayOf(1f))
      adapter.clear2()
    }
  }

  /**
   * initially is true only when an animation is cancelled, so the container snaps to its final
   * state. Becoming visible pauses playback and, when allowed, logs the list being shown.
   */
  private fun updateVisibility(visible: Boolean, initially: Boolean, slice: (() -> Unit)?) {
    if (initially) setContainerHidden(!visible)
    if (visible) {
      callback?.onPause()
      if (canShowSlice) {
        LessonLogger.getLessonLogger(context)?.logKnowledgeCutListShow(slices.size)
      }
    }
    slice?.invoke()
  }

  /**
   * The seek time is the sum of the percents of the slices before the clicked one, times
   * totalTime. For example, with percents 0.2, 0.3 and 0.5 and a totalTime of 600, clicking the
   * third slice gives 0.5 × 600 = 300.
   */
  override fun onSliceClick(slice: VideoSliceWrapper, index: Int) {
    if (index < 0) { return }
    callback?.onVideoPrepared()
    // Read before selectSlice changes the flags, so the log records which slice the user came
    // from.
    val currentIndex = slices.indexOfFirst { it.isSelected }
    val clickIndex = slices.indexOfFirst { it == slice }
    var percent = 0f
    for (i in 0 until clickIndex) {
      percent += slices[i].percent
    }
    val time = (percent * totalTime).toInt()
    callback?.onPositionChanged(time)

    val params = buildTrackParams(slice, index, currentIndex, "click_list")
    LessonLogger.getLessonLogger(context)?.logKnowledgeCutListEnter(params)

    selectSlice(clickIndex)
  }

  /**
   * When the container is already fully shown nothing happens, and the slice callback is not run.
   */
  override fun showContainer(interpolator: TimeInterpolator, duration: Long, slice: (() -> Unit)?) {
    if (isContainerShown()) return
    createToggleAnimator(true, interpolator, duration, slice).start()
  }

  /**
   * Unlike showContainer, an already hidden container still runs the slice callback, right away.
   */
  override fun hideContainer(interpolator: TimeInterpolator, duration: Long, slice: (() -> Unit)?) {
    if (!isContainerShown()) {
      slice?.invoke()
    } else {
      createToggleAnimator(false, interpolator, duration, slice).start()
    }
  }

  /**
   * An empty list is refused and the previous slices are kept. Any other list replaces them before
   * the try block, so after a caught failure the new slices stay stored even though false is
   * returned.
   */
  override fun setSlices(slices: List<VideoSliceWrapper>): Boolean {
    if (slices.isEmpty()) return false
    this.slices.clear()
    this.slices.addAll(slices)
    assignSliceTimes(this.slices)
    return try {
      updateStages(this.slices)
      // When the list does not exist yet, setupRecyclerView fills it later from the stored slices.
      if (recyclerViewHolder.getValueOrNull() != null) {
        updateAdapter(this.slices)
      }
      true
    } catch (throwable: Throwable) {
      EnsureManager.ensureNotReachHere(throwable, "set slice failed")
      false
    }
  }

  /**
   * The flags are always updated, but items are only rebound while the panel is fully shown. An
   * index that matches no slice clears every selection.
   */
  private fun selectSlice(selectedIndex: Int) {
    for (i in slices.indices) {
      slices[i].isSelected = i == selectedIndex
    }
    if (!isContainerShown()) {
      return
    }
    for (i in slices.indices) {
      bindSlice(slices[i], i, slices[i].isSelected)
    }
  }

  /**
   * Slices without a list item are skipped by withSliceIndex. The selected one also moves the list
   * helper to its position.
   */
  private fun bindSlice(slice: VideoSliceWrapper, index: Int, isSelected: Boolean) {
    withSliceIndex(index) {
      adapter.update(it, slice.toLessonItem(), isSelected)
      if (isSelected) {
        recyclerViewHolder.getValueOrNull()?.updateHelperPosition(it)
      }
    }
  }

  /**
   * progress is a fraction of the bar. For example, 0.25 on a bar whose max is 1000 sets 250.
   */
  override fun setSeekProgress(progress: Float) {
    val seekBarProgress = progress * seekBar.getMaxRounded().toFloat()
    seekBar.setFirstProgress(seekBarProgress)
  }

  /**
   * Pins the list to every edge of the space, with a fixed height of 38dp. The space's bottom
   * margin depends on playback state: 16dp when playing and active, 24dp when playing only, 8dp
   * otherwise.
   */
  private fun constrainRecyclerView(set: ConstraintLayout, view: Int, space: Int) {
    val c = ConstraintSet()
    c.clone(set)
    c.constrainWidth(view, ConstraintSet.MATCH_CONSTRAINT)
    c.constrainHeight(view, dpToPxInt(38))
    c.connect(view, ConstraintSet.START, space, ConstraintSet.START)
    c.connect(view, ConstraintSet.TOP, space, ConstraintSet.TOP)
    c.connect(view, ConstraintSet.END, space, ConstraintSet.END)
    c.connect(view, ConstraintSet.BOTTOM, space, ConstraintSet.BOTTOM)
    val bottomMargin = if (callback?.isPlaying() == true) {
      if (callback?.isPlaybackActive() == true) {
        dpToPxInt(16)
      } else {
        dpToPxInt(24)
      }
    } else {
      dpToPxInt(8)
    }
    c.setMargin(space, ConstraintSet.BOTTOM, bottomMargin)
    c.applyTo(set)
  }

  override fun isSeeking(): Boolean {
    return seekBar.isDragging()
  }

  private fun createTypeRegistry(): DependencyContainer {
    val typeRegistry = DependencyContainer()
    typeRegistry.register(SliceLayer::class.java, this)
    return typeRegistry
  }

  private val adapter: ItemList
    get() = adapterLazy.value

  private val scrollListener: SliceScrollListener
    get() = scrollListenerLazy.value

  /**
   * The flag is set before the bar starts dragging, so progress changes during the drag are not
   * forwarded as progress events.
   */
  override fun startDragging() {
    isDragging = true
    seekBar.startDrag()
  }

  override fun stopDragging() {
    isDragging = false
    seekBar.stopDrag()
  }

  /**
   * These getters look the view up again on every access, with no caching.
   */
  private val bottomMask: View
    get() = findViewById(R.id.v_bottom_mask)

  private val constraintSpace: Space
    get() = findViewById(R.id.constraint)

  private val container: ConstraintLayout
    get() = findViewById(R.id.cl_bottom_container)

  private val placeHolder: Space
    get() = findViewById(R.id.s_place_holder)

  private val seekBar: MultiStageSeekBar
    get() = findViewById(R.id.mss_seekbar)

  /**
   * Returns at least 76dp, even before layout while the container's height is still 0.
   */
  override fun getBottomHeight(): Float {
    return max(container.height.toFloat(), dpToPx(76f))
  }

  private fun initSeekBar() {
    val callback = callback
    if (callback != null) {
      // Converts the play position to bar units. For example, a max of 1000 at 30 of 120 gives
      // 250.
      val progress = seekBar.getMaxRounded().toFloat() * callback.getCurrentPosition().toFloat() / callback.getDuration()
      setProgressPx(progress)
    } else {
      setProgressPx(0f)
    }
    seekBar.setScaleAnimatorProperty(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.0f), 200L)
    seekBar.setSeekBarChangeListener(object : MultiStageSeekBar.EventSender {
      override fun onStartTracking(bar: MultiStageSeekBar) {
        this@VideoSliceView.callback?.onPlaybackStarted()
      }

      override fun onStopTracking(bar: MultiStageSeekBar) {
        // media actually seeks to new progress
        val newProgress = bar.getProgressRounded().toFloat() / bar.getMaxRounded().toFloat() * totalTime
        val time = newProgress.roundToInt()
        this@VideoSliceView.callback?.onPositionChanged(time)
        this@VideoSliceView.callback?.onVideoStopped()
      }

      // The new stage index is used directly as the slice index, because setSlices builds one
      // stage per slice.
      override fun onStageChanged(old: Int, new: Int, fromUser: Boolean) {
        LogHelper.debug("VideoLessonClickSliceView", "old: $old, new: $new")
        LogHelper.debug(
          "VideoLessonClickSliceView",
          "current position: ${seekBar.getProgressRounded().toFloat()}, current index: $new"
        )
        selectSlice(new)
      }

      // Only user changes made outside the drag mode become progress events, with position and
      // duration in totalTime's units.
      override fun onProgressChanged(seekBar: MultiStageSeekBar, old: Int, new: Int, fromUser: Boolean) {
        if (!fromUser) return
        if (isDragging) return
        val duration = totalTime
        val position = seekBar.getProgressRounded().toFloat() / seekBar.getMaxRounded().toFloat() * duration
        this@VideoSliceView.callback?.onVideoEvent(ProgressEvent(true, ProgressParam(position.toLong(), duration.toLong())))
      }
    })
  }

  private fun scrollToCurrentSlice() {
    // When no slice contains the current position, or there is no callback (position 0), no scroll
    // happens.
    val index = slices.indexOfSliceAt(callback?.getCurrentPosition()?.toLong() ?: 0L).takeIf { it >= 0 }
    index?.let { sliceIndex ->
      withSliceIndex(sliceIndex) { pos ->
        recyclerViewHolder.getValueOrNull()?.updateHelperPosition(pos)
      }
    }
  }

  private fun isContainerShown(): Boolean {
    // During an animation at least one of these checks fails, so a half-shown panel counts as
    // hidden.
    return container.isFullyVisible && container.alpha == 1f && container.translationY == 0f
  }

  private fun createLayoutAnimation(context: Context): LayoutAnimationController {
    return LayoutAnimationController(AnimationUtils.loadAnimation(context, R.anim.slice_item_enter)).apply {
      order = LayoutAnimationController.ORDER_NORMAL
      // Each item starts 0.125 of the animation's duration after the one before it, which staggers
      // them.
      delay = 0.125f
      interpolator = PathInterpolatorCompat.create(0.215f, 0.61f, 0.355f, 1.0f)
    }
  }

  /**
   * The argument is a time value, not a slice index. For example, 30 with a totalTime of 120 and a
   * max of 1000 gives 250. A zero total resets the bar so there is no division by zero.
   */
  private fun setProgressByIndex(index: Int) {
    if (totalTime <= 0) {
      setProgressPx(0f)
      return
    }
    val progress = index * seekBar.getMaxRounded().toFloat() / totalTime
    setProgressPx(progress)
  }

  private fun updateAdapter(slices: List<VideoSliceWrapper>) {
    adapter.clear2()
    // An empty result leaves the adapter cleared, and slicePositions is emptied as well.
    buildItems(slices, slicePositions).takeIf(List<DiffableItem>::isNotEmpty)?.let(adapter::appendAll)
  }

  override fun setCurrentPosition(second: Int) {
    // Clamps to the range from 0 to totalTime. For example, 150 with a total of 120 shows 120.
    val newSecond = second.coerceAtMost(totalTime).coerceAtLeast(0)
    findViewById<TextView>(R.id.tv_current_position).text = formatDuration(newSecond.toLong())
    setProgressByIndex(newSecond)
  }

  /**
   * Clamps the value to the range from 0 to the bar's max before setting it.
   */
  private fun setProgressPx(progress: Float) {
    when {
      progress <= 0f -> {
        seekBar.setProgress(0f)
      }
      progress >= seekBar.getMaxRounded().toFloat() -> {
        seekBar.setProgress(seekBar.getMaxRounded().toFloat())
      }
      else -> seekBar.setProgress(progress)
    }
  }

  private fun updateStages(slices: List<VideoSliceWrapper>) {
    // One stage per slice, sized by its percent.
    seekBar.setStage(slices.map { it.percent })
  }

  /**
   * Rescales the current bar value so it keeps pointing at the same time. For example, 500 with an
   * old total of 100 and a new total of 200 becomes 250. When the old total is 0, the bar resets
   * to 0.
   */
  override fun setTotalTime(second: Int) {
    if (second <= 0) {
      totalTime = 0
      findViewById<TextView>(R.id.tv_total_position).text = formatDuration(totalTime.toLong())
      setProgressPx(0f)
      return
    }
    val progress = seekBar.getProgressRounded().toFloat()
    var oldProgress = 0f
    if (seekBar.getMaxRounded().toFloat() > 0f && second > 0 && totalTime > 0) {
      oldProgress = progress * totalTime / second
    }
    totalTime = second
    findViewById<TextView>(R.id.tv_total_position).text = formatDuration(totalTime.toLong())
    setProgressPx(oldProgress)
  }

  /**
   * 补齐各片段的结束时间和占比，最后一段补足剩余占比，并选中当前播放位置所在的片段
   */
  private fun assignSliceTimes(slices: List<VideoSliceWrapper>) {
    if (slices.isEmpty()) return
    for (i in slices.indices) {
      // Each slice ends where the next one starts. The last one ends at totalTime, which is 0 if
      // no total has been set yet.
      slices[i].videoSlice.endTimeMs = if (i == slices.lastIndex) totalTime.toLong() else slices[i + 1].videoSlice.startTimeMs
      slices[i].updateProgress(totalTime.toLong())
    }
    var total = 0f
    slices.forEach { total += it.percent }
    // Any rounding gap goes to the last slice so the percents add up to 1. For example, 0.3 + 0.3
    // + 0.3 leaves the last slice at 0.4.
    slices.last().let { last ->
      last.percent = last.percent + (1 - total)
    }
    // Selection follows the play position, which is 0 when there is no callback. If no slice
    // contains it, nothing stays selected.
    val currentTime = callback?.getCurrentPosition()?.toLong() ?: 0L
    slices.forEach { it.isSelected = false }
    slices.findSliceAt(currentTime)?.let { slice ->
      slice.isSelected = true
    }
  }

  fun setCallback(callback: SliceContract.Callback) {
    this.callback = callback

    // The pairs are container height and mask height: 84 and 120dp when playing and active, 92 and
    // 120dp when playing only, 76 and 94dp otherwise.
    val (translationDistanceValue, seekbarY) = if (callback.isPlaying()) {
      if (callback.isPlaybackActive()) {
        dpToPx(84f) to dpToPx(120f)
      } else {
        dpToPx(92f) to dpToPx(120f)
      }
    } else {
      dpToPx(76f) to dpToPx(94f)
    }
    translationDistance = translationDistanceValue

    val constraintSet = ConstraintSet()
    constraintSet.clone(this)
    constraintSet.constrainHeight(container.id, translationDistanceValue.roundToInt())
    constraintSet.constrainHeight(bottomMask.id, seekbarY.roundToInt())
    // The 16:9 ratio on the space is dropped only when playing and active together.
    if (callback.isPlaybackActive() && callback.isPlaying()) {
      constraintSet.setDimensionRatio(constraintSpace.id, null)
    } else {
      constraintSet.setDimensionRatio(constraintSpace.id, "w,16:9")
    }
    constraintSet.applyTo(this)
  }

  private fun addRecyclerView(parent: ConstraintLayout, view: Space): RecyclerView {
    // The list is hidden and stored in the holder before it is constrained, so later calls treat
    // it as existing.
    val rv = RecyclerView(context).also {
      it.isVisible = false
      it.id = R.id.rv_slice_list
      parent.addView(it)
      it.initTagHelper()
      it.addOnScrollListener(scrollListener)
      recyclerViewHolder.setValue(it)
    }
    constrainRecyclerView(parent, rv.id, view.id)
    rv.isVisible = true
    // Setup comes after constraining, and this is what sets the adapter and fills the items.
    setupRecyclerView(rv)
    rv.setItemCacheSize(1)
    return rv
  }

  /**
   * 将片段下标映射为列表中的位置，存在时回调 onSelect
   * @return 没有对应条目时返回 -1
   */
  private fun withSliceIndex(originPos: Int, onSelect: ((Int) -> Unit)?): Int {
    // When an index is missing, the lookup gives null, which is mapped to -1 so onSelect is not
    // called.
    return runCatching {
      slicePositions[originPos] ?: -1
    }.getOrDefault(-1).also {
      if (it >= 0) {
        onSelect?.invoke(it)
      }
    }
  }

  /**
   * selectedIndex is -1 when no slice was selected. A null slice logs an empty title and a start
   * of 0.
   */
  private fun buildTrackParams(slice: VideoSliceWrapper?, clickIndex: Int, selectedIndex: Int, type: String): Map<String, Any> {
    return mapOf(
      "knowledge_cut_cnt" to slices.size,
      "knowledge_cut_num" to clickIndex,
      "from_knowledge_cut_num" to selectedIndex,
      "knowledge_cut_title" to (slice?.getKnowledgeTitle() ?: ""),
      "type" to type,
      "knowledge_start_ts" to (slice?.videoSlice?.startTimeMs ?: 0L),
    )
  }

  /**
   * Positions count only the slices that have items. For example, items A, none, C map indices
   * 0→0, 1→-1 and 2→1.
   */
  private fun buildItems(slices: List<VideoSliceWrapper>, array: SparseArray<Int>): List<DiffableItem> {
    array.clear()
    if (slices.isEmpty()) return emptyList()
    var position = 0
    return slices
    .mapIndexedNotNull { index, slice ->
      slice.toLessonItem().also { item ->
        if (item != null) {
          array.put(index, position++)
        } else {
          // 没有对应条目的片段占位为 -1
          array.put(index, -1)
        }
      }
    }
  }

  private fun createToggleAnimator(
      visible: Boolean,
      interpolator: TimeInterpolator,
      duration: Long,
      slice: (() -> Unit)? ): Animator {
    // When showing, the container first snaps to its hidden state so the slide starts from below.
    if (visible) setContainerHidden(!visible)
    val animator = AnimatorSet()
    val alphaAnimator = ValueAnimator.ofFloat(0f, 1f)
    alphaAnimator.interpolator = LinearInterpolator()
    // The fade always takes 180ms with a linear curve, while the slide uses the interpolator and
    // duration passed in.
    alphaAnimator.duration = 180
    alphaAnimator.addUpdateListener {
      container.alpha = if (visible) it.animatedFraction else 1 - it.animatedFraction
    }
    val translationAnimator = ValueAnimator.ofFloat(0f, 1f)
    translationAnimator.interpolator = interpolator
    translationAnimator.duration = duration
    translationAnimator.addUpdateListener {
      val translationY = if (visible) {
        translationDistance * (1 - it.animatedFraction)
      } else {
        translationDistance * it.animatedFraction
      }
      container.translationY = translationY
      // The list is created on the first slide frame in which the current-time label is fully on
      // screen, and only once, because the holder is checked first.
      if (visible && recyclerViewHolder.getValueOrNull() == null && findViewById<TextView>(R.id.tv_current_position).isFullyVisible) {
        addRecyclerView(container, placeHolder)
      }
    }
    translationAnimator.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
      }

      override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        this@VideoSliceView.updateVisibility(visible, false, slice)
      }

      // Cancelling runs updateVisibility with initially true, which snaps the container to the
      // state it was heading for.
      override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        this@VideoSliceView.updateVisibility(visible, true, slice)
      }
    })
    animator.playTogether(alphaAnimator, translationAnimator)
    return animator
  }

  /**
   * Any scroll that is not idle calls onVideoPrepared, and every scroll step calls
   * scheduleAutoHide.
   */
  private inner class SliceScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
      super.onScrollStateChanged(recyclerView, newState)
      if (newState != RecyclerView.SCROLL_STATE_IDLE) {
        callback?.onVideoPrepared()
      }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      super.onScrolled(recyclerView, dx, dy)
      callback?.scheduleAutoHide()
    }

  }
}
