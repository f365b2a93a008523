package com.belvivex.optimization.manager

import java.io.File

object MyDeviceInfoManager {

    /** Whether an su binary is on the device, that is, whether it can be rooted. */
    fun upgradeRootPermission(): Boolean =
        listOf("/system/bin/su", "/system/xbin/su", "/sbin/su").any { File(it).exists() }
}
