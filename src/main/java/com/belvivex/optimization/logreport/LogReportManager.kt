package com.belvivex.optimization.logreport

import android.util.Log

/** There is no log server here: events go to Logcat under the tag "LogReportManager". */
object LogReportManager {

    fun sendInnerEvent(type: LogInnerType) {
        Log.i("LogReportManager", type.name)
    }
}
