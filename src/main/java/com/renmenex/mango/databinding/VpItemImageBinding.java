/*
 * Wraps the root of a single-image item layout, either inflated from LayoutIds.vp_item_image or
 * passed in, after confirming that it contains the view with id ViewIds.mPhotoView. inflate hands
 * the new root to bind, which checks for that view and throws if it is absent; only the root is
 * exposed, through getRoot.
 */
package com.renmenex.mango.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.renmenex.mango.LayoutIds;
import com.renmenex.mango.ViewIds;

public final class VpItemImageBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    private VpItemImageBinding(@NonNull FrameLayout rootView, @NonNull PhotoView photoView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VpItemImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VpItemImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached and then adds the root by hand, so bind receives the item root and not
        // the parent; a null parent with attachToParent true throws at addView.
        View root = inflater.inflate(LayoutIds.vp_item_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VpItemImageBinding bind(@NonNull View rootView) {
        int id = ViewIds.mPhotoView;
        PhotoView photoView = (PhotoView) rootView.findViewById(id);
        if (photoView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Throws ClassCastException if the root is not a FrameLayout.
        return new VpItemImageBinding((FrameLayout) rootView, photoView);
    }
}
