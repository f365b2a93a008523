// Stand-in for the log-report SDK com.hlyj.logsdk, which no registry serves: it writes what it is
// given to Logcat instead of sending it to the log server.
package com.hlyj.logsdk

import android.util.Log

object LogReport {

    private const val TAG = "LogReport"

    fun setRegister(channel: String, registerTime: String, uid: String) {
        Log.i(TAG, "register channel=$channel registerTime=$registerTime uid=$uid")
    }

    fun setLogin(channel: String, uid: String, registerTime: String) {
        Log.i(TAG, "login channel=$channel uid=$uid registerTime=$registerTime")
    }

    fun setActive() {
        Log.i(TAG, "active")
    }
}
