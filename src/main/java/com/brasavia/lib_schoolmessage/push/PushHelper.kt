/*
 * Handles the client side of cloud push. It registers this device's push id with the server for
 * the logged-in user, and it classifies incoming push text. The text can be checked for chat,
 * token-expiry or log-upload commands. Chat messages are forwarded over EventBus, and the
 * analytics tracker state is switched between 1 and 0.
 */
package com.brasavia.lib_schoolmessage.push

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import app.user.session.AppSession
import app.core.analytics.tracker.AnalyticsTracker
import app.api.interact.InteractUrls
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.brasavia.common.config.AppConfig
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.lib_schoolmessage.push.model.PushMessageModel
import com.drabelia.mkbase.ext.errorMessage
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.life
import org.greenrobot.eventbus.EventBus

object PushHelper {

  /**
   * 云推送 绑定设备
   */
  @JvmStatic
  fun bindDevice(owner: LifecycleOwner) {
    // Without a device id from the push service there is nothing to bind, so the method returns
    // silently; past this line deviceId is non-null.
    val deviceId: String? = PushServiceFactory.getCloudPushService().deviceId ?: return
    Log.i("bindDevice deviceId", deviceId!!)
    // Binding is skipped, with a toast, when stored user info is missing, because the request
    // needs the user id and name.
    if (UserInfoHelper.isUserInfoMissing(AppContextHolder.getContext())) {
      ToastUtils.show("用户信息获取失败，请重新登录")
      return
    }
    val pushIdBind =
      RxHttpBuilder.createPostForm(InteractUrls.getBindDeviceUrl())
        .addParam("userid", UserInfoHelper.getId2())
        .addParam("deviceid", deviceId)
        .addParam("username", UserInfoHelper.getRealname2())
    // terminalType is sent only for the grade-master route, and its value is the app role from
    // AppConfig.
    if (AppSession.isGradeMasterRouter()) {
      pushIdBind.addParam("terminalType", AppConfig.getAppRole())
    }

      // life(owner) ties the request to the owner's lifecycle. Success and failure both only write
      // logs; nothing is retried.
      pushIdBind.asResponse2(Any::class.java)
              .life(owner)
              .subscribe(
                      { o -> onBindSuccess(deviceId, o) },
                      { e -> onBindError(e) }
              )
  }


  private fun onBindSuccess(deviceId: String, any: Any) {
    LogUtils.info(
        "消息推送服务",
        "绑定成功 " + UserInfoHelper.getRealname2() + " id = " + UserInfoHelper.getId2() + " deviceId = " + deviceId
      )
  }

  private fun onBindError(throwable: Throwable) {
    LogUtils.error("消息推送服务 绑定", errorMessage(throwable))
  }

  @JvmStatic
  fun parseChatMessage(content: String?): PushMessageModel? {
    // A null string, a failed parse, or a type other than exactly "chat" all return null.
    val model = if (content == null) {
      null
    } else {
      GsonUtil.fromJson(
        content,
        PushMessageModel::class.java
      )
    }
    return if (model != null && TextUtils.equals(
        model.type,
        "chat"
      )
    ) {
      model
    } else null
  }

  @JvmStatic
  fun isTokenExpired(content: String): Boolean {
    // A plain substring test: any text containing the word counts, wherever it appears. Empty text
    // gives false.
    return if (TextUtils.isEmpty(content)) {
      false
    } else content.contains("tokenExpired")
  }

  /**
   * 判断是否是日志上传强制指令
   */
  @JvmStatic
  fun isUploadLogRequest(content: String): Boolean {
    // Uses the same substring rule as isTokenExpired, with the word uploadLog.
    return if (TextUtils.isEmpty(content)) {
      false
    } else content.contains("uploadLog")
  }

  @JvmStatic
  fun postChatMessage(messageModel: PushMessageModel) {
    // Posts the sender, wrapped in PushContent, to EventBus subscribers, then sets the tracker
    // state to 1. resetChatState undoes this with state 0 and a PushConstants event.
    EventBus.getDefault().post(PushContent(messageModel.sender))
    AnalyticsTracker.setState(1)
  }

  @JvmStatic
  fun resetChatState() {
    AnalyticsTracker.setState(0)
    EventBus.getDefault().post(PushConstants())
  }


}
