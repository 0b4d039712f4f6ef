/*
 * Turns the activity_word_dictation layout into a typed binding object. Either inflate overload
 * builds the view tree and passes its root to bind. bind looks up the fl_content FrameLayout and
 * wraps the root only if that view exists; otherwise it throws with the missing view's resource
 * name. getRoot returns the ConstraintLayout root for the caller to show.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.word.ViewIds;
import com.brasavia.word.Layout;

public final class ActivityWordDictationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Stores only the root view. flContent has already been checked for null by bind, the only
     * caller of this private constructor.
     */
    private ActivityWordDictationBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull FrameLayout flContent) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWordDictationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWordDictationBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false so the inflater can build layout params
        // from the parent while still returning the layout's own root, which bind needs. Attaching
        // happens separately, so attachToParent true requires a non-null parent.
        View root = inflater.inflate(Layout.activity_word_dictation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWordDictationBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block, leaving its id for the error message.
        int id;
        missingId:
        {
            id = ViewIds.fl_content;
            FrameLayout flContent = rootView.findViewById(id);
            if (flContent == null) {
                break missingId;
            }

            // The cast runs only after the lookup succeeds, so a root that is not a
            // ConstraintLayout fails with ClassCastException rather than the missing-view error.
            return new ActivityWordDictationBinding((ConstraintLayout) rootView, flContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
