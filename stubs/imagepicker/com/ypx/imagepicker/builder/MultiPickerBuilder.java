// Stand-in for ImagePicker's MultiPickerBuilder (ypx ImagePicker, not served on Maven Central).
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

/** Collects the pick's settings, then {@link #pick} shows the picker. */
public class MultiPickerBuilder {
    private final IPickerPresenter presenter;
    private final BaseSelectConfig selectConfig = new BaseSelectConfig();

    public MultiPickerBuilder(IPickerPresenter presenter) {
        this.presenter = presenter;
    }

    public MultiPickerBuilder setMaxCount(int maxCount) {
        selectConfig.maxCount = maxCount;
        return this;
    }

    public MultiPickerBuilder setColumnCount(int columnCount) {
        selectConfig.columnCount = columnCount;
        return this;
    }

    /** The types listed. */
    public MultiPickerBuilder mimeTypes(Set<MimeType> mimeTypes) {
        selectConfig.mimeTypes = mimeTypes.isEmpty() ? EnumSet.noneOf(MimeType.class) : EnumSet.copyOf(mimeTypes);
        return this;
    }

    /** Types left out even when listed by {@link #mimeTypes}. */
    public MultiPickerBuilder filterMimeTypes(MimeType... filterMimeTypes) {
        selectConfig.filterMimeTypes = EnumSet.noneOf(MimeType.class);
        selectConfig.filterMimeTypes.addAll(Arrays.asList(filterMimeTypes));
        return this;
    }

    /** The stand-in's grid has no camera tile, so there is nothing to show. */
    public MultiPickerBuilder showCamera(boolean showCamera) {
        return this;
    }

    public MultiPickerBuilder setSinglePickImageOrVideoType(boolean singlePickImageOrVideoType) {
        selectConfig.singlePickImageOrVideoType = singlePickImageOrVideoType;
        return this;
    }

    public MultiPickerBuilder setVideoSinglePick(boolean videoSinglePick) {
        selectConfig.videoSinglePick = videoSinglePick;
        return this;
    }

    public MultiPickerBuilder setSinglePickWithAutoComplete(boolean autoComplete) {
        selectConfig.singlePickAutoComplete = autoComplete;
        return this;
    }

    /** Paths shown as already selected (null for none). */
    public MultiPickerBuilder setLastImageList(ArrayList<String> lastImageList) {
        selectConfig.lastImageList = lastImageList == null ? new ArrayList<>() : new ArrayList<>(lastImageList);
        return this;
    }

    /** Paths that cannot be picked (null for none). */
    public MultiPickerBuilder setShieldList(ArrayList<String> shieldList) {
        selectConfig.shieldList = shieldList == null ? new ArrayList<>() : new ArrayList<>(shieldList);
        return this;
    }

    /** The stand-in has no preview page, so there is nothing to turn on. */
    public MultiPickerBuilder setPreview(boolean preview) {
        return this;
    }

    /** In milliseconds. */
    public MultiPickerBuilder setMaxVideoDuration(long maxVideoDuration) {
        selectConfig.maxVideoDuration = maxVideoDuration;
        return this;
    }

    /** Shows the picker over the activity; the listener gets the chosen items. */
    public void pick(Activity activity, OnImagePickCompleteListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new MultiPickerDialog(activity, selectConfig, presenter, listener).show();
    }
}
