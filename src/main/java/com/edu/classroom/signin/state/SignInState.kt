package com.edu.classroom.signin.state

/**
 * Whether the teacher has sign-in open (the fsm's sign field SignOn or SignOff).
 */
enum class SignInState {
    SIGN_ON,
    SIGN_OFF
}
