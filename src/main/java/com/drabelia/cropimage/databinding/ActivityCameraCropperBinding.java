/*
 * Holds typed references to the views of the camera crop layout, each looked up once by id.
 * inflate creates the layout and passes its root to bind. bind looks up each required view in turn
 * and builds the holder only when every one is found. The first missing view ends the lookup with
 * a NullPointerException naming that id, so a layout that drops one of these views fails at bind
 * time.
 */
package com.drabelia.cropimage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drabelia.cropimage.CropImageView;
import com.drabelia.cropimage.R;

/**
 * 裁剪页布局 activity_camera_cropper 的绑定
 */
public final class ActivityCameraCropperBinding implements ViewBinding {
  /**
   * bind casts the given root to RelativeLayout, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final TextView cropperCancel;

  @NonNull
  public final TextView cropperRotate;

  @NonNull
  public final TextView cropperSure;

  @NonNull
  public final LinearLayout llTopTools;

  @NonNull
  public final TextView tvBlackWhite;

  @NonNull
  public final TextView tvEnhance;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvGray;

  @NonNull
  public final TextView tvOrigin;

  @NonNull
  public final TextView tvStrengthen;

  @NonNull
  public final View viewScanAnim;

  /**
   * Private; instances come only from bind, which passes only views it has found.
   */
  private ActivityCameraCropperBinding(@NonNull RelativeLayout rootView,
      @NonNull CropImageView cropImageView, @NonNull TextView cropperCancel,
      @NonNull TextView cropperRotate, @NonNull TextView cropperSure,
      @NonNull LinearLayout llTopTools, @NonNull TextView tvBlackWhite, @NonNull TextView tvEnhance,
      @NonNull TextView tvFilter, @NonNull TextView tvGray, @NonNull TextView tvOrigin,
      @NonNull TextView tvStrengthen, @NonNull View viewScanAnim) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.cropperCancel = cropperCancel;
    this.cropperRotate = cropperRotate;
    this.cropperSure = cropperSure;
    this.llTopTools = llTopTools;
    this.tvBlackWhite = tvBlackWhite;
    this.tvEnhance = tvEnhance;
    this.tvFilter = tvFilter;
    this.tvGray = tvGray;
    this.tvOrigin = tvOrigin;
    this.tvStrengthen = tvStrengthen;
    this.viewScanAnim = viewScanAnim;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraCropperBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's own layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraCropperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root afterwards, so the view that is bound is the
    // layout root; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_camera_cropper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraCropperBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break out of the labelled block it holds the id
    // that was not found.
    int id;
    // Breaking out of this block skips the constructor and falls through to the error below.
    missingId: {
      id = R.id.crop_image_view;
      CropImageView cropImageView = rootView.findViewById(id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.cropper_cancel;
      TextView cropperCancel = rootView.findViewById(id);
      if (cropperCancel == null) {
        break missingId;
      }

      id = R.id.cropper_rotate;
      TextView cropperRotate = rootView.findViewById(id);
      if (cropperRotate == null) {
        break missingId;
      }

      id = R.id.cropper_sure;
      TextView cropperSure = rootView.findViewById(id);
      if (cropperSure == null) {
        break missingId;
      }

      id = R.id.ll_top_tools;
      LinearLayout llTopTools = rootView.findViewById(id);
      if (llTopTools == null) {
        break missingId;
      }

      id = R.id.tv_black_white;
      TextView tvBlackWhite = rootView.findViewById(id);
      if (tvBlackWhite == null) {
        break missingId;
      }

      id = R.id.tv_enhance;
      TextView tvEnhance = rootView.findViewById(id);
      if (tvEnhance == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      TextView tvFilter = rootView.findViewById(id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_gray;
      TextView tvGray = rootView.findViewById(id);
      if (tvGray == null) {
        break missingId;
      }

      id = R.id.tv_origin;
      TextView tvOrigin = rootView.findViewById(id);
      if (tvOrigin == null) {
        break missingId;
      }

      id = R.id.tv_strengthen;
      TextView tvStrengthen = rootView.findViewById(id);
      if (tvStrengthen == null) {
        break missingId;
      }

      id = R.id.view_scan_anim;
      View viewScanAnim = rootView.findViewById(id);
      if (viewScanAnim == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded.
      return new ActivityCameraCropperBinding((RelativeLayout) rootView, cropImageView,
          cropperCancel, cropperRotate, cropperSure, llTopTools, tvBlackWhite, tvEnhance, tvFilter,
          tvGray, tvOrigin, tvStrengthen, viewScanAnim);
    }
    // Builds the message from the full resource name of the missing id; getResourceName throws if
    // that id has no name in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
