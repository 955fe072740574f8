/*
 * Holds course-playback helpers for the video lesson screens: purchase state, resume position,
 * screen and settings checks, and navigation to the order, lesson detail and teacher profile
 * pages. Most methods first pass their arguments and a numeric id to PatchProxy.proxy with the
 * shared changeQuickRedirect field, and return the proxy's result instead of running their own
 * body when isSupported is true. The navigation methods build a logger parameter map, nest it
 * under "loggerExtraKey" in the route parameters, then open a schema or route. openOrderPage calls
 * isPurchasable to decide which page it opens.
 */
package com.bytedance.ep.m_video_lesson.utils

import android.content.Context
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.basebusiness.common.CommonActivity
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.basebusiness.utils.ext.withParams
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_video_lesson.IVideoLessonService
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.rpc_idl.assist.getCourseTypeName
import com.bytedance.ep.rpc_idl.assist.getDefaultSku
import com.bytedance.ep.rpc_idl.assist.LessonInfoUtils
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.ButtonStatus
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.Router
import kotlin.jvm.JvmStatic

class CoursePlayUtils {
    companion object {

        /**
         * Shared by every proxied method in this companion and handed to PatchProxy.proxy on each
         * call; it starts as null.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic

        fun isPurchasable(goods: Goods): Boolean {
            val patch = PatchProxy.proxy(arrayOf(goods), this, changeQuickRedirect, false, 20966)
            if (patch.isSupported) {
                return patch.result as Boolean
            }

            // Only a default SKU whose button status equals Purchasing or OrderDetail counts. A
            // missing SKU, purchase info or status gives false through the elvis.
            return goods.getDefaultSku()?.purchaseInfo?.buttonStatus?.let { buttonStatus ->
                buttonStatus == ButtonStatus.Purchasing.value || buttonStatus == ButtonStatus.OrderDetail.value
            } ?: false
        }


        /**
         * Removing FLAG_SECURE lets screenshots and screen recording capture this window again.
         * Nothing happens when the activity has no window.
         */
        fun clearSecureFlag(activity: FragmentActivity) {
            val patch = PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, 20960)
            if (patch.isSupported) {
                return
            }

            activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        fun isStatusOne(integer: Int?): Boolean {
            val patch = PatchProxy.proxy(arrayOf(integer), this, changeQuickRedirect, false, 20974)
            if (patch.isSupported) {
                return patch.result as Boolean
            }
            // 2 and 3 return false here, and the comparison below also gives false for null and
            // for any value other than 1.
            if (integer == 2 || integer == 3) {
                return false
            }
            return integer == 1
        }

        fun getLastPlayTime(lessonInfo: LessonInfo?): Long {
            var patch = PatchProxy.proxy(arrayOf(lessonInfo), this, changeQuickRedirect, false, 20964)
            if (patch.isSupported) {
                return patch.result as Long
            }
            // A null lesson, or one the user has no bought access to, always resumes from 0.
            if (lessonInfo == null || !LessonInfoUtils.isBoughtAuth(lessonInfo)) {
                return 0
            }
            // History time and duration are multiplied by 1000 to get milliseconds. Example:
            // lastPlayTime 90 and duration 600 give 90000 < 600000, so 90000. A lastPlayTime of
            // 600 reaches the duration and returns 0, so a finished lesson restarts. A missing
            // duration becomes 0, which also forces 0.
            val lastPlayTimeMs = (lessonInfo.history?.lastPlayTime ?: 0L) * 1000
            val durationMs = (lessonInfo.video?.duration?.toLong() ?: 0L) * 1000
            return if (lastPlayTimeMs < durationMs) lastPlayTimeMs else 0
        }

        fun isVideoLessonPage(): Boolean {
            val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20963)
            if (patch.isSupported) {
                return patch.result as Boolean
            }

            // Checks only the activity that ActivityUtils reports as topmost, not the caller's own
            // context.
            return ActivityUtils.getTopActivity() is VideoLessonActivity
        }

        fun isCommonPage(): Boolean {
            val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20968)
            if (patch.isSupported) {
                return patch.result as Boolean
            }

            return ActivityUtils.getTopActivity() is CommonActivity
        }

        fun isVideoMarkIgnoreOther(): Boolean {
            val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20965)
            if (patch.isSupported) {
                return patch.result as Boolean
            }

            // Read from the "local_settings" store, defaulting to false; also false when
            // SettingsFacade has no instance.
            return SettingsFacade.getInstance()?.getSettingOrDefault("key_video_mark_ignore_other", false, "local_settings") ?: false
        }

        /** The user's background play switch, kept in the "local_settings" store (off until set). */
        fun isBackgroundPlayEnabled(): Boolean {
            return SettingsFacade.getInstance()?.getSettingOrDefault("key_video_background_play", false, "local_settings") ?: false
        }

        @JvmStatic
        fun isLandscapeVideo(video: Video?): Boolean {
            if (video == null) {
                return false
            }
            val width = video.width
            val height = video.height
            // A zero width or height counts as not landscape. A square video counts as landscape:
            // 1920x1080 and 1080x1080 give true, 720x1280 gives false.
            return !(width == 0 || height == 0) && width >= height
        }

        /**
         * A null goods returns at once. Otherwise it builds the logger map and then opens the
         * order detail schema or hands off to the video lesson service, depending on
         * isPurchasable.
         */
        fun openOrderPage(activity: FragmentActivity, goods: Goods?, fromCoursePlayPage: Boolean, extraMap: Map<String, Any>, callback: Function1<Boolean, Unit>?) {
            val patch = PatchProxy.proxy(arrayOf(activity, goods, fromCoursePlayPage, extraMap, callback), this, changeQuickRedirect, false, 20961)
            if (patch.isSupported) {
                return
            }

            goods ?: return
            val courseId = goods.getDefaultSku()?.courseInfo?.courseIdStr
            val courseType = goods.getDefaultSku()?.courseInfo?.getCourseTypeName()
            // Fixed logger defaults. The coupon flag is 1 only when the coupon list has entries.
            val extraLoggerKey = buildMap<String, Any?> {
                put("course_id", courseId)
                put("course_type", courseType)
                put("goods_id", goods.goodsIdStr)
                put("is_coupon", if (goods.couponList.isNullOrEmpty()) 0 else 1)
                put("req_id", "")
                put("first_tab", "course_play_detail_page")
                put("enter_from", "course_play_detail_page")
                put("cell_type", "course")
            }.toMutableMap()
            // Caller entries overwrite the defaults above with the same key.
            extraLoggerKey.putAll(extraMap)
            // "source" is read back from extraMap. When extraMap lacks it, the value depends on
            // whether the call came from the play page.
            extraLoggerKey["source"] = extraMap["source"] ?: if (fromCoursePlayPage) "course_play" else "course_play_detail_page"
            // Parameters for the service's order page; the logger map rides inside them.
            val bundle = buildMap<String, Any?> {
                put("cell_id", goods.goodsIdStr)
                put("cell_type", CellType.Goods.value.toString())
                put("version", goods.version.toString())
                put("loggerExtraKey", extraLoggerKey)
            }
            // Goods that are already purchasing or have an order go to the order detail page by
            // its order number. Everything else goes to the service.
            if (isPurchasable(goods)) {
                val orderNo = goods.getDefaultSku()?.tradeInfo?.orderNo
                val pageSource = LessonLogger.fromContext(activity)?.getPageSource() ?: "course_play_detail_page"
                RouterUtils.openSchema(
                    activity, "order_detail",
                    mutableMapOf<String, Any?>(
                        "order_no" to orderNo,
                        "enter_from" to "course_detail",
                        "source" to pageSource,
                        "loggerExtraKey" to extraLoggerKey,
                    )
                )
            } else {
                // A null callback becomes a no-op lambda. If the service is not registered,
                // nothing opens.
                ServiceManager.getService(IVideoLessonService::class.java)?.jumpToFlutterOrderPage(goods, bundle, callback ?: {})
            }
        }

        fun openLessonDetail(
            context: Context,
            goods: Goods?,
            reqId: String? = null,
            source: String? = null,
            loggerExtraKey: Map<String, Any?>? = null,
        ) {
            val patch = PatchProxy.proxy(arrayOf(context, goods, reqId, source, loggerExtraKey), this, changeQuickRedirect, false, 20972)
            if (patch.isSupported) {
                return
            }

            goods ?: return
            // An explicit source wins, then the logger found for the context, then the fixed page
            // name.
            val pageSource = source ?: LessonLogger.fromContext(context)?.getPageSource() ?: "course_play_detail_page"
            val courseId = goods.getDefaultSku()?.courseInfo?.courseIdStr
            val courseType = goods.getDefaultSku()?.courseInfo?.getCourseTypeName()
            // loggerExtraKey entries are put in last through apply, so they replace any default
            // here, including "source".
            val eventParams = hashMapOf<String, Any?>(
                "course_id" to courseId,
                "course_type" to courseType,
                "first_tab" to "course_play_detail_page",
                "goods_id" to goods.goodsIdStr,
                "is_coupon" to if (goods.couponList.isNullOrEmpty()) 0 else 1,
                "req_id" to reqId,
                "source" to pageSource,
                "enter_from" to "course_play_detail_page",
                "cell_type" to "course",
            ).apply { loggerExtraKey?.let { putAll(it) } }

            val bundle = buildMap<String, Any?> {
                put("cell_id", goods.goodsIdStr)
                put("cell_type", "9")
                put("version", goods.version.toString())
                put("loggerExtraKey", eventParams)
            }

            // Opens the lesson detail route with the bundle as its parameters.
            Router.buildRoute(context, "//detail/lesson_detail").withParams(bundle).open();
        }

        fun getSquareCoverUrl(info: CourseInfo?): String {
            val patch = PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, 20975)
            if (patch.isSupported) {
                return patch.result as String
            }

            // Takes the first URL of the first cover. Any null or empty step returns "".
            return info?.squareCover?.firstOrNull()?.urlList?.firstOrNull()?.url ?: ""
        }

        fun getSquareCoverBlurUrl(info: CourseInfo?): String {
            val patch = PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, 20969)
            if (patch.isSupported) {
                return patch.result as String
            }

            // Same lookup as getSquareCoverUrl, but on the blurred cover list.
            return info?.squareCoverBlur?.firstOrNull()?.urlList?.firstOrNull()?.url ?: ""
        }

        fun getMaskedUserInfo(): String {
            val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20971)
            if (patch.isSupported) {
                return patch.result as String
            }

            // Without an account service or a current user, phone and id are null and appear as
            // "null" in the template below.
            val curUser = ServiceManager.getService(IAccountService::class.java)?.getCurUser()
            val phoneNum = curUser?.phoneNum
            // Characters at indices 3 to 6 are replaced with four asterisks. A non-empty number
            // shorter than 7 characters makes replaceRange throw. A null or empty number is kept
            // as is.
            val maskedPhoneNum = if (phoneNum.isNullOrEmpty()) phoneNum else phoneNum.replaceRange(3, 7, "****").toString()
            // Two lines: the masked phone, then the user id. Example: "12345678901" becomes
            // "123****8901".
            return "$maskedPhoneNum\n${curUser?.userId}"
        }

        fun openTeacherProfile(
            context: Context,
            user: User?,
            courseInfo: CourseInfo?,
            jumpToCellByIndex: Int? = null,
            extraMap: Map<String, Any?>? = null,
            requestCode: Int = 0,
        ) {
            val patch = PatchProxy.proxy(arrayOf(context, user, courseInfo, jumpToCellByIndex, extraMap, requestCode), this, changeQuickRedirect, false, 20962)
            if (patch.isSupported) {
                return
            }

            user ?: return
            courseInfo ?: return
            // More than one subject gives a fixed multi-subject label, exactly one gives its name
            // (or "" if unnamed), and none or null gives "".
            val subjectCount = courseInfo.subjects?.size ?: 0
            val subject = when {
                subjectCount > 1 -> "多学科"
                courseInfo.subjects?.size == 1 -> courseInfo.subjects?.firstOrNull()?.name ?: ""
                else -> ""
            }
            // requestCode is handed to the schema call along with the teacher uid, extra logger
            // fields and the optional cell index to jump to.
            RouterUtils.openSchema(
                context,
                "teacher/profile",
                mutableMapOf<String, Any?>(
                    "teacher_id" to user.uid,
                    "loggerExtraKey" to mutableMapOf<String, Any?>(
                        "course_id" to courseInfo.courseIdStr,
                        "course_name" to courseInfo.title,
                        "subject" to subject,
                        "course_version_id" to courseInfo.version.toString(),
                        "enter_from" to "course_detail",
                    ).apply { extraMap?.let { putAll(it) } },
                    "enter_from" to "course_detail",
                    "jumpToCellByIndex" to jumpToCellByIndex,
                ),
                requestCode
            )
        }
    }
}
