/*
 * Binds the version-update dialog layout, whose root is a RelativeLayout. inflate inflates the
 * layout and passes the root to bind. bind resolves eight child ids in a fixed order and casts the
 * root partway through. On success it exposes the close and top images and the message and update
 * texts as fields. Any missing id throws with that id's resource name, so a returned binding never
 * holds a null field.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.resource.IdRes2;
import app.resource.LayoutIds;

public final class DialogVersionUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTopImage;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvUpdate;

  /**
   * rootLayout and rootView both receive the same RelativeLayout from bind. Only the first is
   * stored, so getRoot returns that object.
   */
  private DialogVersionUpdateBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ConstraintLayout clTop, @NonNull ConstraintLayout constraintLayout,
      @NonNull RelativeLayout rootView, @NonNull ImageView ivClose, @NonNull ImageView ivTopImage,
      @NonNull ScrollView svFlow, @NonNull TextView text, @NonNull TextView tvMessage,
      @NonNull TextView tvUpdate) {
    // The four public fields come from arguments with distinct names but shared types: two
    // ImageViews and, among the TextViews, text, tvMessage and tvUpdate. Argument order must match
    // bind's call.
    this.rootLayout = rootLayout;
    this.ivClose = ivClose;
    this.ivTopImage = ivTopImage;
    this.tvMessage = tvMessage;
    this.tvUpdate = tvUpdate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogVersionUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVersionUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.dialog_version_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVersionUpdateBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = IdRes2.cl_top;
      ConstraintLayout clTop = rootView.findViewById(id);
      if (clTop == null) {
        break missingId;
      }

      id = IdRes2.constraintLayout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      // The root is cast here, between lookups. A non-RelativeLayout root throws
      // ClassCastException after cl_top and constraintLayout are found but before iv_close is
      // searched.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      id = IdRes2.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = IdRes2.iv_top_image;
      ImageView ivTopImage = rootView.findViewById(id);
      if (ivTopImage == null) {
        break missingId;
      }

      id = IdRes2.sv_flow;
      ScrollView svFlow = rootView.findViewById(id);
      if (svFlow == null) {
        break missingId;
      }

      // The id named text is resolved like the others. findViewById returns the first match
      // depth-first if the layout reuses that id.
      id = IdRes2.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = IdRes2.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = IdRes2.tv_update;
      TextView tvUpdate = rootView.findViewById(id);
      if (tvUpdate == null) {
        break missingId;
      }

      // The root is cast a second time here. Both casts give the same object, passed as the first
      // and fourth arguments.
      return new DialogVersionUpdateBinding((RelativeLayout) rootView, clTop, constraintLayout,
          rootView2, ivClose, ivTopImage, svFlow, text, tvMessage, tvUpdate);
    }
    // Only reached through a break, with id holding the first missing view's id. For example, if
    // iv_top_image is absent, the message names it and sv_flow onward are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
