/*
 * Routes the app's TelephonyManager calls through interception layers before they reach the
 * platform. The public proxy functions first offer the call to PatchProxy with their arguments and
 * return its result when it reports the call as supported. Otherwise they log the tourist-mode
 * state, return null in that mode and read the manager only outside it. The private hook functions
 * report a call to ApiHookDispatcher before and after it runs, and let a handler replace the
 * value; the no-argument device id and IMEI hooks fall through to the proxies, while the slot and
 * SIM operator hooks read the manager directly. The nested classes capture a manager, location or
 * arguments and make one telephony call only when invoked, some through these hooks or proxies and
 * the rest directly.
 */
package com.bytedance.bpea.entry.api.device.info

import android.os.PersistableBundle
import android.telephony.CellIdentityLte
import android.telephony.CellInfo
import android.telephony.CellLocation
import android.telephony.NetworkScan
import android.telephony.NetworkScanRequest
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import android.telephony.TelephonyScanManager
import android.telephony.cdma.CdmaCellLocation
import android.telephony.emergency.EmergencyNumber
import android.telephony.gsm.GsmCellLocation
import com.bytedance.ep.settings.TouristModeChecker
import com.bytedance.ep.shell.lancet.RedirectHolderK
import com.bytedance.ep.utils.LogHelper.AppLogger
import com.bytedance.helios.statichook.api.ApiHookDispatcher
import com.bytedance.helios.statichook.api.CallInfo
import com.bytedance.helios.statichook.api.HookResult
import com.bytedance.hotfix.PatchProxy
import java.util.concurrent.Executor

class TelephonyManagerEntry {
    companion object {

        /**
         * Reads the device id, unless a hotfix patch answers; gives null in tourist mode.
         */
        @JvmStatic
        fun deviceIdProxy(
            manager: TelephonyManager,
        ): String? {
            // The argument array mirrors this function's parameters other than the receiver, so it
            // is empty here. The integer passed alongside is specific to this proxy and is
            // forwarded unchanged.
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(), manager, RedirectHolderK.patchRedirect, false, 29192)
            // When isSupported is true, the cast takes the patch result as a String or null. A
            // value of any other type would throw ClassCastException at this line.
            if (patchResult.isSupported) {
                return patchResult.result as String?
            }
            // The check and its log line run on every call that gets past the patch step, so a
            // patched call skips both.
            val isTouristMode = TouristModeChecker.isTouristMode()
            AppLogger.info("TelephonyManagerProxy", "tourist mode: $isTouristMode")
            if (isTouristMode) {
                return null
            }
            // Nothing here catches exceptions, so anything the platform getter throws, such as a
            // SecurityException, reaches the caller.
            return manager.deviceId
        }

        /**
         * Reports getDeviceId to the hook dispatcher, which may supply the result instead.
         */
        @JvmStatic
        private fun deviceIdHook(
            manager: TelephonyManager,
        ): String? {
            // A new dispatcher is created for every call instead of sharing one.
            val hookDispatcher = ApiHookDispatcher()
            val args = arrayOf<Any?>()
            // The descriptor ()Ljava/lang/String; is the JVM signature of the no-argument
            // getDeviceId. It tells this call apart from the (I) slot overload, which
            // deviceIdSlotHook reports under the same 101600.
            val callInfo = CallInfo(false, "()Ljava/lang/String;")
            // dispatchBefore receives the id, the owner class in JVM internal form, the method
            // name, the receiver, the arguments and the return type name. Its HookResult decides
            // whether the real read happens.
            val result: HookResult = hookDispatcher.dispatchBefore(101600,
                    "android/telephony/TelephonyManager",
                    "getDeviceId",
                    manager,
                    args,
                    "java.lang.String",
                    callInfo)
            // A handled call still gets dispatchAfter, but with null as the value and false as the
            // last flag. The real-read branch passes the value and true instead. The handler's
            // result is returned as it is.
            if (result.isHandled) {
                hookDispatcher.dispatchAfter(101600, "android/telephony/TelephonyManager", "getDeviceId", manager, args, null, callInfo, false)
                return result.result as String?
            } else {
                // Falls through to deviceIdProxy, so the PatchProxy step and tourist mode still
                // apply on this path. In tourist mode, dispatchAfter receives null.
                val deviceId = deviceIdProxy(
                        manager)
                // The after-dispatch runs only once the read has returned. If deviceIdProxy
                // throws, no dispatchAfter is made for this call.
                hookDispatcher.dispatchAfter(101600, "android/telephony/TelephonyManager", "getDeviceId", manager, args, deviceId, callInfo, true)
                return deviceId
            }
        }

        /**
         * Reports getDeviceId(slot) to the hook dispatcher, which may supply the result instead.
         */
        @JvmStatic
        private fun deviceIdSlotHook(
            manager: TelephonyManager,
            slotIndex: Int,
        ): String? {
            val hookDispatcher = ApiHookDispatcher()
            // The slot index goes into args so that dispatchBefore and dispatchAfter both see
            // which slot was asked for.
            val args = arrayOf<Any?>(slotIndex)
            val callInfo = CallInfo(false, "(I)Ljava/lang/String;")
            val result: HookResult = hookDispatcher.dispatchBefore(101600,
                    "android/telephony/TelephonyManager",
                    "getDeviceId",
                    manager,
                    args,
                    "java.lang.String",
                    callInfo)
            if (result.isHandled) {
                hookDispatcher.dispatchAfter(101600, "android/telephony/TelephonyManager", "getDeviceId", manager, args, null, callInfo, false)
                return result.result as String?
            } else {
                // Calls the manager directly, unlike deviceIdHook. PatchProxy and the tourist-mode
                // check take no part in this path.
                val deviceId = manager.getDeviceId(slotIndex)
                hookDispatcher.dispatchAfter(101600, "android/telephony/TelephonyManager", "getDeviceId", manager, args, deviceId, callInfo, true)
                return deviceId
            }
        }

        /**
         * Reads the IMEI, unless a hotfix patch answers; gives null in tourist mode.
         */
        @JvmStatic
        fun imeiProxy(
            manager: TelephonyManager,
        ): String? {
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(), manager, RedirectHolderK.patchRedirect, false, 29194)
            if (patchResult.isSupported) {
                return patchResult.result as String?
            }
            val isTouristMode = TouristModeChecker.isTouristMode()
            AppLogger.info("TelephonyManagerProxy", "tourist mode: $isTouristMode")
            if (isTouristMode) {
                return null
            }
            return manager.imei
        }

        /**
         * Reports getImei to the hook dispatcher, which may supply the result instead.
         */
        @JvmStatic
        private fun imeiHook(
            manager: TelephonyManager,
        ): String? {
            // Follows the same before/after order as deviceIdHook, but uses 101601 and the method
            // name getImei.
            val hookDispatcher = ApiHookDispatcher()
            val args = arrayOf<Any?>()
            val callInfo = CallInfo(false, "()Ljava/lang/String;")
            val result: HookResult = hookDispatcher.dispatchBefore(101601,
                    "android/telephony/TelephonyManager",
                    "getImei",
                    manager,
                    args,
                    "java.lang.String",
                    callInfo)
            if (result.isHandled) {
                hookDispatcher.dispatchAfter(101601, "android/telephony/TelephonyManager", "getImei", manager, args, null, callInfo, false)
                return result.result as String?
            } else {
                // Goes through imeiProxy, so a PatchProxy answer or tourist mode decides the value
                // before dispatchAfter records it.
                val imei = imeiProxy(
                        manager)
                hookDispatcher.dispatchAfter(101601, "android/telephony/TelephonyManager", "getImei", manager, args, imei, callInfo, true)
                return imei
            }
        }

        /**
         * Reports getImei(slot) to the hook dispatcher, which may supply the result instead.
         */
        @JvmStatic
        private fun imeiSlotHook(
            manager: TelephonyManager,
            slotIndex: Int,
        ): String? {
            val hookDispatcher = ApiHookDispatcher()
            // The slot index is boxed into args for the dispatcher. Its descriptor
            // (I)Ljava/lang/String; tells it apart from the no-argument getImei, which shares
            // 101601.
            val args = arrayOf<Any?>(slotIndex)
            val callInfo = CallInfo(false, "(I)Ljava/lang/String;")
            val result: HookResult = hookDispatcher.dispatchBefore(101601,
                    "android/telephony/TelephonyManager",
                    "getImei",
                    manager,
                    args,
                    "java.lang.String",
                    callInfo)
            if (result.isHandled) {
                hookDispatcher.dispatchAfter(101601, "android/telephony/TelephonyManager", "getImei", manager, args, null, callInfo, false)
                return result.result as String?
            } else {
                // Reads the slot's IMEI straight from the manager, with no proxy or tourist-mode
                // step.
                val imei = manager.getImei(slotIndex)
                hookDispatcher.dispatchAfter(101601, "android/telephony/TelephonyManager", "getImei", manager, args, imei, callInfo, true)
                return imei
            }
        }

        /**
         * Reads the MEID, unless a hotfix patch answers; gives null in tourist mode.
         */
        @JvmStatic
        fun meidProxy(
            manager: TelephonyManager,
        ): String? {
            // Has no hook counterpart in this class, so MeidSupplier reaches this proxy with no
            // dispatcher involved.
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(), manager, RedirectHolderK.patchRedirect, false, 29193)
            if (patchResult.isSupported) {
                return patchResult.result as String?
            }
            val isTouristMode = TouristModeChecker.isTouristMode()
            AppLogger.info("TelephonyManagerProxy", "tourist mode: $isTouristMode")
            if (isTouristMode) {
                return null
            }
            return manager.meid
        }

        /**
         * Reads the MEID of a slot, unless a hotfix patch answers; gives null in tourist mode.
         */
        @JvmStatic
        fun meidSlotProxy(
            manager: TelephonyManager,
            slotIndex: Int,
        ): String? {
            // Unlike the no-argument proxies, this one forwards the slot index in the patch
            // argument array.
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(slotIndex), manager, RedirectHolderK.patchRedirect, false, 29191)
            if (patchResult.isSupported) {
                return patchResult.result as String?
            }
            val isTouristMode = TouristModeChecker.isTouristMode()
            AppLogger.info("TelephonyManagerProxy", "tourist mode: $isTouristMode")
            if (isTouristMode) {
                return null
            }
            // Tourist mode returns null for every slot alike. Outside it, slotIndex is passed to
            // the platform as it is.
            return manager.getMeid(slotIndex)
        }

        /**
         * Reports getSimOperator to the hook dispatcher, which may supply the result instead.
         */
        @JvmStatic
        private fun simOperatorHook(
            manager: TelephonyManager,
        ): String? {
            val hookDispatcher = ApiHookDispatcher()
            val args = arrayOf<Any?>()
            val callInfo = CallInfo(false, "()Ljava/lang/String;")
            // Reported under its own id 102021. The unhandled branch reads the manager directly,
            // so no PatchProxy or tourist-mode step applies.
            val result: HookResult = hookDispatcher.dispatchBefore(102021,
                    "android/telephony/TelephonyManager",
                    "getSimOperator",
                    manager,
                    args,
                    "java.lang.String",
                    callInfo)
            if (result.isHandled) {
                hookDispatcher.dispatchAfter(102021, "android/telephony/TelephonyManager", "getSimOperator", manager, args, null, callInfo, false)
                return result.result as String?
            } else {
                // simOperator is the property form of getSimOperator(). The value read here is the
                // one passed to dispatchAfter and returned.
                val simOperator = manager.simOperator
                hookDispatcher.dispatchAfter(102021, "android/telephony/TelephonyManager", "getSimOperator", manager, args, simOperator, callInfo, true)
                return simOperator
            }
        }

        /**
         * Reads the subscriber id, unless a hotfix patch answers; gives null in tourist mode.
         */
        @JvmStatic
        fun subscriberIdProxy(
            manager: TelephonyManager,
        ): String? {
            // Same shape as the other proxies: patch first, then the tourist-mode check and log,
            // then the platform read.
            val patchResult = PatchProxy.proxy(arrayOf<Any?>(), manager, RedirectHolderK.patchRedirect, false, 29195)
            if (patchResult.isSupported) {
                return patchResult.result as String?
            }
            val isTouristMode = TouristModeChecker.isTouristMode()
            AppLogger.info("TelephonyManagerProxy", "tourist mode: $isTouristMode")
            if (isTouristMode) {
                return null
            }
            return manager.subscriberId
        }

    }

    /**
     * Each nested class implements the Kotlin function type () -> T. It holds its inputs from
     * construction and makes its call only when invoked, so each invoke reads the value again.
     * This one and the other CdmaCellLocation suppliers read from a location object rather than a
     * manager.
     */
    private class BaseStationIdSupplier(
        private val location: CdmaCellLocation,
    ) : () -> Int {
        override fun invoke(): Int {
            return location.baseStationId
        }
    }

    private class BaseStationLatitudeSupplier(
        private val location: CdmaCellLocation,
    ) : () -> Int {
        override fun invoke(): Int {
            return location.baseStationLatitude
        }
    }

    private class BaseStationLongitudeSupplier(
        private val location: CdmaCellLocation,
    ) : () -> Int {
        override fun invoke(): Int {
            return location.baseStationLongitude
        }
    }

    /**
     * Returns whatever the manager reports. A null from cellLocation passes through to the caller.
     */
    private class CellLocationSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> CellLocation? {
        override fun invoke(): CellLocation? {
            return manager.cellLocation
        }
    }

    private class DataNetworkTypeSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> Int {
        override fun invoke(): Int {
            return manager.dataNetworkType
        }
    }

    /**
     * Reaches the platform through deviceIdHook, so the dispatcher runs first and deviceIdProxy
     * after it, unless a handler answers.
     */
    private class DeviceIdSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> String? {
        override fun invoke(): String? {
            return TelephonyManagerEntry.deviceIdHook(manager)
        }
    }

    /**
     * The slot index is fixed at construction. Each invoke goes through deviceIdSlotHook, which
     * calls the manager directly when not handled.
     */
    private class DeviceIdSlotSupplier constructor(
        private val manager: TelephonyManager,
        private val slotIndex: Int,
    ) : () -> String? {
        override fun invoke(): String? {
            return TelephonyManagerEntry.deviceIdSlotHook(manager, slotIndex)
        }
    }

    /**
     * This and most other suppliers call the manager directly, with no dispatcher, patch or
     * tourist-mode step.
     */
    private class DeviceSoftwareVersionSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> String? {
        override fun invoke(): String? {
            return manager.deviceSoftwareVersion
        }
    }

    private class EmergencyNumberListSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> Map<Int, List<EmergencyNumber>> {
        override fun invoke(): Map<Int, List<EmergencyNumber>> {
            return manager.emergencyNumberList
        }
    }

    /**
     * The array may be null, and it is returned without copying or checking.
     */
    private class ForbiddenPlmnsSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> Array<String>? {
        override fun invoke(): Array<String>? {
            return manager.forbiddenPlmns
        }
    }

    private class GroupIdLevel1Supplier constructor(
        private val manager: TelephonyManager,
    ) : () -> String? {
        override fun invoke(): String? {
            return manager.groupIdLevel1
        }
    }

    /**
     * Goes through imeiHook and then imeiProxy, so both the dispatcher and tourist mode apply.
     */
    private class ImeiSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> String? {
        override fun invoke(): String? {
            return TelephonyManagerEntry.imeiHook(manager)
        }
    }

    /**
     * Goes through imeiSlotHook. That covers the dispatcher only, not tourist mode, because that
     * hook reads the manager itself.
     */
    private class ImeiSlotSupplier constructor(
        private val manager: TelephonyManager,
        private val slotIndex: Int,
    ) : () -> String? {
        override fun invoke(): String? {
            return TelephonyManagerEntry.imeiSlotHook(manager, slotIndex)
        }
    }

    private class Line1NumberSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> String? {
        override fun invoke(): String? {
            return manager.line1Number
        }
    }

    /**
     * Calls meidProxy directly, so a PatchProxy answer and tourist mode apply but no dispatcher
     * does.
     */
    private class MeidSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> String? {
        override fun invoke(): String? {
            return TelephonyManagerEntry.meidProxy(manager)
        }
    }

    /**
     * Forwards the captured slot index to meidSlotProxy. A given instance therefore always asks
     * about one slot.
     */
    private class MeidSlotSupplier constructor(
        private val manager: TelephonyManager,
        private val slotIndex: Int,
    ) : () -> String? {
        override fun invoke(): String? {
            return TelephonyManagerEntry.meidSlotProxy(manager, slotIndex)
        }
    }

    /**
     * The non-null String return type is declared here, while NetworkOperatorSupplier below keeps
     * String?.
     */
    private class NetworkCountryIsoSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> String {
        override fun invoke(): String {
            return manager.networkCountryIso
        }
    }

    private class NetworkOperatorNameSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> String {
        override fun invoke(): String {
            return manager.networkOperatorName
        }
    }

    /**
     * networkOperator is the property form of getNetworkOperator(). This supplier goes through no
     * hook, unlike SimOperatorSupplier.
     */
    private class NetworkOperatorSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> String? {
        override fun invoke(): String? {
            return manager.networkOperator
        }
    }

    private class NetworkTypeSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> Int {
        override fun invoke(): Int {
            return manager.networkType
        }
    }

    private class ServiceStateSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> ServiceState? {
        override fun invoke(): ServiceState? {
            return manager.serviceState
        }
    }

    private class SimCountryIsoSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> String {
        override fun invoke(): String {
            return manager.simCountryIso
        }
    }

    /**
     * Goes through simOperatorHook, so the dispatcher sees this read and may replace its value.
     */
    private class SimOperatorSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> String? {
        override fun invoke(): String? {
            return TelephonyManagerEntry.simOperatorHook(manager)
        }
    }

    private class SimSerialNumberSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> String? {
        override fun invoke(): String? {
            return manager.simSerialNumber
        }
    }

    /**
     * Calls subscriberIdProxy, so tourist mode turns the result into null. No dispatcher is
     * involved.
     */
    private class SubscriberIdSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> String? {
        override fun invoke(): String? {
            return TelephonyManagerEntry.subscriberIdProxy(manager)
        }
    }

    private class SubscriptionIdSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> Int {
        override fun invoke(): Int {
            return manager.subscriptionId
        }
    }

    /**
     * Reads the tracking area code from a CellIdentityLte, despite the field name location.
     */
    private class TacSupplier(
        private val location: CellIdentityLte,
    ) : () -> Int {
        override fun invoke(): Int {
            return location.tac
        }
    }

    /**
     * The GsmCellLocation suppliers read the area code, cell id and scrambling code from a
     * location object captured at construction. Values change only if that object does.
     */
    private class LacSupplier(
        private val location: GsmCellLocation,
    ) : () -> Int {
        override fun invoke(): Int {
            return location.lac
        }
    }

    private class CidSupplier(
        private val location: GsmCellLocation,
    ) : () -> Int {
        override fun invoke(): Int {
            return location.cid
        }
    }

    private class PscSupplier(
        private val location: GsmCellLocation,
    ) : () -> Int {
        override fun invoke(): Int {
            return location.psc
        }
    }

    private class NetworkIdSupplier(
        private val location: CdmaCellLocation,
    ) : () -> Int {
        override fun invoke(): Int {
            return location.networkId
        }
    }

    private class SystemIdSupplier(
        private val location: CdmaCellLocation,
    ) : () -> Int {
        override fun invoke(): Int {
            return location.systemId
        }
    }

    /**
     * Returns the platform's subscription id Int as it is, with no mapping of special values.
     */
    private class PreferredOpportunisticDataSubscriptionSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> Int {
        override fun invoke(): Int {
            return manager.preferredOpportunisticDataSubscription
        }
    }

    /**
     * The list may be null. The mutable list the platform returns is handed on without copying.
     */
    private class AllCellInfoSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> MutableList<CellInfo>? {
        override fun invoke(): MutableList<CellInfo>? {
            return manager.allCellInfo
        }
    }

    private class DataRoamingEnabledSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> Boolean {
        override fun invoke(): Boolean {
            return manager.isDataRoamingEnabled
        }
    }

    /**
     * The slot index is captured once, so each instance always asks about the same slot.
     */
    private class ModemEnabledForSlotSupplier constructor(
        private val manager: TelephonyManager,
        private val slotIndex: Int,
    ) : () -> Boolean {
        override fun invoke(): Boolean {
            return manager.isModemEnabledForSlot(slotIndex)
        }
    }

    /**
     * isMultiSimSupported returns an Int status rather than a Boolean, hence the () -> Int type.
     */
    private class MultiSimSupportedSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> Int {
        override fun invoke(): Int {
            return manager.isMultiSimSupported()
        }
    }

    private class WorldPhoneSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> Boolean {
        override fun invoke(): Boolean {
            return manager.isWorldPhone
        }
    }

    /**
     * Registers or updates the listener each time it is invoked. The events Int is a bitmask of
     * PhoneStateListener LISTEN_ flags, passed on unchanged.
     */
    private class ListenAction constructor(
        private val manager: TelephonyManager,
        private val listener: PhoneStateListener,
        private val events: Int,
    ) : () -> Unit {
        override fun invoke() {
            manager.listen(listener, events)
        }
    }

    /**
     * Only starts the request: results come later through the callback, on the captured executor,
     * after invoke has already returned Unit.
     */
    private class RequestCellInfoUpdateAction constructor(
        private val manager: TelephonyManager,
        private val executor: Executor,
        private val callback: TelephonyManager.CellInfoCallback,
    ) : () -> Unit {
        override fun invoke() {
            manager.requestCellInfoUpdate(executor, callback)
        }
    }

    /**
     * Despite the Supplier name, this one writes: each invoke sets the forbidden PLMN list and
     * returns the platform's Int result.
     */
    private class SetForbiddenPlmnsSupplier constructor(
        private val manager: TelephonyManager,
        private val plmns: List<String>,
    ) : () -> Int {
        override fun invoke(): Int {
            return manager.setForbiddenPlmns(plmns)
        }
    }

    /**
     * The carrier config bundle may be null, and it is returned as the platform gives it.
     */
    private class CarrierConfigSupplier constructor(
        private val manager: TelephonyManager,
    ) : () -> PersistableBundle? {
        override fun invoke(): PersistableBundle? {
            return manager.carrierConfig
        }
    }

    /**
     * The executor may be null and is forwarded as it is. Each invoke starts a new scan and
     * returns its NetworkScan handle, or null.
     */
    private class NetworkScanSupplier constructor(
        private val manager: TelephonyManager,
        private val request: NetworkScanRequest,
        private val executor: Executor?,
        private val callback: TelephonyScanManager.NetworkScanCallback,
    ) : () -> NetworkScan? {
        override fun invoke(): NetworkScan? {
            return manager.requestNetworkScan(request, executor, callback)
        }
    }
}
