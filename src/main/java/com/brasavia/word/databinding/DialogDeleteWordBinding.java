/*
 * Turns the dialog_delete_word layout into a typed binding object. inflate builds the view tree
 * and passes its root to bind. bind requires three text views, tv_cancle, tv_delete_title and
 * tv_sure, checked in that order. It throws with the resource name of the first one missing, and
 * otherwise wraps the ConstraintLayout root returned by getRoot.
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

public final class DialogDeleteWordBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Stores only the root. The three text views are checked by bind, but this binding does not
     * hold them.
     */
    private DialogDeleteWordBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvCancle,
                                    @NonNull TextView tvDeleteTitle, @NonNull TextView tvSure) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDeleteWordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDeleteWordBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without being attached here. Only attachToParent true
        // adds the root, and that branch needs a non-null parent.
        View root = inflater.inflate(Layout.dialog_delete_word, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDeleteWordBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block, leaving its id for the error message.
        int id;
        missingId:
        {
            id = ViewIds.tv_cancle;
            TextView tvCancle = rootView.findViewById(id);
            if (tvCancle == null) {
                break missingId;
            }

            id = ViewIds.tv_delete_title;
            TextView tvDeleteTitle = rootView.findViewById(id);
            if (tvDeleteTitle == null) {
                break missingId;
            }

            id = ViewIds.tv_sure;
            TextView tvSure = rootView.findViewById(id);
            if (tvSure == null) {
                break missingId;
            }

            // Because all three arguments are TextViews, the order must match the constructor:
            // cancel, title, then sure.
            return new DialogDeleteWordBinding((ConstraintLayout) rootView, tvCancle, tvDeleteTitle,
                    tvSure);
        }
        // Only reached through a break, so id is always the first of the three lookups that
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
