/*
 * Holds the tool config that App.onCreate parses from res/raw.
 */
package com.belvivex.optimization

import com.belvivex.optimization.bean.ToolConfigBean

object AppConfig {
    var mToolConfigBean: ToolConfigBean? = null
}
