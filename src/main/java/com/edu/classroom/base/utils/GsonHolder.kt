package com.edu.classroom.base.utils

import com.google.gson.Gson

/**
 * Gson 引用，项目各处可以复用，而非单独在每一个类定义一个 Gson 变量
 */
object GsonHolder {
    val gson: Gson = Gson()
}
