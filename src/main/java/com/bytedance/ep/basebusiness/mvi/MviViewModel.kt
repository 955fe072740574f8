package com.bytedance.ep.basebusiness.mvi

import androidx.lifecycle.ViewModel

/**
 * MVI 的 ViewModel 基类
 */
abstract class MviViewModel<I: IIntent, S: IState> : ViewModel()
