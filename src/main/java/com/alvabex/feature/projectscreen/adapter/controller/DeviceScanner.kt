/*
 * Runs one device scan at a time against a controller. The scan ends when the controller reports a
 * non-empty device list, or when the delayed timeout command fires and devices were already found.
 * startScan registers the timeout callback, attaches itself as listener, starts the controller's
 * scan and schedules the delay. stopScan undoes those steps and records the stop time. State lives
 * in the singleton, so a new startScan detaches from the previous controller before taking the new
 * one.
 */
package com.alvabex.feature.projectscreen.adapter.controller

import android.os.Bundle
import com.alvabex.feature.projectscreen.api.cmd.PSCmd
import com.alvabex.feature.projectscreen.api.cmd.PSExecutorFactory
import com.alvabex.feature.projectscreen.api.control.IProjectScreenController
import com.alvabex.feature.projectscreen.api.control.executeDelay
import com.alvabex.feature.projectscreen.api.entity.IDevice
import com.alvabex.feature.projectscreen.api.listener.IProjectScreenListener
import com.alvabex.feature.projectscreen.api.listener.ProjectScreenLog

object DeviceScanner: IProjectScreenListener {

    /**
     * One command id is reused for every scan, so registering, scheduling and cancelling all refer
     * to the same timeout.
     */
    private val scanCmdId = PSExecutorFactory.obtainCmdId()
    // 扫描超时：仍未发现设备则上报错误，否则停止扫描
    private val scanCallback: (PSCmd) -> Unit = {
        if (controller?.devices?.isEmpty() == true) {
            // Only the else branch calls stopScan. Here command 6 carries an error code and
            // message and leaves scanStatus as it is.
            controller?.execute(PSCmd(6, arrayOf(
                -89997, "扫描设备超时", Bundle()), 0L
            ))
        } else {
            stopScan()
        }
    }

    /**
     * 扫描状态
     * 0: 未扫描
     * 1: 扫描中
     */
    var scanStatus = 0
    private set

    /**
     * Zero while scanning or before any scan has stopped. stopScan sets it to the wall-clock time.
     */
    var lastStopTime:Long = 0
    private set
    private var controller: IProjectScreenController? = null
    /**
     * Delay handed to executeDelay; stopScan resets it to 40000 ms.
     */
    private var scanTimeoutMs = 40000L

    private fun stopScan() {
        PSExecutorFactory.cancel(scanCmdId)
        scanStatus = 0
        lastStopTime = System.currentTimeMillis()
        // The listener is removed before the reference is cleared, so this controller is no longer
        // tied to the finished scan.
        controller?.removeListener(this)
        controller = null
        scanTimeoutMs = 40000L
        PSExecutorFactory.release("DeviceScanner")
    }

    fun startScan(controller: IProjectScreenController?) {
        ProjectScreenLog.i("DeviceScanner", "start scan: $controller")
        // A null controller makes this a no-op: nothing is registered and the status is unchanged.
        controller ?: return
        val id = scanCmdId
        PSExecutorFactory.register(id, scanCallback, "DeviceScanner")
        scanStatus = 1
        lastStopTime = 0
        DeviceSearchStats.onSearchStart()
        // Detaches from any earlier controller, so only the new one feeds onDevicesChanged for
        // this scan.
        this.controller?.removeListener(this)
        this.controller = controller
        controller.addListener(this)
        controller.scanDevices()
        controller.executeDelay(id, null, scanTimeoutMs)
    }

    override fun onDevicesChanged(devices: List<IDevice<*>>?) {
        super.onDevicesChanged(devices)
        // Null or empty lists keep the scan running; the first non-empty list counts as found and
        // ends the scan.
        if (!devices.isNullOrEmpty()) {
            DeviceSearchStats.onDevicesFound()
            stopScan()
        }
    }

}
