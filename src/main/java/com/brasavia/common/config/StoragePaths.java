/*
 * Builds directory paths for cache, audio, crop, download, H5 photo, homework, learning wall and
 * camera files from the application held by AppContextHolder. Most getters only return a path,
 * leaving folder creation to the caller. getH5PhotoPath, getHomeworkPath and getLearningWallPath
 * call FileUtils.ensureDir first. None of the paths returned by the getters ends with a separator.
 */
package com.brasavia.common.config;

import android.os.Environment;

import com.drabelia.mkbase.utils.AppContextHolder;
import com.drabelia.mkbase.utils.AppInfoUtils;
import com.drabelia.mkbase.utils.FileUtils;

import java.io.File;

public class StoragePaths {

    /**
     * 外部存储下的应用根目录
     */
    @Deprecated
    public static String rootDir = Environment.getExternalStorageDirectory()
            + "/datedu/" + AppInfoUtils.getAppDirName();

    static {
        // 数据库文件目录
        String dbPath = rootDir + "/db/";
        String classRecordPath = rootDir + "/classRecord";
    }

    /**
     * 缓存Cache文件夹
     */
    public static String getCachePath() {
        // Cache-dir paths (this one plus the audio and crop folders below) live where the system
        // may clear files under storage pressure. Recorded audio goes under the files dir instead.
        String cachePath = AppContextHolder.getApp()
                .getCacheDir()
                .getAbsolutePath();
        return cachePath;
    }


    /**
     * 缓存Cache音频文件夹
     */
    public static String getCacheAudiosPath() {
        String cachePath = AppContextHolder.getApp()
                .getCacheDir()
                .getAbsolutePath() + "/cache_audios";
        return cachePath;
    }

    /**
     * 存放播放音频文件夹
     */
    public static String getPlayAudiosPath() {
        String cachePath = AppContextHolder.getApp()
                .getCacheDir()
                .getAbsolutePath() + "/play_audios";
        return cachePath;
    }

    /**
     * 存放录制文件夹
     */
    public static String getRecordAudiosPath() {
        String cachePath = AppContextHolder.getApp()
                .getFilesDir()
                .getAbsolutePath() + "/record_audios";
        return cachePath;
    }


    /**
     * 缓存Cache裁剪文件夹
     */
    public static String getCropImagesPath() {
        String cachePath = AppContextHolder.getApp()
                .getCacheDir()
                .getAbsolutePath() + "/crop_images";
        return cachePath;
    }

    /**
     * 应用外部文件目录下的 downloadres 目录
     *
     * @return 返回路径
     */
    public static String getDownloadResPath() {
        // The downloadres folder lives in app-specific external storage, not in the internal files
        // dir used by most other getters here.
        return AppContextHolder.getApp()
                .getExternalFilesDir("downloadres")
                .getAbsolutePath();
    }

    /**
     * @return 返回H5照片路径
     */
    public static String getH5PhotoPath() {
        String path = AppContextHolder.getApp()
                .getFilesDir()
                .getAbsolutePath()
                + "/h5_photo";
        FileUtils.ensureDir(path);
        return path;
    }

    /**
     * H5 拍照的临时目录，同 getH5PhotoPath
     */
    public static String getH5PhotoTempDir() {
        // Delegates, so ensureDir runs on this path too.
        return getH5PhotoPath();
    }

    /**
     * @return 返回拍照作业路径
     */
    public static String getHomeworkPath() {
        // ensureDir is applied to take_photo/homework. getTakePhotoPath on its own never calls it.
        String path = getTakePhotoPath() + "/homework";
        FileUtils.ensureDir(path);
        return path;
    }

    /**
     * @return 返回保存拍摄图片的根路径
     */
    public static String getTakePhotoPath() {
        String path = AppContextHolder.getApp()
                .getFilesDir().getPath()
                + "/take_photo";
        return path;
    }

    /**
     * @return 返回学习墙图片路径
     */
    public static String getLearningWallPath() {
        String path = AppContextHolder.getApp()
                .getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                + "/learning_wall";
        FileUtils.ensureDir(path);
        return path;
    }

    /**
     * 获得系统默认相机拍照路径
     */

    public static String getCameraPath() {
        // Only DCIM's existence is checked; the Camera subfolder is appended unchecked. For
        // example, DCIM at /storage/emulated/0/DCIM gives /storage/emulated/0/DCIM/Camera;
        // otherwise the result is the Camera folder under the data directory.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (dir != null && dir.exists()) {
            return dir.getAbsolutePath() + File.separator + "Camera";
        }
        return Environment.getDataDirectory().getPath() + File.separator + "Camera";
    }


}
