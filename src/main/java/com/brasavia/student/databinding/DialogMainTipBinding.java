/*
 * Binds the dialog_main_tip layout. inflate inflates it and hands the root to bind. bind requires
 * ivClose and then ivImage, and throws NullPointerException with the resource name of the first
 * one absent. getRoot returns the ConstraintLayout root.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jlwx.student.R;

/**
 * Binding for dialog_main_tip: the notice image and its close button.
 */
public final class DialogMainTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivImage;

  private DialogMainTipBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivImage) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivImage = ivImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMainTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMainTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added by hand so that bind receives the layout root, not
    // the parent. Passing true for attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_main_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMainTipBinding bind(@NonNull View rootView) {
    int id;
    // ivClose is checked first, so when both views are missing the message names iv_close.
    missingId: {
      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        id = R.id.iv_close;
        break missingId;
      }
      ImageView ivImage = rootView.findViewById(R.id.iv_image);
      if (ivImage == null) {
        id = R.id.iv_image;
        break missingId;
      }
      // Casts the root to ConstraintLayout, so a layout whose root is of another type fails here.
      return new DialogMainTipBinding((ConstraintLayout) rootView, ivClose, ivImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
