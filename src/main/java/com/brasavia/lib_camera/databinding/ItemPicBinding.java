/*
 * Binds the item_pic layout, a FrameLayout holding a content image and a delete image. The inflate
 * overloads inflate it and call bind, which requires both images to be present and otherwise
 * throws, naming the missing id.
 */
package com.brasavia.lib_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ItemPicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemPicBinding(@NonNull FrameLayout rootView, @NonNull ImageView contentImage,
      @NonNull ImageView deleteImage) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout root is returned rather than the parent because attachment is done separately
    // below.
    View root = inflater.inflate(LayoutIds.item_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPicBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id still set, so the message names the exact missing
    // view.
    missingId: {
      id = ViewIds.iv_content;
      ImageView contentImage = (ImageView) rootView.findViewById(id);
      if (contentImage == null) {
        break missingId;
      }

      id = ViewIds.iv_item_delete;
      ImageView deleteImage = (ImageView) rootView.findViewById(id);
      if (deleteImage == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast fails.
      return new ItemPicBinding((FrameLayout) rootView, contentImage, deleteImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
