/*
 * Starts sign-in by attaching SplashPresenter and calling login with type 0. loginSuccess is the
 * only method here that starts MainActivity. It first asks for member info, and sends the app list
 * only while the kqnczssave_app flag is unset, then finishes the splash.
 */
package com.belvivex.optimization.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.belvivex.optimization.bean.VIPInfoBean
import com.belvivex.optimization.presenter.SplashPresenter
import com.sen.basic.util.LgUtil
import com.sen.basic.util.SPUtils

/** The launcher: signs in, then opens MainActivity. */
class SplashActivity : Activity() {

    private val presenter = SplashPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this)
        presenter.login(this, 0)
    }

    override fun onDestroy() {
        // Detaching comes before super.onDestroy, while the activity is still whole.
        presenter.detachView()
        super.onDestroy()
    }

    fun loginSuccess() {
        presenter.getMyMemberInfo()
        // The flag defaults to false when absent, so the list goes out only until the flag is
        // stored true.
        if (!SPUtils[this, "kqnczssave_app", false]) {
            presenter.saveCollectAppList()
        }
        startActivity(Intent(this, MainActivity::class.java))
        // finish takes the splash off the back stack, so Back from MainActivity does not return to
        // it.
        finish()
    }

    fun getMyMemberInfo(info: VIPInfoBean) {
        // Stored as an Int; SplashTest reads it back with an Int cast.
        SPUtils.put(this, "ismember", info.isMember)
    }

    fun updateUserDeviceSuccess() {
        LgUtil.i("SplashActivity", "updateUserDeviceSuccess")
    }
}
