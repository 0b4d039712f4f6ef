// Stand-in for Fragmentation's SupportActivity (not served on Maven Central).
package com.weikaiyun.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.weikaiyun.fragmentation.animation.FragmentAnimator;

/**
 * Activity that hosts a stack of SupportFragments in its FragmentManager. Back presses go to the
 * visible fragment first, then pop the back stack, then finish the activity.
 */
public class SupportActivity extends AppCompatActivity {

    private FragmentAnimator fragmentAnimator;

    public FragmentAnimator getFragmentAnimator() {
        return fragmentAnimator;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator;
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Transactions.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    /** loadRootFragment */
    public void addFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment);
    }

    /** Replaces whatever the container holds with toFragment, without a back-stack entry. */
    public void replaceFragment(int containerId, ISupportFragment toFragment) {
        Transactions.replace(getSupportFragmentManager(), containerId, toFragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        Transactions.loadMultipleRoot(getSupportFragmentManager(), containerId, showPosition, toFragments);
    }

    /** Shows showFragment and hides every other fragment of the activity. */
    public void showHideFragment(ISupportFragment showFragment) {
        Transactions.showHide(getSupportFragmentManager(), showFragment);
    }

    /**
     * Starts toFragment over the fragment now shown, in that fragment's container. Transactions
     * asked for before (a root loaded just now) are carried out first, as the library queues them in order.
     */
    public void start(ISupportFragment toFragment) {
        FragmentManager fm = getSupportFragmentManager();
        fm.executePendingTransactions();
        Fragment from = Transactions.topShownFragment(fm);
        if (from == null) {
            throw new IllegalStateException("start() needs a root fragment; call loadRootFragment first");
        }
        Transactions.start(fm, from, toFragment, fragmentAnimator);
    }

    public void startFragment(ISupportFragment toFragment) {
        start(toFragment);
    }

    /** Pops the top fragment; with an empty back stack the activity is finished. */
    public void pop() {
        if (!Transactions.pop(getSupportFragmentManager())) {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return Transactions.findFragment(getSupportFragmentManager(), fragmentClass);
    }

    public ISupportFragment findFragmentByClass(Class<?> fragmentClass) {
        return (ISupportFragment) Transactions.findFragment(getSupportFragmentManager(), fragmentClass);
    }

    public ISupportFragment getTopFragment() {
        return Transactions.topFragment(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        if (Transactions.dispatchBackPressed(getSupportFragmentManager())) {
            return;
        }
        onBackPressedSupport();
    }

    /**
     * Called when no fragment handled the back press. The app overrides this step under several
     * names, so each calls the next: onBackPressedSupport -> handleBackPress -> handleBackPressed ->
     * onBackClick -> onBack, which pops the back stack or finishes.
     */
    public void onBackPressedSupport() {
        handleBackPress();
    }

    public void handleBackPress() {
        handleBackPressed();
    }

    public void handleBackPressed() {
        onBackClick();
    }

    public void onBackClick() {
        onBack();
    }

    public void onBack() {
        pop();
    }
}
