/*
 * A progress overlay that adds itself to a parent ViewGroup, usually the activity's content view,
 * on construction and is recorded in a static list. showIn tags each view with its parent layout,
 * so views can be removed one at a time, by parent or all at once. When a cancel callback is
 * given, tapping the overlay opens a confirm popup. Confirming runs the callback and then removes
 * every overlay tagged with the same parent. Every dismissal path clears the callback, closes any
 * open popup and detaches the view from its parent.
 */
package com.drabelia.mkbase.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.drabelia.mkbase.R;
import com.drabelia.mkbase.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

public class CommonProgressView extends LinearLayout {

    public interface CancelCallback {
        void onCancel();
    }

    // Progress views that are currently shown; each is tagged with the parent it was added to
    private static List<CommonProgressView> progressViews = new ArrayList<>();
    private CancelCallback cancelCallback;
    private ViewGroup parentView;
    private BasePopupView cancelPopup;

    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * The view attaches itself to _parentView at the end of construction, so that parent must be
     * non-null.
     */
    public CommonProgressView(Context context, CancelCallback cancelCallback, String message, ViewGroup _parentView) {
        super(context);
        this.cancelCallback = cancelCallback;
        this.parentView = _parentView;
        LayoutInflater.from(context).inflate(R.layout.layout_common_progress_view, this);
        final TextView loadingText = findViewById(R.id.loading_text);
        if (TextUtils.isEmpty(message)) {
            loadingText.setVisibility(GONE);
        } else {
            loadingText.setVisibility(VISIBLE);
            loadingText.setText(message);
        }

        // The tap-to-cancel hint is shown only when a callback exists, matching the click listener
        // installed just below.
        findViewById(R.id.loading_text_tip).setVisibility(cancelCallback != null ? VISIBLE : GONE);

        if (cancelCallback != null) {
            setOnClickListener(v -> showCancelDialog(context, v));
        }

        this.progressBar = findViewById(R.id.progress_bar);
        this.progressText = findViewById(R.id.progress_text);

        this.parentView.addView(this);
    }

    /**
     * Uses the given activity's content frame, else the top activity's, else returns null.
     */
    static ViewGroup findContentView(Context context) {
        ViewGroup layout;
        if(context instanceof Activity) {
            layout = (ViewGroup) ((Activity) context).getWindow().findViewById(android.R.id.content);
        } else if(ActivityUtils.getTopActivity() != null){
            layout = (ViewGroup) ActivityUtils.getTopActivity().getWindow().findViewById(android.R.id.content);
        } else {
            layout = null;
        }
        return layout;
    }

    /**
     * Returns Unit because it is passed as a Kotlin function reference; the value is not used
     * here.
     */
    private Unit onCancelClicked() {
        if (cancelCallback != null) {
            cancelCallback.onCancel();
        }
        // Dismisses by tag, so every overlay sharing this parent is removed, not only this one.
        dismissByTag(getTag());
        return null;
    }

    private void showCancelDialog(Context context, View v) {
        cancelPopup = PopupDialogs.showMessageDialog(context, "是否取消", "确定", this::onCancelClicked);
    }

    public static void dismissByTag(Object tag) {
        for (Iterator<CommonProgressView> it = progressViews.iterator(); it.hasNext(); ) {
            CommonProgressView progressView = it.next();
            // Compares by identity against the parent layout set as the tag in showIn; views built
            // directly with the constructor carry no such tag and are not in the list.
            if (progressView.getTag() == tag) {
                // Removing through the iterator lets the list shrink during the loop without a
                // ConcurrentModificationException.
                it.remove();
                progressView.cancelCallback = null;
                if (progressView.cancelPopup != null) {
                    progressView.cancelPopup.dismiss();
                }
                progressView.parentView.removeView(progressView);
            }
        }
    }

    public static void dismissAll() {
        for (CommonProgressView progressView : progressViews) {
            progressView.cancelCallback = null;
            if (progressView.cancelPopup != null) {
                progressView.cancelPopup.dismiss();
            }
            progressView.parentView.removeView(progressView);
        }
        // The list is cleared only after the loop, because removing entries while iterating with
        // for-each would fail.
        progressViews.clear();
    }

    public static CommonProgressView show(Context context, String message) {
        return showWithCallback(context, message, null);
    }

    public static CommonProgressView showWithCallback(Context context, String message, CancelCallback cancelCallback) {
        ViewGroup layout = findContentView(context);
        return showIn(context, message, cancelCallback, layout);
    }


    public static CommonProgressView showIn(Context context, String message, CancelCallback cancelCallback, ViewGroup layout) {
        CommonProgressView progressView = new CommonProgressView(context, cancelCallback, message, layout);
        // The tag is the parent layout itself, which dismissByTag later matches.
        progressView.setTag(layout);
        progressViews.add(progressView);
        return progressView;
    }

    public void dismiss() {
        cancelCallback = null;
        if (cancelPopup != null) {
            cancelPopup.dismiss();
        }
        parentView.removeView(this);
        // If the view was never registered, this remove leaves the list unchanged.
        progressViews.remove(this);
    }

    public void setCancelable(boolean cancelable) {
        // The view must be focused to receive key events at all.
        setFocusableInTouchMode(true);
        setFocusable(true);
        requestFocus();
        // Returns true, consuming the event, only for a back-key release while not cancelable;
        // otherwise the event passes on.
        setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && !cancelable);
    }

    public void setProgressBarColor(int color) {
        // Assumes the bar's progress drawable is a LayerDrawable with progress and background
        // layers.
        LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        // Clipped horizontally from the start edge, so the bar shows a share of the color that
        // grows with the progress level.
        Drawable clipDrawable = new ClipDrawable(new ColorDrawable(color), Gravity.START, ClipDrawable.HORIZONTAL);
        Drawable background = new ColorDrawable(Color.parseColor("#B3B3B3"));
        layerDrawable.setDrawableByLayerId(android.R.id.progress, clipDrawable);
        layerDrawable.setDrawableByLayerId(android.R.id.background, background);
    }

    public void setProgressTextColor(int color) {
        progressText.setTextColor(color);
    }


    public void setValue(int value) {
        progressBar.setProgress(value);
        // For example, 42 gives "42%", since %% writes a literal percent sign.
        progressText.setText(String.format(Locale.CHINA, "%d%%", value));
    }

}
