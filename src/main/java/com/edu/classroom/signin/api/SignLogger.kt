/*
 * Logs sign-in events under the "sign" tag. Each method records a fixed event name with an empty
 * bundle.
 */
package com.edu.classroom.signin.api

import android.os.Bundle
import com.edu.classroom.base.log.EduLogger

object SignLogger : EduLogger("sign") {

    fun logSignIn() {
        info("sign_in", Bundle())
    }

    fun logSignInSuccess() {
        info("sign_in_success", Bundle())
    }

    fun logSignInFailed() {
        info("sign_in_failed", Bundle())
    }

}
