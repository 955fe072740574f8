/*
 * Replaces the manager's cached award list with the response's list and emits that list through
 * configPublisher.
 */
package com.edu.classroom.stimulate

import edu.drariza.stimulate.GetAwardConfigResponse

internal class AwardConfigResponseHandler(private val manager: StimulateConfigManager) :
    (GetAwardConfigResponse) -> Unit {

    override fun invoke(response: GetAwardConfigResponse) {
        with(manager) {
            // The cache is cleared first, so a null list leaves it empty and emits nothing.
            awardConfigs.clear()
            response.config_list?.let {
                awardConfigs.addAll(it)
                configPublisher.onNext(it)
            }
        }
    }

}
