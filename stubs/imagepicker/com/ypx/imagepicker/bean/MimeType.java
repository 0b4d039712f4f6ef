// Stand-in for ImagePicker's MimeType (ypx ImagePicker, not served on Maven Central).
package com.ypx.imagepicker.bean;

import java.util.EnumSet;
import java.util.Set;

/** The media types the picker lists, by their MIME type strings. */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp"),
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    MKV("video/x-matroska"),
    WEBM("video/webm"),
    AVI("video/avi");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, MKV, WEBM, AVI);
    }

    public boolean isVideo() {
        return mimeTypeName.startsWith("video/");
    }

    /** The type whose name equals the given MIME type (case-insensitive), or null. */
    public static MimeType of(String mimeTypeName) {
        for (MimeType type : values()) {
            if (type.mimeTypeName.equalsIgnoreCase(mimeTypeName)) {
                return type;
            }
        }
        return null;
    }
}
