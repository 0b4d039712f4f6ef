// Stand-in for Fragmentation's SupportFragmentDelegate (not served on Maven Central).
package com.weikaiyun.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Answers questions about where a SupportFragment sits in its FragmentManager. */
public class SupportFragmentDelegate {

    private final Fragment fragment;

    SupportFragmentDelegate(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * True when the fragment was loaded as a root (no back-stack entry of its own); a fragment
     * started over another one has an entry under its tag.
     */
    public boolean isRootFragment() {
        if (!fragment.isAdded() || fragment.getTag() == null) {
            return true;
        }
        FragmentManager fm = fragment.getParentFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            if (fragment.getTag().equals(fm.getBackStackEntryAt(i).getName())) {
                return false;
            }
        }
        return true;
    }
}
