/*
 * Builds and drives the home screen: a three-column grid of feature tiles derived from the remote
 * tool configuration, a second tool list, a score panel whose look depends on the last stored
 * garbage-removal status, and a menu button that opens the side drawer. Tapping an item logs an
 * event and calls that feature's show method, which either opens the feature's activity directly
 * or first shows RewardDialog and stores the dialog's result as a per-feature boolean preference.
 * initView builds the lists and wires every click. initData sets the ivMainLimited icon, and
 * onResume redraws the score panel and restarts the button pulse each time the page returns.
 * AppConfig.mToolConfigBean and the SPUtils preferences are the shared state read throughout, and
 * the gate methods write back to the preferences.
 */
package com.belvivex.optimization.fragment

import android.content.Intent
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dinuscxj.progressbar.CircleProgressBar
import com.sen.basic.base.BaseFragment
import com.sen.basic.base.RecyclerViewHolder
import com.sen.basic.base.recycler.RecyclerMultiAdapter
import com.sen.basic.util.SPUtils
import com.sen.basic.util.StringUtils
import com.belvivex.optimization.App
import com.belvivex.optimization.AppConfig
import com.belvivex.optimization.R
import com.belvivex.optimization.activity.AccelerationActivity
import com.belvivex.optimization.activity.AppLockActivity
import com.belvivex.optimization.activity.AppManagementActivity
import com.belvivex.optimization.activity.ClearNotificationActivity
import com.belvivex.optimization.activity.CoolingActivity
import com.belvivex.optimization.activity.GarbageRemovalActivity
import com.belvivex.optimization.activity.LimitedActivity
import com.belvivex.optimization.activity.MainActivity
import com.belvivex.optimization.activity.NetworkDetectionActivity
import com.belvivex.optimization.activity.PictureRecoveryActivity
import com.belvivex.optimization.activity.PowerSavingActivity
import com.belvivex.optimization.activity.SimilarPictureActivity
import com.belvivex.optimization.activity.VideoClearActivity
import com.belvivex.optimization.activity.VirusKillActivity
import com.belvivex.optimization.activity.WeChatClearActivity
import com.belvivex.optimization.adapter.HomeAdapter
import com.belvivex.optimization.adapter.HomeToolAdapter
import com.belvivex.optimization.dialog.RewardDialog
import com.belvivex.optimization.logreport.LogAdType
import com.belvivex.optimization.logreport.LogInnerType
import com.belvivex.optimization.logreport.LogReportManager
import com.belvivex.optimization.manager.MyDeviceInfoManager
import com.belvivex.optimization.presenter.HomeFPresenter
import kotlin.random.Random

/**
 * Implements View.OnClickListener so the menu icon can pass this fragment as its listener; onClick
 * near the end handles that one view.
 */
class HomeFragment : BaseFragment<HomeFragment, HomeFPresenter, MainActivity>(),
    View.OnClickListener {


    /**
     * Grid adapter, assigned in initView. The acceleration, cooling, virus and notification gate
     * methods refresh it after storing their flag. It is null until initView runs, which is why
     * every use goes through a safe call.
     */
    var adapter: HomeAdapter? = null
    /**
     * Adapter for the single-column tool list under the grid, assigned in initView. The app lock,
     * power saving, picture, WeChat, video, similar-picture, management and network gate methods
     * refresh this one after storing their flag.
     */
    var toolAdapter: HomeToolAdapter? = null

    override fun getLayout(): Int {
        return R.layout.fragment_home
    }


    override fun initPresenter(): HomeFPresenter {
        return HomeFPresenter()
    }


    /**
     * Sends the page-show event and then sets the visibility of ivMainLimited from a clock check
     * and a nested condition.
     */
    override fun initData() {
        super.initData()
        requireView().findViewById<NestedScrollView>(R.id.svHome).smoothScrollBy(0, 0)
        LogReportManager.sendInnerEvent(LogInnerType.INAPP_SYSC_SHOW)
        // Compares the wall clock with a fixed millisecond constant. Until the clock passes it,
        // the else branch hides the icon. After that, the nested test decides.
        if (System.currentTimeMillis() > 2673323200000L) {
            // The two string literals differ, so this && is false straight away. Neither the
            // is_emulator preference nor upgradeRootPermission is evaluated, and the else branch
            // makes the icon visible.
            if ("clear_bd" == "clear_ks" &&
                (SPUtils.get(
                    App.context,
                    "is_emulator",
                    false
                ) || MyDeviceInfoManager.upgradeRootPermission())
            ) {
                requireView().findViewById<ImageView>(R.id.ivMainLimited).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.ivMainLimited).visibility = View.VISIBLE
            }
        }else{
            requireView().findViewById<ImageView>(R.id.ivMainLimited).visibility = View.GONE
        }
    }

    override fun getFragmentTag(): String {
        return "HomeFragment"
    }

    /**
     * Wires the menu button, builds the tile data, attaches both adapters with their click
     * dispatch, and sets the ivMainLimited click. The two lists are locals, but the click
     * listeners capture them, so they remain the backing data for position lookups after this
     * method returns.
     */
    override fun initView(view: View) {
        super.initView(view)
        LogReportManager.sendInnerEvent(LogInnerType.INAPP_DHSY_SHOW)
        requireView().findViewById<ImageView>(R.id.ivMainMenu).setOnClickListener(this)
        // Three columns, so the six possible tiles fill at most two rows.
        requireView().findViewById<RecyclerView>(R.id.rvMain)
            .layoutManager = GridLayoutManager(context, 3)
        // Item data for the grid and for the tool list. The click handlers below index into these
        // same lists with the adapter position.
        val list = ArrayList<HomeBean>()
        val toolList = ArrayList<HomeBean>()
        // Without a CLEAR_CONFIG, all six default tiles are added, each with openReward 0. With a
        // config, a tile is added only when its open field equals 1, and it carries that feature's
        // restrictedOpen value.
        if (AppConfig.mToolConfigBean?.CLEAR_CONFIG == null){
            // The fourth argument must equal the preference key used by the matching gate
            // method, or the tile and the gate read different flags.
            list.add(HomeBean(getString(R.string.phone_acceleration),R.mipmap.icon_phone_acceleration,0,"phone_acceleration_reward"))
            list.add(HomeBean(getString(R.string.phone_cooling),R.mipmap.icon_phone_cooling,0,"phone_cooling_reward"))
            list.add(HomeBean(getString(R.string.virus_killing),R.mipmap.icon_virus_killing,0,"virus_killing_reward"))
            list.add(HomeBean(getString(R.string.notification_cleaning),R.mipmap.icon_notification_cleaning,0,"notification_cleaning_reward"))
            list.add(HomeBean(getString(R.string.power_saving),R.mipmap.icon_power_saving,0,"power_saving_reward"))
            list.add(HomeBean(getString(R.string.network_detection),R.mipmap.icon_network_detection,0,"network_detection_reward"))
        }else{
            // The order of these checks fixes the tile order. Example: acceleration.open = 0 and
            // cooling.open = 1 gives a grid whose first tile is cooling, and the acceleration tile
            // is absent, so it cannot be tapped at all.
            if (AppConfig.mToolConfigBean?.CLEAR_CONFIG!!.acceleration.open==1){
                list.add(HomeBean(getString(R.string.phone_acceleration),R.mipmap.icon_phone_acceleration,AppConfig.mToolConfigBean?.CLEAR_CONFIG!!.acceleration.restrictedOpen,"phone_acceleration_reward"))
            }
            if (AppConfig.mToolConfigBean?.CLEAR_CONFIG!!.cooling.open==1){
                list.add(HomeBean(getString(R.string.phone_cooling),R.mipmap.icon_phone_cooling,AppConfig.mToolConfigBean?.CLEAR_CONFIG!!.cooling.restrictedOpen,"phone_cooling_reward"))
            }
            if (AppConfig.mToolConfigBean?.CLEAR_CONFIG!!.virusKilling.open==1){
                list.add(HomeBean(getString(R.string.virus_killing),R.mipmap.icon_virus_killing,AppConfig.mToolConfigBean?.CLEAR_CONFIG!!.virusKilling.restrictedOpen,"virus_killing_reward"))
            }
            if (AppConfig.mToolConfigBean?.CLEAR_CONFIG!!.notificationBar.open==1){
                list.add(HomeBean(getString(R.string.notification_cleaning),R.mipmap.icon_notification_cleaning,AppConfig.mToolConfigBean?.CLEAR_CONFIG!!.notificationBar.restrictedOpen,"notification_cleaning_reward"))
            }
            if (AppConfig.mToolConfigBean?.CLEAR_CONFIG!!.superPowerSaving.open==1){
                list.add(HomeBean(getString(R.string.power_saving),R.mipmap.icon_power_saving, AppConfig.mToolConfigBean?.CLEAR_CONFIG!!.superPowerSaving.restrictedOpen,"power_saving_reward"))
            }
            if (AppConfig.mToolConfigBean?.CLEAR_CONFIG!!.networkDetection.open==1){
                list.add(HomeBean(getString(R.string.network_detection),R.mipmap.icon_network_detection, AppConfig.mToolConfigBean?.CLEAR_CONFIG!!.networkDetection.restrictedOpen,"network_detection_reward"))
            }
        }
        // The adapter receives the same ArrayList instance the click handler indexes, so positions
        // line up as long as neither side swaps in another list.
        adapter = HomeAdapter(context, list, R.layout.item_home)
        requireView().findViewById<RecyclerView>(R.id.rvMain).adapter = adapter

        // Vertical single-column list of tool rows.
        requireView().findViewById<RecyclerView>(R.id.rvMainTool)
            .layoutManager = LinearLayoutManager(context)

        // Built from toolList, the same list the tool click handler below reads by position.
        toolAdapter = HomeToolAdapter(context, toolList, R.layout.item_home_tool)
        requireView().findViewById<RecyclerView>(R.id.rvMainTool).adapter = toolAdapter

        // Dispatch goes by display text, not by position or id. The tapped item's name is compared
        // with each feature's string resource in turn. The first match logs its click event and
        // runs that feature's gate, and a name matching no branch does nothing.
        adapter?.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerViewHolder, position: Int) {
                when {
                    // getString is evaluated on each tap with the current resources. These are the
                    // same strings the tiles were built from, so names match as long as the locale
                    // has not changed since initView.
                    list[position].name == getString(R.string.phone_acceleration) -> {
                        LogReportManager.sendInnerEvent(LogInnerType.INAPP_SY_SPEED_CLICK)
                        Log.e(TAG, "onItemClick: $activity")
                        showPhoneAcceleration()
                    }
                    list[position].name == getString(R.string.phone_cooling) -> {
                        LogReportManager.sendInnerEvent(LogInnerType.INAPP_SY_COOL_CLICK)
                        showPhoneCooling()
                    }
                    list[position].name == getString(R.string.virus_killing) -> {
                        LogReportManager.sendInnerEvent(LogInnerType.INAPP_SY_VIRUS_CLICK)
                        showVirusKilling()
                    }
                    list[position].name == getString(R.string.notification_cleaning) -> {
                        LogReportManager.sendInnerEvent(LogInnerType.INAPP_SY_NOTICE_CLICK)
                        showNotificationCleaning()
                    }
                    list[position].name == getString(R.string.power_saving) -> {
                        LogReportManager.sendInnerEvent(LogInnerType.INAPP_SAVE_CLICK)
                        showPowerSaving()
                    }
                    list[position].name == getString(R.string.network_detection) -> {
                        LogReportManager.sendInnerEvent(LogInnerType.INAPP_TEST_CLICK)
                        showNetworkDetection()
                    }
                }
            }

            // Returns true for every position and takes no other action on a long press.
            override fun onItemLongClick(
                view: View,
                holder: RecyclerViewHolder,
                position: Int
            ): Boolean {
                return true
            }
        })


        // Same name-based dispatch as the grid. The same feature can be reached from either list
        // and runs the same gated flow.
        toolAdapter?.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerViewHolder, position: Int) {
                when {
                    toolList[position].name == getString(R.string.app_lock) -> {
                        LogReportManager.sendInnerEvent(LogInnerType.INAPP_APPS_CLICK)
                        showAppLock()
                    }
                    toolList[position].name == getString(R.string.power_saving) -> {
                        LogReportManager.sendInnerEvent(LogInnerType.INAPP_SAVE_CLICK)
                        showPowerSaving()
                    }
                    toolList[position].name == getString(R.string.picture_recovery) -> {
                        LogReportManager.sendInnerEvent(LogInnerType.INAPP_RECOVERY_CLICK)
                        showPictureRecovery()
                    }
                    toolList[position].name == getString(R.string.wechat_clear) -> {
                        LogReportManager.sendInnerEvent(LogInnerType.INAPP_WX_CLICK)
                        showWechatClear()
                    }
                    toolList[position].name == getString(R.string.video_clear) -> {
                        LogReportManager.sendInnerEvent(LogInnerType.INAPP_DSP_CLICK)
                        showVideoClear()
                    }
                    toolList[position].name == getString(R.string.similar_pictures) -> {
                        LogReportManager.sendInnerEvent(LogInnerType.INAPP_SAME_CLICK)
                        showSimilarPictures()
                    }
                    toolList[position].name == getString(R.string.app_management) -> {
                        LogReportManager.sendInnerEvent(LogInnerType.INAPP_MANAGE_CLICK)
                        showAppManagement()
                    }
                    toolList[position].name == getString(R.string.acoustic_dedusting) -> {
                        LogReportManager.sendInnerEvent(LogInnerType.INAPP_SY_NOTICE_CLICK)
                        showAcousticDedusting()
                    }
                    toolList[position].name == getString(R.string.network_detection) -> {
                        LogReportManager.sendInnerEvent(LogInnerType.INAPP_TEST_CLICK)
                        showNetworkDetection()
                    }
                }
            }

            override fun onItemLongClick(
                view: View,
                holder: RecyclerViewHolder,
                position: Int
            ): Boolean {
                return true
            }
        })

        // Opens LimitedActivity directly, with no reward gate, after logging the tap. It can only
        // be tapped while initData has left the icon visible.
        requireView().findViewById<ImageView>(R.id.ivMainLimited)
            .setOnClickListener {
                LogReportManager.sendInnerEvent(LogInnerType.INAPP_SY_RIGHT_CLICK)
                val intent = Intent(activity, LimitedActivity::class.java)
                startActivity(intent)
            }
    }

    /**
     * Reward gate for acceleration. The dialog appears only when three things are all true: the
     * feature's restrictedOpen is 1, the global all.restrictedOpen is 1, and the stored flag is
     * true. The stored flag defaults to true, so the first tap after install is gated. Any other
     * combination opens the activity directly, as does a missing mToolConfigBean or CLEAR_CONFIG.
     * Every show method below has this same shape.
     */
    private fun showPhoneAcceleration() {
        if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.acceleration?.restrictedOpen == 1) {
            if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.all?.restrictedOpen == 1) {
                // The default true means a feature whose flag was never written goes through the
                // dialog. After the first reward flow, the stored callback result decides.
                if (SPUtils.get(activity, "phone_acceleration_reward", true)) {
                    LogReportManager.sendInnerEvent(LogInnerType.INAPP_SY_SPEED_REVIDEOSURE_SHOW)
                    // The dismiss and play lambdas passed here are empty; only the trailing result
                    // callback acts.
                    showRewardVideoAd(
                        LogAdType.INAPP_SY_SPEED_REVIDEOSURE_AD_SHOW,
                        {},
                        {}
                    ) { isDialogDismissWithAdShow: Boolean ->
                        //判断广告是否有展示
                        SPUtils.put(activity, "phone_acceleration_reward", isDialogDismissWithAdShow)
                        // Stores the callback's Boolean under the same key read above, so the next
                        // tap follows it. A true value sends the next tap through the dialog
                        // again, and a false value opens the activity at once. The grid is then
                        // rebound so it reflects the new stored value.
                        adapter?.notifyDataSetChanged()
                        val intent = Intent(activity, AccelerationActivity::class.java)
                        // Only a false result adds showAd=false. A true result leaves the extra
                        // absent, and the activity falls back to whatever default it applies when
                        // reading it.
                        if (!isDialogDismissWithAdShow) {
                            intent.putExtra("showAd", false)
                        }
                        startActivity(intent)
                    }
                } else {
                    // Each fall-through path opens the activity with no extras, so it behaves as
                    // if showAd were never set.
                    startActivity(Intent(activity, AccelerationActivity::class.java))
                }
            } else {
                startActivity(Intent(activity, AccelerationActivity::class.java))
            }
        } else {
            startActivity(Intent(activity, AccelerationActivity::class.java))
        }
    }
    /**
     * Same gate as showPhoneAcceleration, keyed on the cooling config and "phone_cooling_reward".
     */
    private fun showPhoneCooling() {
        if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.cooling?.restrictedOpen == 1) {
            if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.all?.restrictedOpen == 1) {
                if (SPUtils.get(activity, "phone_cooling_reward", true)) {
                    LogReportManager.sendInnerEvent(LogInnerType.INAPP_SY_COOL_REVIDEOSURE_SHOW)
                    showRewardVideoAd(
                        LogAdType.INAPP_SY_COOL_REVIDEOSURE_AD_SHOW,
                        {},
                        {}
                    ) { isDialogDismissWithAdShow: Boolean ->
                        //判断广告是否有展示
                        SPUtils.put(activity, "phone_cooling_reward", isDialogDismissWithAdShow)
                        adapter?.notifyDataSetChanged()
                        val intent = Intent(activity, CoolingActivity::class.java)
                        if (!isDialogDismissWithAdShow) {
                            intent.putExtra("showAd", false)
                        }
                        startActivity(intent)
                    }
                } else {
                    startActivity(Intent(activity, CoolingActivity::class.java))
                }
            } else {
                startActivity(Intent(activity, CoolingActivity::class.java))
            }
        } else {
            startActivity(Intent(activity, CoolingActivity::class.java))
        }
    }
    /**
     * Gate for virus killing. The dialog is shown only when virusKilling.restrictedOpen and
     * all.restrictedOpen both equal 1 and "virus_killing_reward" reads true. Every other case,
     * including a null config, opens VirusKillActivity directly. The dialog result is written back
     * to that key and the grid is rebound before navigating.
     */
    private fun showVirusKilling() {
        if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.virusKilling?.restrictedOpen == 1) {
            if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.all?.restrictedOpen == 1) {
                if (SPUtils.get(activity, "virus_killing_reward", true)) {
                    LogReportManager.sendInnerEvent(LogInnerType.INAPP_SY_VIRUS_REVIDEOSURE_SHOW)
                    showRewardVideoAd(
                        LogAdType.INAPP_SY_VIRUS_REVIDEOSURE_AD_SHOW,
                        {},
                        {}
                    ) { isDialogDismissWithAdShow: Boolean ->
                        //判断广告是否有展示.
                        SPUtils.put(activity, "virus_killing_reward", isDialogDismissWithAdShow)
                        adapter?.notifyDataSetChanged()
                        val intent = Intent(activity, VirusKillActivity::class.java)
                        if (!isDialogDismissWithAdShow) {
                            intent.putExtra("showAd", false)
                        }
                        startActivity(intent)
                    }
                } else {
                    startActivity(Intent(activity, VirusKillActivity::class.java))
                }
            } else {
                startActivity(Intent(activity, VirusKillActivity::class.java))
            }
        } else {
            startActivity(Intent(activity, VirusKillActivity::class.java))
        }
    }
    /**
     * Gate for notification cleaning, keyed on notificationBar.restrictedOpen, all.restrictedOpen
     * and "notification_cleaning_reward". It has the same three nested checks, the same write-back
     * of the dialog result and the same grid refresh, and it ends in ClearNotificationActivity on
     * every path.
     */
    private fun showNotificationCleaning() {
        if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.notificationBar?.restrictedOpen == 1) {
            if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.all?.restrictedOpen == 1) {
                if (SPUtils.get(activity, "notification_cleaning_reward", true)) {
                    LogReportManager.sendInnerEvent(LogInnerType.INAPP_SY_NOTICE_REVIDEOSURE_SHOW)
                    showRewardVideoAd(
                        LogAdType.INAPP_SY_NOTICE_REVIDEOSURE_AD_SHOW,
                        {},
                        {}
                    ) { isDialogDismissWithAdShow: Boolean ->
                        //判断广告是否有展示
                        SPUtils.put(activity, "notification_cleaning_reward", isDialogDismissWithAdShow)
                        adapter?.notifyDataSetChanged()
                        val intent = Intent(activity, ClearNotificationActivity::class.java)
                        if (!isDialogDismissWithAdShow) {
                            intent.putExtra("showAd", false)
                        }
                        startActivity(intent)
                    }
                } else {
                    startActivity(Intent(activity, ClearNotificationActivity::class.java))
                }
            } else {
                startActivity(Intent(activity, ClearNotificationActivity::class.java))
            }
        } else {
            startActivity(Intent(activity, ClearNotificationActivity::class.java))
        }
    }
    /**
     * Gate for the app lock, reached only from the tool list. It is keyed on
     * applyLock.restrictedOpen, all.restrictedOpen and "app_lock_reward", and after the dialog it
     * refreshes toolAdapter before opening AppLockActivity.
     */
    private fun showAppLock() {
        if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.applyLock?.restrictedOpen == 1) {
            if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.all?.restrictedOpen == 1) {
                if (SPUtils.get(activity, "app_lock_reward", true)) {
                    LogReportManager.sendInnerEvent(LogInnerType.INAPP_SY_APPS_REVIDEOSURE_SHOW)
                    showRewardVideoAd(
                        LogAdType.INAPP_SY_APPS_REVIDEOSURE_AD_SHOW,
                        {},
                        {}
                    ) { isDialogDismissWithAdShow: Boolean ->
                        //判断广告是否有展示
                        SPUtils.put(activity, "app_lock_reward", isDialogDismissWithAdShow)
                        toolAdapter?.notifyDataSetChanged()
                        val intent = Intent(activity, AppLockActivity::class.java)
                        if (!isDialogDismissWithAdShow) {
                            intent.putExtra("showAd", false)
                        }
                        startActivity(intent)
                    }
                } else {
                    startActivity(Intent(activity, AppLockActivity::class.java))
                }
            } else {
                startActivity(Intent(activity, AppLockActivity::class.java))
            }
        } else {
            startActivity(Intent(activity, AppLockActivity::class.java))
        }
    }
    /**
     * Gate for power saving, called from both the grid and the tool list. It is keyed on
     * superPowerSaving.restrictedOpen, all.restrictedOpen and "power_saving_reward", the same key
     * the grid tile carries in showConstans. After the dialog it refreshes toolAdapter, then opens
     * PowerSavingActivity.
     */
    private fun showPowerSaving() {
        if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.superPowerSaving?.restrictedOpen == 1) {
            if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.all?.restrictedOpen == 1) {
                if (SPUtils.get(activity, "power_saving_reward", true)) {
                    LogReportManager.sendInnerEvent(LogInnerType.INAPP_SAVE_REVIDEOSURE_SHOW)
                    showRewardVideoAd(
                        LogAdType.INAPP_SAVE_REVIDEOSURE_AD_SHOW,
                        {},
                        {}
                    ) { isDialogDismissWithAdShow: Boolean ->
                        //判断广告是否有展示
                        SPUtils.put(activity, "power_saving_reward", isDialogDismissWithAdShow)
                        toolAdapter?.notifyDataSetChanged()
                        val intent = Intent(activity, PowerSavingActivity::class.java)
                        if (!isDialogDismissWithAdShow) {
                            intent.putExtra("showAd", false)
                        }
                        startActivity(intent)
                    }
                } else {
                    startActivity(Intent(activity, PowerSavingActivity::class.java))
                }
            } else {
                startActivity(Intent(activity, PowerSavingActivity::class.java))
            }
        } else {
            startActivity(Intent(activity, PowerSavingActivity::class.java))
        }
    }
    /**
     * Gate for picture recovery, keyed on pictureRecovery.restrictedOpen, all.restrictedOpen and
     * "picture_recovery_reward". Any failed check opens PictureRecoveryActivity at once; otherwise
     * the dialog result is stored and the tool list refreshed before opening it.
     */
    private fun showPictureRecovery() {
        if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.pictureRecovery?.restrictedOpen == 1) {
            if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.all?.restrictedOpen == 1) {
                if (SPUtils.get(activity, "picture_recovery_reward", true)) {
                    LogReportManager.sendInnerEvent(LogInnerType.INAPP_RECOVERY_REVIDEOSURE_SHOW)
                    showRewardVideoAd(
                        LogAdType.INAPP_RECOVERY_REVIDEOSURE_AD_SHOW,
                        {},
                        {}
                    ) { isDialogDismissWithAdShow: Boolean ->
                        //判断广告是否有展示.
                        SPUtils.put(activity, "picture_recovery_reward", isDialogDismissWithAdShow)
                        toolAdapter?.notifyDataSetChanged()
                        val intent = Intent(activity, PictureRecoveryActivity::class.java)
                        if (!isDialogDismissWithAdShow) {
                            intent.putExtra("showAd", false)
                        }
                        startActivity(intent)
                    }
                } else {
                    startActivity(Intent(activity, PictureRecoveryActivity::class.java))
                }
            } else {
                startActivity(Intent(activity, PictureRecoveryActivity::class.java))
            }
        } else {
            startActivity(Intent(activity, PictureRecoveryActivity::class.java))
        }
    }
    /**
     * Gate for WeChat clearing, keyed on wxClear.restrictedOpen, all.restrictedOpen and
     * "wechat_clear_reward". It follows the same path as the other gates and ends in
     * WeChatClearActivity.
     */
    private fun showWechatClear() {
        if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.wxClear?.restrictedOpen == 1) {
            if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.all?.restrictedOpen == 1) {
                if (SPUtils.get(activity, "wechat_clear_reward", true)) {
                    LogReportManager.sendInnerEvent(LogInnerType.INAPP_WX_REVIDEOSURE_SHOW)
                    showRewardVideoAd(
                        LogAdType.INAPP_WX_REVIDEOSURE_AD_SHOW,
                        {},
                        {}
                    ) { isDialogDismissWithAdShow: Boolean ->
                        //判断广告是否有展示.
                        SPUtils.put(activity, "wechat_clear_reward", isDialogDismissWithAdShow)
                        toolAdapter?.notifyDataSetChanged()
                        val intent = Intent(activity, WeChatClearActivity::class.java)
                        if (!isDialogDismissWithAdShow) {
                            intent.putExtra("showAd", false)
                        }
                        startActivity(intent)
                    }
                } else {
                    startActivity(Intent(activity, WeChatClearActivity::class.java))
                }
            } else {
                startActivity(Intent(activity, WeChatClearActivity::class.java))
            }
        } else {
            startActivity(Intent(activity, WeChatClearActivity::class.java))
        }
    }
    /**
     * Gate for short-video clearing, keyed on shortVideoClear.restrictedOpen, all.restrictedOpen
     * and "video_clear_reward". It ends in VideoClearActivity on every path, with showAd=false
     * only after a false dialog result.
     */
    private fun showVideoClear() {
        if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.shortVideoClear?.restrictedOpen == 1) {
            if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.all?.restrictedOpen == 1) {
                if (SPUtils.get(activity, "video_clear_reward", true)) {
                    LogReportManager.sendInnerEvent(LogInnerType.INAPP_DSP_REVIDEOSURE_SHOW)
                    showRewardVideoAd(
                        LogAdType.INAPP_DSP_REVIDEOSURE_AD_SHOW,
                        {},
                        {}
                    ) { isDialogDismissWithAdShow: Boolean ->
                        //判断广告是否有展示.
                        SPUtils.put(activity, "video_clear_reward", isDialogDismissWithAdShow)
                        toolAdapter?.notifyDataSetChanged()
                        val intent = Intent(activity, VideoClearActivity::class.java)
                        if (!isDialogDismissWithAdShow) {
                            intent.putExtra("showAd", false)
                        }
                        startActivity(intent)
                    }
                } else {
                    startActivity(Intent(activity, VideoClearActivity::class.java))
                }
            } else {
                startActivity(Intent(activity, VideoClearActivity::class.java))
            }
        } else {
            startActivity(Intent(activity, VideoClearActivity::class.java))
        }
    }
    /**
     * Gate for similar pictures, keyed on similarPictures.restrictedOpen, all.restrictedOpen and
     * "similar_pictures_reward". It ends in SimilarPictureActivity.
     */
    private fun showSimilarPictures() {
        if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.similarPictures?.restrictedOpen == 1) {
            if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.all?.restrictedOpen == 1) {
                if (SPUtils.get(activity, "similar_pictures_reward", true)) {
                    LogReportManager.sendInnerEvent(LogInnerType.INAPP_SAME_REVIDEOSURE_SHOW)
                    showRewardVideoAd(
                        LogAdType.INAPP_SAME_REVIDEOSURE_AD_SHOW,
                        {},
                        {}
                    ) { isDialogDismissWithAdShow: Boolean ->
                        //判断广告是否有展示.
                        SPUtils.put(activity, "similar_pictures_reward", isDialogDismissWithAdShow)
                        toolAdapter?.notifyDataSetChanged()
                        val intent = Intent(activity, SimilarPictureActivity::class.java)
                        if (!isDialogDismissWithAdShow) {
                            intent.putExtra("showAd", false)
                        }
                        startActivity(intent)
                    }
                } else {
                    startActivity(Intent(activity, SimilarPictureActivity::class.java))
                }
            } else {
                startActivity(Intent(activity, SimilarPictureActivity::class.java))
            }
        } else {
            startActivity(Intent(activity, SimilarPictureActivity::class.java))
        }
    }
    /**
     * Gate for app management, keyed on applicationManagement.restrictedOpen, all.restrictedOpen
     * and "app_management_reward". It ends in AppManagementActivity.
     */
    private fun showAppManagement() {
        if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.applicationManagement?.restrictedOpen == 1) {
            if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.all?.restrictedOpen == 1) {
                if (SPUtils.get(activity, "app_management_reward", true)) {
                    LogReportManager.sendInnerEvent(LogInnerType.INAPP_MANAGE_REVIDEOSURE_SHOW)
                    showRewardVideoAd(
                        LogAdType.INAPP_MANAGE_REVIDEOSURE_AD_SHOW,
                        {},
                        {}
                    ) { isDialogDismissWithAdShow: Boolean ->
                        //判断广告是否有展示
                        SPUtils.put(activity, "app_management_reward", isDialogDismissWithAdShow)
                        toolAdapter?.notifyDataSetChanged()
                        val intent = Intent(activity, AppManagementActivity::class.java)
                        if (!isDialogDismissWithAdShow) {
                            intent.putExtra("showAd", false)
                        }
                        startActivity(intent)
                    }
                } else {
                    startActivity(Intent(activity, AppManagementActivity::class.java))
                }
            } else {
                startActivity(Intent(activity, AppManagementActivity::class.java))
            }
        } else {
            startActivity(Intent(activity, AppManagementActivity::class.java))
        }
    }
    private fun showAcousticDedusting() {
    }

    /**
     * Gate for network detection, reachable from both lists. It is keyed on
     * networkDetection.restrictedOpen, all.restrictedOpen and "network_detection_reward", which
     * matches the grid tile's showConstans. It refreshes toolAdapter after storing the result and
     * ends in NetworkDetectionActivity.
     */
    private fun showNetworkDetection() {
        if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.networkDetection?.restrictedOpen == 1) {
            if (AppConfig.mToolConfigBean?.CLEAR_CONFIG?.all?.restrictedOpen == 1) {
                if (SPUtils.get(activity, "network_detection_reward", true)) {
                    LogReportManager.sendInnerEvent(LogInnerType.INAPP_TEST_REVIDEOSURE_SHOW)
                    showRewardVideoAd(
                        LogAdType.INAPP_TEST_REVIDEOSURE_AD_SHOW,
                        {},
                        {}
                    ) { isDialogDismissWithAdShow: Boolean ->
                        SPUtils.put(
                            activity,
                            "network_detection_reward",
                            isDialogDismissWithAdShow
                        )
                        toolAdapter?.notifyDataSetChanged()
                        val intent = Intent(activity, NetworkDetectionActivity::class.java)
                        if (!isDialogDismissWithAdShow) {
                            intent.putExtra("showAd", false)
                        }
                        startActivity(intent)
                    }
                } else {
                    startActivity(Intent(activity, NetworkDetectionActivity::class.java))
                }
            } else {
                startActivity(Intent(activity, NetworkDetectionActivity::class.java))
            }
        } else {
            startActivity(Intent(activity, NetworkDetectionActivity::class.java))
        }
    }

    /**
     * Re-runs the gated flow for request codes 360 to 372, each mapped to one feature's show
     * method. This happens only when the stored "ismember" value is non-zero. Because it defaults
     * to 0, non-members get no follow-up, and unknown request codes are ignored. The re-run still
     * applies every config and flag check.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The read assumes "ismember" was stored as an Int. A value stored as any other type
        // throws ClassCastException here.
        if (SPUtils.get(activity, "ismember", 0) != 0) {
            when (requestCode) {
                360 -> {
                    showPhoneAcceleration()
                }
                361 -> {
                    showPhoneCooling()
                }
                362 -> {
                    showVirusKilling()
                }
                363 -> {
                    showNotificationCleaning()
                }
                364 -> {
                    showAppLock()
                }
                365 -> {
                    showPowerSaving()
                }
                366 -> {
                    showPictureRecovery()
                }
                367 -> {
                    showWechatClear()
                }
                368 -> {
                    showVideoClear()
                }
                369 -> {
                    showSimilarPictures()
                }
                370 -> {
                    showAppManagement()
                }
                371 -> {
                    showAcousticDedusting()
                }
                372 -> {
                    showNetworkDetection()
                }
            }
        }
    }

    /**
     * Shows RewardDialog on this fragment's childFragmentManager under the tag "REWARD_DIALOG",
     * using showAllowingStateLoss. dismiss is handed to the dialog unchanged. The trailing lambda,
     * when the dialog invokes it, runs play and then func(true), so from this method func only
     * ever receives true. When RewardDialog calls either lambda is decided inside RewardDialog.
     */
    fun showRewardVideoAd(
        logAdType: LogAdType,
        dismiss: () -> Unit,
        play: () -> Unit,
        func: (Boolean) -> Unit
    ) {
        RewardDialog(dismiss) {
            play()
            func(true)
        }.showAllowingStateLoss(
            childFragmentManager,
            "REWARD_DIALOG"
        )
    }

    /**
     * One list item. name is the display text the click dispatch matches on, and image is a
     * drawable resource id. openReward is the feature's restrictedOpen, or 0 for default tiles.
     * showConstans is the preference key of the feature's reward flag.
     */
    data class HomeBean(var name: String, var image: Int, var openReward: Int, var showConstans: String)

    /**
     * Redraws the score panel on every resume from three stored values: status, time and removal
     * amount. A status counts only within 600,000 ms (60 * 10 * 1000, ten minutes) of the stored
     * time. Example: status 2 saved 5 minutes ago gives 300,000 < 600,000, so the blue branch
     * runs; saved 11 minutes ago, 660,000 fails and the red default runs.
     */
    override fun onResume() {
        super.onResume()
        Log.e(TAG, "onResume: ")
        var garbageRemovalStatus =
            SPUtils.get(activity, "kqnczsgarbage_removal_status", 0)
        /**
         * Stored in milliseconds and compared with System.currentTimeMillis. Its default is 0, so
         * with nothing stored the elapsed time equals the current epoch value and only the default
         * branch can run.
         */
        var garbageRemovalTime =
            SPUtils.get(activity, "kqnczsgarbage_removal_time", 0L)
        if (garbageRemovalStatus == 1 && System.currentTimeMillis() - garbageRemovalTime < 60 * 10 * 1000) {
            // Formats the stored removal amount into the memory and unit text views.
            StringUtils.size2(
                SPUtils.get(activity, "kqnczsgarbage_removal_num", 0L),
                requireView().findViewById<TextView>(R.id.tvMainClearMemory),
                requireView().findViewById<TextView>(R.id.tvMainClearCompany)
            )
            // The float overload of setTextSize is in sp units.
            requireView().findViewById<TextView>(R.id.tvMainClearMemory).setTextSize(52f)
            requireView().findViewById<TextView>(R.id.tvMainClearCompany).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvMainClearGarbage).visibility =
                View.VISIBLE
            // A new Random seeded with 10 is created on each call, so the same value from 30 to 49
            // is produced on every resume. The upper bound of nextInt is exclusive.
            val i: Int = Random(10).nextInt(30, 50)
            requireView().findViewById<CircleProgressBar>(R.id.line_progress).progress = i
            // Start and end colours are both red, so the progress ring is drawn in one colour.
            requireView().findViewById<CircleProgressBar>(R.id.line_progress)
                .setProgressStartColor(resources.getColor(R.color.red))
            requireView().findViewById<CircleProgressBar>(R.id.line_progress)
                .setProgressEndColor(resources.getColor(R.color.red))
            requireView().findViewById<TextView>(R.id.tvMainClearMemory).text = "$i"
            requireView().findViewById<TextView>(R.id.tvMainClearCompany).text =
                "分"
            requireView().findViewById<TextView>(R.id.tvMainClear).text =
                "立即清理"
            requireView().findViewById<TextView>(R.id.tvMainClearGarbage).text =
                "垃圾待清理"
            // A new listener is set on each resume, so the button's action always matches the
            // branch just chosen.
            requireView().findViewById<TextView>(R.id.tvMainClear)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Before the fixed clock constant is passed, this block is skipped and
                        // only the event and navigation below run. After it, the negated literal
                        // comparison is true, so the || short-circuits, and the emulator and root
                        // checks are not evaluated.
                        if (System.currentTimeMillis() > 2673323200000L) {
                            if (!("clear_bd" == "clear_ks") ||
                                (!SPUtils.get(
                                    App.context,
                                    "is_emulator",
                                    false
                                ) && !MyDeviceInfoManager.upgradeRootPermission())
                            ) {
                                // kqnczsshow_wallpaper defaults to true. The first qualifying tap
                                // writes false and sends BZBG_SHOW, so the event goes out once per
                                // install and later taps send nothing.
                                var isFirst =
                                    SPUtils.get(
                                        context, "kqnczsshow_wallpaper", true
                                    )
                                if (isFirst) {
                                    SPUtils.put(
                                        context, "kqnczsshow_wallpaper", false
                                    )
                                    LogReportManager.sendInnerEvent(LogInnerType.BZBG_SHOW)
                                }
                            }
                        }
                        LogReportManager.sendInnerEvent(LogInnerType.INAPP_SY_NOW_CLICK)
                        val intent = Intent(
                            activity,
                            GarbageRemovalActivity::class.java
                        )
                        startActivity(intent)
                    }
                })
        } else if (garbageRemovalStatus == 2 && System.currentTimeMillis() - garbageRemovalTime < 60 * 10 * 1000) {
            requireView().findViewById<TextView>(R.id.tvMainClearMemory).text = "手机很干净"
            requireView().findViewById<TextView>(R.id.tvMainClearCompany).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tvMainClearGarbage).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tvMainClearMemory).setTextSize(52f)
            requireView().findViewById<TextView>(R.id.tvMainClearCompany).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvMainClearGarbage).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvMainClearGarbage).text =
                "请放心使用"
            // nextInt(95, 100) yields 95 to 99. With the same seed of 10, the same value comes
            // back on each resume.
            val i: Int = Random(10).nextInt(95, 100)
            requireView().findViewById<CircleProgressBar>(R.id.line_progress).progress = i
            requireView().findViewById<CircleProgressBar>(R.id.line_progress)
                .setProgressStartColor(resources.getColor(R.color.main_blue))
            requireView().findViewById<CircleProgressBar>(R.id.line_progress)
                .setProgressEndColor(resources.getColor(R.color.main_blue))
            requireView().findViewById<TextView>(R.id.tvMainClearMemory).text = "$i"
            requireView().findViewById<TextView>(R.id.tvMainClearCompany).text =
                "分"
            requireView().findViewById<TextView>(R.id.tvMainClear).text =
                "状态很棒"
            requireView().findViewById<TextView>(R.id.tvMainClear)
                .setOnClickListener(object : View.OnClickListener {
                    // The cast requires the host to be MainActivity. It throws if activity is null
                    // or of another type.
                    override fun onClick(v: View) {
                        (activity as MainActivity).setCurrentPage("资讯")
                    }
                })
        } else {
            // Any other status, or any status older than the window: the same red score from 30 to
            // 49 and the same cleaner button as status 1.
            requireView().findViewById<TextView>(R.id.tvMainClearMemory).text =
                getString(R.string.fxdllj)
            requireView().findViewById<TextView>(R.id.tvMainClearCompany).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tvMainClearMemory).setTextSize(52f)
            requireView().findViewById<TextView>(R.id.tvMainClearCompany).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvMainClearGarbage).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvMainClearGarbage).text =
                "垃圾待清理"
            val i: Int = Random(10).nextInt(30, 50)
            requireView().findViewById<CircleProgressBar>(R.id.line_progress).progress = i
            requireView().findViewById<CircleProgressBar>(R.id.line_progress)
                .setProgressStartColor(resources.getColor(R.color.red))
            requireView().findViewById<CircleProgressBar>(R.id.line_progress)
                .setProgressEndColor(resources.getColor(R.color.red))
            requireView().findViewById<TextView>(R.id.tvMainClearMemory).text = "$i"
            requireView().findViewById<TextView>(R.id.tvMainClearCompany).text =
                "分"
            requireView().findViewById<TextView>(R.id.tvMainClear).text =
                "立即清理"
            requireView().findViewById<TextView>(R.id.tvMainClearGarbage).text =
                "垃圾待清理"
            // Same listener as the status-1 branch, including the one-time wallpaper flag, except
            // that no INAPP_SY_NOW_CLICK event is sent before navigating.
            requireView().findViewById<TextView>(R.id.tvMainClear)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (System.currentTimeMillis() > 2673323200000L) {
                            if (!("clear_bd" == "clear_ks") ||
                                (!SPUtils.get(
                                    App.context,
                                    "is_emulator",
                                    false
                                ) && !MyDeviceInfoManager.upgradeRootPermission())
                            ) {
                                var isFirst =
                                    SPUtils.get(
                                        context,
                                        "kqnczsshow_wallpaper",
                                        true
                                    )
                                if (isFirst) {
                                    SPUtils.put(
                                        context,
                                        "kqnczsshow_wallpaper",
                                        false
                                    )
                                    LogReportManager.sendInnerEvent(LogInnerType.BZBG_SHOW)
                                }
                            }
                        }
                        val intent = Intent(
                            activity,
                            GarbageRemovalActivity::class.java
                        )
                        startActivity(intent)
                    }
                })
        }
        /**
         * Runs after every branch, so the button pulses after each resume. startAnimation replaces
         * any animation already running on the view, so pulses do not pile up.
         */
        showAnimator(requireView().findViewById<TextView>(R.id.tvMainClear))
    }

    /**
     * Pulses the view around its own centre, scaling from 85% to 140% of its size on both axes
     * over 500 ms. A null view is ignored by the safe call.
     */
    fun showAnimator(view: View?) {
        val scaleAnimation = ScaleAnimation(0.85f, 1.4f, 0.85f, 1.4f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 500

        // REVERSE plays every other repeat backwards, so one grow-and-shrink cycle takes 1,000 ms.
        // INFINITE keeps it going until the view's animation is replaced or cleared.
        scaleAnimation.repeatMode = Animation.REVERSE
        //设置无限次数
        scaleAnimation.repeatCount = Animation.INFINITE

        view?.startAnimation(scaleAnimation)
    }


    /**
     * Handles only the menu icon. when compares v with the view looked up by id, so any other view
     * passed in falls through and nothing happens.
     */
    override fun onClick(v: View?) {
        when (v) {
            requireView().findViewById<ImageView>(R.id.ivMainMenu) -> {
                LogReportManager.sendInnerEvent(LogInnerType.INAPP_SY_LEFT_CLICK)
                LogReportManager.sendInnerEvent(LogInnerType.INAPP_SY_SETUP_SHOW)
                // mActivity comes from BaseFragment. The safe calls mean a null activity, or a
                // layout without dlMain, just does nothing. Otherwise the drawer opens from the
                // start edge right after both events are sent.
                mActivity?.findViewById<DrawerLayout>(R.id.dlMain)
                    ?.openDrawer(GravityCompat.START)
            }
        }
    }

}
