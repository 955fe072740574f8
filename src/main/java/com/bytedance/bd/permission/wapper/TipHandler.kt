package com.bytedance.bd.permission.wapper

import android.os.Handler
import android.os.Looper

/**
 * Posts the tip card's show and hide steps on the main thread.
 */
class TipHandler : Handler(Looper.getMainLooper())
