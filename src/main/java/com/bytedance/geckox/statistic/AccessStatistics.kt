/*
 * Counts page views per access key and channel, keeps the counts in memory and persists them as
 * one JSON string in SharedPreferences. initialize must run before loadAndMerge or recordAccess,
 * because both use the lateinit preferences. loadAndMerge either reports and wipes the persisted
 * counts or folds the in-memory counts into them. Each recordAccess updates one count under the
 * records lock and rewrites the whole JSON.
 */
package com.bytedance.geckox.statistic

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.geckox.logger.GeckoLogger
import com.bytedance.geckox.gson.GsonHolder
import com.bytedance.geckox.statistic.model.AccessModel
import com.google.gson.JsonSyntaxException

/**
 * 界面展示相关统计，用于上传展示次数
 */
object AccessStatistics {
    // <accessKey,<channel,accessModel>>
    private val records = mutableMapOf<String, MutableMap<String, AccessModel>>()
    private lateinit var cache: SharedPreferences
    private lateinit var cacheEditor: SharedPreferences.Editor
    /**
     * Stays false until a load finishes, which keeps saveToCache from overwriting persisted counts
     * with a partial in-memory map.
     */
    private var loaded = false

    private fun saveToCache() {
        if (!loaded)
            return
        val begin = System.currentTimeMillis()
        // The whole map is serialized on every call, so the cost grows with the number of keys and
        // channels. apply writes asynchronously.
        cacheEditor.putString("gecko_access_aggr", GsonHolder.instance().gson.toJson(records)).apply()
        GeckoLogger.d("gecko-debug-tag", "gecko access aggr cost:" + (System.currentTimeMillis() - begin))
    }

    fun initialize(context: Context) {
        cache = context.getSharedPreferences("gecko_access", Context.MODE_PRIVATE)
        cacheEditor = cache.edit()
    }

    /**
     * 分为业务加载和非业务加载，业务加载时会清理和上传本地缓存，非业务加载只做本地缓存的合并
     *
     * @param clearAndReport true为业务加载，false为非业务加载，初始化时使用false
     */
    fun loadAndMerge(clearAndReport: Boolean) {
        val cacheInfo = cache.getString("gecko_access_aggr", null)
        if (cacheInfo.isNullOrEmpty()) {
            loaded = true
            return
        }
        val trimInfo = cacheInfo.replace("\n", "").replace("\r", "")
        synchronized(records) {
            val type = AccessMapTypeToken().type
            val fileRecords = try {
                GsonHolder.instance().gson.fromJson<MutableMap<String, MutableMap<String, AccessModel>>?>(trimInfo, type)
            } catch ( e:JsonSyntaxException) {
                // Unparseable JSON is removed from the preferences, so the next load starts empty.
                cacheEditor.putString("gecko_access_aggr", null).apply()
                null
            }
            // A null or empty parse result returns before loaded is set, so saveToCache keeps
            // skipping writes.
            if (fileRecords.isNullOrEmpty())
                return //这种情况可能会长期无法加载
            when (clearAndReport) {
                true -> {//直接全量上传文件
                    StatisticReporter.reportAccess(fileRecords)
                    // clear() removes every key in this preferences file and commit() writes
                    // synchronously. In-memory records are cleared as well.
                    cacheEditor.clear().commit()
                    records.clear()
                }
                false -> {
                    //聚合两个map，目标为fileRecords
                    for ((k, v) in records) {
                        if (fileRecords.containsKey(k)) {
                            val fileChannel = fileRecords[k]!!
                            for ((k1, v1) in v) {
                                if (fileChannel.containsKey(k1)) {
                                    fileChannel[k1]!!.let {
                                        it.timesVisit += v1.timesVisit
                                        it.timesHitLocal += v1.timesHitLocal
                                    }
                                } else {
                                    fileChannel[k1] = v1
                                }
                            }
                        } else {
                            fileRecords[k] = v
                        }
                    }
                    // Memory is replaced by the merged map, so counts recorded before loading
                    // survive and the next save writes the combined totals.
                    records.clear()
                    records.putAll(fileRecords)
                }
            }
            loaded = true
        }
    }

    /**
     * 记录一次界面展示
     * @param hitCache 是否命中终端包
     */
    fun recordAccess(accessKey: String, channel: String, hitCache: Boolean) {
        synchronized(records) {
            val channelMap = records[accessKey] ?: mutableMapOf<String, AccessModel>().also {
                records[accessKey] = it
            }
            val accessModel = channelMap[channel]
            // A channel's first record takes its starting counts from the AccessModel constructor.
            // Later calls add one visit and, on a local hit, one timesHitLocal.
            if (accessModel == null) {
                channelMap[channel] = AccessModel(hitCache)
                saveToCache()
                return
            }
            if (hitCache) {
                accessModel.timesHitLocal++
            }
            accessModel.timesVisit++
            saveToCache()
        }
    }


}
