// Stand-in for ImagePicker's MultiPickerBuilder with the shrunk setter names its callers use (ypx ImagePicker, not served on Maven Central).
package com.ypx.imagepicker.builder;

import android.app.Activity;

import com.ypx.imagepicker.activity.multi.MultiPickerDialog;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/** Collects the pick's settings, then {@link #e} shows the picker. */
public class MultiPickerBuilder {
    private final IPickerPresenter presenter;
    private final BaseSelectConfig selectConfig = new BaseSelectConfig();

    public MultiPickerBuilder(IPickerPresenter presenter) {
        this.presenter = presenter;
    }

    /** setMaxCount */
    public MultiPickerBuilder j(int maxCount) {
        selectConfig.maxCount = maxCount;
        return this;
    }

    /** setColumnCount */
    public MultiPickerBuilder g(int columnCount) {
        selectConfig.columnCount = columnCount;
        return this;
    }

    /** mimeTypes: the types listed. */
    public MultiPickerBuilder d(Set<MimeType> mimeTypes) {
        selectConfig.mimeTypes = mimeTypes.isEmpty() ? EnumSet.noneOf(MimeType.class) : EnumSet.copyOf(mimeTypes);
        return this;
    }

    /** filterMimeTypes: types left out even when listed by {@link #d}. */
    public MultiPickerBuilder c(MimeType... filterMimeTypes) {
        selectConfig.filterMimeTypes = EnumSet.noneOf(MimeType.class);
        selectConfig.filterMimeTypes.addAll(Arrays.asList(filterMimeTypes));
        return this;
    }

    /** showCamera: the stand-in's grid has no camera tile, so there is nothing to show. */
    public MultiPickerBuilder p(boolean showCamera) {
        return this;
    }

    /** setSinglePickImageOrVideoType */
    public MultiPickerBuilder l(boolean singlePickImageOrVideoType) {
        selectConfig.singlePickImageOrVideoType = singlePickImageOrVideoType;
        return this;
    }

    /** setVideoSinglePick */
    public MultiPickerBuilder n(boolean videoSinglePick) {
        selectConfig.videoSinglePick = videoSinglePick;
        return this;
    }

    /** setSinglePickWithAutoComplete */
    public MultiPickerBuilder o(boolean autoComplete) {
        selectConfig.singlePickAutoComplete = autoComplete;
        return this;
    }

    /** setLastImageList: paths shown as already selected (null for none). */
    public MultiPickerBuilder i(ArrayList<String> lastImageList) {
        selectConfig.lastImageList = lastImageList == null ? new ArrayList<>() : new ArrayList<>(lastImageList);
        return this;
    }

    /** setShieldList: paths that cannot be picked (null for none). */
    public MultiPickerBuilder m(ArrayList<String> shieldList) {
        selectConfig.shieldList = shieldList == null ? new ArrayList<>() : new ArrayList<>(shieldList);
        return this;
    }

    /** setPreview: the stand-in has no preview page, so there is nothing to turn on. */
    public MultiPickerBuilder h(boolean preview) {
        return this;
    }

    /** setMaxVideoDuration, in milliseconds. */
    public MultiPickerBuilder k(long maxVideoDuration) {
        selectConfig.maxVideoDuration = maxVideoDuration;
        return this;
    }

    /** pick: shows the picker over the activity; the listener gets the chosen items. */
    public void e(Activity activity, OnImagePickCompleteListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new MultiPickerDialog(activity, selectConfig, presenter, listener).show();
    }
}
