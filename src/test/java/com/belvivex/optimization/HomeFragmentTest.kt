/*
 * Drives HomeFragment inside a real MainActivity and checks what the tab shows and does. Each test
 * edits the shared tool config or the SPUtils flags first, and then calls launch so the fragment
 * reads those values. Taps are followed by idle so that dialog and page transactions commit.
 * Started screens are read from Robolectric's queue of started intents.
 */
package com.belvivex.optimization

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.belvivex.optimization.activity.AccelerationActivity
import com.belvivex.optimization.activity.ClearNotificationActivity
import com.belvivex.optimization.activity.CoolingActivity
import com.belvivex.optimization.activity.GarbageRemovalActivity
import com.belvivex.optimization.activity.LimitedActivity
import com.belvivex.optimization.activity.MainActivity
import com.belvivex.optimization.activity.NetworkDetectionActivity
import com.belvivex.optimization.activity.PowerSavingActivity
import com.belvivex.optimization.activity.VirusKillActivity
import com.belvivex.optimization.fragment.HomeFragment
import com.dinuscxj.progressbar.CircleProgressBar
import com.sen.basic.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.util.concurrent.TimeUnit

/** The home tab's jobs, in MainActivity as the app hosts it, with the shipped tool config. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    /**
     * SPUtils writes made through this application are the values that the fragment reads after
     * launch.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Robolectric creates a fresh App for each test, and its onCreate reparses the config, so
     * edits made here last for one test only.
     */
    private val config get() = AppConfig.mToolConfigBean!!.CLEAR_CONFIG!!
    private lateinit var main: MainActivity
    private lateinit var home: HomeFragment

    /**
     * Each call builds a new MainActivity and replaces main and home. A test that changes state
     * between launches therefore sees the new values.
     */
    private fun launch() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home = main.supportFragmentManager.findFragmentByTag("HomeFragment") as HomeFragment
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * requireView throws if home has no view, for example after it is destroyed.
     */
    private fun <T : View> view(id: Int): T = home.requireView().findViewById(id)

    /**
     * Only attached children are returned, so the names are those of the tiles laid out on screen.
     */
    private fun tiles(): List<View> {
        val grid = view<RecyclerView>(R.id.rvMain)
        return (0 until grid.childCount).map { grid.getChildAt(it) }
    }

    /**
     * first throws when no tile has that name, so asking for a hidden feature fails the test.
     */
    private fun tile(name: String) = tiles().first { it.findViewById<TextView>(R.id.tvHomeName).text == name }

    /**
     * The idle lets the click's fragment transactions, such as adding the reward dialog, take
     * effect before the next check.
     */
    private fun tap(name: String) {
        tile(name).performClick()
        idle()
    }

    private fun mark(name: String) = tile(name).findViewById<View>(R.id.tvHomeReward).visibility

    /**
     * nextStartedActivity removes the intent it returns from the queue, so each call yields the
     * next started screen, or null when none is left.
     */
    private fun opened(): String? = shadowOf(main).nextStartedActivity?.component?.className

    /**
     * The dialog is looked up in home's child manager under "REWARD_DIALOG"; once it is dismissed
     * and the looper idles, the lookup gives null.
     */
    private fun rewardDialog() =
        home.childFragmentManager.findFragmentByTag("REWARD_DIALOG") as DialogFragment?

    private fun str(id: Int) = main.getString(id)

    @Test
    fun gridShowsTheOpenFeaturesWithTheirMarks() {
        // With cooling.open 0, cooling drops out, leaving the five names expected below in that
        // order.
        config.cooling.open = 0
        SPUtils.put(app, "virus_killing_reward", false)
        launch()
        val names = tiles().map { it.findViewById<TextView>(R.id.tvHomeName).text.toString() }
        assertEquals(listOf(R.string.phone_acceleration, R.string.virus_killing, R.string.notification_cleaning,
            R.string.power_saving, R.string.network_detection).map(::str), names)
        assertEquals(View.VISIBLE, mark(str(R.string.phone_acceleration)))
        // gated, but its flag is stored false
        assertEquals(View.GONE, mark(str(R.string.virus_killing)))
        // restrictedOpen 0 in the shipped config
        assertEquals(View.GONE, mark(str(R.string.network_detection)))
    }

    @Test
    fun withoutClearConfigSixDefaultTilesHaveNoMark() {
        // With no CLEAR_CONFIG the tab falls back to six tiles, none marked, and a tap opens the
        // screen directly.
        AppConfig.mToolConfigBean!!.CLEAR_CONFIG = null
        launch()
        assertEquals(6, tiles().size)
        assertTrue(tiles().all { it.findViewById<View>(R.id.tvHomeReward).visibility == View.GONE })
        tap(str(R.string.phone_acceleration))
        assertEquals(AccelerationActivity::class.java.name, opened())
    }

    @Test
    fun aTileTapOpensItsScreenWhenNotGated() {
        // Setting all.restrictedOpen to 0 lifts the gate for every feature at once, whatever each
        // feature's own restrictedOpen is.
        config.all.restrictedOpen = 0
        launch()
        val screens = mapOf(
            R.string.phone_acceleration to AccelerationActivity::class.java,
            R.string.phone_cooling to CoolingActivity::class.java,
            R.string.virus_killing to VirusKillActivity::class.java,
            R.string.notification_cleaning to ClearNotificationActivity::class.java,
            R.string.power_saving to PowerSavingActivity::class.java,
            R.string.network_detection to NetworkDetectionActivity::class.java
        )
        for ((name, screen) in screens) {
            tap(str(name))
            assertEquals(screen.name, opened())
        }
        assertNull(rewardDialog())
    }

    @Test
    fun theGateShowsTheDialogOnlyWhenAllThreeHold() {
        launch()
        // acceleration: restrictedOpen 1, all 1, flag unset (true)
        tap(str(R.string.phone_acceleration))
        // The gate holds, so the dialog is added and nothing has been started yet.
        assertTrue(rewardDialog()!!.isAdded)
        assertNull(opened())
        // The dialog is dismissed and the looper idled so the next tap does not find the old
        // dialog still added.
        rewardDialog()!!.dismiss()
        idle()
        // network detection: its restrictedOpen is 0
        tap(str(R.string.network_detection))
        assertEquals(NetworkDetectionActivity::class.java.name, opened())
        // cooling: its flag is stored false
        SPUtils.put(app, "phone_cooling_reward", false)
        tap(str(R.string.phone_cooling))
        assertEquals(CoolingActivity::class.java.name, opened())
        assertNull(rewardDialog())
    }

    @Test
    fun rewardDialogPlayOpensTheScreenAndCloseOpensNothing() {
        launch()
        tap(str(R.string.virus_killing))
        rewardDialog()!!.requireView().findViewById<View>(R.id.tvRewardClose).performClick()
        idle()
        assertNull(rewardDialog())
        assertNull(opened())

        // Virus killing's flag is stored false before the next tap; the rebind after play must
        // then hide its mark.
        SPUtils.put(app, "virus_killing_reward", false)
        tap(str(R.string.phone_acceleration))
        rewardDialog()!!.requireView().findViewById<View>(R.id.tvRewardPlay).performClick()
        idle()
        assertNull(rewardDialog())
        assertEquals(AccelerationActivity::class.java.name, opened())
        // The default here is false, so true can only come from the play path writing the flag.
        assertEquals(true, SPUtils[app, "phone_acceleration_reward", false])
        // the tiles were rebound: the mark follows the flags
        assertEquals(View.GONE, mark(str(R.string.virus_killing)))
        assertEquals(View.VISIBLE, mark(str(R.string.phone_acceleration)))
    }

    /**
     * Writes the card's inputs before launch: a status, a removal time minutesAgo before now, and
     * a size of 3 × 1024 × 1024 = 3145728. The fragment reads them when it is built.
     */
    private fun card(status: Int, minutesAgo: Long) {
        SPUtils.put(app, "kqnczsgarbage_removal_status", status)
        SPUtils.put(app, "kqnczsgarbage_removal_time", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutesAgo))
        SPUtils.put(app, "kqnczsgarbage_removal_num", 3L * 1024 * 1024)
        launch()
    }

    /**
     * The progress setter clamps to 0 to 100, so the ranges asserted here fall inside what it can
     * hold.
     */
    private fun score() = view<CircleProgressBar>(R.id.line_progress).progress

    /** The red card that status 1 and the default state share: its score, texts and removal tap. */
    private fun assertRedCardOpensRemoval() {
        // Status 1 and the default both give a red card with a score from 30 to 49 that equals the
        // memory text.
        assertTrue(score() in 30..49)
        assertEquals("${score()}", view<TextView>(R.id.tvMainClearMemory).text)
        assertEquals("立即清理", view<TextView>(R.id.tvMainClear).text)
        assertEquals("垃圾待清理", view<TextView>(R.id.tvMainClearGarbage).text)
        view<View>(R.id.tvMainClear).performClick()
        assertEquals(GarbageRemovalActivity::class.java.name, opened())
    }

    @Test
    fun statusOneWithinTenMinutesShowsTheRedScoreAndOpensRemoval() {
        // Nine minutes is inside the ten-minute window, so status 1 is honoured.
        card(1, 9)
        assertRedCardOpensRemoval()
    }

    @Test
    fun statusTwoWithinTenMinutesShowsTheBlueScoreAndSwitchesToNews() {
        card(2, 9)
        // Status 2 within the window gives a score from 95 to 99. The tap then hides home and
        // leaves the "资讯" page shown.
        assertTrue(score() in 95..99)
        assertEquals("状态很棒", view<TextView>(R.id.tvMainClear).text)
        view<View>(R.id.tvMainClear).performClick()
        idle()
        assertTrue(home.isHidden)
        assertFalse(main.supportFragmentManager.findFragmentByTag("资讯")!!.isHidden)
    }

    @Test
    fun anOldStatusFallsToTheDefaultCard() {
        // Eleven minutes is past the window, so status 2 is ignored and the red default card
        // appears.
        card(2, 11)
        assertRedCardOpensRemoval()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theMenuIconOpensTheDrawer() {
        launch()
        val drawer = main.findViewById<DrawerLayout>(R.id.dlMain)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        view<View>(R.id.ivMainMenu).performClick()
        val decor = main.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        // The drawer's open animation moves forward during drawing, so each 50 ms step of looper
        // time is followed by a draw; 20 steps give 1000 ms.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            decor.draw(Canvas(bitmap))
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    @Config(instrumentedPackages = ["com.belvivex.optimization"])
    fun theLimitedIconShowsOnlyPastTheCutoffAndOpensLimited() {
        launch()
        assertEquals(View.GONE, view<View>(R.id.ivMainLimited).visibility)
        // The first launch ran at the default clock and saw the icon hidden; this time lies past
        // the cutoff, so the relaunch shows it.
        SystemClock.setCurrentTimeMillis(2673323200001L)
        launch()
        assertEquals(View.VISIBLE, view<View>(R.id.ivMainLimited).visibility)
        view<View>(R.id.ivMainLimited).performClick()
        assertEquals(LimitedActivity::class.java.name, opened())
    }

    @Test
    fun backFromAScreenRerunsTheFlowForMembersOnly() {
        launch()
        home.onActivityResult(361, Activity.RESULT_OK, null)
        idle()
        assertNull(rewardDialog())
        // Stored as the Int 1, the same type SplashActivity writes for isMember.
        SPUtils.put(app, "ismember", 1)
        home.onActivityResult(999, Activity.RESULT_OK, null)
        idle()
        assertNull(rewardDialog())
        assertNull(opened())
        home.onActivityResult(361, Activity.RESULT_OK, null)
        idle()
        assertTrue(rewardDialog()!!.isAdded)
        rewardDialog()!!.dismiss()
        idle()
        home.onActivityResult(372, Activity.RESULT_OK, null)
        assertEquals(NetworkDetectionActivity::class.java.name, opened())
    }
}
