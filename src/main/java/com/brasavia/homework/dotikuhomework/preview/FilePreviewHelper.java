/*
 * Static helpers with no shared state. getDocType classifies a URL by its extension, openPreview
 * hands a URL to the in-app browser, and previewImages opens the image browser over a list.
 * Callers choose which one to use from the type; nothing here downloads or converts files.
 */
package com.brasavia.homework.dotikuhomework.preview;

import android.app.Activity;

import com.brasavia.browser.MKBrowserActivity;
import com.brasavia.homework.dotikuhomework.model.DocType;
import com.renmenex.mango.ImageBrowseActivity;
import com.renmenex.mango.model.MangoConfigModel;
import com.renmenex.mango.model.MultiplexImage;

import java.util.List;
import java.util.Locale;

/**
 * 题目里的资源文件预览：文档在应用内浏览器打开，图片用图片浏览页。
 */
public class FilePreviewHelper {

    /**
     * 按扩展名判断文件种类（忽略查询参数与大小写）
     */
    public static DocType getDocType(String url) {
        // null maps to other instead of throwing.
        if (url == null) {
            return DocType.other;
        }
        String path = url;
        // Cuts the query first, so "a/b.PDF?v=2" becomes "a/b.PDF", then "pdf", then pdf.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        // No dot or a trailing dot gives "" and so other. A dot only in a directory, as in
        // "a.b/c", gives "b/c" and so other.
        String ext = dot >= 0 ? path.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        switch (ext) {
            case "png":
            case "jpg":
            case "jpeg":
            case "gif":
            case "bmp":
            case "webp":
                return DocType.image;
            case "mp4":
            case "avi":
            case "mov":
            case "flv":
            case "3gp":
            case "m3u8":
                return DocType.video;
            case "mp3":
            case "wav":
            case "aac":
            case "m4a":
                return DocType.audio;
            case "pdf":
                return DocType.pdf;
            case "doc":
            case "docx":
            case "ppt":
            case "pptx":
            case "xls":
            case "xlsx":
                return DocType.doc;
            default:
                return DocType.other;
        }
    }

    /**
     * 在应用内浏览器打开文件，标题为文件名
     */
    public static void openPreview(Activity activity, String fileUrl, String fileName, boolean landscape) {
        // The lambda sets up the browser before it opens, and its null return is the callback's
        // required result.
        MKBrowserActivity.start(activity, fileUrl, config -> {
            config.setShowNav(true);
            config.setTitle(fileName);
            // Hides the page's own title so fileName stays shown.
            config.setShowWebTitle(false);
            config.setLandscape(landscape);
            return null;
        });
    }

    /**
     * 浏览文件的各页图片；没有图片时什么也不做
     */
    public static void previewImages(Activity activity, String fileName, List<MultiplexImage> images) {
        // A null or empty list returns early, so the image browser never opens with nothing to
        // show.
        if (images == null || images.isEmpty()) {
            return;
        }
        ImageBrowseActivity.start(activity, new MangoConfigModel(images, 0, true));
    }
}
