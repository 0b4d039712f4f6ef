/*
 * Keeps homework state on the device through three separate stores. In-progress homework detail
 * models are stored as JSON in one SharedPreferences file keyed by shwId, where they can be
 * listed, read back and removed. Elapsed answering seconds go to a KeyValueStore whose name
 * includes the current user id. Homework lists are stored as JSON under keys built from user id,
 * work type and date. The detail-model store has no user scoping, unlike the other two.
 * SharedPreferences writes use apply(), so later reads in the same process see them at once while
 * the disk write happens later.
 */
package app.screen.orientation;

import android.content.Context;
import android.content.SharedPreferences;

import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.utils.AppContextHolder;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.KeyValueStore;
import com.drabelia.mkbase.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeworkCache {
    private static String doHomeworkPrefsName = "DOHOMEWORKMODELSHWID_TEMP";
    private static String studentListPrefsName = "STUDENTHOMEWORKLIST_TEMP";
    private static String homeworkTimePrefsName = "HOMEWORK_TIME_TEMP";

    /**
     * A null model is ignored. Otherwise getWorkInfo() is expected to be non-null, and its shwId
     * becomes the key, so saving the same shwId again replaces the earlier JSON.
     */
    public static void saveDoHomeworkModel(HomeWorkDetailModel homeWorkDetailModel) {
        if (homeWorkDetailModel == null)
            return;

        SharedPreferences prefs = AppContextHolder.getApp().getSharedPreferences(doHomeworkPrefsName, Context.MODE_PRIVATE);
        String str = GsonUtil.toJson(homeWorkDetailModel);
        LogUtils.logWithTag("subhomework","saveDoHomeWorkModelByShwIdTitle= " + homeWorkDetailModel.getWorkInfo().getTitle() + "  ShwId= " + homeWorkDetailModel.getWorkInfo().getShwId() +  "  str= "+ str);
        prefs.edit().putString(homeWorkDetailModel.getWorkInfo().getShwId(), str).apply();
    }

    public static HomeWorkDetailModel getDoHomeworkModel(String shwId) {
        SharedPreferences prefs = AppContextHolder.getApp().getSharedPreferences(doHomeworkPrefsName, Context.MODE_PRIVATE);
        String str = prefs.getString(shwId, null);
        LogUtils.logWithTag("subhomework","getDoHomeWorkModelByShwId= " + shwId +  "  str= "+ str);
        // A missing key returns null without trying to parse anything.
        if (str == null)
            return null;
        else
            return GsonUtil.fromJson(str, HomeWorkDetailModel.class);
    }

    public static List<String> getAllDoHomeworkShwIds(){
        SharedPreferences prefs = AppContextHolder.getApp().getSharedPreferences(doHomeworkPrefsName, Context.MODE_PRIVATE);
        // The keys are every shwId ever saved and not yet removed. They are copied into a new list
        // so callers can change it without touching the preferences' own map.
        if (prefs.getAll() != null) {
            return new ArrayList<>(prefs.getAll().keySet());
        }

        return new ArrayList<>();
    }


    public static void removeDoHomeworkModel(String shwId) {
        // A null id returns early, and removing an id that was never saved has no effect.
        if (shwId == null)
            return;

        SharedPreferences prefs = AppContextHolder.getApp().getSharedPreferences(doHomeworkPrefsName, Context.MODE_PRIVATE);
        prefs.edit().remove(shwId).apply();
    }

    public static void saveHomeworkTime(String shwId, int seconds) {
        // The store name carries the user id, so two students' times for the same shwId do not
        // overwrite each other. Each save replaces the previous value.
        KeyValueStore.getInstance(homeworkTimePrefsName + "_" + UserInfoHelper.getUserId())
                .putInt(shwId, seconds);
    }

    public static int getHomeworkTime(String shwId) {
        // Returns 0 when no time has been saved for this user and shwId.
        return KeyValueStore.getInstance(homeworkTimePrefsName + "_" + UserInfoHelper.getUserId())
                .getInt(shwId, 0);
    }

    public static void saveStudentHomeworkList(String workType,String date, List<HomeWorkListBean> workLists) {
        // User "u1", work type "2" and date "d" give the key "u1_2_d". The same three values must
        // be passed to getStudentHomeworkList to read the list back.
        String key = UserInfoHelper.getUserId() + "_" + workType + "_" + date;
        SharedPreferences prefs = AppContextHolder.getApp().getSharedPreferences(studentListPrefsName, Context.MODE_PRIVATE);
        prefs.edit().putString(key, GsonUtil.toJson(workLists)).apply();
    }

    public static List<HomeWorkListBean> getStudentHomeworkList(String workType,String date) {
        String key = UserInfoHelper.getUserId() + "_" + workType + "_" + date;
        String str = AppContextHolder.getApp().getSharedPreferences(studentListPrefsName, Context.MODE_PRIVATE).getString(key, null);
        // When nothing has been saved, str is null and is passed to jsonToList unchanged.
        return GsonUtil.jsonToList(str, HomeWorkListBean.class);
    }
}
