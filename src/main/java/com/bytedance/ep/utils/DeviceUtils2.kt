/*
 * Answers device questions from system sources: brand and manufacturer strings from Build, total
 * RAM from ActivityManager, the CPU hardware name from /proc/cpuinfo, screen and visible-window
 * sizes from WindowManager and resources, and whether the display has a notch. Most members first
 * call PatchProxy.proxy and, when the returned result reports isSupported, return that result
 * instead of running their own body. hasNotch is the only caller of the private notch checks. On
 * newer SDKs it reads the platform cutout resource; on older ones it dispatches by lowercased
 * brand to a vendor-specific probe. Most lookups fall back to a default (empty string, false, zero
 * or system display metrics) instead of returning nothing.
 */
package com.bytedance.ep.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.BufferedReader
import java.io.FileReader

object DeviceUtils2 {
    /**
     * Handed to every PatchProxy.proxy call in this object; it starts null.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    val brand: String
        get() {
            // Build.BRAND is treated as possibly null, and the elvis turns that into an empty
            // string, so callers can lowercase and compare without a null check.
            val MANUFACTURER = Build.BRAND
            return MANUFACTURER ?: ""
        }

    val isXiaomi: Boolean
        get() {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31534)
            // A supported proxy result replaces the comparison below and must be a Boolean, or the
            // cast throws; the same holds for the typed casts in every other member.
            if (patchProxyResult.isSupported) return patchProxyResult.result as Boolean
            // Lowercasing the brand lets any capitalization match the literal; an empty brand
            // never matches.
            return brand.lowercase() == "xiaomi"
        }

    val totalMemoryMb: Long
        get() {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31549)
            if (patchProxyResult.isSupported) return patchProxyResult.result as Long
            val am = AppHolder.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memInfo = ActivityManager.MemoryInfo()
            am.getMemoryInfo(memInfo)
            // Converts bytes to mebibytes and rounds up: totalMem of 3,000,000,000 bytes is
            // 2861.02 MiB, reported as 2862.
            return Math.ceil(memInfo.totalMem.toDouble() / (1024 * 1024)).toLong()
        }

    val cpuHardware: String
        get() {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31529)
            if (patchProxyResult.isSupported) return patchProxyResult.result as String
            var hardware = ""
            try {
                // use closes the reader even when an exception ends the loop, and the catch below
                // swallows any exception, so hardware keeps whatever was found before the failure.
                BufferedReader(FileReader("/proc/cpuinfo")).use { br ->
                    var line: String
                    while (br.readLine().also { line = it } != null) {
                        // Splits on every colon and keeps only lines with exactly two parts, so a
                        // line like "Hardware\t: X" yields a key and a value, while lines with no
                        // colon or several colons are skipped.
                        val arr = line.split(":".toRegex()).toTypedArray()
                        if (arr.size != 2) {
                            continue
                        }
                        if (arr[0]
                                .startsWith("Hardware")
                        ) {
                            // Trimming drops every character at or below a space (whitespace and
                            // control characters) at both ends; a later Hardware line overwrites
                            // an earlier one.
                            hardware = arr[1].trim { it <= ' ' }
                        } else if (arr[0].startsWith("processor")) {
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
            // Build.HARDWARE is used only when cpuinfo gave nothing and isHuawei is true;
            // otherwise an empty result is returned as is.
            if (TextUtils.isEmpty(hardware) && isHuawei) {
                hardware = Build.HARDWARE
            }
            return hardware
        }

    /**
     * =================以下部分为判断机型是否异形屏===================
     */
    /**
     * OPPO 刘海屏判断
     */
    private fun hasOppoScreenFeature(context: Context): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 31533)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // A device that does not declare this system feature reports false.
        return context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
    }

    /**
     * 小米刘海屏判断
     */
    private fun hasMiuiNotch(context: Context): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 31543)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // Reads an integer system property with default 0, so only an explicit value of 1 counts
        // as a notch.
        return SystemPropertiesHelper.getSystemPropertyInt("ro.miui.notch", 0) == 1
    }

    /**
     * android P刘海判断
     */
    private fun hasDisplayCutoutConfig(context: Context): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 31524)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        try {
            val resources = context.resources
            // getIdentifier returns 0 when the named platform resource does not exist, which
            // leaves the string null.
            val resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android")
            var displayCutoutResId: String? = null
            if (resourceId > 0) {
                displayCutoutResId = resources.getString(resourceId)
            }
            // A null or empty config string means no cutout; any non-empty string, whatever its
            // content, counts as a cutout.
            if (displayCutoutResId == null || TextUtils.isEmpty(displayCutoutResId)) {
                return false
            }
        } catch (ex: Exception) {
            // Any failure while reading resources is reported as no notch.
            return false
        }
        return true
    }

    fun getNavigationBarHeight(context: Context?): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 31527)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Int
        // A null context yields 0 rather than a height.
        if (context == null) {
            return 0
        }
        val resources = context.resources
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        // getDimensionPixelSize converts the platform dimension to whole pixels for the current
        // density.
        return resources.getDimensionPixelSize(resourceId)
    }

    @JvmStatic
    val isGoogleDevice: Boolean
        get() {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), null, changeQuickRedirect, true, 31528)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }
            val manufacturer = brand.lowercase()
            // The brand is lowercased before comparison, so either literal matches in any
            // capitalization.
            val result = (manufacturer == "google"
                    || manufacturer == "android")
            return result
        }

    /**
     * 判断是否为平板设备
     *
     * @return true:平板,false:手机
     */
    @JvmStatic
    fun isLargeScreen(context: Context?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(context), null, changeQuickRedirect, true, 31535)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Boolean
        // Masking screenLayout gives the size class, where 3 is SCREENLAYOUT_SIZE_LARGE and 4 is
        // XLARGE, so large and xlarge count as tablet. A null context, resources or configuration
        // short-circuits to false.
        return !(context == null || context.resources == null || context.resources.configuration == null) && (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= 3
    }

    /**
     * VIVO 刘海屏判断
     */
    private fun hasVivoNotch(context: Context): Boolean {
        var result = false
        val patchProxyResult =
            PatchProxy.proxy(arrayOf<Any>(context), this, changeQuickRedirect, false, 31540)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        try {
            // On devices without this class, loadClass throws, the exception is printed, and
            // result stays false.
            val FtFeature = context.classLoader.loadClass("android.util.FtFeature")
            val method = FtFeature.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
            // The Class object is passed as the receiver and the Boolean return becomes the
            // result; any reflection failure lands in the catch.
            result = method.invoke(FtFeature, 0x00000020) as Boolean
        } catch (e: Exception) {
            // 获取失败，默认全面屏
            e.printStackTrace()
        }
        return result
    }

    private fun hasHuaweiNotch(context: Context): Boolean {
        var result = false
        val patchProxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 31532)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        try {
            // Same reflection pattern as hasVivoNotch, but the method takes no arguments.
            val HwNotchSizeUtil = context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val method = HwNotchSizeUtil.getMethod("hasNotchInScreen")
            result = method.invoke(HwNotchSizeUtil) as Boolean
        } catch (e: Exception) {
            // 获取失败，默认全面屏
            e.printStackTrace()
        }
        return result
    }

    private fun hasSmartisanNotch(context: Context): Boolean {
        var result = false
        val patchProxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 31531)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        try {
            // Same reflection pattern as hasVivoNotch, with a different flag argument; a missing
            // class leaves result false.
            val DisplayUtilsSmt = context.classLoader.loadClass("smartisanos.api.DisplayUtilsSmt")
            val method = DisplayUtilsSmt.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
            result = method.invoke(DisplayUtilsSmt, 0x00000001) as Boolean
        } catch (e: Exception) {
            // 获取失败，默认全面屏
            e.printStackTrace()
        }
        return result
    }

    @JvmStatic
    val isHuawei: Boolean
        get() {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), null, changeQuickRedirect, true, 31538)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }
            // The substring test runs on MANUFACTURER without lowercasing, so it is
            // case-sensitive; a null manufacturer gives false.
            val result = (Build.MANUFACTURER != null
                    && Build.MANUFACTURER.contains("huawei"))
            return result
        }

    /**
     * 获取可见区域的底部位置，取不到时返回屏幕高度
     */
    fun getActivityVisibleHeight(activity: Activity?): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, 31545)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Int
        val activityHeight: Int?
        activityHeight = if (activity == null) {
            null
        } else {
            val rect = Rect()
            val decorView = activity.window.decorView
            // Fills rect with the part of the window not covered by system decorations such as the
            // keyboard; rect.bottom is that area's bottom edge in screen coordinates.
            decorView.getWindowVisibleDisplayFrame(rect)
            rect.bottom
        }
        // A null activity falls back to the full display height from system resources.
        return activityHeight ?: Resources.getSystem().displayMetrics.heightPixels
    }

    /**
     * 获取屏幕的宽度，px
     *
     * @param context 上下文
     */
    fun getScreenWidth(context: Context?): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 31542)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Int
        if (context == null) {
            // A null context falls back to system display metrics, unlike getScreenHeight, which
            // returns 0 for a null context.
            return Resources.getSystem().displayMetrics.widthPixels
        }
        val outMetrics = DisplayMetrics()
        // If the service is missing or not a WindowManager, the as? cast yields null and width
        // stays 0, which triggers the system-metrics fallback below.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        val width = if (windowManager != null) {
            // getRealMetrics reports the whole display, including areas taken by system bars.
            windowManager.defaultDisplay.getRealMetrics(outMetrics)
            outMetrics.widthPixels
        } else {
            0
        }
        return if (width <= 0) {
            Resources.getSystem().displayMetrics.widthPixels
        } else {
            width
        }
    }

    /**
     * 获取屏幕的高度，px
     *
     * @param context 上下文
     */
    fun getScreenHeight(context: Context?): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 31547)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Int
        if (context == null) {
            // A null context returns 0 here, whereas getScreenWidth falls back to system metrics.
            return 0
        }
        val outMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        windowManager?.defaultDisplay?.getRealMetrics(outMetrics)
        // Height is read only when a WindowManager was found; otherwise it is 0, which the check
        // below replaces with the system display height.
        val height = windowManager?.let {
            outMetrics.heightPixels
        } ?: 0

        return if (height <= 0) {
            Resources.getSystem().displayMetrics.heightPixels
        } else {
            height
        }
    }

    /**
     * 判断设备，是否是刘海屏
     *
     * @return 是否是刘海屏
     */
    fun hasNotch(context: Context?): Boolean {
        var result = false
        val patchProxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 31546)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (context == null) {
            return false
        }
        val deviceBrand = brand.lowercase()
        // SDK_INT above 27 (API 28 and newer) uses the platform cutout resource for every brand.
        // Older versions choose a vendor probe by lowercased brand; the first branch accepts two
        // brand strings, both routed to hasHuaweiNotch.
        if (Build.VERSION.SDK_INT > 27) {
            result = hasDisplayCutoutConfig(context)
        } else {
            if (deviceBrand == "huawei" || deviceBrand == "honor") {
                result = hasHuaweiNotch(context)
            } else if (deviceBrand == "oppo") {
                result = hasOppoScreenFeature(context)
            } else if (deviceBrand == "vivo") {
                result = hasVivoNotch(context)
            } else if (deviceBrand == "smartisan") {
                result = hasSmartisanNotch(context)
            } else if (deviceBrand == "xiaomi") {
                result = hasMiuiNotch(context)
            } else {
                // Inside this branch SDK_INT is at most 27, so the check passes only on API 27
                // (O_MR1); unknown brands on older versions report no notch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    result = hasDisplayCutoutConfig(context)
                }
            }
        }
        return result
    }

    /**
     * Whether service starts pass through the app's service hooks (written from its callers): the
     * hooks are woven in when the app is packaged, which this build does not do.
     */
    fun isServiceHookEnabled(): Boolean = false
}
