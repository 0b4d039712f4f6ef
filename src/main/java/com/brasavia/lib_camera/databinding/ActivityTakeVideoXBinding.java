/*
 * Binds the activity_take_video_x layout, where a CameraXView takes the place that a SurfaceView
 * holds in activity_take_video, with the same flash, start/stop, toggle, timer, cancel and tip
 * views. The inflate overloads inflate the layout and pass its root to bind. bind finds all seven
 * children by id, starting with cameraView, and constructs the binding only when none is missing.
 * Otherwise it throws with the missing id's resource name.
 */
package com.brasavia.lib_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.drabelia.cameraview.CameraXView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ActivityTakeVideoXBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CameraXView cameraView;

  @NonNull
  public final ImageView ivFlash;

  @NonNull
  public final ImageView ivStartOrStop;

  @NonNull
  public final ImageView ivToggleCamera;

  @NonNull
  public final SuperTextView videoTimeText;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView videoTipText;

  private ActivityTakeVideoXBinding(@NonNull ConstraintLayout rootView,
      @NonNull CameraXView cameraView, @NonNull ImageView flashImage,
      @NonNull ImageView startOrStopImage, @NonNull ImageView toggleCameraImage,
      @NonNull SuperTextView videoTimeText, @NonNull TextView cancelText,
      @NonNull TextView videoTipText) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.ivFlash = flashImage;
    this.ivStartOrStop = startOrStopImage;
    this.ivToggleCamera = toggleCameraImage;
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
  public static ActivityTakeVideoXBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTakeVideoXBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout root, not the parent. The parent, when
    // present, still supplies layout params.
    View root = inflater.inflate(LayoutIds.activity_take_video_x, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTakeVideoXBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks to the throw after this block, with id left at the lookup that
    // failed. If cameraView is absent, for example, the message names cameraView and none of the
    // later views is tried.
    missingId: {
      id = ViewIds.cameraView;
      CameraXView cameraView = (CameraXView) rootView.findViewById(id);
      if (cameraView == null) {
        break missingId;
      }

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

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ActivityTakeVideoXBinding((ConstraintLayout) rootView, cameraView, flashImage,
          startOrStopImage, toggleCameraImage, videoTimeText, cancelText, videoTipText);
    }
    // The id is converted to its resource name only on failure, so the error message identifies
    // the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
