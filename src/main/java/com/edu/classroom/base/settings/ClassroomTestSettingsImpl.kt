/*
 * Serves the classroom_test_settings values from the storage object given at construction, and
 * writes incoming settings data into that storage. getTestSettings builds a TestSettings from the
 * stored string and keeps it in mCachedSettings; getTestIntSettings reads its value on every call.
 * updateSettings must run before a later getTestSettings can see changed data, because it both
 * writes the string and drops the cached object. When updateSettings gets null, it may load
 * classroom_core_settings data itself, guided by what versionStore holds for this class's key.
 */
package com.edu.classroom.base.settings

import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

class `ClassroomTestSettings$$Impl`(private var mStorage: com.bytedance.news.common.settings.api.g?) : ClassroomTestSettings {
    private val mStickySettings = ConcurrentHashMap<String, Any>()
    private val mTransientSettings = ConcurrentHashMap<String, Any>()
    /**
     * Holds the TestSettings built for settings_for_test; getTestSettings fills the entry and
     * updateSettings removes it once a new string is stored.
     */
    private val mCachedSettings = ConcurrentHashMap<String, Any>()
    /**
     * Hands out a new TestSettingsFactory or TestSettingsParser when asked for that class, and
     * null for any other class.
     */
    private val mInstanceCreator =
            object : com.bytedance.news.common.settings.a.c_2 {
                override fun <T> a(clazz: Class<T>?): T? {
                    return if (clazz == TestSettingsFactory::class.java) {
                        TestSettingsFactory() as T
                    } else if (clazz == TestSettingsParser::class.java) {
                        TestSettingsParser() as T
                    } else {
                        null
                    }
                }
            }
    private val mExposedManager = com.bytedance.news.common.settings.api.b.a_2.a(com.bytedance.news.common.settings.a.a_2.b())
    private val iEnsure: IEnsure? = com.bytedance.news.common.service.manager.d.a(IEnsure::class.java)
    override fun getTestSettings(): TestSettings? {
        var value: TestSettings?
        return if (mCachedSettings.containsKey("settings_for_test")) {
                    value = mCachedSettings["settings_for_test"] as TestSettings?
                    if (value == null) {
                        value = com.bytedance.news.common.settings.a.b_2.a(
                                TestSettingsFactory::class.java,
                                mInstanceCreator
                        ).create()
                        if (iEnsure != null) {
                            iEnsure!!.ensureNotReachHere("value == null settings_for_test")
                        }
                    }
                    value
                } else {
                    val settings = mStorage
                    // With no storage, or with d giving false for the key, a default from
                    // TestSettingsFactory is used instead of parsing a stored string.
                    value = if (settings != null && settings!!.d("settings_for_test")) {
                                val content = settings!!.a("settings_for_test")
                                com.bytedance.news.common.settings.a.b_2.a(
                                        TestSettingsParser::class.java,
                                        mInstanceCreator
                                ).parse(content)
                            } else {
                                com.bytedance.news.common.settings.a.b_2.a(
                                        TestSettingsFactory::class.java,
                                        mInstanceCreator
                                ).create()
                            }
                    // Only a non-null result is cached, since ConcurrentHashMap rejects null
                    // values.
                    if (value != null) mCachedSettings["settings_for_test"] = value
                    value
                }
    }

    override fun getTestIntSettings(): Int {
        val settings = mStorage
        // Nothing is cached here: each call asks mStorage again, and -1 is returned when there is
        // no storage or d gives false for the key.
        return if (settings != null && settings!!.d("settings_for_int_test")) {
                    settings!!.b("settings_for_int_test")
                } else {
                    -1
                }
    }

    override fun updateSettings(data: com.bytedance.news.common.settings.api.d?) {
        var settingsClient = data
        val versionStore = com.bytedance.news.common.settings.a.g.a(com.bytedance.news.common.settings.a.a_2.b())
        // 未传入数据时，根据记录的版本决定是否从本地缓存加载 classroom_core_settings
        if (settingsClient == null) {
            // First branch, taken when c's value for this class's key differs from VERSION: core
            // settings data is loaded, and VERSION is passed to versionStore.a always when
            // mExposedManager.a() is false, but only if data was found when it is true or throws.
            if (VERSION != versionStore.c("classroom_test_settings_com.edu.classroom.base.settings.ClassroomTestSettings")) {
                settingsClient = com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a_2.b())
                        .a("classroom_core_settings")
                try {
                    if (mExposedManager.a()) {
                        if (settingsClient != null) {
                            versionStore.a(
                                    "classroom_test_settings_com.edu.classroom.base.settings.ClassroomTestSettings",
                                    VERSION
                            )
                        }
                    } else {
                        versionStore.a(
                                "classroom_test_settings_com.edu.classroom.base.settings.ClassroomTestSettings",
                                VERSION
                        )
                    }
                } catch (tr: Throwable) {
                    if (settingsClient != null) {
                        versionStore.a(
                                "classroom_test_settings_com.edu.classroom.base.settings.ClassroomTestSettings",
                                VERSION
                        )
                    }
                    // A throw from the block above is reported through iEnsure when that service
                    // is present, and otherwise swallowed.
                    if (iEnsure != null) {
                        iEnsure!!.ensureNotReachHere(tr, "isUseOneSpForAppSettings error")
                    }
                }
            } else if (versionStore.c(
                            "classroom_test_settings_com.edu.classroom.base.settings.ClassroomTestSettings",
                            "classroom_core_settings"
                    )
            ) {
                // Second branch: c with the key and the core settings name returns true, so the
                // core settings data is loaded without writing to versionStore.
                settingsClient = com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a_2.b())
                        .a("classroom_core_settings")
            } else {
                try {
                    // Third branch: data is loaded only while mExposedManager.a() holds and e
                    // gives false for the key, and d is then called with the key.
                    if (settingsClient == null && mExposedManager.a()) {
                        if (!versionStore.e("classroom_test_settings_com.edu.classroom.base.settings.ClassroomTestSettings")) {
                            settingsClient =
                                    com.bytedance.news.common.settings.a.e.a(com.bytedance.news.common.settings.a.a_2.b())
                                            .a("classroom_core_settings")
                            versionStore.d(
                                    "classroom_test_settings_com.edu.classroom.base.settings.ClassroomTestSettings"
                            )
                        }
                    }
                } catch (tr: Throwable) {
                    if (iEnsure != null) {
                        iEnsure!!.ensureNotReachHere(tr, "isUseOneSpForAppSettings error")
                    }
                }
            }
        }
        val storage = mStorage
        // Nothing is written unless both a settings source and storage exist, so a null input for
        // which no branch above found data leaves storage untouched.
        if (settingsClient != null && storage != null) {
            val json = settingsClient!!.a()
            if (json != null) {
                // A key absent from the JSON leaves its earlier stored value, and for
                // settings_for_test the cached object, as they are.
                if (json.has("settings_for_test")) {
                    storage!!.a("settings_for_test", json.optString("settings_for_test"))
                    // Removing the cache entry makes the next getTestSettings parse the newly
                    // stored string instead of returning the old object.
                    mCachedSettings.remove("settings_for_test")
                }
                if (json.has("settings_for_int_test")) {
                    storage!!.a("settings_for_int_test", json.optInt("settings_for_int_test"))
                }
            }
            // storage.a() runs only after both writes, and versionStore.b then receives the key
            // together with the value c returns on the settings source.
            storage!!.a()
            versionStore.b(
                    "classroom_test_settings_com.edu.classroom.base.settings.ClassroomTestSettings",
                    settingsClient!!.c()
            )
        }
    }

    companion object {
        private const val VERSION = 894627804
        private val GSON = Gson()
    }
}
