// Stand-in for com.sen.basic's BaseFragment (the base library, which no registry serves): inflates
// the fragment's layout, attaches it to its presenter, then calls initView and initData.
package com.sen.basic.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

abstract class BaseFragment<F : BaseFragment<F, P, A>, P : BasicPresenter<F>, A : FragmentActivity> :
    Fragment() {

    val TAG: String = javaClass.simpleName
    var mActivity: A? = null
    var mPresenter: P? = null

    abstract fun getLayout(): Int

    abstract fun initPresenter(): P

    abstract fun getFragmentTag(): String

    open fun initView(view: View) {
    }

    open fun initData() {
    }

    @Suppress("UNCHECKED_CAST")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as A
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(getLayout(), container, false)

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = initPresenter().also { it.attachView(this as F) }
        initView(view)
        initData()
    }

    override fun onDestroyView() {
        mPresenter?.detachView()
        super.onDestroyView()
    }

    override fun onDetach() {
        mActivity = null
        super.onDetach()
    }
}
