/*
 * Embeds a cached Flutter engine in a native fragment and sends it login and display settings.
 * initData reads the arguments and the stored token, and registers this fragment for three login
 * events. initView then attaches a FlutterFragment bound to a cached engine. Once a token is
 * available, initInfo connects a FlutterPluginJumpToAct to that engine and sends the init map.
 * Later login, logout and account-cancel events fetch a new token and forward it through the same
 * plugin object, and onResume asks that object to refresh the home UI.
 */
package com.drabetro.cloud.fragments

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View

import androidx.annotation.Keep

import com.drabetro.cloud.aid.FlutterEngineCaches
import com.drabetro.cloud.aid.FlutterPluginJumpToAct
import com.drabetro.cloud.aid.LegalAidUtils
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.entities.CancelAccountEntity
import com.drabetro.cloud.entities.LoginAccountEntity
import com.drabetro.cloud.entities.LoginOutEntity
import com.drabetro.cloud.listener.LoginType
import com.drabetro.ctmediacloud.util.DeviceUtils
import com.cmstopcloud.librarys.utils.XmlUtils
import com.xjmty.mlyl.R

import io.flutter.embedding.android.ExclusiveAppComponent
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngine

import java.util.HashMap

class LocalFlutterFragment : BaseFragment(), ExclusiveAppComponent<Activity> {
    private var flutterFragment: FlutterFragment? = null
    private var mToken: String = ""
    private var title: String? = null
    private var topStyle: String? = "1"

    /**
     * Stays null only when the fragment has no arguments bundle. With a bundle that lacks the key,
     * getInt returns 0, and 0 is then used as the engine lookup key.
     */
    private var menuId: Int? = null

    private var flutterEngineCache: FlutterEngine? = null
    override fun afterViewInit() {

    }

    /**
     * Reads menuId and mToken, which only initData sets, so initData must run before this method.
     */
    override fun initView(contentView: View?) {
        val transaction = childFragmentManager.beginTransaction()
        // A menuId with no entry in engineHashMap falls back to the "drabetro_one" engine.
        val engineId = FlutterEngineCaches.engineHashMap[menuId]
        flutterFragment = FlutterFragment
            .withCachedEngine(engineId?:"drabetro_one")
            .renderMode(RenderMode.texture)
            .build()

        // This commit is asynchronous, so the child FlutterFragment is not attached when this
        // method returns.
        transaction.add(R.id.flutter_container, flutterFragment!!, TAG_FLUTTER_FRAGMENT)
        transaction.commit()

        // An empty stored token means none was saved, so one is fetched and initInfo runs from the
        // callback. Otherwise the saved token is sent after a 100 ms delay, which gives the
        // committed child fragment time to attach before its engine is read.
        if (TextUtils.isEmpty(mToken)) {
            LegalAidUtils.getToken(currentActivity,
                object : LegalAidUtils.TokenInterface {
                    override fun refreshToken(token: String) {
                        initInfo(token)
                    }
                })
        } else {
            Handler().postDelayed(Runnable {
                initInfo(mToken)
            }, 100)
        }
    }

    /**
     * Stays null until initInfo runs. Every event handler and onResume pass this field on without
     * checking it, so they can hand over null if they run first.
     */
    internal var flutterPluginJumpToAct: FlutterPluginJumpToAct? = null

    /**
     * Builds a new plugin object on each call and registers it with the hosted fragment's engine.
     * It then sends METHOD_INIT with a string map. The phone and member_id keys are added only
     * when an account is stored locally, so Flutter receives them as absent rather than null after
     * logout.
     */
    private fun initInfo(token: String) {
        val accountEntity = AccountUtils.getAccountEntity(currentActivity)
        flutterPluginJumpToAct =
            FlutterPluginJumpToAct(currentActivity, FlutterPluginJumpToAct.PAGE_TYPE_FRAGMENT)
        flutterPluginJumpToAct?.registerWith(flutterFragment?.flutterEngine)
        val map: HashMap<String, String?> = HashMap()
        map["homePageTopStyle"] = topStyle
        map["homePageTopTitle"] = title
        if (accountEntity != null) {
            map["phone"] = accountEntity.mobile
            map["member_id"] = accountEntity.memberid
        }
        map["token"] = token
        map["uuid"] = DeviceUtils.getDeviceId(currentActivity)
        map["domain"] = LegalAidUtils.getDomain()
        map["siteId"] = "10140"
        map["enableSSL"] = LegalAidUtils.isHttps.toString()
        map["themeColor"] = e.a.a.j.g_2.b(ActivityUtils.getThemeColor(currentActivity))
        flutterPluginJumpToAct?.invoke(FlutterPluginJumpToAct.METHOD_INIT, map)
    }


    override fun detachFromFlutterEngine() {
        TODO("Not yet implemented")
    }

    /**
     * The stored token defaults to an empty string, which makes initView fetch a token instead of
     * using a saved one.
     */
    override fun initData(savedInstanceState: Bundle?) {
        menuId = arguments?.getInt("menuId")
        title = arguments?.getString("title")
        // A missing title argument falls back to the string resource, so the homePageTopTitle sent
        // in initInfo is never null.
        if (title == null) {
            title = resources.getString(R.string.circle_title)
        }
        de.greenrobot.event.EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity::class.java)
        de.greenrobot.event.EventBus.getDefault().register(this, "loginOut", LoginOutEntity::class.java)
        de.greenrobot.event.EventBus.getDefault().register(this, "cancelAccount", CancelAccountEntity::class.java)
        mToken =
            XmlUtils.getInstance(currentActivity).getKeyStringValue("legal_token", "");
        // topStyle becomes "1" or "0" and is sent as homePageTopStyle.
        topStyle = if (secondNavIsTop) "1" else "0"
    }

    override fun getLayoutId(): Int {
        return R.layout.local_flutter_fragment
    }


    override fun onClick(v: View?) {

    }


    /**
     * 接收登录后的用户数据
     *
     * @param entity
     */
    @Keep
    fun afterLogin(entity: LoginAccountEntity) {
        //根据loginType判断返回登陆之后的信息，调用该方法
        if (entity.loginType == LoginType.LOGIN) {
            //登录成功之后获取当前的用户信息
            val accountEntity = AccountUtils.getAccountEntity(currentActivity)
            // The account is read before the token request starts, and the callback closes over
            // that value, so the mobile and member id sent match the login that fired the event.
            LegalAidUtils.getToken(currentActivity, object : LegalAidUtils.TokenInterface {
                override fun refreshToken(token: String?) {
                    LegalAidUtils.refreshToken(
                        flutterPluginJumpToAct,
                        accountEntity?.mobile,
                        accountEntity?.memberid,
                        token
                    )
                }
            })
        }
    }

    @Keep
    fun cancelAccount(entity: CancelAccountEntity) {
        // Sends a new token with null phone and member id, so the Flutter side is updated with no
        // account.
        LegalAidUtils.getToken(currentActivity, object : LegalAidUtils.TokenInterface {
            override fun refreshToken(token: String?) {
                LegalAidUtils.refreshToken(flutterPluginJumpToAct, null, null, token)
            }
        })
    }

    /**
     * 退出登录
     *
     * @param entity
     */
    @Keep
    fun loginOut(entity: LoginOutEntity) {
        LegalAidUtils.getToken(currentActivity, object : LegalAidUtils.TokenInterface {
            override fun refreshToken(token: String?) {
                LegalAidUtils.refreshToken(flutterPluginJumpToAct, null, null, token)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes all three subscriptions made in initData.
        de.greenrobot.event.EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one. On that first resume initInfo may not
        // have run yet, so the plugin object passed here can be null.
        LegalAidUtils.refreshHomeUI(flutterPluginJumpToAct)
    }

    companion object {
        private const val TAG_FLUTTER_FRAGMENT = "flutter_fragment"
    }

    override fun getAppComponent(): Activity {
        return currentActivity
    }
}
