/*
 * A HomeFragment presenter that adds nothing to BasicPresenter.
 */
package com.belvivex.optimization.presenter

import com.belvivex.optimization.fragment.HomeFragment
import com.sen.basic.base.BasicPresenter

class HomeFPresenter : BasicPresenter<HomeFragment>()
