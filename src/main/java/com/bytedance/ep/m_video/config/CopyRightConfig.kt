package com.bytedance.ep.m_video.config

import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.keva.Keva
import java.io.Serializable

data class CopyRightConfig(
    var forbidShot: Boolean = false,
    var waterMark: Boolean = false,
    var copyrightStatement: Boolean = false,
    var forbidScreenCast: Boolean = false,
    var orgName: String = ""
) : Serializable {
    companion object {
        fun createDefault(lessonInfo: LessonInfo?): CopyRightConfig {
            val orgName = lessonInfo?.orgName ?: ""
            // Only orgName comes from the lesson; a null lesson gives "".
            return CopyRightConfig(true, true, true, true, orgName)
        }

        fun createFromLessonInfo(lessonInfo: LessonInfo?): CopyRightConfig {
            val keva = Keva.getRepo("keva_xuelang_default_repo")
            // A missing key counts as true, so the lesson's own flags apply unless the switch has
            // been stored as false.
            val enableCopyRightConfig = keva.getBoolean("enable_copy_right", true)
            if (!enableCopyRightConfig) {
                // orgName keeps its default "" here.
                return CopyRightConfig(false, false, false, false)
            }
            // Arguments map by position: enableAntiTheaterRip fills forbidShot and
            // enableScreenProhibited fills forbidScreenCast. A null lesson yields false for every
            // flag and "" for orgName.
            val forbidWatch = lessonInfo?.enableAntiTheaterRip ?: false
            val waterMark = lessonInfo?.enableWatermark ?: false
            val copyrightStatement = lessonInfo?.enableCopyrightStatement ?: false
            val forbidScreen = lessonInfo?.enableScreenProhibited ?: false
            val orgName = lessonInfo?.orgName ?: ""
            val copyRightConfig = CopyRightConfig(forbidWatch, waterMark, copyrightStatement, forbidScreen, orgName)
            AppLogger.debug("CopyRightConfig", "CopyRightConfig $copyRightConfig")
            return copyRightConfig
        }
    }
}
