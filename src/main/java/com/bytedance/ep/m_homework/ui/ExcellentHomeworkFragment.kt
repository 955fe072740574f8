/*
 * Fills the excellent-homework layout on top of HomeworkDetailFragmentV2. After the base view
 * setup, it sets a background image and section titles and hides answer attachments. It also fills
 * the teacher name, correction date and student name and avatar from the paper in
 * StudentPaperManager. A scroll listener turns the vertical offset into opacity for the title bar,
 * its title and the back button, and picks which back icon to show. The bar becomes fully opaque
 * after 90dp of scrolling.
 */
package com.bytedance.ep.m_homework.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.ep.m_homework.widget.HomeworkQuestionView
import com.bytedance.ep.m_homework.widget.NewSubjectiveAnswerView
import com.bytedance.ep.m_homework.widget.TeacherRemarkView
import com.bytedance.ep.uikit.base.ResourceUtils
import com.facebook.drawee.view.SimpleDraweeView
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs

class ExcellentHomeworkFragment(layoutResId: Int = HomeworkResources.LayoutRes.fragment_excellent_homework) :
    HomeworkDetailFragmentV2(layoutResId) {

    /**
     * Scroll distance in pixels over which the title bar fades in. It is also the divisor in
     * transformTitleBar.
     */
    private val scrollThreshold = ResourceUtils.dpToPx(90).toFloat()
    /**
     * Lazy, so the formatter is built only when a correction time is actually shown.
     */
    private val dateFormat: SimpleDateFormat by lazy { SimpleDateFormat("yyyy.MM.dd") }
    companion object {
        private const val EXCELLENT_HOMEWORK_BG_URL =
            "https://images.example/excellent-homework-bg.image"

        /**
         * The question id travels in the arguments under "bundle_key_question_item_id". The
         * no-argument constructor uses the default layout.
         */
        fun newInstance(questionId: Long): ExcellentHomeworkFragment {
            val fragment = ExcellentHomeworkFragment()
            val bundle = Bundle().apply {
                putLong("bundle_key_question_item_id", questionId)
            }
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Runs from onViewCreated after super, so requireView returns the inflated layout.
     */
    private fun initView() {
        requireView().findViewById<SimpleDraweeView>(HomeworkResources.IdRes.iv_excellent_bg)
            .setImageURI(EXCELLENT_HOMEWORK_BG_URL)

        requireView().findViewById<TeacherRemarkView>(HomeworkResources.IdRes.teacher_remark_view).setTitle(
            getString(HomeworkResources.StringRes.homework_remark_title)
        )

        requireView().findViewById<HomeworkQuestionView>(HomeworkResources.IdRes.question_view)
            .setHomeworkQuestionTitle(getString(HomeworkResources.StringRes.question_title))

        val answerView = requireView().findViewById<NewSubjectiveAnswerView>(HomeworkResources.IdRes.answer_view)
        answerView.hideAttachments()

        // Each section is filled only when its data exists. A missing paper, user or student
        // leaves that text as the layout defines it.
        StudentPaperManager.getStudentPaper()?.also { paper ->
            paper.paper?.user?.also { user ->
                val txt = requireView().findViewById<TextView>(HomeworkResources.IdRes.tv_teacher_name)
                txt.text = user.name
            }
        }

        StudentPaperManager.getCorrectionResult(questionId)?.also { correctionResult ->
            if (correctionResult.correctTime > 0) {
                val txt = requireView().findViewById<TextView>(HomeworkResources.IdRes.tv_correct_time)
                txt.text =
                    getString(
                        HomeworkResources.StringRes.correct_time_format,
                        dateFormat.format(Date(correctionResult.correctTime * 1000))
                    )
            }
        }

        StudentPaperManager.getStudentPaper()?.let { paper ->
            paper.student?.let { student ->
                val nameTxt = requireView().findViewById<TextView>(HomeworkResources.IdRes.tv_student_name)
                nameTxt.text = student.name

                val avatarImg =
                    requireView().findViewById<SimpleDraweeView>(HomeworkResources.IdRes.iv_student_avatar)
                avatarImg.setImageURI(student.avatar)
            }
        }

        val closeBtn = requireView().findViewById<ImageView>(HomeworkResources.IdRes.iv_back)
        closeBtn.setOnClickListener {
            activity?.finish()
        }

        // Only scrollY is passed on, and every scroll event recomputes the whole title bar.
        requireView().findViewById<ScrollView>(HomeworkResources.IdRes.scroll_view)
            .setOnScrollChangeListener { _, _, scrollY, _, _ ->
                transformTitleBar(scrollY)
            }
    }

    private fun transformTitleBar(scrollY: Int) {
        // Past the threshold, the bar, title and back button are fully opaque with the title-bar
        // icon.
        if (scrollY > scrollThreshold) {
            requireView().findViewById<View>(HomeworkResources.IdRes.title_bar_bg).alpha = 1f
            requireView().findViewById<TextView>(HomeworkResources.IdRes.tv_title).alpha = 1f
            requireView().findViewById<ImageView>(HomeworkResources.IdRes.iv_back).alpha = 1f
            requireView().findViewById<ImageView>(HomeworkResources.IdRes.iv_back)
                .setImageResource(HomeworkResources.DrawableResources.ic_back_on_title_bar)
        } else {
            // alpha runs from 1 at the top down to 0 at the threshold. With a threshold of 270px,
            // scrollY 54 gives 0.8: the icon over the image shows at 0.8 and the bar at 0.2.
            // scrollY 135 gives 0.5: the title-bar icon and the bar both show at 0.5.
            val alpha = abs(scrollY - scrollThreshold) / scrollThreshold
            if (alpha > 0.7) { // near the top the back icon over the image is shown instead
                requireView().findViewById<ImageView>(HomeworkResources.IdRes.iv_back).alpha = alpha
                requireView().findViewById<ImageView>(HomeworkResources.IdRes.iv_back)
                    .setImageResource(HomeworkResources.DrawableResources.ic_back_on_image)
            } else {
                // The title-bar icon fades in together with the bar. Crossing 0.7, the button
                // jumps from the image icon at 0.7 opacity to the title-bar icon at about 0.3.
                requireView().findViewById<ImageView>(HomeworkResources.IdRes.iv_back).alpha =
                    1.0f - alpha
                requireView().findViewById<ImageView>(HomeworkResources.IdRes.iv_back)
                    .setImageResource(HomeworkResources.DrawableResources.ic_back_on_title_bar)
            }
            // The bar background and the title fade in as alpha falls and reach full opacity
            // exactly at the threshold.
            requireView().findViewById<View>(HomeworkResources.IdRes.title_bar_bg).alpha = 1.0f - alpha
            requireView().findViewById<TextView>(HomeworkResources.IdRes.tv_title).alpha = 1.0f - alpha
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the base class's view setup is already done.
        initView()
    }
}
