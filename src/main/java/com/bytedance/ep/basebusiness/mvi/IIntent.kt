package com.bytedance.ep.basebusiness.mvi

import java.io.Serializable

/**
 * MviViewModel 的 intent
 */
interface IIntent: Serializable
