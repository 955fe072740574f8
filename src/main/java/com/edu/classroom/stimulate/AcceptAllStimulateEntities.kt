/*
 * A predicate that returns true for every StimulateEntity, so nothing is filtered.
 */
package com.edu.classroom.stimulate

import com.edu.classroom.stimulate.api.entity.StimulateEntity

internal object AcceptAllStimulateEntities : (StimulateEntity) -> Boolean {

    override fun invoke(it: StimulateEntity) = true
}
