// Stand-in for ImagePicker's ProgressSceneEnum (ypx ImagePicker, not served on Maven Central).
package com.ypx.imagepicker.data;

/** Why the picker shows a progress dialog. */
public enum ProgressSceneEnum {
    loadMediaItem,
    crop
}
