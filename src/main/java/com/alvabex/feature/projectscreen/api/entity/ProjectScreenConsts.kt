/*
 * Shared codes for the project-screen module: error codes and messages, step and status values,
 * command ids, bundle keys and delay times. Error codes fall into bands whose bases are
 * ERROR_INIT_ERROR, ERROR_SCAN_ERROR, ERROR_PLAYURL_ERROR and ERROR_PLAY_ERROR. Each band runs up
 * to one below the next base. Derived codes are offsets from a base, so the is...Error checks
 * place them in its band.
 */
package com.alvabex.feature.projectscreen.api.entity

import android.os.Bundle

object ProjectScreenConsts {

    //设备投屏出错
    const val KEY_IS_PLAY_ERROR = "ps_key_is_play_error"

    //error asset
    const val ERROR_INIT_ERROR = -99999
    const val ERROR_SCAN_ERROR = -89999
    const val ERROR_PLAYURL_ERROR = -79999
    const val ERROR_PLAY_ERROR = -69999

    /**
     * These work out to -69998 and -69997 in the play band, -89998 in the scan band and -79998 in
     * the play-url band.
     */
    const val ERROR_UNKNOWN = ERROR_PLAY_ERROR+1
    const val ERROR_AUTH_ERROR = ERROR_SCAN_ERROR+1
    const val ERROR_ILLEGAL_DATA_SOURCE = ERROR_PLAYURL_ERROR+1
    const val ERROR_DEVICE_ERROR = ERROR_PLAY_ERROR+2

    /**
     * At -1 this code is at or above ERROR_PLAY_ERROR, so isPlayError is true for it. The same
     * holds for CTL_ERROR_VOLUME.
     */
    const val ERROR_AFTER_RETRY = -1

    /**
     * These work out to -89996 and -89997, both inside the scan band.
     */
    const val ERROR_SCAN_NETWORK = ERROR_SCAN_ERROR+3
    const val ERROR_SCAN_TIMEOUT = ERROR_SCAN_ERROR+2

    const val ERROR_MSG_INIT_ERROR = "初始化失败"
    const val ERROR_MSG_AUTH_ERROR = "认证失败"
    const val ERROR_MSG_AFTER_RETRY = "投屏失败"
    const val ERROR_MSG_ILLEGAL_DATA_SOURCE = "url不合法"
    const val ERROR_MSG_DEVICE_ERROR = "illegal device"

    const val ERROR_MSG_SCAN_TIMTOUT  ="扫描设备超时"

    const val CTL_ERROR_VOLUME = -1999
    const val CTL_ERROR_MSG_VOLUME = "调节音量失败"

    //扫描步骤
    const val STEP_INIT = 0
    const val STEP_SCAN = 1
    const val STEP_CONNECT = 2
    const val STEP_PLAY = 3

    //投屏状态
    const val STATUS_EXIT = 0
    const val STATUS_PLAY = 1
    const val STATUS_PAUSE = 2
    const val STATUS_COMPLETE = 3
    const val STATUS_ERROR= 4

    //info
    const val INFO_RETRY_WITH_ERROR = 1000
    const val INFO_DEVICE_CONNECTED = 1001

    //controller error callback. means failed to connect by call connectDevice to controller.
    const val CMD_ERROR_CONTROL = 11



    //protocol execute callback
    const val CMD_VIDEO_PLAY = 3
    const val CMD_VIDEO_PAUSE = 4
    const val CMD_VIDEO_EXIT = 5
    const val CMD_VIDEO_LOADING = 2
    const val CMD_VIDEO_POSITION_CHANGE = 7
    const val CMD_VIDEO_VOLUME_CHANGE = 8
    const val CMD_VIDEO_PLAY_COMPLETE = 9
    const val CMD_VIDEO_ERROR = 6

    //cling analyse device callback
    const val CMD_PLUGIN_VERSION = 18

    //cling in protocol
    const val CMD_CLING_START = 10000

    const val CMD_THREAD_COUNT = 10001

    //lebo in protocol
    const val CMD_LEBO_START = 20000
    const val CMD_LEBO_FOUND_DEVICES = 20001
    const val CMD_LEBO_UPLOAD_LOG = 20002

    //business receive
    const val CMD_FOUND_DEVICE_CHANGE = 1
    const val CMD_GET_APP_INFO = 17
    const val CMD_VIDEO_GET_POSITION = 12
    const val CMD_VIDEO_GET_VOLUME = 13
    const val CMD_VIDEO_SEEK = 14
    const val CMD_VIDEO_MUTE = 10
    const val CMD_CONNECT_DEVICE = 19

    //supply by client , client shutdown.
    const val CMD_SHUTDOWN = 10002

    //supply by client, listener switch .
    const val CMD_REGISTRY_RESUME = 15
    const val CMD_REGISTRY_PAUSE = 16

    const val KEY_DEVICE = "ps_key_device"
    const val KEY_EXTRA = "ps_key_extra"
    const val KEY_APP_ID = "ps_key_app_id"

    const val KEY_OAID = "ps_key_oaid"

    const val KEY_APP_NAME = "ps_key_app_name"

    const val KEY_APP_SECRET = "ps_key_app_secret"

    const val KEY_APP_KEY = "ps_key_app_key"

    const val KEY_APP_VER = "ps_key_app_ver"

    const val KEY_DATA_SOURCE = "ps_key_data_source"

    const val CMD_TIME_PLAY_COMPLETE_DEVIATION = 2000L
    const val CMD_TIME_DELAY_GET_POSITION = 2000L
    const val CMD_TIME_DELAY_SEEK_START_POSITION = 2000L

    const val CMD_TIME_DELAY_GET_VOLUME = 5000L

    /**
    * 是否可以重试
    */
    @JvmStatic
    fun isErrorCanRetry(errorCode:Int, bundle: Bundle? = null):Boolean {
        //已经投射了， 再次重试没有意义了
        return !isPlayError(errorCode, bundle) &&  (isInitError(errorCode) ||  isScanError(errorCode))
    }

    /**
     * Any code at or above -69999 counts as a play error, including -1, zero and positive codes. A
     * true KEY_IS_PLAY_ERROR flag in the bundle also makes it one. isErrorCanRetry(-89998) is
     * true, while isErrorCanRetry(-69998) is false.
     */
    @JvmStatic
    fun isPlayError(errorCode:Int, bundle: Bundle? = null):Boolean =
        errorCode>= ERROR_PLAY_ERROR|| bundle?.getBoolean(KEY_IS_PLAY_ERROR)==true

    /**
     * Covers -99999 through -90000; codes below -99999 fall in no band.
     */
    @JvmStatic
    fun isInitError(errorCode:Int):Boolean =
       (ERROR_INIT_ERROR..(ERROR_SCAN_ERROR-1)).contains(errorCode)


    /**
     * Covers -79999 through -70000. isErrorCanRetry does not include this band, so these codes are
     * never retryable.
     */
    @JvmStatic
    fun isPlayUrlError(errorCode:Int):Boolean =
       (ERROR_PLAYURL_ERROR..(ERROR_PLAY_ERROR-1)).contains(errorCode)

    /**
     * 判断是否为扫描错误
     */
    @JvmStatic
    fun isScanError(errorCode:Int):Boolean =
       (ERROR_SCAN_ERROR..(ERROR_PLAYURL_ERROR-1)).contains(errorCode)

}
