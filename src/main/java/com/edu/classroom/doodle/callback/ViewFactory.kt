/*
 * Builds the view shown for a user on the doodle from an identity type, a user id, a stroke string
 * and a text color.
 */
package com.edu.classroom.doodle.callback

import android.view.View
import com.edu.classroom.doodle.view.IdentityType

interface ViewFactory {
    fun createUserView(identityType: IdentityType,
                       userId: String,
                       stroke: String,
                       textColor: Int): View
}
