// Stand-in for ImagePicker's PickerUiProvider (shrunk name g.k.a.j.b, ypx ImagePicker, not served on Maven Central).
package g.k.a.j;

import android.content.Context;

import com.ypx.imagepicker.views.base.PickerItemView;
import com.ypx.imagepicker.views.wx.WXItemView;

/** Makes the picker's views; override to change them. */
public class b {
    /** The grid cell view. */
    public PickerItemView c(Context context) {
        return new WXItemView(context);
    }
}
