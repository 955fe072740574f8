/*
 * Checks HtmlParser.fromHtml through a Recorder tag handler. handleTag returns true for tags in
 * the skip set, and renderTag records each closed tag as tag@start:content, with #id appended when
 * the tag has an id. Tags are reported innermost first, followed by an inject tag that spans the
 * whole text.
 */
package com.edu.ev.latex.android

import android.app.Application
import android.text.Editable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HtmlParserTest {

    private class Recorder(private val skip: Set<String> = emptySet()) : LatexTagHandler {
        val rendered = ArrayList<String>()

        /**
         * Returning true for a tag makes the parser drop its content and its child tags.
         */
        override fun handleTag(tag: String, attrs: HashMap<String, String>) = tag in skip

        override fun renderTag(tag: String, output: Editable, start: Int, attrs: HashMap<String, String>) {
            // Example: answer closing at offset 2 in "abcd" with id 3 gives "answer@2:cd#3".
            rendered.add("$tag@$start:${output.substring(start)}${attrs["id"]?.let { "#$it" } ?: ""}")
        }
    }

    @Test
    fun reportsEachTagWithTheOffsetWhereItsContentBegins() {
        val recorder = Recorder()
        val text = HtmlParser.fromHtml("ab<answer id=\"3\">cd<tex id=0></tex></answer>ef", recorder)

        assertEquals("abcdef", text.toString())
        // the leading inject tag wraps the whole text
        assertEquals(listOf("tex@4:#0", "answer@2:cd#3", "inject@0:abcdef"), recorder.rendered)
    }

    @Test
    fun skippedTagLosesItsContentAndItsChildrenAreNotRendered() {
        val recorder = Recorder(skip = setOf("figure"))
        val text = HtmlParser.fromHtml("a<figure id=\"1\">b<answer id=\"2\">c</answer></figure>d", recorder)

        assertEquals("ad", text.toString())
        // The figure is reported at offset 1 with empty content, and the answer inside it is never
        // reported.
        assertEquals(listOf("figure@1:#1", "inject@0:ad"), recorder.rendered)
    }
}
