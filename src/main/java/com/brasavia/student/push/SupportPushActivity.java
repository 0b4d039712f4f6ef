/*
 * Handles a tapped system notification delivered through the Alibaba push SDK's popup activity.
 * The summary text is tested in a fixed order: chat message, then log-upload request, then
 * token-expired notice, and otherwise a plain notice. Chat and plain notices open the app only for
 * a logged-in user. The activity finishes itself after handling, whatever the branch.
 */
package com.brasavia.student.push;

import android.util.Log;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.lib_schoolmessage.push.PushHelper;
import com.brasavia.lib_schoolmessage.push.model.PushMessageModel;
import com.brasavia.student.tokenexpired.TokenExpiredHelper;
import com.drabelia.mkbase.utils.IntentUtils;
import com.drabelia.mkbase.utils.LogUtils;

import java.util.Map;

public class SupportPushActivity extends AndroidPopupActivity {

    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extMap) {
        Log.e("PushMessageReceiver", " 辅助推送 title = " + title
                + " summary = " + summary
                + " map = " + extMap);
        PushMessageModel pushMessageModel = PushHelper.parseChatMessage(summary);
        if (pushMessageModel != null) {
            // The chat message is posted before any launch, so it is delivered even when nobody is
            // logged in.
            PushHelper.postChatMessage(pushMessageModel);
            //判断是否登录
            startMainIfPermitted();
        } else if (PushHelper.isUploadLogRequest(summary)) {
            LogUtils.Companion.uploadLog(UserInfoHelper.getRealname2());
        } else if (PushHelper.isTokenExpired(summary)) {
            TokenExpiredHelper.INSTANCE.notifyTokenExpired(true);
        } else {
            startMainIfPermitted();
        }
        finish();
    }


    private void startMainIfPermitted() {
        if (UserInfoHelper.isLoggedIn(this)) {
            startActivity(IntentUtils.getLaunchAppIntent(this.getPackageName()));
        }
    }

}
