/*
 * A predicate over (filter, observer) pairs that matches a pair only when its observer equals the
 * given one.
 */
package com.edu.classroom.stimulate

import com.edu.classroom.stimulate.api.entity.StimulateEntity

internal class ReleaseSubscriberFilter(private val observer: (StimulateEntity) -> Unit) :
    (Pair<(StimulateEntity) -> Boolean, (StimulateEntity) -> Unit>) -> Boolean {

    override fun invoke(it: Pair<(StimulateEntity) -> Boolean, (StimulateEntity) -> Unit>): Boolean {
        // Compares with ==, so a lambda without its own equals matches only the same instance.
        return it.second == observer
    }

}
