package com.belvivex.optimization.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belvivex.optimization.R
import com.belvivex.optimization.fragment.HomeFragment

/** Hosts the pages, by label, in a DrawerLayout whose start panel is the menu. */
class MainActivity : FragmentActivity() {

    private val pages = LinkedHashMap<String, Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val home = HomeFragment()
        val news = Fragment()
        pages["首页"] = home
        pages["资讯"] = news
        supportFragmentManager.beginTransaction()
            .add(R.id.flMain, home, home.getFragmentTag())
            .add(R.id.flMain, news, "资讯")
            .commitNow()
        setCurrentPage("首页")
    }

    /** Shows the page of that label and hides the others; an unknown label does nothing. */
    fun setCurrentPage(label: String) {
        val page = pages[label] ?: return
        val transaction = supportFragmentManager.beginTransaction()
        for (fragment in pages.values) {
            if (fragment === page) transaction.show(fragment) else transaction.hide(fragment)
        }
        transaction.commit()
    }
}
