/*
 * Binds a subjective answer with one own image and one ranked image to NewSubjectiveAnswerView
 * while the stored student paper has status 4. The test then taps the first image twice and checks
 * that the answer's imageList still holds only "own".
 */
package com.bytedance.ep.m_homework.widget

import android.app.Activity
import android.view.ViewGroup
import com.bytedance.ep.m_homework.R
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.RankImage
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.ItemAnswer
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.StudentPaper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewSubjectiveAnswerViewTest {

    /**
     * The manager keeps the student paper set by the test, so it is cleared after each test.
     */
    @After
    fun clearPaper() = StudentPaperManager.clear()

    @Test
    fun tappingAnImageLeavesTheAnswersImagesAsTheyAre() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        StudentPaperManager.updateStudentPaper(activity, StudentPaper(studentPaperStatus = 4))
        val answer = ItemAnswer(imageList = arrayListOf(Image(uri = "own")), images = listOf(RankImage(image = Image(uri = "ranked"))))
        val view = NewSubjectiveAnswerView(activity)
        view.bindAnswer(answer, false)

        val first = view.findViewById<ViewGroup>(R.id.llSubjectiveAnswers).getChildAt(0)
        first.performClick()
        // A second tap checks that repeated taps also leave the list alone, not just the first
        // one.
        first.performClick()
        assertEquals(listOf("own"), answer.imageList?.map { it.uri })
    }
}
