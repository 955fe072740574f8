/*
 * Bridges experiment values between native code and Flutter over a JSON-coded method channel.
 * registerWith must run first to create and store the channel; until then reportExperiments still
 * builds its map but has nowhere to send it. reportExperiments pushes a snapshot of every tracked
 * experiment in one onExperimentConfigLoaded call. Flutter asks for single values through
 * notifyExperimentExposure, which handleExperimentExposure answers by experimentKey.
 * buildTeacherDouyinInfo serves both paths, so the teacher entry has the same two-field map shape
 * in each.
 */
package com.bytedance.ep.ebase.libra

import com.bytedance.dataplatform.experiment.DataPlatformExperiments as Experiments
import com.bytedance.ep.libra.AbTestManager
import com.bytedance.sdk.bridge.BridgeLogger
import com.bytedance.services.apm.api.EnsureManager
import com.bytedance.ep.utils.json.GsonHolder
import com.google.gson.Gson
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

object LibraPlugin : MethodChannel.MethodCallHandler {
    /**
     * Null until registerWith runs; the safe call in reportExperiments turns every push before
     * that into a no-op.
     */
    private var channel: MethodChannel? = null

    /**
     * Collects the current experiment values and pushes them to the Flutter side.
     */
    fun reportExperiments() {
        // Returns before any experiment is read when the manager is not ready, so Flutter gets no
        // onExperimentConfigLoaded call at all in that case.
        if (!AbTestManager.isInitialized) return
        val experimentData = mutableMapOf<String, Any>()
        try {
            // This is the only read in the snapshot that passes false; the exposure handler passes
            // true for the same key.
            val goodsDetailButtonConfigMap = Experiments.goodsDetailButtonStyle(false)
            experimentData["goods_detail_button_style"] = goodsDetailButtonConfigMap

            val searchFilterConfig =
                Experiments.isSearchFilterEnable(true)
            experimentData["search_filter_enabled"] = searchFilterConfig

            // Config objects are turned into JSON strings for the snapshot, while
            // handleExperimentExposure returns the same objects unconverted.
            val goodsDetailTrialConfig =
                    Gson().toJson(Experiments.getTrialConfig(true))
            experimentData["goods_detail_trial_config"] = goodsDetailTrialConfig

            val goodsDetailServiceConfig =
                    Gson().toJson(Experiments.getServiceConfig(true))
            experimentData["goods_detail_service_config"] = goodsDetailServiceConfig

            val searchStrategyEnabled =
                Experiments.isSearchStrategyEnabled(true)
            experimentData["search_strategy_enabled"] = searchStrategyEnabled

            val teacherDouyinInfoMap = buildTeacherDouyinInfo()
            experimentData["teacher_douyin_info_config"] = teacherDouyinInfoMap

            val tradeCouponConfig = Gson().toJson(Experiments.getTradeCouponConfig(true))
            experimentData["trade_coupon_config"] = tradeCouponConfig

            val taskEntranceEnabled = Experiments.isStudyTaskEnabled(true)
            experimentData["task_entrance"] = taskEntranceEnabled

            val simplifyCreateOrder = Experiments.isSimplifyCreateOrder(true)
            experimentData["simplify_create_order"] = simplifyCreateOrder

            val videoOptimize = GsonHolder.getInstance().getGson().toJson(Experiments.getHeadVideoOptimize(true))
            experimentData["head_video_optimize"] = videoOptimize

            val tradeDiscountEnabled = Experiments.tradeDiscountEnabled(true)
            experimentData["trade_discount_enabled"] = tradeDiscountEnabled
        }catch (throwable: Throwable) {
            EnsureManager.ensureNotReachHere(throwable)
        }

        val arguments = HashMap<String, Any?>()
        arguments["experimentsData"] = experimentData
        // The whole snapshot travels as one map under the single key experimentsData.
        channel?.invokeMethod("onExperimentConfigLoaded", arguments)
        BridgeLogger.debug("LibraPlugin", arguments.toString())
    }

    fun registerWith(registrar: PluginRegistry.Registrar) {
        // With JSONMethodCodec every value sent or returned must be JSON-encodable, which is why
        // nested maps and strings are used in the snapshot.
        val channel = MethodChannel(registrar.messenger(), "ep_libra_method_channel", JSONMethodCodec.INSTANCE)
        channel.setMethodCallHandler(this)
        // Calling registerWith again replaces the stored channel, so later pushes go only to the
        // newest one.
        LibraPlugin.channel = channel
    }

    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        // Only notifyExperimentExposure is handled; any other method gets the same error message
        // as an unknown experiment key.
        if (methodCall.method == "notifyExperimentExposure") {
            handleExperimentExposure(methodCall, result)
        } else {
            result.error("找不到实验变量", null, null)
        }
    }

    private fun handleExperimentExposure(call: MethodCall, result: MethodChannel.Result) {
        // A missing experimentKey gives null, which matches no branch and falls through to the
        // error reply below.
        val key = call.argument<String>("experimentKey")
        when (key) {
            "goods_detail_button_style" -> {
                result.success(Experiments.goodsDetailButtonStyle(true))
                return
            }
            "search_filter_enabled" -> {
                result.success(Experiments.isSearchFilterEnable(true))
                return
            }
            "goods_detail_trial_config" -> {
                // Unlike the snapshot, the raw config object is returned here and left to the
                // channel codec to encode.
                result.success(
                        Experiments.getTrialConfig(true))
                return
            }
            "goods_detail_service_config" -> {
                result.success(
                        Experiments.getServiceConfig(true))
                return
            }
            "teacher_douyin_info_config" -> {
                result.success(buildTeacherDouyinInfo())
                return
            }
            "search_strategy_enabled" -> {
                result.success(
                    Experiments.isSearchStrategyEnabled(true))
                return
            }
            "trade_coupon_config" -> {
                result.success(
                    Experiments.getTradeCouponConfig(true))
                return
            }
            "task_entrance" -> {
                result.success(Experiments.isStudyTaskEnabled(true))
                return
            }
            "simplify_create_order" -> {
                result.success(Experiments.isSimplifyCreateOrder(true))
                return
            }
            "head_video_optimize" -> {
                result.success(Experiments.getHeadVideoOptimize(true))
                return
            }
            "trade_discount_enabled" -> {
                result.success(Experiments.tradeDiscountEnabled(true))
                return
            }
        }
        // Reached only when the key is null or matches none of the branches, since each branch
        // returns after replying.
        result.error("找不到实验变量", null, null)
    }

    /**
     * Copies just the two flags of the teacher config into a plain map so the channel can encode
     * it.
     */
    private fun buildTeacherDouyinInfo(): HashMap<String, Any?> {
        val config = Experiments.getTeacherDouyinInfoConfig(true)
        val map = HashMap<String, Any?>()
        map["new_teacher_intro_enabled"] = config.new_teacher_intro_enabled
        map["teacher_douyin_fans_enabled"] = config.teacher_douyin_fans_enabled
        return map
    }
}
