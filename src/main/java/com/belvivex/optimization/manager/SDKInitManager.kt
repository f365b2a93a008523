package com.belvivex.optimization.manager

import android.content.Context

/** There is no ad SDK here, so initialisation is done at once. */
object SDKInitManager {

    fun initADSDK(context: Context, callback: () -> Unit) {
        callback()
    }
}
