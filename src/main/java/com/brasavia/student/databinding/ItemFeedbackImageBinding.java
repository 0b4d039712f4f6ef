/*
 * Wraps the inflated item_feedback_image layout: a RelativeLayout root with ImageViews at img_del,
 * img_illustrate and img_pic. bind checks the three in that order and throws a
 * NullPointerException naming the first missing id. The finished binding exposes only its root.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jlwx.student.R;

public final class ItemFeedbackImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Stores only the root; the image views and rl2 are passed in by bind after their lookups
   * succeed.
   */
  private ItemFeedbackImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgDel,
      @NonNull ImageView imgIllustrate, @NonNull ImageView imgPic, @NonNull RelativeLayout rl2) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView with no index appends the item after the parent's existing children when
    // attachToParent is true; that path needs a non-null parent.
    View root = inflater.inflate(R.layout.item_feedback_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup leaves this block with id set, so only the first missing image view is
    // reported.
    missingId: {
      ImageView imgDel = rootView.findViewById(R.id.img_del);
      if (imgDel == null) {
        id = R.id.img_del;
        break missingId;
      }
      ImageView imgIllustrate = rootView.findViewById(R.id.img_illustrate);
      if (imgIllustrate == null) {
        id = R.id.img_illustrate;
        break missingId;
      }
      ImageView imgPic = rootView.findViewById(R.id.img_pic);
      if (imgPic == null) {
        id = R.id.img_pic;
        break missingId;
      }
      // rl2 is the root itself cast again, not a looked-up child, so it can never be missing, and
      // the constructor receives the same object twice.
      RelativeLayout rl2 = (RelativeLayout) rootView;

      return new ItemFeedbackImageBinding((RelativeLayout) rootView, imgDel, imgIllustrate, imgPic, rl2);
    }
    // getResourceName yields the package:type/name form of id, for example ending in id/img_pic
    // when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
