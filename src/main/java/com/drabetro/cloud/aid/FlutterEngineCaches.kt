/*
 * Pre-warms one cached Flutter engine for each menu and sub-menu entry whose appid equals
 * StartActivity.CIRCLE_APPID. createEngineCaches walks the splash menu tree and builds a name from
 * each matching menuid. It records that name in engineHashMap and starts an engine stored under it
 * in FlutterEngineCache, so a running engine can later be found by menuid.
 */
package com.drabetro.cloud.aid

import android.content.Context
import com.drabetro.cloud.activities.StartActivity
import com.drabetro.cloud.entities.MenuChildEntity
import com.drabetro.cloud.entities.MenuEntity
import com.drabetro.cloud.entities.SplashMenuEntity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor

object FlutterEngineCaches {
    /**
     * Maps menuid to cache key and is never cleared. A repeated menuid overwrites its entry and
     * replaces the engine cached under that key.
     */
    var engineHashMap = HashMap<Int, String>()

    private const val ENGINE_NAME_PRE = "DRABETRO"

    private fun createFlutterEngineCache(context: Context, engineName: String) {
        val flutterEngine = FlutterEngine(context)
        // Starts the default Dart entrypoint at once, so the engine is already running before any
        // view attaches.
        flutterEngine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        FlutterEngineCache.getInstance().put(engineName, flutterEngine)
    }

    fun createEngineCaches(context: Context, splashMenuEntity: SplashMenuEntity) {
        val menuList = splashMenuEntity.menu
        // A null or empty menu list creates no engines.
        if (null == menuList || menuList.size == 0) return

        var menuEntity: MenuEntity
        var submenuList: List<MenuChildEntity>?
        var subMenuEntity: MenuChildEntity

        var i = 0
        val length = menuList.size

        while (i < length) {
            menuEntity = menuList[i]
            // 遍历主菜单检查，添加缓存引擎
            if (menuEntity.appid == StartActivity.CIRCLE_APPID) {
                // For example, menuid 12 gives "12_DRABETRO". The same string is stored in the map
                // and used as the FlutterEngineCache key, so both must match.
                val engineName = menuEntity.menuid.toString() + "_" + ENGINE_NAME_PRE
                engineHashMap[menuEntity.menuid] = engineName

                createFlutterEngineCache(context, engineName)
            }

            // 遍历二级菜单检查，添加缓存引擎
            submenuList = menuEntity.submenu
            // Sub-menus are checked whether or not their parent matched.
            if (null != submenuList && submenuList.size != 0) {
                var j = 0
                val subMenuSize = submenuList.size

                while (j < subMenuSize) {
                    subMenuEntity = submenuList[j]

                    if (subMenuEntity.appid == StartActivity.CIRCLE_APPID) {
                        val engineName = subMenuEntity.menuid.toString() + "_" + ENGINE_NAME_PRE
                        engineHashMap[subMenuEntity.menuid] = engineName

                        createFlutterEngineCache(context, engineName)
                    }
                    j++
                }
            }
            i++
        }
    }
}
