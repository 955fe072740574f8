package com.edu.classroom.courseware.api.imagepipeline.common

/**
 * 文件名生成器
 */
interface FileNameGenerator {

    /**
     * 将请求的url 转化成合法的文件名称
     *
     * @param url String
     * @return String
     */
    fun toFileName(url: String): String
}
