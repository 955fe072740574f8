/*
 * Logs buzzer events under the "buzzer" logger: each method fills a fresh Bundle whose buzzer_id
 * key holds the buzzer id, adds any extra values, and passes it to info with a fixed event name.
 */
package com.edu.classroom.buzzer.api

import android.os.Bundle
import com.edu.classroom.base.log.EduLogger

object BuzzerLog : EduLogger("buzzer") {
    fun logNewBuzzerId(buzzerId: String) {
        val bundle = Bundle()
        bundle.putString("buzzer_id", buzzerId)
        info("new_buzzer_id", bundle)
    }

    fun logRequestBuzzer(buzzerId: String) {
        val bundle = Bundle()
        bundle.putString("buzzer_id", buzzerId)
        info("request_buzzer", bundle)
    }

    fun logRequestBuzzerFailed(buzzerId: String) {
        val bundle = Bundle()
        bundle.putString("buzzer_id", buzzerId)
        info("request_buzzer_failed", bundle)
    }

    /**
     * The winner flag goes under the camel-case key isWinner, unlike the snake-case keys used by
     * the other events.
     */
    fun logRequestBuzzerSuccess(buzzerId: String, isWinner: Boolean) {
        val bundle = Bundle()
        bundle.putString("buzzer_id", buzzerId)
        bundle.putBoolean("isWinner", isWinner)
        info("request_buzzer_success", bundle)
    }

    /**
     * Switch and status are logged as the raw ints the caller passes, not as named values.
     */
    fun logNotifyBuzzerStatus(buzzerId: String, buzzerSwitch: Int, buzzerStatus: Int) {
        val bundle = Bundle()
        bundle.putString("buzzer_id", buzzerId)
        bundle.putInt("buzzer_switch", buzzerSwitch)
        bundle.putInt("buzzer_status", buzzerStatus)
        info("notify_buzzer_status", bundle)
    }
}
