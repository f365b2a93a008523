// Stand-in for com.sen.basic's BaseApplication (the base library, which no registry serves):
// an Application that keeps itself as the app-wide context.
package com.sen.basic.base

import android.app.Application
import android.content.Context

open class BaseApplication : Application() {

    companion object {
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = this
    }
}
