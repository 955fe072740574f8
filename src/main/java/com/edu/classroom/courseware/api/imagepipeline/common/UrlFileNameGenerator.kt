/*
 * Turns a URL into a file name by keeping the text after its last '/'. An empty URL gets a random
 * temporary name instead.
 */
package com.edu.classroom.courseware.api.imagepipeline.common

import com.edu.classroom.base.ntp.NtpClock
import kotlin.random.Random

/**
 * url 文件名称生成器
 * 注意⚠️文件名是有后缀的
 */
class UrlFileNameGenerator : FileNameGenerator {

    /**
     * 尝试初始化一个临时
     *
     * @return String
     */
    private fun createTempFileName(): String {
        return "tmp_${NtpClock.currentTimeMillis()}_${Random.nextLong()}"

    }

    override fun toFileName(url: String): String {
        if (url.isEmpty()) {
            return createTempFileName()
        }
        var rst: String = url
        //从后方排查有效url ,进行合规性兼容
        val validPathIndex = url.indexOfLast { it == '/' }
        val indexIsInValid = validPathIndex < 0 || validPathIndex >= url.length
        if (!indexIsInValid) {
            rst = url.substring(startIndex = validPathIndex + 1)
        }
        return rst
    }
}
