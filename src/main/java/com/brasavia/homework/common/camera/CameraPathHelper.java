package com.brasavia.homework.common.camera;

import com.brasavia.common.config.StoragePaths;

/**
 * 作业拍照的保存目录
 */
public class CameraPathHelper {

    /**
     * take_photo/homework under the app's files dir, created if missing.
     */
    public static String appendCameraPath() {
        return StoragePaths.getHomeworkPath();
    }
}
