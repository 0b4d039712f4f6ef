/*
 * Wraps the inflated item_function_im layout: a FrameLayout root containing a ConstraintLayout, an
 * ImageView and two TextViews at cl_im, iv_im, tv_im and tv_im_count. bind checks them in that
 * order, throwing a NullPointerException that names the first missing id. On success, the returned
 * binding exposes only the root.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jlwx.student.R;

public final class ItemFunctionImBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Stores only the root; the four child views reach the constructor only after each lookup has
   * returned non-null.
   */
  private ItemFunctionImBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout clIm,
      @NonNull ImageView ivIm, @NonNull TextView tvIm, @NonNull TextView tvImCount) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFunctionImBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFunctionImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the item is appended to parent's children after inflation, so
    // parent must not be null then.
    View root = inflater.inflate(R.layout.item_function_im, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFunctionImBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id set. If cl_im is missing, the
    // three later lookups are never attempted.
    missingId: {
      ConstraintLayout clIm = rootView.findViewById(R.id.cl_im);
      if (clIm == null) {
        id = R.id.cl_im;
        break missingId;
      }
      ImageView ivIm = rootView.findViewById(R.id.iv_im);
      if (ivIm == null) {
        id = R.id.iv_im;
        break missingId;
      }
      TextView tvIm = rootView.findViewById(R.id.tv_im);
      if (tvIm == null) {
        id = R.id.tv_im;
        break missingId;
      }
      // tv_im_count is checked last, so it is reported only when the other three views exist.
      TextView tvImCount = rootView.findViewById(R.id.tv_im_count);
      if (tvImCount == null) {
        id = R.id.tv_im_count;
        break missingId;
      }
      // Reached only when all four views were found; a non-FrameLayout root throws
      // ClassCastException at this cast.
      return new ItemFunctionImBinding((FrameLayout) rootView, clIm, ivIm, tvIm, tvImCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
