/*
 * Binds the views of the activity_take_video layout to typed public fields so callers skip their
 * own lookups. Both inflate overloads end in bind, and bind also accepts a root that was inflated
 * elsewhere. bind resolves seven children by id in a fixed order and builds the binding only if
 * every lookup succeeds. Otherwise it throws, naming the first id it failed to find.
 */
package com.brasavia.lib_camera.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ActivityTakeVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView flashImage;

  @NonNull
  public final ImageView startOrStopImage;

  @NonNull
  public final ImageView ivToggleCamera;

  @NonNull
  public final SurfaceView previewView;

  @NonNull
  public final SuperTextView videoTimeText;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView videoTipText;

  private ActivityTakeVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView flashImage, @NonNull ImageView startOrStopImage,
      @NonNull ImageView toggleCameraImage, @NonNull SurfaceView previewView,
      @NonNull SuperTextView videoTimeText, @NonNull TextView cancelText,
      @NonNull TextView videoTipText) {
    this.rootView = rootView;
    this.flashImage = flashImage;
    this.startOrStopImage = startOrStopImage;
    this.ivToggleCamera = toggleCameraImage;
    this.previewView = previewView;
    this.videoTimeText = videoTimeText;
    this.tvCancel = cancelText;
    this.videoTipText = videoTipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTakeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTakeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always refused here even when a parent is given. The parent is still used to
    // build layout params, and the call returns the layout's own root rather than the parent,
    // which keeps bind's ConstraintLayout cast valid.
    View root = inflater.inflate(LayoutIds.activity_take_video, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTakeVideoBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block and skips the constructor call, while id
    // keeps the value being tried. For example, if iv_flash is found but iv_start_or_stop is not,
    // the exception names iv_start_or_stop.
    missingId: {
      id = ViewIds.iv_flash;
      ImageView flashImage = (ImageView) rootView.findViewById(id);
      if (flashImage == null) {
        break missingId;
      }

      id = ViewIds.iv_start_or_stop;
      ImageView startOrStopImage = (ImageView) rootView.findViewById(id);
      if (startOrStopImage == null) {
        break missingId;
      }

      id = ViewIds.iv_toggle_camera;
      ImageView toggleCameraImage = (ImageView) rootView.findViewById(id);
      if (toggleCameraImage == null) {
        break missingId;
      }

      id = ViewIds.preview_view;
      SurfaceView previewView = (SurfaceView) rootView.findViewById(id);
      if (previewView == null) {
        break missingId;
      }

      id = ViewIds.stv_video_time;
      SuperTextView videoTimeText = (SuperTextView) rootView.findViewById(id);
      if (videoTimeText == null) {
        break missingId;
      }

      id = ViewIds.tv_cancel;
      TextView cancelText = (TextView) rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = ViewIds.tv_video_tip;
      TextView videoTipText = (TextView) rootView.findViewById(id);
      if (videoTipText == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityTakeVideoBinding((ConstraintLayout) rootView, flashImage,
          startOrStopImage, toggleCameraImage, previewView, videoTimeText, cancelText, videoTipText);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
