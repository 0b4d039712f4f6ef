// Stand-in for ImagePicker's BaseSelectConfig (ypx ImagePicker, not served on Maven Central).
package com.ypx.imagepicker.bean.selectconfig;

import com.ypx.imagepicker.bean.MimeType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Set;

/** What a pick may list and take. */
public class BaseSelectConfig implements Serializable {
    public int maxCount = 9;
    public int columnCount = 4;
    public Set<MimeType> mimeTypes = EnumSet.allOf(MimeType.class);
    public Set<MimeType> filterMimeTypes = EnumSet.noneOf(MimeType.class);
    /** Longest video that may be picked, in milliseconds; 0 means no limit. */
    public long maxVideoDuration;
    /** A pick holds images only or videos only. */
    public boolean singlePickImageOrVideoType;
    /** At most one video per pick. */
    public boolean videoSinglePick;
    /** With maxCount 1, tapping an item completes the pick. */
    public boolean singlePickAutoComplete;
    /** Paths shown as already selected. */
    public ArrayList<String> lastImageList = new ArrayList<>();
    /** Paths that cannot be picked. */
    public ArrayList<String> shieldList = new ArrayList<>();

    /** Whether a media store row of this MIME type is listed. */
    public boolean accepts(String mimeTypeName) {
        MimeType type = MimeType.of(mimeTypeName);
        return type != null && mimeTypes.contains(type) && !filterMimeTypes.contains(type);
    }

    public boolean hasImageTypes() {
        for (MimeType type : mimeTypes) {
            if (!type.isVideo()) return true;
        }
        return false;
    }

    public boolean hasVideoTypes() {
        for (MimeType type : mimeTypes) {
            if (type.isVideo()) return true;
        }
        return false;
    }
}
