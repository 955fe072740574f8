/*
 * Drives LaTeXtView under Robolectric. setUp runs computation-scheduler work on the calling
 * thread, sets the image host, and clears the process-wide LatexConfiguration settings. It then
 * builds a view that records errors. show sets the text and idles the main looper, so posted work
 * has finished before view.text is read. The tests cover rendered spans, plain text with entities,
 * tap listeners, and failures reported to both the view's listener and the global handler.
 */
package com.edu.ev.latex.android

import android.app.Application
import android.os.Looper
import android.text.Spanned
import com.edu.ev.latex.android.formula.ImageTapListener
import com.edu.ev.latex.android.span.AnswerSpan
import com.edu.ev.latex.android.span.CustomImageSpan
import com.edu.ev.latex.android.span.TeXIconSpan
import com.edu.ev.latex.android.span.audio.AudioSpan
import com.edu.ev.latex.android.span.audio.AudioTapListener
import com.edu.ev.latex.common.platform.LatexConfiguration
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LaTeXtViewTest {
    private val errors = ArrayList<Throwable>()
    private lateinit var view: LaTeXtView

    @Before
    fun setUp() {
        // spans are built on the computation scheduler; run that part on the calling thread
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        LatexConfiguration.setImageHosts("http://localhost:8080/", emptyList())
        // the program's start sets these process-wide (the homework service): read them unset
        LatexConfiguration.fallbackFonts = false
        LatexConfiguration.fontProvider = null
        LatexConfiguration.videoProvider = null
        LatexConfiguration.errorHandler = null
        view = LaTeXtView(RuntimeEnvironment.getApplication()).apply {
            widthWrapMode = true
            laTeXtViewListener = object : LaTeXtView.ErrorListener {
                override fun onError(error: Throwable) {
                    errors.add(error)
                }
            }
        }
    }

    @After
    fun tearDown() {
        // Removes the trampoline handler so that it does not affect other test classes.
        RxJavaPlugins.reset()
    }

    private fun show(text: CharSequence): CharSequence {
        view.setLaTeXText(text)
        shadowOf(Looper.getMainLooper()).idle()
        return view.text
    }

    /**
     * Casts to Spanned, so plain text without spans would throw ClassCastException.
     */
    private inline fun <reified T> CharSequence.spans(): List<T> =
        (this as Spanned).getSpans(0, length, T::class.java).toList()

    @Test
    fun previewShowsTheRenderedQuestion() {
        val shown = show("Solve <tex>x+1=2</tex>: <answer id=\"1\" uid=\"2\" type=\"1\"></answer>")

        // The formula and the answer each take one object replacement character (U+FFFC) that
        // carries its span.
        assertEquals("Solve \uFFFC: \uFFFC", shown.toString())
        assertEquals(1, shown.spans<TeXIconSpan>().size)
        assertEquals("1", shown.spans<AnswerSpan>().single().answerBean.answerId)
        assertTrue(errors.isEmpty())
    }

    @Test
    fun textWithoutTagsIsShownWithoutTheRenderer() {
        assertEquals("plain x+1", show("plain x+1").toString())
        // Without tags the text is still decoded, so &lt; is shown as <.
        assertEquals("a < b", show("a &lt; b").toString())
    }

    @Test
    fun tapsOnImagesAndAudioReachTheListeners() {
        val taps = ArrayList<String>()
        view.imageTapListener = ImageTapListener { _, source -> taps.add("image $source") }
        view.audioTapListener = object : AudioTapListener {
            override fun onAudioClick(playUrl: String?, name: String?) {
                taps.add("audio $playUrl $name")
            }
        }
        val shown = show("<img src=\"a.png\" width=\"20\" height=\"10\"><audio src=\"s.mp3\" data-name=\"song.mp3\"></audio>")

        // Taps are triggered through each span's clickSpan. The image reports its resolved URL,
        // while the audio reports its src and data-name unchanged.
        shown.spans<CustomImageSpan>().single().clickSpan.onClick(view)
        shown.spans<AudioSpan>().single().clickSpan.onClick(view)
        assertEquals(listOf("image http://localhost:8080/a.png", "audio s.mp3 song.mp3"), taps)
    }

    @Test
    fun renderFailureIsReportedToTheListeners() {
        val global = ArrayList<Throwable>()
        // The global handler is removed in finally so that it stays unset for later tests even if
        // show throws.
        LatexConfiguration.errorHandler = object : LaTeXtView.ErrorListener {
            override fun onError(error: Throwable) {
                global.add(error)
            }
        }
        // a formula whose brace is never closed cannot be rendered
        try {
            show("<tex>\\frac{1}{2</tex>")
        } finally {
            LatexConfiguration.errorHandler = null
        }

        // The single failure reaches the view's own listener once, and the global handler receives
        // the same error.
        assertEquals(1, errors.size)
        assertEquals(errors, global)
    }
}
