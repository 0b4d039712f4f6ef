/*
 * Binds the activity_take_photo_with_crop layout, whose top view is a RelativeLayout holding a
 * CameraContainer, several ImageView controls, a SuperTextView and tip text views. inflate creates
 * the tree and passes it to bind. bind checks the required IDs one after another and throws a
 * NullPointerException naming the first that is absent. On success the binding holds the root
 * view, which getRoot returns.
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
import com.brasavia.camera.view.CameraContainer;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * 裁剪拍照界面
 */
public final class ActivityTakePhotoWithCropBinding implements ViewBinding {
  /**
   * Set from the cast root in bind and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Private, so a binding is built only by bind once every lookup has succeeded; the same root
   * object arrives as both rootView and rlRootView.
   */
  private ActivityTakePhotoWithCropBinding(@NonNull RelativeLayout rootView, @NonNull ImageView albumBtn,
      @NonNull ImageView cameraBtn, @NonNull ImageView cameraCancel, @NonNull ImageView cameraClose,
      @NonNull CameraContainer cameraContainer, @NonNull ImageView cameraGuidance,
      @NonNull ImageView cameraLight, @NonNull RelativeLayout rlRootView,
      @NonNull ConstraintLayout clBlackTip, @NonNull ImageView ivClear,
      @NonNull LinearLayout llClear, @NonNull RecyclerView recycler,
      @NonNull RelativeLayout rlBottom, @NonNull SuperTextView stvSubmit,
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
  public static ActivityTakePhotoWithCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTakePhotoWithCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params here; attaching happens through addView when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(LayoutIds.activity_take_photo_with_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTakePhotoWithCropBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so the error after a break names the view that was not
    // found.
    int id;
    // Sixteen IDs are checked in this order, and the first null result skips the rest and the
    // return.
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

      id = ViewIds.camera_container;
      // Assignment casts the found view to CameraContainer; a view of another class under
      // camera_container throws ClassCastException instead of the missing-ID error.
      CameraContainer cameraContainer = rootView.findViewById(id);
      if (cameraContainer == null) {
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

      // The root is cast here, after the first seven lookups: a missing earlier view is reported
      // first, and a root that is not a RelativeLayout throws ClassCastException at this point,
      // before the later IDs are checked.
      RelativeLayout root = (RelativeLayout) rootView;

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
      RelativeLayout rlBottom = rootView.findViewById(id);
      if (rlBottom == null) {
        break missingId;
      }

      id = ViewIds.stv_submit;
      // stv_submit must resolve to a SuperTextView, or the assignment throws ClassCastException.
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

      return new ActivityTakePhotoWithCropBinding(root, albumBtn, cameraBtn, cameraCancel,
          cameraClose, cameraContainer, cameraGuidance, cameraLight, root, clBlackTip, ivClear,
          llClear, recycler, rlBottom, stvSubmit, tipsTxt,toolLayout, tvTimeDown);
    }
    // For example, if tips_txt is absent while the first thirteen IDs resolve, the message ends
    // with that ID's full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
