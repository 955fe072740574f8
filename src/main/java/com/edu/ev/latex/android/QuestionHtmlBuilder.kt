/*
 * Turns a tree of StructQuestionModel nodes into one HTML string, with one line per node joined by
 * <br>. Both toHtml variants use walkQuestions, a pre-order walk that passes each node's picked
 * text to a formatter and keeps the non-empty results. The formatter decides indentation,
 * numbering, options and answer markup. Numbering comes from formatIndex, and indentation comes
 * from repeating levelPrefix, mutable shared state that the formatters of this package also read.
 * Answer tags in the content are rewritten to carry each answer's uid and type plus a placeholder,
 * while joinAnswers builds a separate plain answer line.
 */
package com.edu.ev.latex.android

import android.text.Editable
import android.text.TextUtils
import com.edu.ev.latex.android.data.QuestionAnswerModel
import com.edu.ev.latex.android.data.StructQuestionModel
import com.edu.ev.latex.android.span.AnswerRegion
import com.edu.ev.latex.android.tag.TagRules
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object QuestionHtmlBuilder {
    /**
     * Repeated level+1 times per line, so the default empty value gives no indentation. A
     * non-empty value also makes joinWithSeparator append <nobr></nobr>.
     */
    internal var levelPrefix: String = ""
    /**
     * Put between answers by joinAnswers; its presence in joined output also triggers the
     * <nobr></nobr> suffix.
     */
    private var answerSeparator = "&emsp;"
    /**
     * Position n holds the circled form of n, which is why slot 0 is empty.
     */
    private val circledNumbers = arrayListOf(
        "", "①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨",
        "⑩", "⑪", "⑫", "⑬", "⑭", "⑮", "⑯", "⑰", "⑱", "⑲", "⑳",
    )

    /**
     * Builds lines from each node's content, options and answers. On any exception it prints the
     * trace, passes the exception to onError and returns an empty string.
     */
    fun toHtml(
        question: StructQuestionModel,
        withoutOptions: Boolean = false,
        onError: ((Exception) -> Unit)? = null,
    ): String {
        val result = try {
            // Content holding an img with class chip is returned raw, without its children or
            // options.
            if (containsChip(question.content)) return question.content
            collectHtml(question, withoutOptions).joinWithSeparator("<br>")
        } catch (e: Exception) {
            e.printStackTrace()
            onError?.invoke(e)
            ""
        }
        return result
    }

    /**
     * Walks the question tree like toHtml, taking each node's text from dataPicker and its line
     * from formatter (the pickers, label builders and formatters of this package).
     */
    fun toHtml(
        question: StructQuestionModel,
        dataPicker: (StructQuestionModel) -> String,
        formatter: (Int, Int, String, StructQuestionModel, (StructQuestionModel) -> String) -> String,
    ): String {
        val list = ArrayList<String>()
        question.walkQuestions(0, 0, list, dataPicker, formatter)
        return list.joinWithSeparator("<br>")
    }

    /**
     * Each option gives one line of its key：value pairs that have both parts non-empty, joined by
     * <br>. An option with no such pair still adds an empty line, and null or empty options give
     * an empty list.
     */
    internal fun StructQuestionModel.optionLines(prefix: String = ""): ArrayList<String> {
        val options = options
        if (options.isNullOrEmpty()) return arrayListOf()
        val lines = ArrayList<String>()
        options.forEach { opt ->
            var line = ""
            opt.option_values?.forEachIndexed { idx, optVal ->
                if (optVal.key.isNotEmpty() && optVal.value.isNotEmpty()) {
                    if (line.isNotEmpty()) line += "<br>"
                    line += "${prefix}${optVal.key}：${optVal.value}"
                }
            }
            lines.add(line)
        }
        return lines
    }

    private fun collectHtml(
        model: StructQuestionModel,
        withoutOptions: Boolean,
    ): ArrayList<String> {
        val list = ArrayList<String>()
        model.walkQuestions(0, 0, list, { questionModel -> questionModel.content }) { level, index, curContent, curQuestion, dataPicker ->
            var result = ""
            if (curQuestion.hasContentInTree(dataPicker)) {
                var indent = if (level >= 0) {
                    (0..level).fold("") { acc, _ -> acc + levelPrefix }
                } else ""
                val indexStr = formatIndex(level, index)
                result = if (indexStr.isNotEmpty() && !curContent.startsWith(indexStr)) {
                    "$indent$indexStr$curContent"
                } else "$indent$curContent"
                // withoutOptions drops only the root's options; nested questions always show
                // theirs.
                if (!withoutOptions || level > 0) {
                    val options = curQuestion.optionLines()
                    // Lines from separate options are concatenated with no separator between them.
                    if (options.isNotEmpty()) result = result + "<br>" + options.joinToString("")
                }
                // Answer tags are rewritten after the options are appended, so tags inside option
                // text are handled too.
                curQuestion.answers?.also {
                    result = result.wrapAnswerTags(it)
                }
            }
            result
        }
        return list
    }

    /**
     * Pre-order walk: a node's line comes before its children's, and each child gets level+1 and
     * its list position as index. It also writes level into every visited model, so rendering
     * changes the models.
     */
    private fun StructQuestionModel.walkQuestions(
        level: Int,
        index: Int,
        list: ArrayList<String>,
        dataPicker: (StructQuestionModel) -> String,
        formatter: (
            level: Int,
            index: Int,
            curContent: String,
            curQuestion: StructQuestionModel,
            dataPicker: (StructQuestionModel) -> String,
        ) -> String,
    ) {
        val formatterResult = formatter(level, index, dataPicker(this), this, dataPicker)
        if (formatterResult.isNotEmpty()) list.add(formatterResult)
        this.level = level
        questions?.forEachIndexed { idx, model ->
            model.level = level + 1
            model.walkQuestions(level + 1, idx, list, dataPicker, formatter)
        }
    }

    /**
     * True if the node or any descendant has non-empty picked text, so a blank parent of a filled
     * child still gets its numbered line.
     */
    internal fun StructQuestionModel.hasContentInTree(picker: (StructQuestionModel) -> String): Boolean {
        if (picker(this).isNotEmpty()) return true
        questions?.forEach {
            if (it.hasContentInTree(picker)) return true
        }
        return false
    }

    /**
     * Reports whether an img tag whose class is exactly chip reaches renderTag; handleTag returns
     * false for every tag.
     */
    private fun containsChip(text: String): Boolean {
        var isInclude = false
        HtmlParser.fromHtml(text, object : LatexTagHandler {
            override fun handleTag(tag: String, attributes: HashMap<String, String>) = false

            override fun renderTag(
                tag: String,
                output: Editable,
                index: Int,
                attributes: HashMap<String, String>,
            ) {
                when (tag) {
                    "img" -> {
                        if (!TextUtils.isEmpty(attributes["class"]) && attributes["class"] == "chip") {
                            isInclude = true
                        }
                    }
                }
            }
        })
        return isInclude
    }

    private fun miniNumber(number: Int): String {
        // Only 1 to 20 map to circled digits; 0 maps to the empty first entry, and anything
        // outside 0..20 falls back to plain digits.
        return if (0 > number || number > circledNumbers.size - 1) number.toString() else circledNumbers[number]
    }

    /**
     * Answers are separated by answerSeparator, while the values inside one answer are
     * concatenated. For example, [A,B] followed by a type-43 [1] gives AB&emsp;✔. A null or empty
     * list gives an empty string.
     */
    internal fun joinAnswers(question: StructQuestionModel): String {
        var result = ""
        question.answers.let {
            if (it.isNullOrEmpty()) return result
            it.forEachIndexed { index, model ->
                if (index != 0) {
                    result += answerSeparator
                }
                model.answer_res?.forEach { answerVal ->
                    var resultVal = answerVal
                    if (model.answer_type == 43)
                    // 对错题特殊判断
                        when (resultVal) {
                            "1" -> resultVal = "✔"
                            "0" -> resultVal = "✘"
                            else -> {
                            }
                        }

                    result += resultVal
                }
            }
            return result
        }
    }

    /**
     * Level 1, index 0 gives (1); level 2, index 2 gives ③; level 2, index 20 gives 21, because
     * miniNumber falls back to plain digits.
     */
    internal fun formatIndex(level: Int, index: Int): String {
        return when (level) {
            0 -> ""
            1 -> "(${index + 1})"
            else -> miniNumber(index + 1)
        }
    }

    /**
     * Adds uid and type to each answer tag whose id matches an answer, and does the same inside
     * the escaped data-answers JSON of tags that TagRules rejects. It then puts placeholders
     * before the closing tags.
     */
    internal fun String.wrapAnswerTags(answers: List<QuestionAnswerModel>): String {
        var htmlTxt = this
        val typeList = mutableListOf<Int>()
        HtmlParser.fromHtml(this, object : LatexTagHandler {
            override fun handleTag(tag: String, attributes: HashMap<String, String>) = false

            override fun renderTag(
                tag: String,
                output: Editable,
                index: Int,
                attributes: HashMap<String, String>,
            ) {
                when (tag) {
                    "answer" -> {
                        val id = attributes["id"]
                        // The regex replace rewrites every opening tag with this id, not only the
                        // one being parsed.
                        answers.find { answer -> answer.answer_id.toString() == id }?.also { answer ->
                            val beforeTag = "<answer\\s+id\\s*=\\s*[\"'](${id})[\"']\\s*>"
                            val afterTag = "<answer id=\"$id\" uid=\"${answer.uid}\" type=\"${answer.answer_type}\">"
                            htmlTxt = htmlTxt.replace(
                                Regex(beforeTag),
                                afterTag
                            )
                            // Types are recorded in parse order; the i-th recorded type later
                            // fills the i-th closing tag.
                            typeList.add(answer.answer_type)
                        }
                        // Answer tags return here, so the data-answers branch sees only other
                        // tags.
                        return
                    }
                }
                if (!TagRules.isTagAllowed(tag, attributes)) {
                    attributes["data-answers"]?.let {
                        // data-answers is read as a JSON list of AnswerRegion, but the text is
                        // matched below in its HTML-escaped (&quot;) form.
                        val answerRegions: ArrayList<AnswerRegion> = Gson().fromJson(it, AnswerRegionListType().type)
                        answerRegions.forEach { region ->
                            answers.find { answer ->
                                answer.answer_id.toString() == region.answerId
                            }?.also { answer ->
                                val beforeText = "{&quot;id&quot;:&quot;${region.answerId}&quot;,&quot;region&quot;:{&quot;"
                                val afterText = "{&quot;id&quot;:&quot;${region.answerId}&quot;,&quot;uId&quot;:&quot;${answer.uid}&quot;,&quot;type&quot;:&quot;${answer.answer_type}&quot;,&quot;region&quot;:{&quot;"
                                htmlTxt = htmlTxt.replace(beforeText, afterText)
                            }
                        }
                    }
                }
            }
        })
        // Splitting removes every </answer>, and only segments with a recorded type get it back,
        // together with the placeholder. For example, <answer id="5"></answer> with answer 5 of
        // type 2 becomes <answer id="5" uid=".." type="2">_______</answer>.
        val list = htmlTxt.split("</answer>").toMutableList()
        var result = ""
        list.forEachIndexed { index, s ->
            if (index == list.size - 1) {
                result += list[index]
            } else {
                if (index < typeList.size) {
                    if (typeList[index] == 1 || typeList[index] == 7) {
                        list[index] = s + answerPlaceholder(typeList[index]) + "</answer>"
                    } else {
                        list[index] = s + answerPlaceholder(typeList[index]) + "</answer>"
                    }
                }
                result += list[index]
            }
        }
        return result
    }

    /**
     * Types 2 and 43 get an underline, types 1 and 7 get parentheses, and 3, 4 and all other types
     * get nothing.
     */
    fun answerPlaceholder(type: Int) =
        when (type) {
            2, 43 -> "_______"
            3, 4 -> ""
            1, 7 -> "（ ）"
            else -> ""
        }

    /**
     * Captures the generic list type so that Gson can build an ArrayList<AnswerRegion>.
     */
    private class AnswerRegionListType : TypeToken<ArrayList<AnswerRegion>>()

    /**
     * For example, [a, b<br>, c] with <br> gives a<br>b<br>c. Non-empty output that holds
     * answerSeparator or a non-empty levelPrefix gets a trailing <nobr></nobr>.
     */
    private fun List<String>.joinWithSeparator(separator: String): String {
        return StringBuilder().also { sb ->
            forEachIndexed { i, str ->
                sb.append(str)
                // No separator is added after the last item or after an item that already ends
                // with it.
                if (i != size - 1 && !str.endsWith(separator)) sb.append(separator)
            }
            return if (sb.isEmpty()) {
                sb.toString()
            } else if (sb.contains(answerSeparator) || (levelPrefix != "" && sb.contains(levelPrefix))) {
                sb.toString() + "<nobr></nobr>"
            } else {
                sb.toString()
            }
        }.toString()
    }
}
