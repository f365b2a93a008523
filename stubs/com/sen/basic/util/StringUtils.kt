// Stand-in for com.sen.basic's StringUtils (the base library, which no registry serves).
package com.sen.basic.util

import android.widget.TextView
import java.util.Locale

object StringUtils {

    /** Writes a byte count as a number with one decimal and its unit (B, KB, MB, GB). */
    fun size2(bytes: Long, number: TextView, unit: TextView) {
        val units = arrayOf("B", "KB", "MB", "GB")
        var value = bytes.toDouble()
        var index = 0
        while (value >= 1024 && index < units.size - 1) {
            value /= 1024
            index++
        }
        number.text = String.format(Locale.US, "%.1f", value)
        unit.text = units[index]
    }
}
