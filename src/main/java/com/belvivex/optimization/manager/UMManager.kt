package com.belvivex.optimization.manager

import android.content.Context
import android.util.Log
import com.belvivex.optimization.logreport.LogInnerType

/** Analytics are not here: events go to Logcat under the tag "UMManager". */
object UMManager {

    fun onEvent(context: Context, type: LogInnerType) {
        Log.i("UMManager", "${context.packageName}: ${type.name}")
    }
}
