/*
 * Starts activities in other installed apps by explicit component. findEntryById maps a numeric id
 * to one of a fixed set of AppEntry records, launchEntry unpacks an entry into launch, and launch
 * builds the intent, starts it from the application context and shows a toast when starting
 * throws.
 */
package com.brasavia.lib_schoolmessage.home.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.drabelia.mkbase.utils.AppContextHolder;
import com.drabelia.mkbase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AppLauncher {
    public static AppEntry findEntryById(int id) {
        // The table is rebuilt on every call and is not in id order (4 comes before 3). Id 6 is
        // absent, so findEntryById(6) returns null.
        List<AppEntry> appConfig = new ArrayList<>();
        appConfig.add(new AppEntry("com.brasavia.learningcenter.microcourse", "com.brasavia.learningcenter.microcourse.MicroCourseActivity", 1, "微课中心"));
        appConfig.add(new AppEntry("com.brasavia.learningcenter.resource", "com.brasavia.learningcenter.resource.ResourceListActivity", 2, "复习资料"));
        appConfig.add(new AppEntry("com.brasavia.classcomment", "com.brasavia.classcomment.MainActivity", 4, "课堂评价"));
        appConfig.add(new AppEntry("com.brasavia.studenthomework", "com.brasavia.studenthomework.SplashActivity", 3, "智能作业"));
        appConfig.add(new AppEntry("com.brasavia.studentwebpadlet", "com.brasavia.studentwebpadlet.SplashActivity", 5, "探究学习"));
        appConfig.add(new AppEntry("com.brasavia.studentexamination", "com.brasavia.studentexamination.SplashActivity", 7, "云考试"));

        for (int i = 0; i < appConfig.size(); i++) {
            if (appConfig.get(i).getId() == id) {
                return appConfig.get(i);
            }
        }
        return null;
    }

    /**
     * @param packageName 包名
     * @param activity    Activity 类名
     */
    public static void launch(Bundle extras, String packageName, String activity, String label) {
        // An empty package or activity name returns without starting anything or showing a toast.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(activity)) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, activity));
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context,
        // not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // If the target component cannot be started, the exception is caught and becomes a toast
        // naming the label, or a generic message when the label is empty.
        try {
            AppContextHolder.getAppContext().startActivity(intent);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(label)) {
                ToastUtils.show("无法打开应用，请先安装" + label);
            } else {
                ToastUtils.show("未找到对应的应用");
            }
        }
    }

    public static void launchEntry(AppEntry appEntry) {
        // A null entry, such as findEntryById returns for an unknown id, ends here silently.
        if (appEntry == null) {
            return;
        }
        launch(null, appEntry.getPackageName(), appEntry.getActivityName(), appEntry.getLabel());
    }
}
