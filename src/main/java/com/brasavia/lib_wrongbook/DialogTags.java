/*
 * Builds file locations for answer photos: a local cache root under the photo directory, a
 * "similar" subfolder passed to FileUtils.ensureDir before it is returned, and an upload path made
 * from work, question and a sequence number.
 */
package com.brasavia.lib_wrongbook;

import android.text.TextUtils;

import com.brasavia.common.config.StoragePaths;
import com.drabelia.mkbase.utils.FileUtils;

import java.io.File;

/**
 * 类似题作答图片的本地目录与 OSS 路径
 */
public class DialogTags {

    private DialogTags() {
    }

    /**
     * 类似题的本地缓存根目录，退出练习时整个删除
     */
    public static String getPath() {
        return StoragePaths.getTakePhotoPath() + File.separator + "wrongbook";
    }

    /**
     * 类似题拍照图片目录
     */
    public static String getTikuSimQuesFileDir() {
        String path = getPath() + File.separator + "similar";
        FileUtils.ensureDir(path);
        return path;
    }

    /**
     * 作答图片在 OSS 上的路径：homework/similar/作业/题目/序号_文件名
     */
    public static String getOssPath(String fileName, String workId, String questionId, int number) {
        // File.separator is "/" on Android, so with an empty workId, question q1, number 2 and
        // file a.jpg the result is homework/similar/work/q1/2_a.jpg.
        return "homework" + File.separator + "similar" + File.separator
                + (TextUtils.isEmpty(workId) ? "work" : workId) + File.separator
                + questionId + File.separator + number + "_" + fileName;
    }
}
