/*
 * A board presenter whose canDoodle always returns true, so drawing is allowed.
 */
package com.edu.classroom.board

import javax.inject.Inject

class LiveBoardStrategy @Inject constructor() : BoardPresenter() {

    override fun canDoodle(): Boolean = true
}
