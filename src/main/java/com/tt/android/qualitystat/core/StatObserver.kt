package com.tt.android.qualitystat.core

/** An observer of UserStat, registered in UserStat.observers by its class. */
interface StatObserver
