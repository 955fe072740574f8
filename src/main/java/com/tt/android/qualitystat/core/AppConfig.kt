package com.tt.android.qualitystat.core

/** The host app's data for UserStat (none is read yet). */
interface AppConfig
