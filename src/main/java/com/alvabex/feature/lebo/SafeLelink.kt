/*
 * Wraps the LelinkSourceSDK singleton in one object, so the rest of the feature reaches device
 * browsing, connection, playback, volume, options and SDK binding through plain functions. Each
 * function fetches the SDK instance on every call instead of caching it, and runs the call inside
 * safeRun, so what happens on failure is whatever safeRun decides. The object holds no state of
 * its own: listeners and options go straight into the SDK. Only browse start, browse stop and
 * browse-listener setup are logged, all under one tag.
 */
package com.alvabex.feature.lebo

import android.content.Context
import com.hpplay.sdk.source.api.IBindSdkListener
import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.ILelinkPlayerListener
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.alvabex.feature.projectscreen.api.control.safeRun
import com.alvabex.feature.projectscreen.api.listener.ProjectScreenLog

object SafeLelink {

    /**
     * Log tag shared by the three logging calls below, so browse-related lines can be filtered
     * together.
     */
    private const val TAG = "lebo_"

    fun addVolume() {
        safeRun {
            LelinkSourceSDK.getInstance().addVolume()
        }
    }

    fun getConnectInfo(): List<LelinkServiceInfo>? {
        // The value from safeRun is cast back to a nullable list, so a null result reaches the
        // caller as null instead of throwing.
        return safeRun {
            LelinkSourceSDK.getInstance().connectInfos
        } as List<LelinkServiceInfo>?
    }

    fun pause() {
        safeRun {
            LelinkSourceSDK.getInstance().pause()
        }
    }

    fun resume() {
        safeRun {
            LelinkSourceSDK.getInstance().resume()
        }
    }

    fun startBrowse() {
        safeRun {
            ProjectScreenLog.i(TAG, "real start browse")
            // Both flags are fixed literals, so callers cannot choose the browse mode through this
            // wrapper.
            LelinkSourceSDK.getInstance().startBrowse(true, false)
        }
    }

    fun stop() {
        safeRun {
            LelinkSourceSDK.getInstance().stopPlay()
        }
    }

    fun stopBrowse() {
        safeRun {
            ProjectScreenLog.i(TAG, "real stop browse")
            LelinkSourceSDK.getInstance().stopBrowse()
        }
    }

    fun subVolume() {
        safeRun {
            LelinkSourceSDK.getInstance().subVolume()
        }
    }

    fun unBind() {
        safeRun {
            LelinkSourceSDK.getInstance().unBindSdk()
        }
    }

    fun connect(serviceInfo: LelinkServiceInfo?) {
        safeRun {
            LelinkSourceSDK.getInstance().connect(serviceInfo)
        }
    }

    fun disConnect(serviceInfo: LelinkServiceInfo?) {
        safeRun {
            LelinkSourceSDK.getInstance().disConnect(serviceInfo)
        }
    }

    fun getOption(option: Int): Any? {
        // The result comes back untyped; callers must cast it according to the option code they
        // asked for.
        return safeRun {
            LelinkSourceSDK.getInstance().getOption(option)
        }
    }

    fun getSDKInfo(option: Int): String? {
        // The cast sits outside safeRun, and because the target type is nullable, a null result
        // passes through as null.
        return safeRun {
            LelinkSourceSDK.getInstance().getSDKInfos(option)
        } as String?
    }

    fun play(info: LelinkPlayerInfo?) {
        safeRun {
            LelinkSourceSDK.getInstance().startPlayMedia(info)
        }
    }

    fun seekTo(time: Int) {
        safeRun {
            LelinkSourceSDK.getInstance().seekTo(time)
        }
    }

    fun setBrowseListener(browseListener: IBrowseListener?) {
        safeRun {
            // The listener is logged in its string form, which shows which listener instance was
            // installed.
            ProjectScreenLog.i(TAG, "real set browse listener: $browseListener")
            LelinkSourceSDK.getInstance().setBrowseResultListener(browseListener)
        }
    }

    fun setConnectListener(connectListener: IConnectListener?) {
        safeRun {
            LelinkSourceSDK.getInstance().setConnectListener(connectListener)
        }
    }

    fun setDebugMode(debug: Boolean) {
        safeRun {
            LelinkSourceSDK.getInstance().setDebugMode(debug)
        }
    }

    fun setPlayListener(playerListener: ILelinkPlayerListener?) {
        safeRun {
            LelinkSourceSDK.getInstance().setPlayListener(playerListener)
        }
    }

    fun setOption(option: Int, arg: Any?) {
        safeRun {
            LelinkSourceSDK.getInstance().setOption(option, arg)
        }
    }

    /**
     * Every argument, nulls included, is forwarded unchanged to bindSdk. This function returns
     * nothing, so any bind outcome has to arrive through mBindSdkListener.
     */
    fun bind(
        context: Context,
        appKey: String?,
        appSecret: String?,
        userId: String?,
        appVer: String?,
        oaid: String?,
        mBindSdkListener: IBindSdkListener?
    ) {
        safeRun {
            LelinkSourceSDK.getInstance()
                .bindSdk(context, appKey, appSecret, userId, appVer, oaid, mBindSdkListener)
        }
    }

}
