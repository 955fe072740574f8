package com.bytedance.ep.basebusiness.floatview.util

/**
 *    Des: 悬浮数据
 */
interface FloatData
