// Stand-in for XPopup's BasePopupView (not served on Maven Central).
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A popup laid over the activity: E() adds this full-window view to the activity's decor view with a
 * shadow background and the subclass's content (v(), by default getImplLayoutId()) centred in it;
 * dismiss() removes it. Taps outside the content and the back key dismiss it unless the
 * options say otherwise.
 */
public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo = new PopupInfo();
    private View contentView;
    private boolean showing;
    private final Rect contentRect = new Rect();

    public BasePopupView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** The content layout the subclass gives; used by the default v(). */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Creates the content view; the default inflates getImplLayoutId(). */
    protected View v(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(getImplLayoutId(), parent, false);
    }

    /** Called once, after the content view is created. */
    protected void onCreate() {
    }

    /** show */
    public BasePopupView E() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (contentView == null) {
            contentView = v(LayoutInflater.from(getContext()), this);
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            FrameLayout.LayoutParams flp = lp instanceof FrameLayout.LayoutParams
                    ? (FrameLayout.LayoutParams) lp
                    : lp != null ? new FrameLayout.LayoutParams(lp)
                    : new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            flp.gravity = Gravity.CENTER;
            addView(contentView, flp);
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onCreated(this);
            }
            onCreate();
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeShow(this);
        }
        setBackgroundColor(popupInfo.hasShadowBg ? SHADOW_COLOR : 0);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        decor.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        requestFocus();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeDismiss(this);
        }
        showing = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
        if (popupInfo.isDestroyOnDismiss) {
            // Destroyed: the content is dropped and the callback released.
            removeAllViews();
            contentView = null;
            popupInfo.xPopupCallback = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached for touches the content did not take; the popup never lets them through.
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.isDismissOnTouchOutside) {
            if (contentView != null) {
                contentView.getHitRect(contentRect);
            }
            if (contentView == null || !contentRect.contains((int) event.getX(), (int) event.getY())) {
                dismiss();
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && showing) {
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                boolean consumed = popupInfo.xPopupCallback != null
                        && popupInfo.xPopupCallback.onBackPressed(this);
                if (!consumed && popupInfo.isDismissOnBackPressed) {
                    dismiss();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
