/*
 * Turns the dialog_initial_guide layout into a typed binding object. inflate produces the root,
 * and bind casts it to ConstraintLayout before any lookup. bind then requires cl_guide,
 * tv_learn_title, tv_sure and view1 in that order, throwing with the first missing id's resource
 * name. The built binding exposes only the root through getRoot.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.word.ViewIds;
import com.brasavia.word.Layout;

public final class DialogInitialGuideBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The root is received twice: as rootView and again as constraintLayout, since bind passes the
     * same cast object to both. Only rootView is stored.
     */
    private DialogInitialGuideBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout clGuide,
                                      @NonNull TextView tvLearnTitle, @NonNull TextView tvSure,
                                      @NonNull View view1) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogInitialGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogInitialGuideBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(Layout.dialog_initial_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogInitialGuideBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block, leaving its id for the error message.
        final ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        // The cast runs before the labeled block, unlike in the sibling bindings. A root that is
        // not a ConstraintLayout therefore throws ClassCastException before any missing-view
        // check.
        int id;
        missingId:
        {
            id = ViewIds.cl_guide;
            ConstraintLayout clGuide = rootView.findViewById(id);
            if (clGuide == null) {
                break missingId;
            }

            id = ViewIds.tv_learn_title;
            TextView tvLearnTitle = rootView.findViewById(id);
            if (tvLearnTitle == null) {
                break missingId;
            }

            id = ViewIds.tv_sure;
            TextView tvSure = rootView.findViewById(id);
            if (tvSure == null) {
                break missingId;
            }

            // view1 is looked up as a plain View, so any widget type carrying this id satisfies
            // the check.
            id = ViewIds.view1;
            View view1 = rootView.findViewById(id);
            if (view1 == null) {
                break missingId;
            }

            // The same ConstraintLayout reference fills both the first and second parameters,
            // matching the constructor's root and constraintLayout arguments.
            return new DialogInitialGuideBinding(constraintLayout, constraintLayout, clGuide,
                    tvLearnTitle, tvSure, view1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
