/*
 * Binds the dialog_audio_cover layout, keeping only its LinearLayout root.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.res.ids.LayoutIds;

public final class DialogAudioCoverBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    private DialogAudioCoverBinding(@NonNull LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogAudioCoverBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    /**
     * Inflates against root for layout params but attaches only when asked; attachToRoot true
     * requires a non-null root.
     */
    @NonNull
    public static DialogAudioCoverBinding inflateAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(LayoutIds.dialog_audio_cover, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * Only the root is checked and no child ids are required; a root other than a LinearLayout
     * fails the cast with ClassCastException.
     */
    @NonNull
    public static DialogAudioCoverBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new DialogAudioCoverBinding((LinearLayout) rootView);
    }
}
