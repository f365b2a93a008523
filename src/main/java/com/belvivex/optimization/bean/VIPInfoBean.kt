package com.belvivex.optimization.bean

import com.sen.basic.bean.BaseBean

/** isMember is 0 for a user who is not a member. */
class VIPInfoBean(var isMember: Int) : BaseBean()
