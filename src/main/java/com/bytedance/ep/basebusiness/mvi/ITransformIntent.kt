/*
 * Intent that converts itself directly into a state of type S.
 */
package com.bytedance.ep.basebusiness.mvi

interface ITransformIntent<S: IState>: IIntent {

    fun toState(): S
}
