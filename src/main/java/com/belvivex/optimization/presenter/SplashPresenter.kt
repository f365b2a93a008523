/*
 * Runs the splash screen's network calls through the inherited requestData helper and reports
 * results to the attached SplashActivity through mView. login sends a stored or freshly computed
 * hardware value. On success it stores the returned uid, token and status fields, starts the ad
 * SDK, refreshes header values, fires register or login analytics, caches the user info, may start
 * updateUserDevice, and then calls loginSuccess. On failure login schedules itself again with a
 * growing delay, counting attempts in the shared retryCount. The other methods each send one
 * request and then either store a flag or pass the response to the view.
 */
package com.belvivex.optimization.presenter

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.hlyj.logsdk.LogReport
import com.sen.basic.base.BaseApplication
import com.sen.basic.base.BasicPresenter
import com.sen.basic.bean.BaseBean
import com.sen.basic.net.Callback
import com.sen.basic.util.LgUtil
import com.sen.basic.util.SPUtils
import com.sen.basic.util.TimeUtil
import com.belvivex.optimization.activity.SplashActivity
import com.belvivex.optimization.base.BaseHeadInfo
import com.belvivex.optimization.bean.UserInfoBean
import com.belvivex.optimization.bean.VIPInfoBean
import com.belvivex.optimization.logreport.LogInnerType
import com.belvivex.optimization.logreport.LogReportManager
import com.belvivex.optimization.manager.AppInitManager
import com.belvivex.optimization.manager.SDKInitManager
import com.belvivex.optimization.manager.UMManager
import com.belvivex.optimization.util.UserUtil
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.ApiModel

class SplashPresenter:
    BasicPresenter<SplashActivity>() {


    /**
     * 登录失败后的重试次数
     */
    var retryCount = 0
    /**
     * The type value only chooses analytics events: -1 sends the SD_ variants and any other value
     * sends the BH_ variants. The given context is used for the writes on success, while the
     * initial read uses BaseApplication.context.
     */
    fun login(
        context: Context,
        type: Int
    ) {
        val oaid: String
        // An empty stored value means nothing was saved yet, so UserUtil.getHardWareInfo computes
        // one. The value is written back only after a successful login with non-null data, so each
        // retry of a failing first login computes it again.
        oaid = if (TextUtils.isEmpty(
                SPUtils.get(
                    BaseApplication.context,
                    "kqnczsuser_hard_ware_info",
                    ""
                )
            )
        ) {
            UserUtil.getHardWareInfo(
                BaseApplication.context
            )
        } else {
            SPUtils.get(
                BaseApplication.context,
                "kqnczsuser_hard_ware_info",
                ""
            )
        }

        // requestData comes from BasicPresenter; the anonymous Callback decides what happens with
        // the response or failure.
        requestData(
            ApiModel.getInstance().login(
                oaid
            ),
            object : Callback<UserInfoBean>() {
                override fun onSuceess(userInfoBean: UserInfoBean) {
                    val info = userInfoBean.data
                    // When data is null, nothing is stored and no events fire, but the
                    // device-upload check and loginSuccess below still run.
                    if (info != null) {
                        SPUtils.put(
                            context,
                            "kqnczsuser_hard_ware_info",
                            oaid
                        )
                        SPUtils.put(
                            context,
                            "kqnczsuser_uid",
                            info.uid
                        )
                        SPUtils.put(
                            context,
                            "kqnczsuser_token",
                            info.token
                        )
                        SPUtils.put(
                            context,
                            "kqnczsnoviceredpacketstatus",
                            info.noviceredpacketstatus
                        )
                        SPUtils.put(
                            context,
                            "kqnczsrad_natural_status",
                            info.naturalStatus
                        )
                        // Reads back the natural status just written and logs whether it equals
                        // "0"; the "-1" default appears only if nothing was stored.
                        Log.e("buildV2Config", "onSuceess: "+ (SPUtils[context, "kqnczsrad_natural_status", "-1"] == "0"))
                        // Runs after the status fields above are written, with an empty completion
                        // callback, so login does not wait for the SDK.
                        SDKInitManager.initADSDK(context) {
                        }
                        // Placed after the uid and token writes, so header values rebuilt from
                        // storage pick up this login's values.
                        BaseHeadInfo.refreshHeaderValue()
                        Log.e(
                            "SplashPresenter",
                            "getHeaderValue"
                        )
                        // Only isRegister equal to 1 takes the new-registration path; any other
                        // value, including 0, takes the login path.
                        if (1 == info.isRegister) {
                            LgUtil.i(
                                "devuser",
                                "LoginManager" + "---------------->注册成功"
                            )
                            // The stored register time comes from the device clock at this moment,
                            // not from info.registerTime, which goes to LogReport.setRegister
                            // instead.
                            val timeRegister =
                                TimeUtil.formatDate4(Date())
                            SPUtils.put(
                                context,
                                "kqnczsuser_register_time",
                                timeRegister
                            )

                            //激活
                            LogReportManager.sendInnerEvent(
                                LogInnerType.TOURIST
                            )
                            UMManager.onEvent(
                                context,
                                LogInnerType.TOURIST
                            )
                            if (type == -1) {
                                //闪电登陆注册
                                LogReportManager.sendInnerEvent(
                                    LogInnerType.SD_REGISTER
                                )
                            } else {
                                LogReportManager.sendInnerEvent(
                                    LogInnerType.BH_REGISTER
                                )
                            }
                            // setRegister takes registerTime before uid, while setLogin below
                            // takes uid before registerTime.
                            LogReport.setRegister(
                                "clear_bd",
                                info.registerTime,
                                info.uid
                            )
                            LogReport.setActive()
                        } else {
                            LgUtil.e(
                                "SplashActivity",
                                "LoginManager" + "---------------->登录成功"
                            )
                            //激活
                            LogReportManager.sendInnerEvent(
                                LogInnerType.JH_DLJK_SDK
                            )
                            UMManager.onEvent(
                                context,
                                LogInnerType.JH_DLJK_SDK
                            )
                            if (type == -1) {
                                //闪电登陆
                                LogReportManager.sendInnerEvent(
                                    LogInnerType.SD_LOGIN
                                )
                            } else {
                                LogReportManager.sendInnerEvent(
                                    LogInnerType.BH_LOGIN
                                )
                            }
                            LogReport.setLogin(
                                "clear_bd",
                                info.uid,
                                info.registerTime
                            )
                        }
                        //记录用户基本信息，后面使用

                        AppInitManager.userInfoBeanData = info
                    }
                    // The upload starts only when a non-empty value is stored under the oaid key
                    // and the upload flag is still false. updateUserDevice sets that flag on
                    // success, so after one successful upload later logins skip it. The oaid key
                    // checked here differs from the hardware-info key that login sends.
                    if (SPUtils[
                            context,
                            "kqnczsuser_oaid",
                            ""
                        ].isNotEmpty() && !SPUtils[
                            context,
                            "kqnczsuser_oaid_is_upload",
                            false
                        ]) {
                        updateUserDevice(context)
                    }
                    // updateUserDevice has only been started at this point, so the view is told
                    // about the login before the upload finishes.
                    mView?.loginSuccess()
                }

                override fun onError() {
                    super.onError()
                    // Sent on every failed attempt, retries included, so three failed retries
                    // produce four LOGIN_FAIL events.
                    LogReportManager.sendInnerEvent(LogInnerType.LOGIN_FAIL)
                    try {
                        // retryCount is only ever increased, so at most three retries run for this
                        // presenter instance, however many times login is called.
                        if (retryCount < 3) {
                            retryCount++
                            GlobalScope.launch(Dispatchers.Main) {
                                // The delay grows with the count: 1000 ms after the first failure,
                                // 2000 ms after the second, 3000 ms after the third. A fourth
                                // failure does not schedule another call.
                                delay((1000 * retryCount).toLong())
                                LgUtil.e(
                                    "SplashActivity",
                                    "login6"
                                )
                                // Each retry rereads storage and builds a new callback, so it
                                // repeats the whole login flow with the same context and type.
                                login(
                                    context,
                                    type
                                )
                            }
                        }
                    } catch (e: Exception) {
                        e.message?.isNotEmpty()!!
                    }
                }
            })
    }

    /**
     * 上传设备信息
     */
    fun updateUserDevice(context: Context) {
        // There is no onError override, so a failed upload leaves the flag false and the next
        // successful login tries again.
        requestData(
            ApiModel.getInstance().updateUserDevice(),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    SPUtils.put(
                        context,
                        "kqnczsuser_oaid_is_upload",
                        true
                    )
                    mView?.updateUserDeviceSuccess()
                }
            })
    }

    /**
     * 上传app数据
     */
    fun saveCollectAppList() {
        // Stores its flag under BaseApplication.context and never notifies the view, so callers
        // learn of success only through that stored flag.
        requestData(
            ApiModel.getInstance().saveCollectAppList(),
            object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                SPUtils.put(
                    BaseApplication.context,
                    "kqnczssave_app",
                    true
                )
            }
        })
    }

    /**
     * Passes the VIPInfoBean to the view unchanged; failures use only the default Callback
     * handling.
     */
    fun getMyMemberInfo() {
        requestData(
            ApiModel.getInstance().getMyMemberInfo(),
            object : Callback<VIPInfoBean>() {
                override fun onSuceess(data: VIPInfoBean) {
                    mView?.getMyMemberInfo(data)
                }
            })
    }


}
