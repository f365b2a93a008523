package com.belvivex.optimization.base

import com.sen.basic.base.BaseApplication
import com.sen.basic.util.SPUtils
import net.ApiModel

object BaseHeadInfo {

    /** Copies the stored uid and token into the header values that every backend call carries. */
    fun refreshHeaderValue() {
        val headers = ApiModel.getInstance().headerValues
        headers["uid"] = SPUtils[BaseApplication.context, "kqnczsuser_uid", ""]
        headers["token"] = SPUtils[BaseApplication.context, "kqnczsuser_token", ""]
    }
}
