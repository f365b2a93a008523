package com.belvivex.optimization.manager

import com.belvivex.optimization.bean.UserInfoBean

object AppInitManager {

    /** The signed-in user's data, kept after login. */
    var userInfoBeanData: UserInfoBean.Data? = null
}
