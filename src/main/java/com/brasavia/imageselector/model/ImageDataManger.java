/*
 * Reads the device's external MediaStore for images or videos on a new background thread, builds
 * Image entries for files that still exist, and hands them to the callback grouped into folders.
 * Each loader queries oldest first and then reverses the list so the newest item leads.
 * splitFolder then puts every item into a leading all-items folder and also into one folder per
 * parent directory name found by getFolderName. The callback runs on that worker thread, not on
 * the caller's thread. Only the image loader applies the ignore check.
 */
package com.brasavia.imageselector.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.brasavia.imageselector.entry.Folder;
import com.brasavia.imageselector.entry.Image;
import com.drabelia.mkbase.utils.FileUtils;

import app.user.session.AppSession;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageDataManger {
    /**
     * Returns at once; each call starts its own thread, so two calls can run at the same time and
     * deliver two separate callbacks.
     */
    public static void loadImageForSDCard(final Context context, final DataCallback callback) {
        new Thread(() -> {
            Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = context.getContentResolver();
            // No selection is given, so every external image row is read; DATE_ADDED with no
            // direction sorts ascending.
            Cursor cursor = contentResolver.query(imageUri,
                    new String[]{
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.DATE_ADDED
                    }, null, null, MediaStore.Images.Media.DATE_ADDED);

            ArrayList<Image> images = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    long dateTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                    // A row is kept only if its path is not exactly ".downloading", FileUtils
                    // reports the file present, and ignore does not reject it, so rows for deleted
                    // files are skipped.
                    if (!(".downloading").equals(path) && FileUtils.isFileExists(path) &&!ignore(path)) {
                        // Images get duration 0; only the video loader fills in a real duration.
                        Image image = new Image(path, dateTime, name,0);
                        images.add(image);
                    }
                }
                // The cursor is closed before the callback; if the query returned null, the empty
                // list still yields a single all-items folder.
                cursor.close();
            }
            // Reversing turns the ascending query into newest first, which also sets the folder
            // order built in splitFolder.
            Collections.reverse(images);
            callback.onSuccess(splitFolder(images, false));
        }).start();
    }

    /**
     * Returns the second-to-last path segment, the parent directory name:
     * /storage/emulated/0/DCIM/Camera/a.jpg gives Camera, while a bare a.jpg splits into one
     * segment and gives an empty string, as does an empty or null path.
     */
    private static String getFolderName(String path) {
        if (!TextUtils.isEmpty(path)) {
            String[] strings = path.split(File.separator);
            if (strings.length >= 2) {
                return strings[strings.length - 2];
            }
        }
        return "";
    }

    // Screenshot folders are skipped unless the session allows them
    private static boolean ignore(String path){
        if (getFolderName(path).equals("Screenshots")||getFolderName(path).equals("screenshots")){
            return !AppSession.instance.allowScreenshots();
        }
        else return false;
    }

    /**
     * 从SD卡加载视频
     */
    public static void loadVideoForSDCard(final Context context, final DataCallback callback) {
        new Thread(() -> {
            Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = context.getContentResolver();
            Cursor cursor = mContentResolver.query(mImageUri,
                    new String[]{
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.DATE_ADDED,
                            MediaStore.Video.Media.DURATION
                    }, null, null, MediaStore.Video.Media.DATE_ADDED);


            ArrayList<Image> images = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    long dateTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                    // DURATION is read as a long and carried on the Image.
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    // Same presence checks as the image loader, but no screenshot filter.
                    if (!(".downloading").equals(path) && FileUtils.isFileExists(path)) {
                        Image image = new Image(path, dateTime, name, duration);
                        images.add(image);
                    }
                }
                cursor.close();
            }
            Collections.reverse(images);
            callback.onSuccess(splitFolder(images, true));
        }).start();
    }

    /**
     * Index 0 is always the all-items folder over the whole list, labelled for videos or images by
     * isVideo. Each item is then also added to the folder for its parent directory name; items
     * with no such name appear only in the first folder. Folders follow first appearance, so with
     * newest-first input a directory comes earlier when its newest item is newer. Directories
     * sharing a last segment, such as /a/Camera and /b/Camera, share one folder.
     */
    private static ArrayList<Folder> splitFolder(ArrayList<Image> images, boolean isVideo) {
        ArrayList<Folder> folders = new ArrayList<>();

        folders.add(new Folder(isVideo?"全部视频":"全部图片", images));
        if (images == null || images.isEmpty()) {
            return folders;
        }
        int count = images.size();
        for (int i = 0; i < count; i++) {
            String path = images.get(i).getPath();
            String name = getFolderName(path);
            if (!TextUtils.isEmpty(name)) {
                Folder folder = getFolder(name, folders);
                folder.addImage(images.get(i));
            }
        }
        return folders;
    }

    /**
     * Linear search by name over every folder, the all-items folder included; a miss appends a new
     * empty Folder to the shared list and returns it, so later items with that name find it.
     */
    private static Folder getFolder(String name, List<Folder> folders) {

        if (!folders.isEmpty()) {
            int size = folders.size();
            for (int i = 0; i < size; i++) {
                Folder folder = folders.get(i);
                if (name.equals(folder.getName())) {
                    return folder;
                }
            }
        }
        Folder newFolder = new Folder(name);
        folders.add(newFolder);
        return newFolder;
    }

    public interface DataCallback {
        void onSuccess(ArrayList<Folder> folders);
    }
}
