// Stand-in for ImagePicker's ImagePicker entry class (ypx ImagePicker, not served on Maven Central).
package com.ypx.imagepicker;

import com.ypx.imagepicker.builder.MultiPickerBuilder;
import com.ypx.imagepicker.presenter.IPickerPresenter;

public final class ImagePicker {
    private ImagePicker() {
    }

    /** A multi-select pick whose images, dialogs and tips go through the presenter. */
    public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
        return new MultiPickerBuilder(presenter);
    }
}
