/*
 * Bound mutable property reference to the position stream of one PlayerImpl. Set replaces the
 * Observable<Long> itself, so anyone already holding the old Observable keeps it.
 */
package com.edu.classroom.base.player

import io.reactivex.Observable
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class PositionReference(player: PlayerImpl) : MutablePropertyReference0Impl(player, PlayerImpl::class.java, "position", "getPosition()Lio/reactivex/Observable;", 0) {
    override fun get(): Any? {
        return (this.receiver as PlayerImpl).position
    }

    override fun set(value: Any?) {
        (this.receiver as PlayerImpl).position = value as Observable<Long>
    }
}
