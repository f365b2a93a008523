/*
 * Runs the real launch path under Robolectric and prints what it produces. The intent that
 * SplashActivity queued is reused to build MainActivity. After the main looper idles, the example
 * reads HomeFragment's view by tag and prints each attached tile's name, with its reward text when
 * the mark is visible, and then the four status-card texts.
 */
package com.belvivex.optimization

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvivex.optimization.activity.MainActivity
import com.belvivex.optimization.activity.SplashActivity
import com.belvivex.optimization.manager.AppInitManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's start, with Robolectric as its host: the launcher SplashActivity signs in, the intent
 * it starts opens MainActivity, and the home tab's tiles and status card are printed.
 * Run: mvn -q test -Dtest=AppStartExample
 */
@RunWith(RobolectricTestRunner::class)
class AppStartExample {

    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // This is the intent the splash queued with startActivity; it is null if sign-in did not
        // reach loginSuccess, and the next line would then fail.
        val intent = shadowOf(splash).nextStartedActivity
        println("SplashActivity signed in as uid ${AppInitManager.userInfoBeanData?.uid} and opens ${intent.component?.className}")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Runs the queued main-looper work, such as setCurrentPage's non-immediate commit, before
        // any view is read.
        shadowOf(Looper.getMainLooper()).idle()
        // "HomeFragment" must match the tag that MainActivity passed from home.getFragmentTag()
        // when it added the page.
        val home = main.supportFragmentManager.findFragmentByTag("HomeFragment")!!.requireView()
        val grid = home.findViewById<RecyclerView>(R.id.rvMain)
        println("Home tab tiles:")
        // childCount counts only the tiles the RecyclerView has attached, not every item in its
        // list.
        for (i in 0 until grid.childCount) {
            val tile = grid.getChildAt(i)
            val mark = tile.findViewById<TextView>(R.id.tvHomeReward)
            val reward = if (mark.visibility == View.VISIBLE) " [${mark.text}]" else ""
            println("  " + tile.findViewById<TextView>(R.id.tvHomeName).text + reward)
        }
        val card = listOf(R.id.tvMainClearMemory, R.id.tvMainClearCompany, R.id.tvMainClearGarbage, R.id.tvMainClear)
        println("Status card: " + card.joinToString(" | ") { home.findViewById<TextView>(it).text })
    }
}
