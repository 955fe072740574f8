/*
 * Groups a sign state, a sign type and a sign-in result in one mutable holder, with hand-written
 * value equality, hashing and text.
 */
package com.edu.classroom.signin.state

import edu.drariza.signin.SignType

/**
 * All three properties are var. Changing one after the object is placed in a hash set or used as a
 * map key changes its hashCode, so later lookups miss it.
 */
class SignInTypeWrapper(var signState: SignState?, var signType: SignType?, var signInResult: SignInResult?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SignInTypeWrapper) return false
        if (signState != other.signState) return false
        if (signType != other.signType) return false
        return signInResult == other.signInResult
    }

    override fun hashCode(): Int {
        // A null property adds 0 and each step multiplies by 31, so two wrappers with all-null
        // properties hash to 0 and compare equal.
        var result = signState?.hashCode() ?: 0
        result = 31 * result + (signType?.hashCode() ?: 0)
        result = 31 * result + (signInResult?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SignInTypeWrapper(signState=$signState, signType=$signType, signInResult=$signInResult)"
    }
}
