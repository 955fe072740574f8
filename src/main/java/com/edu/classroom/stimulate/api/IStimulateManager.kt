/*
 * Declares an interface whose companion holds a begin flag and a private filter accepting every
 * StimulateEntity.
 */
package com.edu.classroom.stimulate.api

import com.edu.classroom.stimulate.api.entity.StimulateEntity

interface IStimulateManager {

    companion object {
        const val begin = true
        private val FILTER_NONE = { _: StimulateEntity -> true }
    }
}
