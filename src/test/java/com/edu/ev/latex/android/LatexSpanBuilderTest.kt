/*
 * Exercises LatexSpanBuilder.toSpannable directly, without a view. setUp gives the configuration
 * the application context and an image host ending in /img, clears the process-wide settings, and
 * installs an error handler that collects errors; tearDown removes that handler. build uses the
 * same constructor arguments every time and varies only the HTML and an optional tag handler. Each
 * test checks the spans that one kind of markup produces: formulas, answers, style tags, formula
 * images, data-img elements and pre-styled input.
 */
package com.edu.ev.latex.android

import android.app.Application
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan
import com.edu.ev.latex.android.span.AnswerImageSpan
import com.edu.ev.latex.android.span.AnswerSpan
import com.edu.ev.latex.android.span.CustomImageSpan
import com.edu.ev.latex.android.span.TeXIconSpan
import com.edu.ev.latex.android.span.tag.DashLineTag
import com.edu.ev.latex.android.span.tag.DotLineTag
import com.edu.ev.latex.android.span.tag.DoubleLineTag
import com.edu.ev.latex.android.span.tag.EmphasisDotTag
import com.edu.ev.latex.android.span.tag.WaveTag
import com.edu.ev.latex.common.platform.LatexConfiguration
import java.text.ParseException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LatexSpanBuilderTest {
    private val errors = ArrayList<Throwable>()

    @Before
    fun setUp() {
        LatexConfiguration.initContext(RuntimeEnvironment.getApplication())
        LatexConfiguration.setImageHosts("http://localhost:8080/img", emptyList())
        // the program's start sets these process-wide (the homework service): read them unset
        LatexConfiguration.fallbackFonts = false
        LatexConfiguration.fontProvider = null
        LatexConfiguration.videoProvider = null
        LatexConfiguration.errorHandler = object : LaTeXtView.ErrorListener {
            override fun onError(error: Throwable) {
                errors.add(error)
            }
        }
    }

    @After
    fun tearDown() {
        LatexConfiguration.errorHandler = null
    }

    private fun build(
        html: String,
        tagHandler: ((String, android.text.Editable, Int, HashMap<String, String>) -> Boolean)? = null
    ) = LatexSpanBuilder(RuntimeEnvironment.getApplication(), 32f, 0, 600, 0, null, tagHandler).toSpannable(html)

    private inline fun <reified T> Spanned.spans(): List<T> = getSpans(0, length, T::class.java).toList()

    @Test
    fun inlineAndBlockFormulasBecomeFormulaSpans() {
        val text = build("Solve\n<tex>x^{2}=4</tex> now.<p style=\"text-align:center\"><tex>\\frac{a}{b}</tex></p>")

        // getSpans does not promise position order, so the formulas are sorted by their start
        // offset.
        val formulas = text.spans<TeXIconSpan>().sortedBy { text.getSpanStart(it) }
        assertEquals(2, formulas.size)
        // a raw line break stays a line break
        assertEquals("Solve\n\uFFFC now.", text.substring(0, text.getSpanEnd(formulas[0]) + 5))
        // the block formula stands on its own line, centred
        val block = text.getSpanStart(formulas[1])
        // The character before the block formula is a newline, so the formula starts its own line.
        assertEquals('\n', text[block - 1])
        val centred = text.spans<AlignmentSpan>().single()
        assertEquals(Layout.Alignment.ALIGN_CENTER, centred.alignment)
        // The centred span must cover the block formula's start offset.
        assertTrue(text.getSpanStart(centred) <= block && block < text.getSpanEnd(centred))
        assertTrue(errors.isEmpty())
    }

    @Test
    fun answerTagsArePlacedAsAnswerSpans() {
        val text = build("a<answer id=\"7\" uid=\"42\" type=\"2\"></answer>b<answer id=\"8\" uid=\"x\"></answer>")

        val answers = text.spans<AnswerSpan>().sortedBy { text.getSpanStart(it) }
        // A uid that is not numeric, such as "x", gives userId 0, and a missing type gives
        // answerType 0. So answer 7 has user 42 and type 2, while answer 8 has user 0 and type 0.
        assertEquals(listOf("7" to 42L, "8" to 0L), answers.map { it.answerBean.answerId to it.answerBean.userId })
        assertEquals(listOf(2, 0), answers.map { it.answerBean.answerType })
        // The first answer sits at offset 1, straight after "a".
        assertEquals(1, text.getSpanStart(answers[0]))
        assertEquals("a\uFFFCb\uFFFC", text.toString())
    }

    @Test
    fun customTagHandlerTakesOverAnswerTags() {
        val seen = ArrayList<String>()
        // The handler sees each tag with its attributes. Returning true for "answer" takes the tag
        // over, so no AnswerSpan is placed.
        val text = build("a<answer id=\"7\"></answer>") { tag, _, _, attributes ->
            seen.add("$tag ${attributes["id"]}")
            tag == "answer"
        }

        assertTrue(text.spans<AnswerSpan>().isEmpty())
        assertTrue("answer 7" in seen)
    }

    @Test
    fun malformedFormulaIsReportedThroughTheDefaultErrorHandler() {
        // Only the first formula has an unclosed brace, so exactly one ParseException reaches the
        // handler; \{a\} parses.
        val text = build("<tex>\\frac{1}{2</tex> and <tex>\\{a\\}</tex>")

        assertEquals(1, errors.size)
        assertTrue(errors[0] is ParseException)
        // the formula is still shown
        assertEquals(2, text.spans<TeXIconSpan>().size)
    }

    @Test
    fun styleTagsGetTheirSpans() {
        val text = build(
            "<sout>s</sout><uline>u</uline><u style=\"wav\">ww</u><uuline>dd</uuline><dotline>..</dotline>" +
                "<dashline>--</dashline><emp>ee</emp>x<sup>2</sup><ruby>k<rt>note</rt></ruby><ul><li>item</li></ul>"
        )

        // Each style tag adds its own span type, checked here by count.
        assertEquals(1, text.spans<StrikethroughSpan>().size)
        // the wave underline replaces the plain one of <u>
        assertEquals(1, text.spans<UnderlineSpan>().size)
        assertEquals(1, text.spans<WaveTag>().size)
        assertEquals(1, text.spans<DoubleLineTag>().size)
        assertEquals(1, text.spans<DashLineTag>().size)
        // DashLineTag is a DotLineTag too
        assertEquals(2, text.spans<DotLineTag>().size)
        assertEquals(1, text.spans<EmphasisDotTag>().size)
        // Exactly one AbsoluteSizeSpan is produced, with size 22.
        assertEquals(22, text.spans<AbsoluteSizeSpan>().single().size)
        // The ruby annotation in rt is not kept in the text, and a list item is prefixed with "·".
        assertTrue(!text.contains("note"))
        assertTrue(text.contains("·item"))
    }

    @Test
    fun formulaImageIsShownFromTheServerWhenTheFormulaFontIsMissing() {
        val text = build("a<img class=\"latex\" data-tex=\"x%5E%7B2%7D\" src=\"tex/1.png\">")

        assertTrue(text.spans<TeXIconSpan>().isEmpty())
        assertEquals("http://localhost:8080/img/tex/1.png", text.spans<CustomImageSpan>().single().imageUrl)
    }

    @Test
    fun elementWithDataImgIsShownAsItsImage() {
        // The element's own text "hidden" is replaced by one image character, and its data-img is
        // resolved against the host.
        val text = build("<span data-img=\"pics/a.png\">hidden</span>after")

        assertEquals("\uFFFCafter", text.toString())
        val image = text.spans<AnswerImageSpan>().single()
        assertEquals("http://localhost:8080/img/pics/a.png", image.imageUrl)
    }

    @Test
    fun styledTextThatTheParsingRemovesLeavesTheRestShown() {
        // the styled "<b>" is gone once the HTML is parsed, so its span is not put back
        val styled = SpannableString("<b>bold</b>").apply { setSpan(ForegroundColorSpan(1), 0, 3, 0) }
        // toSpannable also accepts a Spanned; spans on markup that parsing removes do not survive.
        val text = LatexSpanBuilder(RuntimeEnvironment.getApplication(), 32f, 0, 600, 0, null, null).toSpannable(styled)

        assertEquals("bold", text.toString())
        assertTrue(text.spans<ForegroundColorSpan>().isEmpty())
    }
}
