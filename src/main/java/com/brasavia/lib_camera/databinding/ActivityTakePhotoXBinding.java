/*
 * Binds the activity_take_photo_x layout, a RelativeLayout root around a CameraXView, ImageView
 * controls, a SuperTextView, a RecyclerView and tip text. inflate builds the tree and hands it to
 * bind, which resolves each required ID in a set order. On the first absent ID, bind throws a
 * NullPointerException naming it. The resulting binding holds the root, which getRoot returns, and
 * is created only after every lookup has succeeded.
 */
package com.brasavia.lib_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.drabelia.cameraview.CameraXView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ActivityTakePhotoXBinding implements ViewBinding {
  /**
   * The RelativeLayout cast from bind's input; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Private, so only bind creates instances; the rlRootView parameter receives the view with ID
   * rl_bottom, not the root.
   */
  private ActivityTakePhotoXBinding(@NonNull RelativeLayout rootView, @NonNull ImageView albumBtn,
                                    @NonNull ImageView cameraBtn, @NonNull ImageView cameraCancel,
                                    @NonNull ImageView cameraClose,
                                    @NonNull ImageView cameraGuidance,
                                    @NonNull ImageView cameraLight, @NonNull CameraXView cameraView,
                                    @NonNull ConstraintLayout clBlackTip,
                                    @NonNull ImageView ivClear,
                                    @NonNull LinearLayout llClear, @NonNull RecyclerView recycler,
                                    @NonNull RelativeLayout rlRootView, @NonNull SuperTextView stvSubmit,
                                    @NonNull TextView tipsTxt, @NonNull RelativeLayout toolLayout,
                                    @NonNull TextView tvTimeDown) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTakePhotoXBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTakePhotoXBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; addView runs just when attachToParent is true, so that
    // case needs a non-null parent.
    View root = inflater.inflate(LayoutIds.activity_take_photo_x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTakePhotoXBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after any break it still holds the ID that returned
    // null.
    int id;
    // Sixteen IDs are checked, from album_btn to tv_time_down in the order below, and the first
    // null ends the block.
    missingId: {

      id = ViewIds.album_btn;
      ImageView albumBtn = rootView.findViewById(id);
      if (albumBtn == null) {
        break missingId;
      }

      id = ViewIds.camera_btn;
      ImageView cameraBtn = rootView.findViewById(id);
      if (cameraBtn == null) {
        break missingId;
      }

      id = ViewIds.camera_cancel;
      ImageView cameraCancel = rootView.findViewById(id);
      if (cameraCancel == null) {
        break missingId;
      }

      id = ViewIds.camera_close;
      ImageView cameraClose = rootView.findViewById(id);
      if (cameraClose == null) {
        break missingId;
      }

      id = ViewIds.camera_guidance;
      ImageView cameraGuidance = rootView.findViewById(id);
      if (cameraGuidance == null) {
        break missingId;
      }

      id = ViewIds.camera_light;
      ImageView cameraLight = rootView.findViewById(id);
      if (cameraLight == null) {
        break missingId;
      }

      id = ViewIds.cameraView;
      // The found view is cast to CameraXView on assignment; a different view class under
      // cameraView throws ClassCastException rather than breaking to the error.
      CameraXView cameraView = rootView.findViewById(id);
      if (cameraView == null) {
        break missingId;
      }
      id = ViewIds.cl_black_tip;
      ConstraintLayout clBlackTip = rootView.findViewById(id);
      if (clBlackTip == null) {
        break missingId;
      }

      id = ViewIds.iv_clear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = ViewIds.ll_clear;
      LinearLayout llClear = rootView.findViewById(id);
      if (llClear == null) {
        break missingId;
      }

      id = ViewIds.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = ViewIds.rl_bottom;
      RelativeLayout rlRootView = rootView.findViewById(id);
      if (rlRootView == null) {
        break missingId;
      }

      id = ViewIds.stv_submit;
      // stv_submit must resolve to a SuperTextView, by the same cast-on-assignment rule.
      SuperTextView stvSubmit = rootView.findViewById(id);
      if (stvSubmit == null) {
        break missingId;
      }

      id = ViewIds.tips_txt;
      TextView tipsTxt = rootView.findViewById(id);
      if (tipsTxt == null) {
        break missingId;
      }

      id = ViewIds.toolLayout;
      RelativeLayout toolLayout = rootView.findViewById(id);
      if (toolLayout == null) {
        break missingId;
      }

      id = ViewIds.tv_time_down;
      TextView tvTimeDown = rootView.findViewById(id);
      if (tvTimeDown == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so any missing ID is reported before a root
      // that is not a RelativeLayout would throw ClassCastException.
      return new ActivityTakePhotoXBinding((RelativeLayout) rootView, albumBtn, cameraBtn, cameraCancel,
              cameraClose, cameraGuidance, cameraLight, cameraView, clBlackTip, ivClear,
              llClear, recycler, rlRootView, stvSubmit, tipsTxt, toolLayout, tvTimeDown);
    }
    // getResourceName returns the package:type/entry form; for example, with camera_guidance
    // absent and the first four IDs found, the message names camera_guidance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
