// Stand-in for ImagePicker's camera-result callback type (shrunk name, ypx ImagePicker, not served on Maven Central).
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.ImageItem;

/** Hands a photo taken from the picker's camera tile back to the picker. */
public interface a {
    void a(ImageItem imageItem);
}
