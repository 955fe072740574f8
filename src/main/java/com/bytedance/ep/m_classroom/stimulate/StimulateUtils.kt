/*
 * Supplies animation curves, a dp-to-pixel conversion and a fixed set of sample StimulateEntity
 * values. The three interpolator factories each build a cubic Bezier curve from four fixed control
 * values (x1, y1, x2, y2). The sample entities are built once, when the object is first accessed.
 * At that moment the account's user id is read and written into the self samples.
 */
package com.bytedance.ep.m_classroom.stimulate

import android.content.Context
import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.common.utility.UIUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.stimulate.api.entity.StimulateEntity
import kotlin.random.Random

object StimulateUtils {
    /**
     * Because y1 is 1.30, the curve rises above the end value and then settles back to 1.
     */
    fun createOvershootInterpolator(): Interpolator = PathInterpolatorCompat.create(
        0.30f,
        1.30f,
        0.30f,
        1.00f,
    )

    /**
     * Because y2 is 1.27, the output overshoots 1 near the end before settling.
     */
    fun createBackInterpolator(): Interpolator = PathInterpolatorCompat.create(
        0.17f,
        0.89f,
        0.32f,
        1.27f,
    )

    /**
     * Both y values lie within 0..1, so the curve rises quickly and eases into 1 without
     * overshooting.
     */
    fun createEaseOutInterpolator(): Interpolator = PathInterpolatorCompat.create(
            0.34f,
            0.69f,
            0.10f,
            1.00f,
        )

    fun dipToPx(context: Context, dp: Float): Int {
        // toInt drops the fraction of the returned value, so 27.5 becomes 27.
        return UIUtils.dip2Px(context, dp).toInt()
    }

    /**
     * In a raw string the \" sequences stay as typed, so the text fits inside the
     * stimulate_biz_extra JSON string value below as escaped quotes.
     */
    private val selfUserExtra = """{\"user_id\":\"${ClassroomConfig2.instance.accountInfo.userId()}\",\"user_name\":\"我自己\"}"""

    /**
     * Both payloads embed selfUserExtra, so the user id inside them matches the account that the
     * self samples below are sent under.
     */
    private val trophyStimulateJson = """{"stimulate_biz_type":1,"stimulate_biz_extra":"$selfUserExtra", "award_content":{"award_id":"6873804689746499335 ","obtained_awards":[{"currency":4,"number":1}],"total_awards":[{"currency":1},{"currency":2},{"currency":3},{"currency":4,"number ":1}]},"ts_ms":1600572725716}"""
    private val likeStimulateJson = """{"stimulate_biz_type":1,"stimulate_biz_extra":"$selfUserExtra", "award_content":{"award_id":"6873804689746499334 ","obtained_awards":[{"currency":3,"number":1}],"total_awards":[{"currency":1},{"currency":2},{"currency":4},{"currency":3,"number ":1}]},"ts_ms":1600572725719}"""

    /**
     * Uses a fixed uid, so StimulateManager routes these samples to the others' awards path unless
     * the account id equals it.
     */
    private val mockTrophyStimulate = StimulateEntity(
        "12312312",
        """{"stimulate_biz_type":1,"stimulate_biz_extra":"{\"user_id\":\"12312312\",\"user_name\":\"123小朋友\"}", "award_content":{"award_id":"6873804689746499335 ","obtained_awards":[{"currency":4,"number":1}],"total_awards":[{"currency":1},{"currency":2},{"currency":3},{"currency":4,"number ":1}]},"ts_ms":1600572725716}"""
    )

    private val mockLikeStimulate = StimulateEntity(
        "12312312",
        """{"stimulate_biz_type":1,"stimulate_biz_extra":"{\"user_id\":\"12312312\",\"user_name\":\"123小朋友\"}", "award_content":{"award_id":"6873804689746499334 ","obtained_awards":[{"currency":3,"number":1}],"total_awards":[{"currency":1},{"currency":2},{"currency":4},{"currency":3,"number ":1}]},"ts_ms":1600572725719}"""
    )

    private val selfTrophyStimulate = StimulateEntity(
        ClassroomConfig2.instance.accountInfo.userId(),
        trophyStimulateJson
    )

    private val selfLikeStimulate = StimulateEntity(
        ClassroomConfig2.instance.accountInfo.userId(),
        likeStimulateJson
    )

    private val samples = arrayOf(
        mockTrophyStimulate,
        mockLikeStimulate,
        selfTrophyStimulate,
        selfLikeStimulate,
    )

    /**
     * nextInt(0, 4) excludes 4, so the picks cover indices 0 to 3; the list is filled with exactly
     * 1000 entries when the object is initialized.
     */
    private val randomSamples = arrayListOf<StimulateEntity>().apply {
        while (size < 1000) {
            add(samples[Random.nextInt(0, 4)])
        }
    }

}
