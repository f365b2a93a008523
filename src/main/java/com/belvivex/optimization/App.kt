package com.belvivex.optimization

import android.content.Context
import com.belvivex.optimization.bean.ToolConfigBean
import com.google.gson.Gson
import com.sen.basic.base.BaseApplication

class App : BaseApplication() {

    companion object {
        val context: Context
            get() = BaseApplication.context
    }

    /** Loads the tool config shipped in res/raw before any screen reads it. */
    override fun onCreate() {
        super.onCreate()
        resources.openRawResource(R.raw.tool_config).reader().use {
            AppConfig.mToolConfigBean = Gson().fromJson(it, ToolConfigBean::class.java)
        }
    }
}
