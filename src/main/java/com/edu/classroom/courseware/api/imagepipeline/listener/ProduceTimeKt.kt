package com.edu.classroom.courseware.api.imagepipeline.listener

/**
 * 创建生产事件的消耗
 *
 * @param producerTime Long 生产耗时
 * @return Map<String, String> 延展map
 */
inline fun createProduceTimeMap(producerTime: Long) = mapOf("produce_time" to "$producerTime")

/**
 * 获取产生的耗时
 *
 * @param extra Map<String, String>? 延展字段
 * @return Long? 得到的耗时
 */
fun getProduceTime(extra: Map<String, String>?) = try {
    // A missing or non-numeric value gives null, so the metric is left out rather than reported as
    // 0.
    extra?.get("produce_time")?.toLong()
} catch (exception: Exception) {
    null
}

/**
 * 产生生产耗时
 *
 * @param extra MutableMap<String, String> 额外扩展map
 * @param producerTime Long 生产耗时
 * @return Map<String, String> 输出对应map
 */
fun putProduceTime(extra: MutableMap<String, String>, producerTime: Long): Map<String, String> {
    // Changes the given map in place and returns that same map, overwriting any earlier time.
    extra["produce_time"] = "$producerTime"
    return extra
}
