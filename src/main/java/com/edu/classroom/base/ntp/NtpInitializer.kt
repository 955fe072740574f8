/*
 * Starts NTP clock setup unless the clock is already synced. It parses the server setting as a
 * JSON array of strings and registers any parsed addresses on the NtpClock singleton. It then
 * initializes that clock with the app context, all inside a Completable run through
 * RxUtils.applySchedulers. onComplete runs only if the whole action finishes without throwing; any
 * error is logged instead.
 */
package com.edu.classroom.base.ntp

import android.text.TextUtils
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.rx.RxUtils
import io.reactivex.Completable
import org.json.JSONArray
import org.json.JSONException

object NtpInitializer {

    fun start(onComplete: () -> Unit = {}) {
        // An already synced clock returns at once, and onComplete is never called in that case.
        if (NtpClock.isSynced()) {
            return
        }
        val completable = Completable.fromAction {
            val ntpArray = ClassroomConfig2.instance.settings.ntpServers()
            val addressList = mutableListOf<String>()
            if (!TextUtils.isEmpty(ntpArray)) {
                // If parsing fails partway, addresses read before the failure stay in the list. A
                // bad array string leaves the list empty.
                try {
                    val array = JSONArray(ntpArray)
                    for (i in 0 until array.length()) {
                        addressList.add(array.getString(i))
                    }
                } catch (e: JSONException) {
                    Logger.e("NtpInitializer", "server address parse error", e)
                }
            }
            val ntpClient = NtpClock.getInstance()
            // An empty or unparsable setting skips addServers, so NtpClock's existing server list
            // is left as it is.
            if (addressList.isNotEmpty()) {
                ntpClient.addServers(addressList)
            }
            ntpClient.initWithContext(ClassroomConfig2.instance.context).initialize()
        }
        // The action runs only on this subscription. An exception from initialize skips onComplete
        // and reaches the logging error handler.
        RxUtils.applySchedulers(completable)
                .doOnComplete { onComplete() }
                .subscribe({}, { e -> Logger.e("NtpInitializer", "ntp initialize error", e) })
    }
}
