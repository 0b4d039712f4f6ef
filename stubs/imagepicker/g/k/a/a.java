// Stand-in for ImagePicker's ImagePicker entry class (shrunk name g.k.a.a, ypx ImagePicker, not served on Maven Central).
package g.k.a;

import com.ypx.imagepicker.builder.MultiPickerBuilder;
import com.ypx.imagepicker.presenter.IPickerPresenter;

public final class a {
    private a() {
    }

    /** withMulti: a multi-select pick whose images, dialogs and tips go through the presenter. */
    public static MultiPickerBuilder l(IPickerPresenter presenter) {
        return new MultiPickerBuilder(presenter);
    }
}
