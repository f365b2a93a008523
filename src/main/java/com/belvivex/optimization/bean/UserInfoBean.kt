package com.belvivex.optimization.bean

import com.sen.basic.bean.BaseBean

class UserInfoBean(var data: Data?) : BaseBean() {

    /** isRegister is 1 when the account was just registered. */
    class Data(
        var uid: String,
        var token: String,
        var noviceredpacketstatus: Int,
        var naturalStatus: String,
        var isRegister: Int,
        var registerTime: String
    )
}
