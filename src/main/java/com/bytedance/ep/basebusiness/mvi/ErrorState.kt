/*
 * Wraps a Throwable as an IState so failures travel as state.
 */
package com.bytedance.ep.basebusiness.mvi

data class ErrorState(val throwable: Throwable): IState
