/*
 * Application entry point that picks the app channel and holds back SDK setup until the user has
 * confirmed the agreement. onCreate installs the fragment framework and fixes the channel. In the
 * main process only, it then either locks teacher mode for the iClass30DateduToB channel or
 * initialises modules at once for any other. initRegister runs directly when the agreement is
 * already confirmed, or later from the agreement event. initThirdPartyModules wires AppSession to
 * the environment, storage credentials, token expiry and forced logout handling.
 */
package com.brasavia.student;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.brasavia.common.base.CommonApplication;
import com.brasavia.common.config.ApiUrls;
import com.brasavia.common.config.AppChannel;
import com.brasavia.common.config.AppConfig;
import com.brasavia.common.config.Flags;
import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.common.utils.AppPrefs;
import com.brasavia.common.utils.EyeUtils;
import com.brasavia.login.UmengSdkHelper;
import com.brasavia.login.helper.LoginHelper;
import com.brasavia.student.tokenexpired.TokenExpiredHelper;
import com.drabelia.mkbase.oss.OssHelper;
import com.drabelia.mkbase.pointreport.PointManager;
import com.drabelia.mkbase.utils.ActivityUtils;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.ProcessUtils;
import com.drabelia.mkbase.utils.UtilsInitializer;

import app.base.common.event.AgreementConfirmEvent;
import app.user.session.UserSession;
import app.user.session.AppSession;
import app.account.provider.UserProvider;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentApplication extends CommonApplication {

    /**
     * The constructor passes this to the superclass before onCreate recomputes it, so on a fresh
     * process the superclass receives its initial false.
     */
    static Boolean isOtherChannel = false;

    public StudentApplication() {
        super(isOtherChannel);
    }

    private void initFragmentation() {
        com.weikaiyun.fragmentation.Fragmentation.a_2 fragmentation = com.weikaiyun.fragmentation.Fragmentation.builder();
        fragmentation.stackViewMode(2);
        fragmentation.debug(false);
        fragmentation.install();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initFragmentation();
        AppConfig.currentChannel = AppChannel.valueInt(7);
        // False only when valueInt(7) yields iClass30DateduToB; any other channel counts as other.
        isOtherChannel = AppConfig.currentChannel != AppChannel.iClass30DateduToB;

        if (ProcessUtils.isMainProcess()) {
            // The iClass30DateduToB channel defers initModules and initialize to initRegister.
            // Other channels run them here, and initRegister skips them for those channels, so
            // neither path runs them in both places.
            if (!isOtherChannel) {
                Flags.ModeSwitch.teacherMode = true;
                Flags.modeLocked = true;
            } else {
                initModules();
                initialize();
            }
            if (AppPrefs.isAgreementConfirmed()) {
                initRegister();
            } else {
                // Until the agreement is confirmed, registration waits for an
                // AgreementConfirmEvent delivered to subscribeAgreementConfirmEvent.
                EventBus.getDefault().register(this);
            }
        }
        // Runs in every process, outside the main-process check.
        UtilsInitializer.init(this);
    }

    private void initRegister() {
        Log.e("StudentApplication", "initRegister");
        EyeUtils.INSTANCE.register();

        if (!isOtherChannel) {
            initModules();
            initialize();
        }

        SdkInitHelper.INSTANCE.preInit(this);
        UmengSdkHelper.INSTANCE.preInit(this);
        SdkInitHelper.INSTANCE.registerPush(this);
        LogUtils.Companion.getConfig().setLogEnabled(true);
        UmengSdkHelper.INSTANCE.register(this);
        PointManager.INSTANCE.uploadPendingPoints();
    }

    @Override
    protected void initBusinessModules() {
        // The channel is set to the same value as in onCreate, and switchMode receives true only
        // when the package name equals com.drabelia.student.
        AppConfig.currentChannel = AppChannel.valueInt(7);
        // 根据包名判断当前是什么端
        Flags.ModeSwitch.switchMode(TextUtils.equals(getPackageName(), "com.drabelia.student"));
    }

    @Override
    protected void initThirdPartyModules() {
        AppSession.Companion.init(this, new AppSession.Config() {
            @Override
            public boolean isAddSSLParams() {
                return EnvironmentSwitcher.isAddSSLParams();
            }

            @Override
            public boolean isInnerEnv() {
                return ApiUrls.INSTANCE.isInnerEnv();
            }

            @Override
            public boolean isSchoolConfigEnabled() {
                // With the mode locked, school config follows the helper's check; when unlocked,
                // it is always enabled.
                return Flags.modeLocked ? SchoolConfigHelper.isCode058Enabled() : true;
            }

            @Override
            public int getVersionCode() {
                return 12;
            }

            @Override
            public String getVersionName() {
                return "9.0";
            }

            @Override
            public UserProvider getUserProvider() {
                return UserSession.INSTANCE.getProvider();
            }

            @Override
            public String getBaseUrl() {
                String baseUrl = ApiUrls.baseUrl();
                // A missing base URL fails here with a NullPointerException instead of reaching
                // the session as null.
                Objects.requireNonNull(baseUrl);
                return baseUrl;
            }

            @Override
            public String getAppTag() {
                return AppConfig.getAppTag();
            }

            @Override
            public OssHelper.OssCredentials getOssCredentials() {
                // A custom environment URL (one that is no known environment) also serves the object store.
                String customUrl = EnvironmentSwitcher.INSTANCE.getModel().getCustomUrl();
                // The custom URL is used only when it is also the current environment URL;
                // otherwise the fixed default endpoint is used.
                return new OssHelper.OssCredentials("YOUR_OSS_ACCESS_KEY_ID", "YOUR_OSS_ACCESS_KEY_SECRET",
                        customUrl != null && customUrl.equals(EnvironmentSwitcher.getCurrentUrl()) ? customUrl : "https://oss-cn-hangzhou.aliyuncs.com", "");
            }
        }, new AppSession.Callback() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @NonNull
            @Override
            public String getDeviceId() {
                return PushServiceFactory.getCloudPushService().getDeviceId();
            }

            @Override
            public boolean onTokenExpired(@NonNull String userType, @NonNull String token) {
                // Expiry is handled only for the current user's token and only when no login is in
                // progress, and true is returned only in that case.
                if (token.equals(AppSession.getCurrentUser().getToken())) {
                    if (!LoginHelper.INSTANCE.isLoggingIn()) {
                        TokenExpiredHelper.INSTANCE.notifyTokenExpired(false);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }

            @Override
            public boolean onForceLogout() {
                // The top activity is finished, and the activity now reported on top is preferred
                // as the logout context. When none is reported, the finished one is passed
                // instead.
                Activity topActivity = ActivityUtils.getTopActivity();
                if (topActivity != null) {
                    topActivity.finish();
                }
                Activity nextActivity = ActivityUtils.getTopActivity();
                LoginHelper.INSTANCE.logout(nextActivity != null ? nextActivity : topActivity);
                return false;
            }
        });
    }

    // 用户确认协议后执行注册初始化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeAgreementConfirmEvent(AgreementConfirmEvent agreementConfirmEvent) {
        // Confirming the agreement runs the deferred registration.
        initRegister();
    }
}
