/*
 * Builds directory paths under the app's internal files directory for captured pictures and
 * recorded videos. Only the pictures path creates its folder before returning.
 */
package com.brasavia.camera;

import android.os.Environment;

import com.drabelia.mkbase.utils.AppContextHolder;
import com.drabelia.mkbase.utils.AppInfoUtils;
import com.drabelia.mkbase.utils.FileUtils;

public class CameraStorage {
    static {
        // 外部存储根目录，计算后未被使用
        String rootDir = Environment.getExternalStorageDirectory() + "/datedu/" + AppInfoUtils.getAppDirName();
    }

    public static String getPicturesPath() {
        // The pictures path ends with a slash, so a caller appends a bare file name ("/pictures/"
        // + "a.jpg"). The videos path has no trailing slash.
        String Path = AppContextHolder.getApp().getFilesDir().getAbsolutePath()
                + "/pictures/";
        FileUtils.ensureDir(Path);
        return Path;
    }

    public static String getRecordVideosPath() {
        String cachePath = AppContextHolder.getApp().getFilesDir()
                .getAbsolutePath() + "/record_videos";
        return cachePath;
    }
}
