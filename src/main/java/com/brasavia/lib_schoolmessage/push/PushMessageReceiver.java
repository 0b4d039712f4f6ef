/*
 * Handles push SDK callbacks. onMessage checks each data message's content in a fixed order: a
 * chat model parsed by PushHelper is posted on, otherwise a log-upload request logs
 * UserInfoHelper.getRealname2(), otherwise an expired token posts KickOutEvent on the default
 * EventBus. A notification arriving resets chat state through PushHelper, and the other callbacks
 * do nothing.
 */
package com.brasavia.lib_schoolmessage.push;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.lib_schoolmessage.push.model.PushMessageModel;
import com.drabelia.mkbase.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 消息接收服务
 */
public class PushMessageReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    private static final String REC_TAG = "PushMessageReceiver";

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Log.e(REC_TAG, "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
        // Chat parsing runs first, so content that parses as a chat model never reaches the
        // log-upload or token checks. Content that matches none of the three branches is dropped.
        PushMessageModel model = PushHelper.parseChatMessage(cPushMessage.getContent());
        if (model != null) {
            PushHelper.postChatMessage(model);
        } else if (PushHelper.isUploadLogRequest(cPushMessage.getContent())) {
            LogUtils.logger.log(UserInfoHelper.getRealname2());
        } else if (PushHelper.isTokenExpired(cPushMessage.getContent())) {
            EventBus.getDefault().post(new KickOutEvent());
        }
    }

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // extraMap is used for logging, so this callback needs a non-null map.
        Log.e(REC_TAG, "onNotification, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap.toString());
        PushHelper.resetChatState();
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
    }

}
