/*
 * Binds the fragment_interactive layout. bind requires the container frame, back image, title bar
 * and title text to exist, yet the binding keeps only the LinearLayout root. Callers that need
 * those children must look them up on getRoot() themselves.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

public final class FragmentInteractiveBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * The four child views are accepted for the presence check in bind and then dropped; none is
     * stored in a field.
     */
    private FragmentInteractiveBinding(@NonNull LinearLayout rootLayout,
            @NonNull FrameLayout flContainer, @NonNull ImageView ivBack,
            @NonNull RelativeLayout rlTitle, @NonNull TextView tvTitle) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentInteractiveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static FragmentInteractiveBinding inflateAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(LayoutIds.fragment_interactive, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * Each lookup first stores its id, so a break leaves id on the missing view. For example, if
     * fl_container and iv_back exist but rl_title does not, the exception names rl_title.
     */
    @NonNull
    public static FragmentInteractiveBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ViewIds.fl_container;
            FrameLayout flContainer = (FrameLayout) rootView.findViewById(id);
            if (flContainer == null) {
                break missingId;
            }

            id = ViewIds.iv_back;
            ImageView ivBack = (ImageView) rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = ViewIds.rl_title;
            RelativeLayout rlTitle = (RelativeLayout) rootView.findViewById(id);
            if (rlTitle == null) {
                break missingId;
            }

            id = ViewIds.tv_title;
            TextView tvTitle = (TextView) rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            return new FragmentInteractiveBinding((LinearLayout) rootView, flContainer, ivBack,
                    rlTitle, tvTitle);
        }
        // getResourceName turns the numeric id into its full resource name for the message; the
        // NullPointerException means the layout lacks a required view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
