// Stand-in for com.sen.basic's LgUtil (the base library, which no registry serves): Logcat.
package com.sen.basic.util

import android.util.Log

object LgUtil {

    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
