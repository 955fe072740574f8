/*
 * Checks how QuestionHtmlBuilder turns a nested StructQuestionModel tree into one HTML string. A
 * content picker chooses which text each node gives, and a label builder decides how that text is
 * labelled. The shared paper has a root passage with one option and two sub-questions. The first
 * sub-question has a hint, an answer and its own sub-question with two options; the second has two
 * answers of type 43. Each test renders that tree, or a small one-node model, and compares strings
 * exactly, so label characters, option separators and <br> placement all count.
 */
package com.edu.ev.latex.android

import android.app.Application
import com.edu.ev.latex.android.data.Option
import com.edu.ev.latex.android.data.OptionValue
import com.edu.ev.latex.android.data.QuestionAnswerModel
import com.edu.ev.latex.android.data.StructQuestionModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuestionHtmlBuilderTest {

    /**
     * Builds a model node by assigning each field on a new StructQuestionModel; a null list means
     * a node with no options, answers or children.
     */
    private fun question(
        content: String = "",
        hint: String = "",
        options: List<Option>? = null,
        answers: List<QuestionAnswerModel>? = null,
        questions: List<StructQuestionModel>? = null
    ) = StructQuestionModel().also {
        it.content = content
        it.hint = hint
        it.options = options
        it.answers = answers
        it.questions = questions
    }

    /**
     * The last constructor argument is 900 plus the id, and the expected strings show it as the
     * answer's uid: id 1 gives uid="901", id 5 gives 905.
     */
    private fun answer(id: Int, type: Int, vararg res: String) =
        QuestionAnswerModel(id, res.toMutableList(), type, 0, 900L + id)

    private val paper = question(
        content = "Read the text.",
        options = listOf(Option(1, listOf(OptionValue("A", "root option")))),
        questions = listOf(
            question(
                content = "Fill <answer id=\"1\"></answer>.",
                hint = "think of <tex>x^2</tex>",
                answers = listOf(answer(1, 2, "4")),
                questions = listOf(question(content = "Pick", options = listOf(Option(2, listOf(OptionValue("B", "b"), OptionValue("C", "c"))))))
            ),
            question(content = "Judge <answer id=\"2\"></answer>", answers = listOf(answer(2, 43, "1"), answer(3, 43, "0")))
        )
    )

    @Test
    fun questionTreeIsNumberedWithOptionsAndAnswerPlaces() {
        // withoutOptions drops only the root's option line, while the nested question's B and C
        // options still appear. Top-level children are numbered (1) and (2), and the grandchild
        // gets ①. Each empty answer tag gains uid, type and a _______ blank.
        val html = QuestionHtmlBuilder.toHtml(paper, withoutOptions = true)

        assertEquals(
            "Read the text.<br>" +
                "(1)Fill <answer id=\"1\" uid=\"901\" type=\"2\">_______</answer>.<br>" +
                "①Pick<br>B：b<br>C：c<br>" +
                "(2)Judge <answer id=\"2\" uid=\"902\" type=\"43\">_______</answer>",
            html
        )
        // By default the root option follows the passage as "A：root option", with a full-width
        // colon between label and text.
        assertTrue(QuestionHtmlBuilder.toHtml(paper).startsWith("Read the text.<br>A：root option<br>(1)Fill"))
    }

    @Test
    fun miniLabelsAreBuiltWithOptionsAndAnswerPlaces() {
        // This picker and builder pair gives the same string as the withoutOptions call above.
        val html = QuestionHtmlBuilder.toHtml(paper, AddMiniLabelContentPicker, AddMiniLabelAndPlaceHolderBuilder(true))

        assertEquals(
            "Read the text.<br>" +
                "(1)Fill <answer id=\"1\" uid=\"901\" type=\"2\">_______</answer>.<br>" +
                "①Pick<br>B：b<br>C：c<br>" +
                "(2)Judge <answer id=\"2\" uid=\"902\" type=\"43\">_______</answer>",
            html
        )
    }

    @Test
    fun hintsAreLabelledAndBranchesWithoutHintsDropped() {
        // Only the first child has a hint, so every other node, the root included, contributes
        // nothing, not even a <br>. The hint keeps its <tex> markup and takes the (1) label.
        val html = QuestionHtmlBuilder.toHtml(paper, HintContentPicker, HintLabelBuilder)

        assertEquals("(1)think of <tex>x^2</tex>", html)
        assertEquals("(1)think of <tex>x^2</tex>", QuestionHtmlBuilder.toHtml(paper, HintPicker, IndentedHintFormatter))
    }

    @Test
    fun answerLabelsShowAnswersAndJudgementMarks() {
        // Each child with answers gives one labelled line. The fill answer shows its text 4. Of
        // the two type-43 answers, the one holding "1" shows as ✔ and the one holding "0" as ✘,
        // separated by &emsp;.
        val html = QuestionHtmlBuilder.toHtml(paper, AnswerLabelPicker, AnswerLabelBuilder)

        assertEquals("(1)4<br>(2)✔&emsp;✘<nobr></nobr>", html)
    }

    @Test
    fun contentWithAChipIsReturnedUntouched() {
        val content = "see <img class=\"chip\" src=\"c.png\"> here"
        val chip = question(content = content, questions = listOf(question(content = "sub")))

        // Content containing an img of class chip comes back exactly as given, with the
        // sub-question's text not appended.
        assertEquals(content, QuestionHtmlBuilder.toHtml(chip))
    }

    @Test
    fun answerRegionsOfImagesGetTheirAnswersAndUnreadableOnesAreReported() {
        // The region list is JSON with its quotes written as &quot; entities, because it sits
        // inside an HTML attribute.
        val regions = "[{&quot;id&quot;:&quot;5&quot;,&quot;region&quot;:{&quot;x&quot;:&quot;1&quot;,&quot;y&quot;:&quot;2&quot;}}]"
        val image = question(
            content = "<span data-img=\"a.png\" data-answers=\"$regions\"></span>",
            answers = listOf(answer(5, 2, "x"))
        )

        // The matching answer, id 5, is written into its region entry as uId 905 and type 2,
        // placed after the id and before the region.
        assertTrue(
            QuestionHtmlBuilder.toHtml(image)
                .contains("{&quot;id&quot;:&quot;5&quot;,&quot;uId&quot;:&quot;905&quot;,&quot;type&quot;:&quot;2&quot;,&quot;region&quot;:{&quot;x&quot;")
        )

        val broken = question(
            content = "<span data-img=\"a.png\" data-answers=\"not json\"></span>",
            answers = listOf(answer(1, 2, "x"))
        )
        val reported = ArrayList<Exception>()
        // Region JSON that cannot be parsed makes the whole result an empty string, and the Gson
        // parse error reaches onError exactly once.
        assertEquals("", QuestionHtmlBuilder.toHtml(broken, onError = { reported.add(it) }))
        assertTrue(reported.single() is com.google.gson.JsonSyntaxException)
    }
}
