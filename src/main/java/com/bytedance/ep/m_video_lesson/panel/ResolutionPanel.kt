/*
 * Builds and shows a bottom list dialog of the resolutions the current video model supports, and
 * switches playback when one is picked. showResolutionPanel reads the activity's VideoContext and
 * wraps each supported Resolution in a ResolutionItem. Each item's click listener captures that
 * resolution, the context and the log params. ResolutionViewHolder binds those items and dismisses
 * the dialog after running the listener. A click flows through onResolutionClicked to
 * applyResolution, which sends a play command and stores the global resolution, and then the click
 * is logged.
 */
package com.bytedance.ep.m_video_lesson.panel

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video.entity.ResolutionSelector
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.databinding.BottomClarityItemLayoutBinding
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.text.DinTypefaces
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.ss.android.videoshop.command.OwnPlayCommand
import com.ss.android.videoshop.context.VideoContext
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoRef

class ResolutionPanel {
    companion object {

        @JvmStatic
        fun showResolutionPanel(activity: FragmentActivity, params: HashMap<String, Any?>?) {
            val videoContext = VideoContext.getVideoContext(activity)

            val currentModel = videoContext.playEntity?.videoModel
            // Compared by equality against each supported resolution below; if mediaView is null
            // this is null and no entry is marked selected.
            val currentResolution = videoContext.mediaView?.r()
            val supportedResolutions = ResolutionSelector.getSupportedResolutions(currentModel)

            val simpleBottomListDialog = SimpleBottomListDialog()
            // One item per supported resolution, in list order. The entry equal to
            // currentResolution gets the selected colour and background, and the others get the
            // default colour. For example, with three supported resolutions and the second one
            // playing, only the second item is highlighted.
            supportedResolutions.forEach {
                simpleBottomListDialog.addItem(ResolutionItem(
                        title = ResolutionSelector.getBlurayDisplayName(it),
                        subtitle = ResolutionSelector.getResolutionLabel(it),
                        color = if (currentResolution == it) ResourceUtils.getColor(R.color.lesson_resolution_selected_color)
                        else ResourceUtils.getColor(R.color.lesson_speed_resolution_default_color),
                        selected = currentResolution == it,
                        listener = View.OnClickListener { _ -> onResolutionClicked(it, videoContext, params) },
                        recommended = it === Resolution.ExtremelyHigh,
                ))
            }

            // Only set when the video context is immersive; otherwise the dialog keeps its default
            // window flags.
            if (videoContext.isImmerse) {
                // immersive sticky, fullscreen, hidden navigation bar
                simpleBottomListDialog.windowFlag = 5894
            }
            simpleBottomListDialog.showAllowingStateLoss(activity.supportFragmentManager, "resolution")
        }

        /**
         * Applies the resolution first, then logs it. The resolution is converted to its number by
         * ResolutionSelector, and isChooseResolution is fixed to true.
         */
        private fun onResolutionClicked(resolution: Resolution, videoContext: VideoContext, params: HashMap<String, Any?>?) {
            applyResolution(resolution, videoContext)
            VideoLogger.reportVideoResolutionClick(params, isChooseResolution = true, curResolution = ResolutionSelector.getResolutionNumber(resolution))
        }

        @JvmStatic
        private fun applyResolution(resolution: Resolution, videoContext: VideoContext) {
            // The command carries the resolution's string form for the video track type plus a
            // true flag, and runs through the context's command handler.
            videoContext.commandHandler().execCommand(
                    OwnPlayCommand(
                            resolution.toString(VideoRef.TYPE_VIDEO),
                            true
                    )
            )

            // Stored after the command is sent, so the choice is also recorded in
            // ResolutionSelector and not only in this one player command.
            ResolutionSelector.setGlobalResolution(resolution)
        }
    }

    /**
     * Binds one ResolutionItem row. The same holder may be rebound, and each bind replaces the
     * row's click listener rather than adding another.
     */
    class ResolutionViewHolder(override val containerView: View) : SimpleBottomListDialog.BaseItemViewHolder<ResolutionItem>(containerView) {

        /**
         * Created on first access by reflectively calling the binding class's bind method on
         * itemView with a null receiver, as for a static method.
         */
        private val viewBinding by lazy {
            InflateBindMethods.getBindMethod(BottomClarityItemLayoutBinding::class.java)
                    .invoke(null, itemView) as BottomClarityItemLayoutBinding
        }

        override fun bind(item: ResolutionItem) {
            containerView.setOnClickListener {
                onItemClicked(item, it)
            }

            // durationText shows the item's subtitle, the resolution label, in the DIN bold face,
            // while subtitleText shows the title.
            viewBinding.durationText.run {
                this.setTextColor(item.color)
                this.typeface = DinTypefaces.DIN_PRO_BOLD
                this.text = item.subtitle
            }

            viewBinding.subtitleText.run {
                this.setTextColor(item.color)
                this.text = item.title
            }

            // The recommend tag and the highlight background follow the item flags, so a rebound
            // holder hides them again when the flags are false.
            viewBinding.ivRecommendTag.isVisible = item.recommended
            viewBinding.ivBackground.isVisible = item.selected
        }

        /**
         * Runs the item listener before dismissing. If no DismissableDialog dependency is found,
         * the dialog stays open after the click.
         */
        private fun onItemClicked(item: ResolutionItem, view: View) {
            item.listener?.onClick(view)
            findDependency(DismissableDialog::class.java)?.dismissDialog()
        }
    }

    /**
     * Row data with immutable fields. The defaults give an untitled, unselected, unrecommended row
     * with colour 0 and no listener.
     */
    class ResolutionItem(
            val title: CharSequence? = null,
            val subtitle: CharSequence? = null,
            val color: Int = 0,
            val selected: Boolean = false,
            val listener: View.OnClickListener? = null,
            val recommended: Boolean = false,
    ) : SimpleBottomListDialog.BaseListItem() {
        /**
         * The layout resource id doubles as the view type, so all resolution rows share one type.
         */
        override fun getViewType(): Int {
            return R.layout.bottom_clarity_item_layout
        }

        override fun getItemHeight(): Float {
            // Fixed row height of 88 dp, converted to pixels.
            return ResourceUtils.dpToPx(88).toFloat()
        }

        override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
            return ResolutionViewHolder(view)
        }
    }
}
