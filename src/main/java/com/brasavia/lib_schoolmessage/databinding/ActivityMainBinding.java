/*
 * Wraps the activity_main layout around its FrameLayout root, offering inflation and binding but
 * no child view fields.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.res.ids.LayoutIds;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    private ActivityMainBinding(@NonNull FrameLayout rootLayout, @NonNull FrameLayout rootView) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    /**
     * Passing root to inflate while leaving attach false lets root supply layout params. The view
     * is added only if attachToRoot is true, which then requires a non-null root.
     */
    @NonNull
    public static ActivityMainBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(LayoutIds.activity_main, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * Any root that is not a FrameLayout fails the cast with ClassCastException.
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        FrameLayout rootLayout = (FrameLayout)view;
        return new ActivityMainBinding(rootLayout, rootLayout);
    }
}
