package com.belvivex.optimization.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import java.util.UUID

object UserUtil {

    /** A device id made from ANDROID_ID and the Build fields; never blank. */
    @SuppressLint("HardwareIds")
    fun getHardWareInfo(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val info = "$androidId${Build.BRAND}${Build.MODEL}${Build.DEVICE}${Build.HARDWARE}${Build.FINGERPRINT}"
        return UUID.nameUUIDFromBytes(info.toByteArray()).toString()
    }
}
