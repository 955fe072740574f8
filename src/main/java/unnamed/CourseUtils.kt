/*
 * Formats course data for display and reports refund outcomes. Course date ranges and lesson
 * progress are built from CourseInfo fields, Unix-second timestamps and string resources. Strings
 * that mark text with tags become spans with the highlight color, and TextViews are created with
 * sizes given in dp. The refund helpers each report to the shared BusinessScene.Trade.Refund
 * scene. Both date helpers rely on formatTimestamp converting seconds to milliseconds.
 */
package unnamed

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.common.utility.date.DateUtils
import com.bytedance.ep.basebusiness.utils.reportError
import com.bytedance.ep.basebusiness.utils.reportResponse
import com.bytedance.ep.basebusiness.utils.reportResponseFailure
import com.bytedance.ep.basebusiness.utils.reportSuccess
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.rpc_idl.assist.network.ApiException
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.retrofit2.v
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

fun CourseInfo.formatCourseDateRange(): String {

    // The short form without the year is kept only when startTime is a valid timestamp and both
    // ends fall in the same year; otherwise the year appears on both sides of the dash.
    var dateFormat = "M.d"
    if (!DateUtils.isValidTimestamp(startTime * 1000L) || startTime.formatTimestamp("yyyy") != endTime.formatTimestamp("yyyy")) {
        dateFormat = "yyyy.M.d"
    }
    val startTimeDate: String = startTime.formatTimestamp(dateFormat)
    val endTimeDate: String = endTime.formatTimestamp(dateFormat)
    return "$startTimeDate-$endTimeDate"
}

fun CourseInfo.formatLessonProgress(): String {
    // Branches are checked in order, so a lessonNum of 0 always shows the preset count. For
    // example, lessonNum 3 with presetLessonNum 10 picks lesson_progress with 3 and 10.
    return when {
        lessonNum == 0L -> ResourceUtils.getFormattedString(TradeResources.Strings.preset_lesson_count, presetLessonNum)
        lessonNum < presetLessonNum -> ResourceUtils.getFormattedString(TradeResources.Strings.lesson_progress, lessonNum, presetLessonNum)
        lessonNum == presetLessonNum -> ResourceUtils.getFormattedString(TradeResources.Strings.lessons_complete, presetLessonNum)
        else -> ResourceUtils.getFormattedString(TradeResources.Strings.lesson_count, lessonNum)
    }
}

// Removes <tag>...</tag> markers and highlights the text they enclosed.
fun String.highlightTaggedText(): SpannableString {
    // Lazy quantifiers make each match stop at the nearest closing tag, so a string with two
    // tagged parts yields two matches; tag names are not checked for pairing.
    val regex = Pattern.compile("(<.*?>).*?(</.*?>)")
    val matcher = regex.matcher(this)
    val start = mutableListOf<Pair<Int, Int>>()
    val sb = StringBuilder()
    var endTmp = 0
    var startTmp: Int
    // Span offsets are recorded in sb coordinates. For example, "a<b>x</b>y" gives sb "axy" with
    // span (1, 2).
    while (matcher.find()) {
        if (null != matcher.group(1) && null != matcher.group(2)) {
            sb.append(substring(endTmp, matcher.start(1)))
            startTmp = sb.length
            sb.append(substring(matcher.end(1), matcher.start(2)))
            val spanEnd = sb.length
            endTmp = matcher.end(2)
            start.add(Pair(startTmp, spanEnd))
        }
    }
    // Copies the text after the last closing tag; with no matches endTmp stays 0 and the whole
    // string is kept.
    sb.append(substring(endTmp, length))
    val ss = SpannableString(sb)
    start.forEach {
        ss.setSpan(ForegroundColorSpan(ResourceUtils.getColor(TradeResources.ColorResources.highlight)), it.first, it.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return ss
}

/**
 * The receiver is in seconds, and the Locale.CHINA formatter is rebuilt on every call.
 */
fun Long.formatTimestamp(pattern: String): String {
    val sdf = SimpleDateFormat(pattern, Locale.CHINA)
    return sdf.format(Date(this * 1000L))
}

fun Context.createStyledTextView(textSize: Float, color: Int): TextView {
    val textView = TextView(this)
    textView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
    textView.setTextColor(ResourceUtils.getViewColor(textView, color))
    return textView
}

fun trackRefund() {
    BusinessScene.Trade.Refund.reportSuccess()
}

fun <T> trackRefundResponse(response: v<ApiResponse<T>>?) {
    BusinessScene.Trade.Refund.reportResponseFailure(response, -10000)
}

fun <T> v<ApiResponse<T>>.trackRefundApi() {
    BusinessScene.Trade.Refund.reportResponse(this)
}

fun trackRefundError(e: Throwable?) {
    // A null throwable is replaced with an ApiException of code -1.
    BusinessScene.Trade.Refund.reportError(e ?: ApiException(-1, "unknown error"))
}
