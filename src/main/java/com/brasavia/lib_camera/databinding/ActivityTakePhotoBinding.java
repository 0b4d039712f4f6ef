/*
 * Binds the activity_take_photo layout's views to typed fields so callers reach them without their
 * own lookups. inflate creates the view tree and passes it to bind, which looks up each required
 * ID in a fixed order and builds the binding only if all are found. The first absent ID ends the
 * lookups and is reported in a NullPointerException. getRoot returns the top view, which bind
 * casts to ConstraintLayout.
 */
package com.brasavia.lib_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drabelia.cameraview.CameraXView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ActivityTakePhotoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, the one method the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and set once from bind's lookup, so it points at the same view
   * for the binding's whole life.
   */
  @NonNull
  public final Button btnRecord;

  @NonNull
  public final CameraXView cameraView;

  @NonNull
  public final FrameLayout flTakePhoto;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivFlash;

  @NonNull
  public final LinearLayout llClear;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final TextView tvExplain;

  @NonNull
  public final TextView tvTip;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityTakePhotoBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRecord,
      @NonNull CameraXView cameraView, @NonNull FrameLayout flTakePhoto,
      @NonNull ImageView ivAlbum, @NonNull ImageView ivClear, @NonNull ImageView ivClose,
      @NonNull ImageView ivFlash, @NonNull LinearLayout llClear, @NonNull RecyclerView recycler,
      @NonNull RelativeLayout rlBottom, @NonNull TextView tvExplain, @NonNull TextView tvScale,
      @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btnRecord = btnRecord;
    this.cameraView = cameraView;
    this.flTakePhoto = flTakePhoto;
    this.ivAlbum = ivAlbum;
    this.ivClose = ivClose;
    this.ivFlash = ivFlash;
    this.llClear = llClear;
    this.recycler = recycler;
    this.rlBottom = rlBottom;
    this.tvExplain = tvExplain;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater gives the root no parent-derived layout params, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view; addView attaches it only when asked, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(LayoutIds.activity_take_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTakePhotoBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so after a break it still names the view that was
    // not found.
    int id;
    // Each lookup breaks out of this block on null; reaching the return means all thirteen
    // required views exist.
    missingId: {
      id = ViewIds.btn_record;
      // findViewById searches the whole subtree and the result is cast to the declared type on
      // assignment, so a view of another class under this ID throws ClassCastException rather than
      // reaching the missing-ID error.
      Button btnRecord = rootView.findViewById(id);
      if (btnRecord == null) {
        break missingId;
      }

      id = ViewIds.cameraView;
      CameraXView cameraView = rootView.findViewById(id);
      if (cameraView == null) {
        break missingId;
      }

      id = ViewIds.fl_take_photo;
      FrameLayout flTakePhoto = rootView.findViewById(id);
      if (flTakePhoto == null) {
        break missingId;
      }

      id = ViewIds.iv_album;
      ImageView ivAlbum = rootView.findViewById(id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = ViewIds.iv_clear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = ViewIds.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = ViewIds.iv_flash;
      ImageView ivFlash = rootView.findViewById(id);
      if (ivFlash == null) {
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

      id = ViewIds.tv_explain;
      TextView tvExplain = rootView.findViewById(id);
      if (tvExplain == null) {
        break missingId;
      }

      id = ViewIds.tv_scale;
      TextView tvScale = rootView.findViewById(id);
      if (tvScale == null) {
        break missingId;
      }

      id = ViewIds.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivityTakePhotoBinding((ConstraintLayout) rootView, btnRecord, cameraView,
          flTakePhoto, ivAlbum, ivClear, ivClose, ivFlash, llClear, recycler, rlBottom, tvExplain,
          tvScale, tvTip);
    }
    // getResourceName gives the full package:type/entry form; for example, if iv_flash is absent
    // after the first six lookups succeed, the message ends with that ID's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
