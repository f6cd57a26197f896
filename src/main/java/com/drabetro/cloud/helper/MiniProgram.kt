/*
 * Opens menu entries that point to mini programs. openMiniProgramMenu dispatches on the entry's
 * app_type: "wechat_mini" goes to openMiniProgram, and "ali_mini" opens the redirect URL through a
 * browser chooser. openMiniProgram takes the WeChat app id from the splash start config and shows
 * a toast instead of launching when the WeChat client is missing. Every path returns silently when
 * its data is absent.
 */
package com.drabetro.cloud.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.drabetro.cloud.base.AppData
import com.drabetro.cloud.entities.MenuEntity
import com.cmstopcloud.librarys.utils.ToastUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.xjmty.mlyl.R

object MiniProgram {

    fun isMiniProgram(entity: MenuEntity): Boolean {
        return entity.type != null && entity.type == "miniprogram"
    }

    // 通过浏览器打开支付宝小程序链接
    fun openAlipay(context: Context, url: String?) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(url)
        // If no activity can handle the URL, nothing is shown and no error is reported.
        if (intent.resolveActivity(context.packageManager) != null) {
            intent.resolveActivity(context.packageManager)
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"))
        }
    }

    fun openMiniProgram(context: Context, originId: String?, path: String?) {
        val startEntity = AppData.getInstance().getSplashStartEntity(context)
        var appId: String? = null
        if (startEntity != null && startEntity.config.appkey != null) {
            // Each appkey named "WeixiSession" overwrites appId, so the last match wins. If no
            // entry matches, appId stays null and is passed to createWXAPI unchanged.
            for (appkey in startEntity.config.appkey) {
                if ("WeixiSession" == appkey.name) {
                    appId = appkey.appid
                }
            }
        }
        val api = WXAPIFactory.createWXAPI(context, appId)
        if (!api.isWXAppInstalled) {
            ToastUtils.show(context, R.string.nowechat_client)
            return
        }
        val req = WXLaunchMiniProgram.Req()
        // Empty or null originId and path leave the request fields unset instead of assigning
        // empty strings.
        if (!TextUtils.isEmpty(originId)) {
            req.userName = originId
        }
        if (!TextUtils.isEmpty(path)) {
            req.path = path
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        //正式版:0，测试版:1，体验版:2
        api.sendReq(req)


    }

    fun openMiniProgramMenu(context: Context, entity: MenuEntity) {
        // An entry without miniprogram data or app_type does nothing. An unknown app_type also
        // falls through both branches and does nothing.
        if (entity.miniprogram == null || entity.miniprogram.app_type == null) {
            return
        }
        if ("wechat_mini" == entity.miniprogram.app_type) {
            // A null originid is replaced with "", which openMiniProgram treats as empty and so
            // leaves userName unset.
            openMiniProgram(
                context,
                if (entity.miniprogram.originid != null) entity.miniprogram.originid else "",
                entity.miniprogram.redirect_url
            )
        } else if ("ali_mini" == entity.miniprogram.app_type) {
            openAlipay(context, entity.miniprogram.redirect_url)
        }

    }
}
