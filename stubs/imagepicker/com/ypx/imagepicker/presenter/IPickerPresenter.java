// Stand-in for ImagePicker's IPickerPresenter (ypx ImagePicker, not served on Maven Central).
package com.ypx.imagepicker.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.Nullable;

import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ProgressSceneEnum;

import java.io.Serializable;
import java.util.ArrayList;

/** The app's side of the picker: image loading, dialogs, tips, UI config and interceptors. */
public interface IPickerPresenter extends Serializable {

    void displayImage(View view, ImageItem item, int size, boolean isThumbnail);

    DialogInterface showProgressDialog(@Nullable Activity activity, ProgressSceneEnum progressSceneEnum);

    com.ypx.imagepicker.views.PickerUiConfig getUiConfig(@Nullable Context context);

    void tip(@Nullable Context context, String msg);

    void overMaxCountTip(Context context, int maxCount);

    /** True when the presenter handles the complete click itself. */
    boolean interceptPickerCompleteClick(Activity activity, ArrayList<ImageItem> selectedList, BaseSelectConfig selectConfig);

    /** True when the presenter handles the cancel itself. */
    boolean interceptPickerCancel(Activity activity, ArrayList<ImageItem> selectedList);

    /** True when the presenter handles the item click itself. */
    boolean interceptItemClick(@Nullable Activity activity, ImageItem imageItem, ArrayList<ImageItem> selectedList,
            ArrayList<ImageItem> allSetImageList, BaseSelectConfig selectConfig, PickerItemAdapter adapter,
            boolean isClickCheckBox, @Nullable com.ypx.imagepicker.data.b reloadExecutor);

    /** True when the presenter handles the camera tile itself. */
    boolean interceptCameraClick(@Nullable Activity activity, com.ypx.imagepicker.data.a takePhotoCallback);
}
