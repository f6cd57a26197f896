/*
 * Serves a Flutter module's method channel by turning each call name into a native action. Actions
 * include opening news detail, comment, reply, login, video and map screens, showing a share
 * dialog, or reading video metadata. After construction with an Activity and page type,
 * registerWith creates the channel on an engine and makes this object its handler; onMethodCall
 * then dispatches by name to private helpers that use the current context. Location lookup spans
 * two steps: getLocation keeps the Result and opens the map screen, and a later sendLocation
 * answers it with the address.
 */
package com.drabetro.cloud.aid

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.drabetro.cloud.activities.CommentFloorListFiveActivity
import com.drabetro.cloud.activities.QuanZiVideoPalyActivity
import com.drabetro.cloud.activities.ReplyCommentActivity
import com.drabetro.cloud.activities.StartActivity
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.broken.activities.NewsBrokeMapActivity
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.NewsDetailEntity
import com.drabetro.cloud.entities.SharePhotoEntity
import com.drabetro.cloud.helper.ShareHelper
import com.drabetro.cloud.listener.LoginType
import com.cmstopcloud.librarys.utils.AnimationUtil
import com.cmstopcloud.librarys.utils.FastJsonTools
import com.cmstopcloud.librarys.utils.ToastUtils
import com.xjmty.mlyl.R
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 *
 * flutter页面跳转Activity Plugin
 *
 */
class FlutterPluginJumpToAct : MethodChannel.MethodCallHandler {
    /**
     * Handles calls arriving on CHANNEL_NAME. results keeps the Result of the latest location call
     * so that sendLocation can answer it later.
     */
    private var channel: MethodChannel? = null
    /**
     * The Activity that starts every screen. It is set only by the constructor or setContext.
     */
    var context: Activity? = null
        private set
    private var results: MethodChannel.Result? = null
    /**
     * Request code 107, used when the map screen is started for a result.
     */
    private val REQUEST_MAP_CODE = 107

    /**
     * 页面类型
     */
    private var pageType: Int? = null

    /**
     * Call names must equal the strings Dart sends. onMethodCall dispatches only the CHANNEL_*
     * names, not the METHOD_* ones.
     */
    companion object {
        /** 登录页返回码 */
        const val LOGIN_REQUEST_CODE = 10101
        /** plugin channel 名称 */
        const val CHANNEL_NAME = "circle.flutter.module.method.channel/plugin"

        // 以下为方法名称

        /** 跳转native详情页面 */
        const val CHANNEL_PUSH_NATIVE_DETAIL = "pushNativeDetail"
        /** 跳转评论列表 */
        const val CHANNEL_PUSH_COMMENT_LIST = "pushCommentList"
        /** 跳转登录页面 */
        const val CHANNEL_PUSH_LOGIN = "pushLogin"
        /** 发表回复评论  */
        const val CHANNEL_WRITE_COMMENT = "writeComment"
        /** 关闭页面 */
        const val CHANNEL_CLOSE_FLUTTER = "closeFlutter"
        /** popPage */
        const val CHANNEL_POP_PAGE = "popPage"

        /** 跳转指定页面 */
        const val CHANNEL_PUSH_PAGE = "pushPage"
        /** 分享 */
        const val CHANNEL_SHARE = "share"

        /** 跳转视频播放页 */
        const val CHANNEL_PUSH__VIDEO_PLAYER_PAGE = "pushVideoPlayerPage"

        /** 获取视频信息 */
        const val CHANNEL_GET_VIDED_INFO = "getVideoInfo"

        /** 获取地图位置信息 */
        const val CHANNEL_GET_PUSH_LOCATION = "pushLocation"

        /** 刷新数据 */
        const val METHOD_HOME_REFRESH = "circleFlutterModuleRefresh"

        /** 传递token */
        const val METHOD_TOKEN = "circleFlutterModuleToken"

        /** 传递首页样式 */
        const val METHOD_HOMEPAGE_STYLE = "homePageStyle"

        /** 初始化 */
        const val METHOD_INIT = "init"

        /** 页面类型 */
        const val PAGE_TYPE_FRAGMENT = 0
        /**
         * pushPage treats any pageType other than PAGE_TYPE_FRAGMENT, including this value and
         * null, as a refusal.
         */
        const val PAGE_TYPE_ACTIVITY = 1

    }

    /**
     * 跳转指定页面
     */
    private fun openSecondPage(call: MethodCall?) {
        // Returns when there are no arguments. Otherwise the arguments must be a String, or the
        // cast throws.
        call?.arguments ?: return
        context?.let {
            LegalAidUtils.openPage(it, call.arguments as String, "1")
        }
    }

    /**
     * 跳转到详情页
     */
    private fun openDetailNewsActivity(call: MethodCall?) {
        var params: HashMap<String, Any> = HashMap<String, Any>()
        if (null != call && null != call.arguments) {
            // Without arguments the map stays empty and the casts below throw, so every key read
            // there must be present with the shown type.
            params = call.arguments as HashMap<String, Any>
        }

        val newItem = NewItem().apply {
            appid = params["appid"] as Int
            // contentid and siteid arrive as Int and are stored as text, e.g. 42 becomes "42";
            // wapurl is stored as url.
            contentid = (params["contentid"] as Int).toString()
            url = params["wapurl"] as String
            siteid = (params["siteid"] as Int).toString()
            thumb = params["thumb"] as String
            title = params["title"] as String
        }
        ActivityUtils.startNewsDetailActivity(context, Intent(), Bundle(), newItem, false)
    }

    /**
     * 跳转评论列表
     */
    private fun openCommentListActivity(call: MethodCall?) {
        // When commenting is not allowed, only a toast is shown and no screen opens.
        if (!ActivityUtils.isCanComment(context)){
            ToastUtils.show(context, context?.getString(R.string.notcomment))
            return
        }
        var params: HashMap<String, String> = HashMap<String, String>()
        if (null != call && null != call.arguments) {
            params = call.arguments as HashMap<String, String>
        }

        val intent = Intent(context, CommentFloorListFiveActivity::class.java)
        // A missing question_id puts the text "null" into the extra.
        intent.putExtra("topicSourceId", params["question_id"].toString())
        intent.putExtra("app_id", StartActivity.CIRCLE_APPID)
        context?.startActivity(intent)
    }

    /**
     * 跳转回复评论界面
     */
    private fun openReplyCommentActivity(call: MethodCall?) {
        if (!ActivityUtils.isCanComment(context)){
            ToastUtils.show(context, context?.getString(R.string.notcomment))
            return
        }

        var params: HashMap<String, String> = HashMap<String, String>()
        if (null != call && null != call.arguments) {
            params = call.arguments as HashMap<String, String>
        }

        val intent = Intent(context, ReplyCommentActivity::class.java)
        // The same question_id key feeds the content_id extra here.
        intent.putExtra("content_id", params["question_id"].toString())
        intent.putExtra("app_id", StartActivity.CIRCLE_APPID)
        context?.startActivity(intent)
    }

    /**
     * 跳转登录
     */
    private fun login() {
        ActivityUtils.startLoginActivity(context, LoginType.LOGIN)
    }

    /**
     * popPage only answers false; nothing is closed on the native side.
     */
    private fun exit(result: MethodChannel.Result) {
        result.success(false)
    }

    private fun openShareDialog(call: MethodCall?) {
        // The arguments must be a map; a null call or any other type makes the cast throw.
        var map = call?.arguments as HashMap<String, String?>
        val content = map["content"]
        val url = map["url"]
        val type = map["type"]
        val data = map["data"]
        val newsItem = NewsDetailEntity()
        // data is a JSON string parsed into SharePhotoEntity.
        val entity = FastJsonTools.createJsonBean(data, SharePhotoEntity::class.java)
        // For video, audio and images, the firstItem value is checked after the top-level one, so
        // firstItem wins when both are non-empty. For example, video "a" with firstItem video "b"
        // gives "b".
        if (!TextUtils.isEmpty(entity?.video)) {
            newsItem.video = entity?.video
        }
        if (!TextUtils.isEmpty(entity?.firstItem?.video)) {
            newsItem.video = entity?.firstItem?.video
        }
        if (!TextUtils.isEmpty(entity?.audio)) {
            newsItem.audio = entity?.audio
        }
        if (!TextUtils.isEmpty(entity?.firstItem?.audio)) {
            newsItem.audio = entity?.firstItem?.audio
            entity?.audio = entity?.firstItem?.audio
        }
        if (!TextUtils.isEmpty(entity?.images)) {
            newsItem.image_list = entity?.images
        }
        if (!TextUtils.isEmpty(entity?.firstItem?.images)) {
            newsItem.image_list = entity?.firstItem?.images
        }
        entity.type = type
        // content becomes the shared title and url the share link.
        newsItem.title = content
        newsItem.share_url = url
        newsItem.isLegal = true
        ShareHelper.showShareDialog(context, newsItem)
    }

    /**
     * 视频播放
     */
    private fun playVideo(call: MethodCall?) {
        // Without arguments no screen opens.
        call?.arguments ?: return

        val url = call.arguments as String
        val uri = Uri.parse(url)
        // w and h come from the URL's query string. For example, ...?w=720&h=1280 sets isVertical
        // true. If either is missing the extra stays unset, and a non-numeric value makes toInt
        // throw.
        val width = uri.getQueryParameter("w")
        val height = uri.getQueryParameter("h")
        val intent = Intent(context, QuanZiVideoPalyActivity::class.java)
        intent.putExtra("url", url)
        if (height != null && width != null) {
            intent.putExtra("isVertical", height.toInt() > width.toInt())
        }
        context?.startActivity(intent)
    }

    /**
     * 获取视频纤细
     */
    private fun getVideoInfoByPath(result: MethodChannel.Result, data: Any) {
        val mmr = MediaMetadataRetriever()
        try {
            // data is the call's argument, used through toString as the media path or URL.
            mmr.setDataSource(data.toString())

            // Width, height and rotation go to Dart as the retriever's strings, which may be null.
            val width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            val height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            val rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            // Duration is read in milliseconds and multiplied by 1000, giving microseconds, e.g.
            // "2500" becomes 2500000. A missing duration or an unreadable source throws before
            // result is answered.
            val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong() * 1000

            result.success(mapOf("width" to width, "height" to height, "rotation" to rotation, "duration" to duration))
        } finally {
            // Frees the retriever's native resources, also when reading the file fails.
            mmr.release()
        }
    }

    /**
     * 跳转获取位置信息界面
     *
     */
    private fun getLocation(result: MethodChannel.Result) {
        // result is not answered here but stored. The address arrives later through sendLocation,
        // which answers it.
        this.results = result
        val intent = Intent(context, NewsBrokeMapActivity::class.java)
        context?.startActivityForResult(intent, REQUEST_MAP_CODE)
        // Applies a transition animation after the map screen is started.
        AnimationUtil.setActivityAnimation(context, 0)
    }

    /**
     * Answers the Result kept by getLocation, and does nothing if no location call has arrived.
     */
    fun sendLocation(address: String) {
        results?.success(address)
    }

    /**
     * 处理channel方法调用
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Only pushPage, popPage, getVideoInfo and pushLocation answer result; all other methods,
        // including unknown ones, never reply.
        when (call.method) {
            CHANNEL_PUSH_NATIVE_DETAIL ->
                // 跳转native详情页面
                openDetailNewsActivity(call)

            // Finishes the host Activity without replying.
            CHANNEL_CLOSE_FLUTTER ->
                // 关闭页面
                context?.finish()

            CHANNEL_POP_PAGE ->
                exit(result)

            CHANNEL_PUSH_COMMENT_LIST ->
                // 跳转评论列表
                openCommentListActivity(call)

            CHANNEL_PUSH_LOGIN ->
                // 跳转登录页面
                login()

            CHANNEL_WRITE_COMMENT ->
                // 跳转回复评论页面
                openReplyCommentActivity(call)

            CHANNEL_GET_PUSH_LOCATION ->
                // 获取位置信息
                getLocation(result)

            CHANNEL_PUSH_PAGE ->
                // 跳转指定页面
                if (pageType == PAGE_TYPE_FRAGMENT) {
                    // The reply is sent before the page opens, and is true only when pageType is
                    // PAGE_TYPE_FRAGMENT.
                    result.success(true)
                    openSecondPage(call)
                } else {
                    result.success(false)
                }

            CHANNEL_PUSH__VIDEO_PLAYER_PAGE ->
                // 跳转视频播放页面
                playVideo(call)

            CHANNEL_GET_VIDED_INFO ->
                //获取视频信息
                getVideoInfoByPath(result, call.arguments)

            CHANNEL_SHARE ->
                openShareDialog(call)

            else -> {
            }
        }
    }

    /**
     * There is no primary constructor. pageType decides how pushPage replies, and registerWith
     * must run before calls from Dart arrive.
     */
    constructor(context: Activity?, pageType: Int?) {
        this.context = context
        this.pageType = pageType
    }

    fun registerWith(flutterEngine: FlutterEngine?) {
        // Each call makes a new channel named CHANNEL_NAME on the engine's Dart executor and
        // replaces the stored one.
        channel = MethodChannel(flutterEngine?.dartExecutor, CHANNEL_NAME)
        channel?.setMethodCallHandler(this)
    }

    fun setContext(context: Activity?) {
        this.context = context
    }

    /**
     * Replaces the channel used by invoke without making this object its handler.
     */
    fun setChannel(channel: MethodChannel?) {
        this.channel = channel
    }

    fun getChannel(): MethodChannel? {
        return channel
    }

    fun getPageType(): Int? {
        return pageType
    }

    fun setPageType(pageType: Int?) {
        this.pageType = pageType
    }

    /**
     * 调用flutter方法，传递字符串值
     */
    fun invoke(methodName: String, value: String) {
        // Does nothing until a channel is set. Only the method name is logged, not the value.
        Log.i("chuancan", methodName)
        channel?.invokeMethod(methodName, value)
    }

    /**
     * 调用flutter方法，传递map
     */
    fun invoke(methodName: String, map: HashMap<String, String?>) {
        Log.i("chuancan", methodName)
        // The map variant of invoke, also a no-op without a channel.
        channel?.invokeMethod(methodName, map)
    }
}
