// Stand-in for ImagePicker's PickerItemView (ypx ImagePicker, not served on Maven Central).
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.IPickerPresenter;

/** One cell of the picker grid. */
public abstract class PickerItemView extends FrameLayout {

    public PickerItemView(Context context) {
        super(context);
    }

    /** Shows the item in a cell of the given size. */
    public abstract void initItem(ImageItem imageItem, IPickerPresenter presenter, int size);

    /** Shows the item's place in the selection, 0-based, or -1 when it is not selected. */
    public abstract void setSelectIndex(int index);
}
