// Stand-in for ImagePicker's ImageItem (ypx ImagePicker, not served on Maven Central).
package com.ypx.imagepicker.bean;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.Serializable;

/** One image or video of the media store. */
public class ImageItem implements Serializable {
    public long id;
    /** Absolute file path (the media store's DATA column). */
    public String path;
    public String mimeType;
    /** Date added, in seconds. */
    public long time;
    /** Duration in milliseconds; 0 for images. */
    public long duration;

    public boolean isVideo() {
        MimeType type = MimeType.of(mimeType);
        return type != null && type.isVideo();
    }

    /** The item's content Uri in the media store. */
    public Uri getUri() {
        Uri base = isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return ContentUris.withAppendedId(base, id);
    }

    /** Path of the picked image after cropping; this picker does not crop, so it is the image's own path. */
    public String getCropUrl() {
        return path;
    }
}
