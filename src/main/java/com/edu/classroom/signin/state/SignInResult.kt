package com.edu.classroom.signin.state

/**
 * The user's sign-in record as last read or submitted; UNSPECIFIED until one is known.
 */
enum class SignInResult {
    UNSPECIFIED,
    COMMITTED,
    UNCOMMITTED
}
