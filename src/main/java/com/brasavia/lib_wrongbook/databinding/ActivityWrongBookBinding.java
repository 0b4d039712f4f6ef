/*
 * Inflates the activity_wrong_book layout and makes sure its content frame exists before returning
 * a binding. inflate and inflateView both route the new root through bind. If the frame is absent,
 * bind throws and names the missing view. Only the root ConstraintLayout is kept, for getRoot.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;

/**
 * <p>
 * 错题本
 */
public final class ActivityWrongBookBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * flContent is checked by bind but not stored; the root is the only view this binding holds.
     */
    private ActivityWrongBookBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flContent) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityWrongBookBinding inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root that parent's layout params;
        // the addView below attaches it only when asked.
        View root = inflater.inflate(LayoutIds.activity_wrong_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return ActivityWrongBookBinding.bind(root);
    }

    @NonNull
    public static ActivityWrongBookBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = IdRes2.fl_content;
            final FrameLayout flContent = rootView.findViewById(id);
            if (flContent != null) {
                return new ActivityWrongBookBinding((ConstraintLayout) rootView, flContent);
            }
        }
        // id still holds the id whose lookup came back null, and getResourceName turns it into a
        // readable name for the message.
        final String missingId;
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityWrongBookBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateView(inflater, null, false);
    }
}
