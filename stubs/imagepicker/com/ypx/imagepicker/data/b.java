// Stand-in for ImagePicker's reload callback type (shrunk name, ypx ImagePicker, not served on Maven Central).
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/** Lets an item-click interceptor replace the picker's selection. */
public interface b {
    void a(ArrayList<ImageItem> selectedList);
}
