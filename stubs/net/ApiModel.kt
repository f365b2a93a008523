// Stand-in for the app's backend, a sign-in service that is not rebuilt: an in-process service
// that keeps its users in a preferences file of its own. Each call returns the request that
// BasicPresenter.requestData runs; a refused request throws.
package net

import android.content.Context
import android.content.SharedPreferences
import com.belvivex.optimization.bean.UserInfoBean
import com.belvivex.optimization.bean.VIPInfoBean
import com.sen.basic.base.BaseApplication
import com.sen.basic.bean.BaseBean
import com.sen.basic.util.SPUtils
import com.sen.basic.util.TimeUtil
import java.util.Date
import java.util.UUID

class ApiModel private constructor() {

    companion object {
        private val instance = ApiModel()

        fun getInstance(): ApiModel = instance
    }

    /** The header values every call carries: uid and token of the signed-in user. */
    val headerValues = HashMap<String, String>()

    private fun store(): SharedPreferences =
        BaseApplication.context.getSharedPreferences("api_model_backend", Context.MODE_PRIVATE)

    /** The uid whose current token the headers carry; refused when there is none. */
    private fun caller(): String {
        val uid = headerValues["uid"]
        check(uid != null && store().getString("token_of_$uid", null) == headerValues["token"]) {
            "not signed in"
        }
        return uid
    }

    /** Registers a device id it has not seen, or logs a known one in with a new token. */
    fun login(oaid: String): () -> UserInfoBean = {
        require(oaid.isNotBlank()) { "blank device id" }
        val store = store()
        val known = store.getString("uid_of_$oaid", null)
        val uid = known ?: (store.getInt("last_uid", 10000) + 1).toString()
        val token = UUID.randomUUID().toString()
        val registerTime = store.getString("register_time_of_$uid", null) ?: TimeUtil.formatDate4(Date())
        val editor = store.edit().putString("token_of_$uid", token)
        if (known == null) {
            editor.putString("uid_of_$oaid", uid).putInt("last_uid", uid.toInt())
                .putString("register_time_of_$uid", registerTime)
        }
        editor.apply()
        UserInfoBean(UserInfoBean.Data(uid, token, 0, "0", if (known == null) 1 else 0, registerTime))
    }

    fun updateUserDevice(): () -> BaseBean = {
        val uid = caller()
        val oaid = SPUtils[BaseApplication.context, "kqnczsuser_oaid", ""]
        store().edit().putString("oaid_of_$uid", oaid).apply()
        BaseBean()
    }

    fun saveCollectAppList(): () -> BaseBean = {
        val uid = caller()
        val apps = BaseApplication.context.packageManager.getInstalledPackages(0)
            .map { it.packageName }.toSet()
        store().edit().putStringSet("apps_of_$uid", apps).apply()
        BaseBean()
    }

    /** Membership is paid and there is no billing here: every user is answered "not a member". */
    fun getMyMemberInfo(): () -> VIPInfoBean = {
        caller()
        VIPInfoBean(0)
    }
}
