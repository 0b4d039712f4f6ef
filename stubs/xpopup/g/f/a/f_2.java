// Stand-in for XPopup's XPopup class under its shrunk name `g.f.a.f_2` (not served on Maven Central).
package g.f.a;

import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

public class f_2 {

    /** XPopup.Builder */
    public static class a extends XPopup.Builder {

        public a(Context context) {
            super(context);
        }

        /** dismissOnTouchOutside */
        public a f(boolean dismissOnTouchOutside) {
            dismissOnTouchOutside(dismissOnTouchOutside);
            return this;
        }

        /** dismissOnBackPressed */
        public a e(boolean dismissOnBackPressed) {
            dismissOnBackPressed(dismissOnBackPressed);
            return this;
        }

        /** asCustom */
        public a b(BasePopupView popupView) {
            asCustom(popupView);
            return this;
        }
    }
}
