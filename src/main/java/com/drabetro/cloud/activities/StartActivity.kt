/*
 * Builds the app's first screen from two independent CMS requests, one for the start config and
 * one for the menu, and lays the menu out as a top bar and a submenu bar. Each entry view carries
 * its entity in its tag, and onClick tells a top entry from a child by the tag's type. Circle
 * entries replace the content area with a fresh LocalFlutterFragment found later by the "circle"
 * tag. onActivityResult reaches that fragment again to pass a picked address to its plugin.
 */
package com.drabetro.cloud.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.drabetro.cloud.aid.FlutterEngineCaches
import com.drabetro.cloud.aid.LegalAidUtils
import com.drabetro.cloud.base.AppData
import com.drabetro.cloud.base.BaseFragmentActivity
import com.drabetro.cloud.entities.MenuChildEntity
import com.drabetro.cloud.entities.MenuEntity
import com.drabetro.cloud.entities.SplashMenuEntity
import com.drabetro.cloud.entities.SplashStartEntity
import com.drabetro.cloud.fragments.LocalFlutterFragment
import com.drabetro.cloud.helper.MiniProgram
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.utils.ToastUtils
import com.xjmty.mlyl.R

/**
 * The app's start: loads the start config (kept for AppData) and the menu from the CMS, pre-warms
 * a Flutter engine for each circle entry and shows the menu. An entry with appid 10060, top level
 * or in a submenu, shows the circle page (LocalFlutterFragment); a mini program entry opens the
 * mini program; another entry shows its submenu. The location page's answer (request 107) goes to
 * the circle page's plugin.
 */
class StartActivity : BaseFragmentActivity() {
    /**
     * Holds top-level entries, whose tags are MenuEntity. submenuBar holds the MenuChildEntity
     * children of the top entry tapped last.
     */
    private var menuBar: LinearLayout? = null
    private var submenuBar: LinearLayout? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_start
    }

    override fun initData(savedInstanceState: Bundle?) {
        LegalAidUtils.init(this)
    }

    override fun initView() {
        menuBar = findView(R.id.menu_bar)
        submenuBar = findView(R.id.submenu_bar)
    }

    override fun afterViewInit() {
        // The two requests do not wait on each other, so a failed start config still lets the menu
        // load; both failures show the same toast.
        CTMediaCloudRequest.getInstance().requestStartConfig(SplashStartEntity::class.java,
            object : CmsSubscriber<SplashStartEntity>(this) {
                override fun onSuccess(result: SplashStartEntity) {
                    AppData.getInstance().setSplashStartEntity(activity, result)
                }

                override fun onFailure(error: String) {
                    ToastUtils.show(activity, R.string.start_failed)
                }
            })
        CTMediaCloudRequest.getInstance().requestMenu(SplashMenuEntity::class.java,
            object : CmsSubscriber<SplashMenuEntity>(this) {
                override fun onSuccess(result: SplashMenuEntity) {
                    // The engines are made from the whole menu result before any entry is added,
                    // so they exist before a circle entry can be tapped.
                    FlutterEngineCaches.createEngineCaches(activity, result)
                    for (entity in result.menu) {
                        addEntry(menuBar, entity.name, entity)
                    }
                }

                override fun onFailure(error: String) {
                    ToastUtils.show(activity, R.string.start_failed)
                }
            })
    }

    /**
     * The entity goes into the view's tag, where onClick reads it back. With a null bar the entry
     * is inflated with no parent and never added.
     */
    private fun addEntry(bar: LinearLayout?, name: String?, entity: Any) {
        val entry = LayoutInflater.from(this).inflate(R.layout.menu_entry, bar, false) as TextView
        entry.text = name
        entry.tag = entity
        entry.setOnClickListener(this)
        bar?.addView(entry)
    }

    override fun onClick(v: View?) {
        // A null view gives a null tag, which matches neither branch, so nothing happens.
        val entity = v?.tag
        if (entity is MenuEntity) {
            selectEntry(menuBar, v)
            // Every top-level tap clears the submenu, including mini program and circle entries,
            // so the submenu only ever shows children of the last top entry tapped.
            submenuBar?.removeAllViews()
            // The mini program check comes first, so an entry that is both a mini program and
            // appid 10060 opens the mini program.
            if (MiniProgram.isMiniProgram(entity)) {
                MiniProgram.openMiniProgramMenu(this, entity)
            } else if (entity.appid == CIRCLE_APPID) {
                showCircle(entity.menuid, entity.name)
            } else if (entity.submenu != null) {
                for (child in entity.submenu) {
                    addEntry(submenuBar, child.name, child)
                }
            }
        } else if (entity is MenuChildEntity) {
            selectEntry(submenuBar, v)
            // A child with any other appid is only marked selected.
            if (entity.appid == CIRCLE_APPID) {
                showCircle(entity.menuid, entity.name)
            }
        }
    }

    private fun selectEntry(bar: LinearLayout?, entry: View) {
        bar ?: return
        for (i in 0 until bar.childCount) {
            // Each child is compared with the tapped view, so exactly that one is selected and
            // every other entry in the same bar is cleared.
            bar.getChildAt(i).isSelected = bar.getChildAt(i) == entry
        }
    }

    private fun showCircle(menuId: Int, title: String?) {
        val fragment = LocalFlutterFragment()
        val arguments = Bundle()
        arguments.putInt("menuId", menuId)
        arguments.putString("title", title)
        fragment.arguments = arguments
        // replace drops whatever the content area held, and each tap builds a new fragment, even
        // when the same entry is tapped again.
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment, TAG_CIRCLE).commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK answer to request 107 that carries data goes on; a missing address is sent as
        // an empty string. If no circle page is shown, the lookup gives null and nothing is sent.
        if (requestCode == REQUEST_MAP_CODE && resultCode == RESULT_OK && data != null) {
            val fragment = supportFragmentManager.findFragmentByTag(TAG_CIRCLE) as LocalFlutterFragment?
            fragment?.flutterPluginJumpToAct?.sendLocation(data.getStringExtra("address") ?: "")
        }
    }

    companion object {
        const val CIRCLE_APPID = 10060
        private const val REQUEST_MAP_CODE = 107
        private const val TAG_CIRCLE = "circle"
    }
}
