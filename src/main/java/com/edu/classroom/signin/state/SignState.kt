package com.edu.classroom.signin.state

/**
 * What the sign-in view shows: sign-in closed, or open with the user's record committed or not.
 */
enum class SignState {
    SIGN_OFF,
    SIGN_COMMITTED,
    SIGN_UNCOMMITTED
}
