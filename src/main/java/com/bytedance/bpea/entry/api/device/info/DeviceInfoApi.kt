/*
 * Wraps Bluetooth address reads, classic discovery and LE scan starts as deferred function
 * objects. Each captures its adapter, device or scanner together with its callbacks and filters
 * when built, and makes one call when invoked. Return values from the adapter or scanner pass
 * through unchanged, so callers see the platform's own success flag or status code.
 */
package com.bytedance.bpea.entry.api.device.info

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.app.PendingIntent
import java.util.UUID

class DeviceInfoApi {

    companion object {

        /**
         * 取蓝牙地址，Adapter版本
         */
        private class GetAddressUnsafeAdapter(
                private val adapter: BluetoothAdapter
        ) : () -> String? {
            /**
             * Reads the local adapter's address at invoke time and returns it without change.
             */
            override fun invoke(): String? {
                return adapter.address
            }
        }

        /**
         * 取蓝牙地址，Device版本
         */
        private class GetAddressUnsafeDevice(
                private val device: BluetoothDevice
        ) : () -> String? {
            /**
             * Returns the address of the remote device object captured at construction, not that
             * of the local adapter.
             */
            override fun invoke(): String? {
                return device.address
            }
        }

        /**
         * 开始寻找蓝牙设备
         */
        private class StartDiscoveryUnsafe(
                private val adapter: BluetoothAdapter
        ) : () -> Boolean {

            /**
             * The Boolean from startDiscovery is returned as is; false means discovery did not
             * start.
             */
            override fun invoke(): Boolean {
                return adapter.startDiscovery()
            }
        }

        /**
         * 开始扫描LE设备
         */
        private class StartLeScanUnsafe(
                private val adapter: BluetoothAdapter,
                private val callback: BluetoothAdapter.LeScanCallback
        ) : () -> Boolean {

            /**
             * Starts an LE scan with no UUID filter, so results are limited only by what the
             * callback receives.
             */
            override fun invoke(): Boolean {
                return adapter.startLeScan(callback)
            }
        }

        /**
         * 按服务UUID开始扫描LE设备
         */
        private class StartLeScanUnsafeWithUuids(
                private val adapter: BluetoothAdapter,
                private val serviceUuids: Array<out UUID>,
                private val callback: BluetoothAdapter.LeScanCallback
        ) : () -> Boolean {

            /**
             * Forwards the serviceUuids array as given; only devices advertising those services
             * are reported to the callback.
             */
            override fun invoke(): Boolean {
                return adapter.startLeScan(serviceUuids, callback)
            }
        }

        /**
         * BLE设备开始扫描
         */
        private class StartScanUnsafe(
                private val scanner: BluetoothLeScanner,
                private val callback: ScanCallback
        ) : () -> Unit {

            /**
             * Returns nothing, so the caller gets no sign here of whether the scan began; results
             * arrive only through the callback.
             */
            override fun invoke() {
                scanner.startScan(callback)
            }
        }

        /**
         * BLE设备开始扫描，带过滤条件和设置
         */
        private class StartScanUnsafeWithFilters(
                private val scanner: BluetoothLeScanner,
                private val filters: List<ScanFilter>?,
                private val settings: ScanSettings?,
                private val callback: ScanCallback?
        ) : () -> Unit {

            /**
             * Filters, settings and callback are all nullable and passed through without checks.
             */
            override fun invoke() {
                scanner.startScan(filters, settings, callback)
            }
        }

        /**
         * BLE设备开始扫描，结果通过PendingIntent回调
         */
        private class StartScanUnsafeWithIntent(
                private val scanner: BluetoothLeScanner,
                private val filters: List<ScanFilter?>?,
                private val settings: ScanSettings?,
                private val callbackIntent: PendingIntent
        ) : () -> Int {

            /**
             * Results go to the PendingIntent rather than a callback, and the Int status from
             * startScan is returned to the caller.
             */
            override fun invoke(): Int {
                return scanner.startScan(filters, settings, callbackIntent)
            }
        }
    }
}
