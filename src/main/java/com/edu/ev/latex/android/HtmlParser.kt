/*
 * Hooks Android's Html.fromHtml so that a LatexTagHandler sees every parsed element with its
 * attributes and can change the text that element produced. fromHtml puts an unknown tag first so
 * Html calls handleTag before any content; that call swaps the XMLReader's content handler for
 * this object, which passes each SAX event to the original handler before its own work.
 * startElement pushes the tag's start offset in the Editable and asks the listener whether to skip
 * its children. endElement pops back to the matching tag, deletes any skipped content, and calls
 * renderTag.
 */
package com.edu.ev.latex.android

import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.Spanned
import java.util.ArrayDeque
import org.xml.sax.Attributes
import org.xml.sax.ContentHandler
import org.xml.sax.Locator
import org.xml.sax.SAXException
import org.xml.sax.XMLReader

class HtmlParser private constructor(
	private val listener: LatexTagHandler
) : Html.TagHandler, ContentHandler {

	/**
	 * Stack of elements not yet closed; its bottom entry is the injected first tag, pushed in
	 * handleTag.
	 */
	private val openTags = ArrayDeque<OpenTag>()
	private var delegate: ContentHandler? = null
	private var depth = 1
	private var active = true
	private lateinit var text: Editable

	override fun setDocumentLocator(locator: Locator) {
		delegate!!.setDocumentLocator(locator)
	}

	@Throws(SAXException::class)
	override fun processingInstruction(target: String, data: String) {
		delegate!!.processingInstruction(target, data)
	}

	@Throws(SAXException::class)
	override fun skippedEntity(name: String) {
		delegate!!.skippedEntity(name)
	}

	@Throws(SAXException::class)
	override fun startDocument() {
		delegate!!.startDocument()
	}

	@Throws(SAXException::class)
	override fun endDocument() {
		delegate!!.endDocument()
	}

	@Throws(SAXException::class)
	override fun startPrefixMapping(prefix: String, uri: String) {
		delegate!!.startPrefixMapping(prefix, uri)
	}

	@Throws(SAXException::class)
	override fun endPrefixMapping(prefix: String) {
		delegate!!.endPrefixMapping(prefix)
	}

	@Throws(SAXException::class)
	override fun characters(ch: CharArray, i: Int, i1: Int) {
		delegate!!.characters(ch, i, i1)
	}

	@Throws(SAXException::class)
	override fun ignorableWhitespace(ch: CharArray, i: Int, i1: Int) {
		delegate!!.ignorableWhitespace(ch, i, i1)
	}

	@Throws(SAXException::class)
	override fun startElement(
		uri: String,
		localName: String,
		qName: String,
		attributes: Attributes
	) {
		delegate!!.startElement(uri, localName, qName, attributes)

		// Inside an element whose handler asked to skip children, nested tags are neither reported
		// to the listener nor pushed.
		if (inSkippedContent()) return

		val length = attributes.length
		val attributesMap = HashMap<String, String>(length)
		for (i in 0 until attributes.length) {
			val key = attributes.getLocalName(i)
			val value = attributes.getValue(i)
			attributesMap[key] = value
		}

		// A true result means this element's inner text is deleted when it closes.
		val skipChildren = listener.handleTag(
			localName, attributesMap
		)
		openTags.addLast(
			OpenTag(localName, text.length, attributesMap, skipChildren)
		)
	}

	@Throws(SAXException::class)
	override fun endElement(
		uri: String,
		localName: String,
		qName: String
	) {
		delegate!!.endElement(uri, localName, qName)

		// While skipping, only the end tag matching the top of the stack goes on; other nested end
		// tags are ignored.
		if ((openTags.peekLast()?.localName ?: "") != localName && inSkippedContent()) return

		// Drops unclosed entries above the match: with stack [inject, b, i], the end tag b pops i
		// and then b; with no match at all, the stack empties and nothing is rendered.
		while (openTags.isNotEmpty() && openTags.peekLast().localName != localName) {
			openTags.pollLast()
		}
		val openTag = openTags.pollLast()
		if (openTag != null) {
			if (openTag.skipChildren) {
				// drop the content the handler asked to skip
				val start = openTag.start
				text.delete(start, text.length)
			}
			// The span runs from the recorded start to the current text length, since the original
			// handler has already appended this element's content.
			listener.renderTag(
				localName,
				text,
				openTag.start,
				openTag.attributeMap
			)
		}
	}

	private fun inSkippedContent(): Boolean {
		for (openTag in openTags) {
			if (openTag.skipChildren) return true
		}
		return false
	}

	override fun handleTag(
		opening: Boolean,
		tag: String,
		output: Editable,
		xmlReader: XMLReader
	) {
		// on the first tag, take over the reader's content handler and forward to the original one
		if (delegate == null) {
			text = output
			// Html's own handler still builds the spanned text; this object only observes and
			// edits it.
			delegate = xmlReader.contentHandler
			xmlReader.contentHandler = this

			openTags.addLast(OpenTag(tag, output.length, HashMap()))
		}
	}

	private class OpenTag(
		val localName: String,
		val start: Int,
		val attributeMap: HashMap<String, String>,
		val skipChildren: Boolean = false
	)


	companion object {
		/**
		 * With a null listener no tag handler is passed, and Html ignores the injected tag as
		 * unknown.
		 */
		fun fromHtml(html: String, listener: LatexTagHandler? = null): Spanned {
			val tagHandler = if (listener != null) {
				HtmlParser(listener)
			} else null
			// the leading unknown tag makes Html call handleTag before any content is parsed
			return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// On API 24 and later, divs are separated by a single line break.
				Html.fromHtml(
					"<inject/>$html",
					Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV,
					null,
					tagHandler
				)
			} else {
				Html.fromHtml("<inject/>$html", null, tagHandler)
			}
		}
	}
}
