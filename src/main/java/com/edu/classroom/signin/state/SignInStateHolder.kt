/*
 * Holds a sign-in result (default UNSPECIFIED) and an optional message; both are private and have
 * no accessors.
 */
package com.edu.classroom.signin.state

class SignInStateHolder(
        private val signInResult: SignInResult = SignInResult.UNSPECIFIED,
        private val message: String? = null)
