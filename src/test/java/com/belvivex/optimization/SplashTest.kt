/*
 * Launches SplashActivity and checks what sign-in leaves behind: SPUtils values, AppInitManager's
 * user, ApiModel's headers, the intent it starts, and the event names logged under
 * "LogReportManager". SPUtils values survive between launches within one test. A second launch
 * therefore logs the stored user in again instead of registering a new one. launch clears the log
 * first, so events and tag counts cover only the latest launch.
 */
package com.belvivex.optimization

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Looper
import com.belvivex.optimization.activity.MainActivity
import com.belvivex.optimization.activity.SplashActivity
import com.belvivex.optimization.manager.AppInitManager
import com.belvivex.optimization.presenter.SplashPresenter
import com.belvivex.optimization.util.UserUtil
import com.sen.basic.util.SPUtils
import net.ApiModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

/** The start screen's sign-in jobs, from SplashActivity through the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun events() = ShadowLog.getLogsForTag("LogReportManager").map { it.msg }

    private fun stored(key: String) = SPUtils[app, key, ""]

    /** Launches the start screen; returns the activity that it opened, if any. */
    private fun launch(): String? {
        // Clearing the log means events() and the SplashActivity counts below hold only this
        // launch's lines.
        ShadowLog.clear()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Null when the splash started nothing, as happens when sign-in never succeeds.
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun firstLaunchRegistersStoresTheUserAndOpensMain() {
        assertEquals(MainActivity::class.java.name, launch())
        assertEquals(UserUtil.getHardWareInfo(app), stored("kqnczsuser_hard_ware_info"))
        val user = AppInitManager.userInfoBeanData!!
        assertEquals(user.uid, stored("kqnczsuser_uid"))
        assertEquals(user.token, stored("kqnczsuser_token"))
        assertEquals(user.noviceredpacketstatus, SPUtils[app, "kqnczsnoviceredpacketstatus", -1])
        assertEquals(user.naturalStatus, stored("kqnczsrad_natural_status"))
        assertTrue(stored("kqnczsuser_register_time").isNotEmpty())
        assertEquals(user.token, ApiModel.getInstance().headerValues["token"])
        // A first launch registers, so the events are TOURIST and then BH_REGISTER.
        assertEquals(listOf("TOURIST", "BH_REGISTER"), events())
    }

    @Test
    fun aLaterLaunchLogsTheSameUserIn() {
        launch()
        val uid = stored("kqnczsuser_uid")
        val token = stored("kqnczsuser_token")
        // The stored device id brings back the same uid with a new token, and isRegister 0 marks a
        // login rather than a registration.
        assertEquals(MainActivity::class.java.name, launch())
        assertEquals(uid, stored("kqnczsuser_uid"))
        assertNotEquals(token, stored("kqnczsuser_token"))
        assertEquals(0, AppInitManager.userInfoBeanData!!.isRegister)
        assertEquals(listOf("JH_DLJK_SDK", "BH_LOGIN"), events())
    }

    @Test
    fun typeMinusOneSendsTheFlashEvents() {
        // Type -1 sends the SD_ events instead of BH_. The first call registers and the second
        // logs that user in, giving four events in order.
        SplashPresenter().login(app, -1)
        SplashPresenter().login(app, -1)
        assertEquals(listOf("TOURIST", "SD_REGISTER", "JH_DLJK_SDK", "SD_LOGIN"), events())
    }

    @Test
    fun aBlankDeviceIdIsRetriedThreeTimesThenGivenUp() {
        // A blank device id makes sign-in fail, so launch opens nothing.
        SPUtils.put(app, "kqnczsuser_hard_ware_info", " ")
        assertNull(launch())
        val looper = shadowOf(Looper.getMainLooper())
        // Idling for 999, 1, 2000, 3000 and 60000 ms gives cumulative times of 999, 1000, 3000,
        // 6000 and 66000 ms. The second failure lands at exactly 1000 ms, the third by 3000, the
        // fourth by 6000, and no fifth follows.
        for ((waitMs, fails) in listOf(999L to 1, 1L to 2, 2000L to 3, 3000L to 4, 60_000L to 4)) {
            looper.idleFor(waitMs, TimeUnit.MILLISECONDS)
            assertEquals(fails, events().count { it == "LOGIN_FAIL" })
        }
        assertEquals("", stored("kqnczsuser_uid"))
    }

    @Test
    fun aStoredOaidIsUploadedOnce() {
        SPUtils.put(app, "kqnczsuser_oaid", "oaid-1")
        launch()
        // The stored oaid is sent once and the upload flag is set to true.
        assertTrue(SPUtils[app, "kqnczsuser_oaid_is_upload", false])
        assertEquals(1, ShadowLog.getLogsForTag("SplashActivity").count { it.msg == "updateUserDeviceSuccess" })
        launch()
        // The count is 0 because launch cleared the log and the set flag skips the upload.
        assertEquals(0, ShadowLog.getLogsForTag("SplashActivity").count { it.msg == "updateUserDeviceSuccess" })
    }

    @Test
    fun theAppListIsSentAfterTheFirstLoginOnly() {
        launch()
        assertTrue(SPUtils[app, "kqnczssave_app", false])
        // The test reads the sent app list from the "api_model_backend" preferences, keyed by the
        // signed-in uid.
        val backend = app.getSharedPreferences("api_model_backend", Context.MODE_PRIVATE)
        val sent = backend.getStringSet("apps_of_${stored("kqnczsuser_uid")}", null)!!
        assertTrue(app.packageName in sent)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.later" })
        launch()
        // kqnczssave_app is already true, so the package installed later is never sent.
        assertFalse("com.example.later" in backend.getStringSet("apps_of_${stored("kqnczsuser_uid")}", null)!!)
    }

    @Test
    fun memberInfoIsStoredAsAnInt() {
        launch()
        // The Int cast fails if the value was stored as any other type.
        assertEquals(0, SPUtils[app, "ismember", -1] as Int)
    }

    @Test
    fun requestsWithoutASignedInUserLeaveTheirFlagsUnset() {
        SPUtils.put(app, "kqnczsuser_oaid", "oaid-1")
        // With no uid or token in the headers, both requests fail and neither flag is written.
        ApiModel.getInstance().headerValues.clear()
        SplashPresenter().updateUserDevice(app)
        SplashPresenter().saveCollectAppList()
        assertFalse(SPUtils[app, "kqnczsuser_oaid_is_upload", false])
        assertFalse(SPUtils[app, "kqnczssave_app", false])
    }
}
