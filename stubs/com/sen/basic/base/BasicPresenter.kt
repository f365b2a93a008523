// Stand-in for com.sen.basic's BasicPresenter (the base library, which no registry serves):
// holds the attached view and runs the requests that net.ApiModel hands it.
package com.sen.basic.base

import com.sen.basic.net.Callback
import com.sen.basic.util.LgUtil

open class BasicPresenter<V> {

    var mView: V? = null

    fun attachView(view: V) {
        mView = view
    }

    fun detachView() {
        mView = null
    }

    /**
     * Runs the request and hands its answer to callback.onSuceess; a request that fails reaches
     * callback.onError instead.
     */
    fun <T> requestData(request: () -> T, callback: Callback<T>) {
        val answer = try {
            request()
        } catch (e: Exception) {
            LgUtil.e("BasicPresenter", "request failed: ${e.message}")
            callback.onError()
            return
        }
        callback.onSuceess(answer)
    }
}
