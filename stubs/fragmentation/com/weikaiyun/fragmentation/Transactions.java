// Stand-in for Fragmentation's TransactionDelegate (not served on Maven Central).
package com.weikaiyun.fragmentation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.weikaiyun.fragmentation.animation.FragmentAnimator;

import java.util.List;

/**
 * The fragment transactions shared by SupportActivity and SupportFragment. Fragments are tagged and
 * back-stacked under their class name; a started fragment is added over the one it was started from,
 * which is hidden, so popping the back stack shows it again.
 */
final class Transactions {
    static final String ARG_REQUEST_CODE = "fragmentation_arg_request_code";
    static final String ARG_RESULT_FROM = "fragmentation_arg_result_from";

    private Transactions() {
    }

    static String tagOf(Object fragment) {
        return fragment.getClass().getName();
    }

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment root) {
        Fragment f = (Fragment) root;
        fm.beginTransaction().add(containerId, f, tagOf(f)).commitAllowingStateLoss();
    }

    static void replace(FragmentManager fm, int containerId, ISupportFragment fragment) {
        Fragment f = (Fragment) fragment;
        fm.beginTransaction().replace(containerId, f, tagOf(f)).commitAllowingStateLoss();
    }

    static void loadMultipleRoot(FragmentManager fm, int containerId, int showPosition, ISupportFragment... roots) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < roots.length; i++) {
            Fragment f = (Fragment) roots[i];
            ft.add(containerId, f, tagOf(f));
            if (i != showPosition) {
                ft.hide(f);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** Shows `show` and hides every other added fragment. */
    static void showHide(FragmentManager fm, ISupportFragment show) {
        Fragment showF = (Fragment) show;
        FragmentTransaction ft = fm.beginTransaction().show(showF);
        for (Fragment f : fm.getFragments()) {
            if (f != showF && f.isAdded() && !f.isHidden()) {
                ft.hide(f);
            }
        }
        ft.commitAllowingStateLoss();
    }

    static void start(FragmentManager fm, Fragment from, ISupportFragment to, FragmentAnimator animator) {
        Fragment toF = (Fragment) to;
        String tag = tagOf(toF);
        FragmentTransaction ft = fm.beginTransaction();
        if (animator != null) {
            ft.setCustomAnimations(animator.getEnter(), animator.getExit(), animator.getPopEnter(), animator.getPopExit());
        }
        ft.add(from.getId(), toF, tag);
        ft.hide(from);
        ft.addToBackStack(tag);
        ft.commitAllowingStateLoss();
    }

    static void startForResult(FragmentManager fm, Fragment from, ISupportFragment to, int requestCode, FragmentAnimator animator) {
        Fragment toF = (Fragment) to;
        Bundle args = toF.getArguments();
        if (args == null) {
            args = new Bundle();
            toF.setArguments(args);
        }
        args.putInt(ARG_REQUEST_CODE, requestCode);
        fm.putFragment(args, ARG_RESULT_FROM, from);
        start(fm, from, to, animator);
    }

    /** Pops one entry; returns false when the back stack is empty. */
    static boolean pop(FragmentManager fm) {
        if (fm.getBackStackEntryCount() == 0) {
            return false;
        }
        fm.popBackStack();
        return true;
    }

    /**
     * Pops the entries above the fragment of `cls` (and that fragment too when includeTarget). A root
     * fragment has no back-stack entry, so for it every entry is popped.
     */
    static void popTo(FragmentManager fm, Class<?> cls, boolean includeTarget) {
        String name = cls.getName();
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
            if (name.equals(entry.getName())) {
                fm.popBackStack(entry.getId(), includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
                return;
            }
        }
        Fragment root = (Fragment) findFragment(fm, cls);
        if (root == null) {
            return;
        }
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if (includeTarget) {
            fm.beginTransaction().remove(root).commitAllowingStateLoss();
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T findFragment(FragmentManager fm, Class<T> cls) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f.getClass() == cls) {
                return (T) f;
            }
        }
        return null;
    }

    /** The last added fragment that is an `ISupportFragment`. */
    static ISupportFragment topFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isAdded()) {
                return (ISupportFragment) f;
            }
        }
        return null;
    }

    /** The last added fragment that is not hidden, the one a start from the activity covers. */
    static Fragment topShownFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f.isAdded() && !f.isHidden() && f.getId() != 0) {
                return f;
            }
        }
        return null;
    }

    /**
     * Offers the back press to the visible fragment of fm, deepest child first. Returns true when one
     * of them handled it.
     */
    static boolean dispatchBackPressed(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && ((ISupportFragment) f).isSupportVisible()) {
                if (dispatchBackPressed(f.getChildFragmentManager())) {
                    return true;
                }
                return ((ISupportFragment) f).onBackPressedSupport();
            }
        }
        return false;
    }
}
