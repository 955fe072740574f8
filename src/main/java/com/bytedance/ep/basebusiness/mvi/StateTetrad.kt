/*
 * Groups four nullable states into one IState, each slot independently optional.
 */
package com.bytedance.ep.basebusiness.mvi

data class StateTetrad<A : IState, B : IState, C : IState, D : IState>(
    val first: A?,
    val second: B?,
    val third: C?,
    val fourth: D?
) : IState
