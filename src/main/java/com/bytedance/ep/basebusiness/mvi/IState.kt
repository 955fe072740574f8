package com.bytedance.ep.basebusiness.mvi

import java.io.Serializable

/**
 * MviViewModel 的 responseState、loadingState
 */
interface IState: Serializable
