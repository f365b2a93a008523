// Stand-in for com.sen.basic's Callback (the base library, which no registry serves).
package com.sen.basic.net

import com.sen.basic.util.LgUtil

abstract class Callback<T> {

    abstract fun onSuceess(data: T)

    open fun onError() {
        LgUtil.e("Callback", "onError")
    }
}
