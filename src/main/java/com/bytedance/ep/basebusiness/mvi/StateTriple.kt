/*
 * Groups three nullable states into one IState; any slot may be null.
 */
package com.bytedance.ep.basebusiness.mvi

data class StateTriple<A : IState, B : IState, C : IState>(
    val first: A?,
    val second: B?,
    val third: C?
) : IState
