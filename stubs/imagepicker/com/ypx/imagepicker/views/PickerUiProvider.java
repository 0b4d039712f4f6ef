// Stand-in for ImagePicker's PickerUiProvider (ypx ImagePicker, not served on Maven Central); its member keeps a shrunk name.
package com.ypx.imagepicker.views;

import android.content.Context;

import com.ypx.imagepicker.views.base.PickerItemView;
import com.ypx.imagepicker.views.wx.WXItemView;

/** Makes the picker's views; override to change them. */
public class PickerUiProvider {
    /** The grid cell view. */
    public PickerItemView c(Context context) {
        return new WXItemView(context);
    }
}
