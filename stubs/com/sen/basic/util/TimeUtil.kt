// Stand-in for com.sen.basic's TimeUtil (the base library, which no registry serves).
package com.sen.basic.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {

    fun formatDate4(date: Date): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date)
}
