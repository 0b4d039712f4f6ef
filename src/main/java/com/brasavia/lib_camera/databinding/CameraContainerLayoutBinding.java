/*
 * Wraps the camera_container_layout layout, whose root must be a RelativeLayout. Callers inflate
 * it or bind an existing root, and bind checks that a SurfaceView under cameraView and a
 * FocusImageView under focusImageView are both present before building the binding. A missing view
 * ends in an exception naming its id.
 */
package com.brasavia.lib_camera.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drabelia.cameraview.FocusImageView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class CameraContainerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private CameraContainerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull SurfaceView cameraView, @NonNull FocusImageView focusImageView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraContainerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraContainerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root itself. Attachment happens below
    // only when requested.
    View root = inflater.inflate(LayoutIds.camera_container_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraContainerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves id at that view's id and jumps to the throw after the block. If
    // cameraView is absent, focusImageView is never looked up.
    missingId: {
      id = ViewIds.cameraView;
      SurfaceView cameraView = (SurfaceView) rootView.findViewById(id);
      if (cameraView == null) {
        break missingId;
      }

      id = ViewIds.focusImageView;
      FocusImageView focusImageView = (FocusImageView) rootView.findViewById(id);
      if (focusImageView == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a RelativeLayout.
      return new CameraContainerLayoutBinding((RelativeLayout) rootView, cameraView,
          focusImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
