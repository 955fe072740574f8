/*
 * Supplies raw token strings as a Single; AuthorizationConfig defaults to an empty one.
 */
package com.edu.classroom.base.authorization

import io.reactivex.Single

interface TokenProvider {
    fun requestToken(): Single<String>
}
