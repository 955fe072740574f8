/*
 * Read-only source of a room's group authorization as a GroupAuth stream.
 */
package com.edu.classroom.authorize.model

import edu.drariza.common.GroupAuth
import io.reactivex.Observable

interface AuthPublisher {

    public fun observeGroupAuth(): Observable<GroupAuth>

}
