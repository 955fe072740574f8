/*
 * Sends tracking events for the explore and match pages through a companion that keeps no state.
 * Each method starts a LogEvent builder with a fixed event name, copies in the caller's extra map,
 * and then logs and flushes at once. Nothing is batched or kept between calls.
 */
package com.bytedance.ep.m_video_lesson.logger

import com.bytedance.ep.business_utils.debug.LogEvent

class ExploreLogger {

    companion object ExploreLoggerHelper {

        /**
         * 点击
         * action    match_tab_click
         */

        fun sendMatchTabClick(extra: Map<String, Any>) {
            LogEvent.EventBuilder.obtain("match_tab_click")
                .addAll(extra)
                .log()
                .flush()
        }

        /**
         * cell曝光/点击
         * action    cell_show/cell_click
         */
        fun sendCellEvent(isShow: Boolean, extra: Map<String, Any?>) {
            // isShow picks the event name: true sends cell_show and false sends cell_click. Unlike
            // the other methods here, this one accepts null values in its map.
            LogEvent.EventBuilder.obtain(if (isShow) "cell_show" else "cell_click")
                .addAll(extra)
                .log()
                .flush()
        }

        /**
         * 点击
         * action    explore_more_click
         */

        fun sendExploreMoreClick(extra: Map<String, Any>) {
            LogEvent.EventBuilder.obtain("explore_more_click")
                .addAll(extra)
                .log()
                .flush()
        }

        /**
         * 曝光
         * action    match_course_list_page_show
         */

        fun sendMatchCourseListShow(extra: Map<String, Any>) {
            LogEvent.EventBuilder.obtain("match_course_list_page_show")
                .addAll(extra)
                .log()
                .flush()
        }
    }

}
