// Stand-in for Fragmentation's ISupportFragment (not served on Maven Central).
package com.weikaiyun.fragmentation;

import android.os.Bundle;

/**
 * What the support activity and fragments need from a fragment they manage.
 */
public interface ISupportFragment {

    /** Returns true when the back press was handled. */
    boolean onBackPressedSupport();

    /** True while the fragment is resumed, not hidden and its parent is visible. */
    boolean isSupportVisible();

    /** Result from a fragment started with startFragmentForResult. */
    void onActivityResult(int requestCode, int resultCode, Bundle data);
}
