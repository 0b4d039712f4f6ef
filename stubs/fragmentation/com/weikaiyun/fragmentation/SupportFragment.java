// Stand-in for Fragmentation's SupportFragment (not served on Maven Central).
package com.weikaiyun.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment with support visibility: it is "visible" while resumed, not hidden, visible to the user
 * and inside a visible parent. The first time it becomes visible the lazy-init hooks run, then the
 * visible hooks; the invisible hooks run when it stops being visible. The app overrides these hooks
 * under several names, so each one calls the next:
 * F -> lazyInit -> onLazyInitView -> onLazyInit -> onFirstLoad -> onLazyLoad4 -> registerAuthCallback,
 * onVisible -> onSupportVisible -> onFragmentVisible -> updateLoginInfo,
 * onInvisible -> onSupportInvisible -> cancelPendingRequests,
 * onBackPressedSupport -> onBackPressed.
 */
public class SupportFragment extends Fragment implements ISupportFragment {

    protected SupportActivity _mActivity;
    /** The same activity as _mActivity, under the other names the app uses. */
    protected SupportActivity mActivity;
    protected SupportActivity b_3;

    private boolean supportVisible;
    private boolean lazyInitDone;
    private int resultCode = Activity.RESULT_CANCELED;
    private Bundle resultData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SupportActivity) {
            _mActivity = (SupportActivity) context;
            mActivity = _mActivity;
            b_3 = _mActivity;
        }
    }

    public SupportActivity getSupportActivity() {
        return _mActivity;
    }

    private SupportFragmentDelegate fragmentDelegate;

    public SupportFragmentDelegate getFragmentDelegate() {
        if (fragmentDelegate == null) {
            fragmentDelegate = new SupportFragmentDelegate(this);
        }
        return fragmentDelegate;
    }

    public SupportFragmentDelegate getSupportDelegate() {
        return getFragmentDelegate();
    }

    // ---- visibility ----

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public boolean isSupportVisible() {
        return supportVisible;
    }

    @SuppressWarnings("deprecation")
    private void updateVisibility() {
        Fragment parent = getParentFragment();
        boolean parentVisible = parent == null
                || (parent instanceof ISupportFragment ? ((ISupportFragment) parent).isSupportVisible() : parent.isVisible());
        dispatchSupportVisible(isResumed() && !isHidden() && getUserVisibleHint() && parentVisible);
    }

    private void dispatchSupportVisible(boolean visible) {
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                F();
            }
            onVisible();
        } else {
            onInvisible();
        }
        // Child fragments follow their parent's visibility.
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) {
                    ((SupportFragment) child).updateVisibility();
                }
            }
        }
    }

    /** lazyInit, run once before the first visible callback. */
    public void F() {
        lazyInit();
    }

    public void lazyInit() {
        onLazyInitView();
    }

    public void onLazyInitView() {
        onLazyInit();
    }

    public void onLazyInit() {
        onFirstLoad();
    }

    public void onFirstLoad() {
        onLazyLoad4();
    }

    public void onLazyLoad4() {
        registerAuthCallback();
    }

    public void registerAuthCallback() {
    }

    /** Run each time the fragment becomes visible. */
    public void onVisible() {
        onSupportVisible();
    }

    public void onSupportVisible() {
        onFragmentVisible();
    }

    public void onFragmentVisible() {
        updateLoginInfo();
    }

    public void updateLoginInfo() {
    }

    public void onInvisible() {
        onSupportInvisible();
    }

    public void onSupportInvisible() {
        cancelPendingRequests();
    }

    public void cancelPendingRequests() {
    }

    // ---- back ----

    /** Returns true when the back press was handled here. */
    @Override
    public boolean onBackPressedSupport() {
        return onBackPressed();
    }

    public boolean onBackPressed() {
        return false;
    }

    /** Hook for new arguments delivered to an existing instance. */
    public void onNewBundle(Bundle args) {
    }

    // ---- child fragments ----

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Transactions.loadRoot(getChildFragmentManager(), containerId, toFragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        Transactions.loadMultipleRoot(getChildFragmentManager(), containerId, showPosition, toFragments);
    }

    /** Shows showFragment among the child fragments and hides the others. */
    public void showHideFragment(ISupportFragment showFragment) {
        Transactions.showHide(getChildFragmentManager(), showFragment);
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return Transactions.findFragment(getChildFragmentManager(), fragmentClass);
    }

    public <T extends ISupportFragment> T findChildFragmentByClass(Class<T> fragmentClass) {
        return findChildFragment(fragmentClass);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return Transactions.findFragment(getParentFragmentManager(), fragmentClass);
    }

    // ---- stack ----

    /** Starts toFragment in this fragment's container, over this fragment. */
    public void start(ISupportFragment toFragment) {
        Transactions.start(getParentFragmentManager(), this, toFragment, animator());
    }

    public void startFragment(ISupportFragment toFragment) {
        start(toFragment);
    }

    /** Starts toFragment; its setFragmentResult reaches this fragment's onActivityResult(requestCode, ...). */
    public void startFragmentForResult(ISupportFragment toFragment, int requestCode) {
        Transactions.startForResult(getParentFragmentManager(), this, toFragment, requestCode, animator());
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    /** The result of a fragment started with startFragmentForResult. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Bundle data) {
    }

    /**
     * Pops this fragment's FragmentManager. With nothing to pop there, the parent fragment (or the
     * activity) pops instead.
     */
    public void pop() {
        if (Transactions.pop(getParentFragmentManager())) {
            return;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof SupportFragment) {
            ((SupportFragment) parent).pop();
        } else if (_mActivity != null) {
            _mActivity.pop();
        }
    }

    /** pop */
    public void goBack() {
        pop();
    }

    /** Finishes the host activity. */
    public void finish() {
        if (_mActivity != null) {
            _mActivity.finish();
        }
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        Transactions.popTo(getParentFragmentManager(), targetFragmentClass, includeTargetFragment);
    }

    /** Looks id up in this fragment's view; null before the view exists. */
    public View findViewById(int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    /** Runs the action on the main thread after the pending work there, such as fragment transactions. */
    public void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void hideSoftInput() {
        View view = getView();
        if (view == null && _mActivity != null) {
            view = _mActivity.getWindow().getDecorView();
        }
        SupportHelper.hideSoftInput(view);
    }

    public void showSoftInput(View view) {
        SupportHelper.showSoftInput(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fragment started for result reports to its starter when it leaves the stack.
        Bundle args = getArguments();
        if (isRemoving() && args != null && args.containsKey(Transactions.ARG_REQUEST_CODE)) {
            FragmentManager fm = getParentFragmentManager();
            Fragment from = fm.getFragment(args, Transactions.ARG_RESULT_FROM);
            if (from instanceof ISupportFragment) {
                ((ISupportFragment) from).onActivityResult(args.getInt(Transactions.ARG_REQUEST_CODE), resultCode, resultData);
            }
            args.remove(Transactions.ARG_REQUEST_CODE);
        }
    }

    private com.weikaiyun.fragmentation.animation.FragmentAnimator animator() {
        return _mActivity != null ? _mActivity.getFragmentAnimator() : null;
    }
}
