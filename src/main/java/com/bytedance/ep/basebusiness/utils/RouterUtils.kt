/*
 * Wraps SmartRouter so app code can open pages by route with the right parameter keys. openSchema
 * is the general entry: it parses a schema string, merges its query values with caller extras and,
 * by host, opens the native home, a transparent Flutter page or a full Flutter page. Other methods
 * open fixed routes. A persisted flag, read and written with getValue and putValue, keeps the
 * interest page to one showing.
 */
package com.bytedance.ep.basebusiness.utils

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.bytedance.ep.basebusiness.utils.ext.withParams
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.rpc_idl.model.ep.apicourse.AnchorType
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.ep.utils.keva.putValue
import com.bytedance.router.SmartRouter

object RouterUtils {

    /**
     * Failures while parsing or routing are swallowed by the catch below, so a bad schema opens
     * nothing instead of crashing the caller.
     */
    fun openSchema(context: Context, schema: String, map: Map<String, Any?>? = null, animType: Int = 0) {
        try {
            var uri = Uri.parse(schema)
            // A schema with no scheme, such as "course/detail?id=1", has no host; reparsing it as
            // "//course/detail?id=1" makes "course" the host and "/detail" the path.
            uri.host ?: let { uri = Uri.parse("//$schema") }
            // If there is still no host, nothing is opened.
            uri.host ?: return
            val params = HashMap<String, Any?>()
            // Query values arrive as strings, and a repeated key keeps the first value that Uri
            // returns for it.
            val queryParameterNames = uri.queryParameterNames?.takeIf { it.isNotEmpty() }
            queryParameterNames?.forEach { paramKey ->
                uri.getQueryParameter(paramKey)?.let { values ->
                    params[paramKey] = values
                }
            }
            // Caller entries are added after the query values, so a key present in both takes the
            // caller's value.
            map?.let {
                params.putAll(it)
            }
            // The host selects the container: home and dynamic_resolve go to the native home page,
            // the two dialog hosts go to the transparent Flutter page, and any other host goes to
            // the full Flutter page.
            if (uri.host == "home") {
                // activity_anim_type不加
                val routerBuilder = SmartRouter.buildRoute(context, "//native_home")
                    .withParam("pop_until_home_page", true)
                    .withParam("target", "study")
                // The params entry is attached only when something was collected, so an empty map
                // is never passed.
                if (params.isNotEmpty()) {
                    routerBuilder.withParam("params", params)
                }
                routerBuilder.open()
                AppLogger.debug("EPRouterUtils", "jumpToFlutterPage  MainActivity, schema = $schema")
            } else if (uri.host == "dynamic_resolve") {
                // 把原始schema交给首页处理
                SmartRouter.buildRoute(context, "//native_home")
                    .withParam("jumpFromMainActivity", true)
                    .withParam("schema", schema)
                    .open()
            } else if (uri.host == "create_order_dialog" || uri.host == "claim_coupon_dialog") {
                //半透明页面跳转
                val transparentRouterBuilder = SmartRouter.buildRoute(context, "//transparent_flutter_page")
                    .withParam("route", "/${uri.host}${uri.path}")
                    .withParam("activity_anim_type", animType)
                if (params.isNotEmpty()) {
                    transparentRouterBuilder.withParam("params", params)
                }
                transparentRouterBuilder.open()
            } else {
                // The Flutter route is rebuilt from host and path, so "//course/detail" becomes
                // "/course/detail"; the query string is not part of it and travels in params
                // instead.
                val routerBuilder = SmartRouter.buildRoute(context, "//flutter_page")
                    .withParam("route", "/${uri.host}${uri.path}")
                    .withParam("activity_anim_type", animType)
                if (params.isNotEmpty()) {
                    routerBuilder.withParam("params", params)
                }
                routerBuilder.open()
                AppLogger.debug("EPRouterUtils", "jumpToFlutterPage  MainActivity, schema = $schema")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openHomeTarget(context: Context, target: String = "feed") {
        SmartRouter.buildRoute(context, "//native_home")
            .withParam("pop_until_home_page", true)
            .withParam("target", target)
            .open()
    }

    fun openCommonFragment(context: Context, fragmentClassName: String, bundle: Bundle = Bundle(), lightStatusBar: Boolean =
        true, translucentStatusBar: Boolean = false, animType: Int = 0, requestCode: Int = Int.MIN_VALUE) {
        val builder = SmartRouter.buildRoute(context, "//common")
            .withParam("fragment", fragmentClassName)
            .withParam("light_status_bar", lightStatusBar)
            .withParam("activity_anim_type", animType)
            .withParam("translucent_status_bar", translucentStatusBar)
            .a(bundle)

        // Int.MIN_VALUE is the sentinel for no request code; it chooses the plain open over open
        // with a result code.
        if (requestCode == Int.MIN_VALUE) {
            builder.open()
        } else {
            builder.open(requestCode)
        }
    }

    fun openCourseGivingDialog(context: Context, scene: Int, receiveId: Long) {
        SmartRouter.buildRoute(context, "//course_giving_dialog")
            .withParam("course_giving_pop_scene", scene)
            .withParam("course_giving_receive_id", receiveId)
            .open()
    }

    fun openNewUserGivingDialog(context: Context, taskId: Long, receiveId: Long) {
        SmartRouter.buildRoute(context, "//new_user_giving_dialog")
            .withParam("task_id",taskId)
            .withParam("receive_id",receiveId)
            .open()
    }

    fun openChangePhoneNew(context: Context,ticketParams:String?,source:String){
        SmartRouter.buildRoute(context, "//change_phone/new")
            .withParam("ticket_params",ticketParams)
            .withParam("source",source)
            .open()
    }

    private var coldInterestShown: Boolean = false

    fun setColdInterestShown(coldInterestShown: Boolean) {
        this.coldInterestShown = coldInterestShown
    }

    /**
     * The interest label page opens only on the first launch after an update, and only if the
     * persisted flag is still false.
     */
    fun openHomeOrColdInterest(context:Context) {
        val isFirstLaunchAfterUpdate = AppConfig.isFirstLaunchAfterUpdate()
        val isShown = getValue("is_show_cold_interest_page", false)

        // 兴趣标签页只展示一次，之后都进首页
        val target = if (isFirstLaunchAfterUpdate && !isShown) {
            // The flag is written before navigation, so the page is not shown again even if it is
            // left early.
            putValue(true, "is_show_cold_interest_page")
            "//interest_label_page"
        } else {
            "//native_home"
        }

     SmartRouter.buildRoute(context, target)
            .open()
    }

    /**
     * 打开换绑手机号旧手机页面
     */
    fun openChangePhoneOld(context: Context) {
        SmartRouter.buildRoute(context, "//change_phone/old")
            .open()
    }


    /**
     * 打开换绑手机号授权页面
     */
    fun openChangePhoneThreeAuthorize(context: Context) {
        SmartRouter.buildRoute(context, "//change_phone_three_authorize")
            .open()
    }



    /**
     * When paramsMap is given it is filled in place, so the caller's map also receives the course
     * keys.
     */
    fun openCourseDetail(
        context: Context,
        info: CourseInfo?,
        anchorLessonId: String? = null,
        checkArrange: Boolean = false,
        paramsMap: HashMap<String, Any?>? = null,
        extra: Map<String, Any>
    ) {
        info ?: return
        val params: HashMap<String, Any?> = paramsMap ?: HashMap()
        params["course_id"] = info.courseIdStr
        params["course_type"] = info.courseType.toString()
        params["teacher_id"] = info.mainTeacher?.uidStr
        params["loggerExtraKey"] = extra

        when (CourseType.fromValue(info.courseType)) {
            CourseType.LiveCourse -> {
                // Live courses anchor by time only when checkArrange is set; otherwise the anchor
                // type is 0.
                params["_anchor_type"] = if (checkArrange) AnchorType.Time.value else 0
            }
            CourseType.CombinationCourse, CourseType.AudioCourse -> {
                params["_anchor_type"] = AnchorType.Time.value
            }
            else -> {
                // Other course types anchor to a lesson instead, and only when an id is supplied.
                if (anchorLessonId != null) {
                    params["anchor_lesson_id"] = anchorLessonId
                }
            }
        }

        SmartRouter.buildRoute(context, "//detail/my_course_detail").withParams(params).open()
    }
}
