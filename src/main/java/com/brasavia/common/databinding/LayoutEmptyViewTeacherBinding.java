/*
 * Inflates and binds the teacher empty-state layout, a ConstraintLayout root that must contain a
 * SuperTextView with id btn_retry, an image with id tipImageView, and two texts with ids tipText
 * and tvEmptyContent. inflate creates the view, optionally attaches it to a parent, and hands it
 * to bind. bind checks the four ids in that order and throws a NullPointerException naming the
 * first missing one.
 */
package com.brasavia.common.databinding;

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

import app.resource.IdRes2;
import app.resource.LayoutIds;

public final class LayoutEmptyViewTeacherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  private LayoutEmptyViewTeacherBinding(@NonNull ConstraintLayout root,
      @NonNull SuperTextView btnRetry, @NonNull ImageView tipImage, @NonNull TextView tipTextView,
      @NonNull TextView tvEmptyContent) {
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutEmptyViewTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form: no parent for layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyViewTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the new ConstraintLayout, which becomes the binding's root,
    // instead of parent.
    View root = inflater.inflate(LayoutIds.layout_empty_view_teacher, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyViewTeacherBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // btn_retry is checked first, so a layout lacking the retry button is reported as missing
      // btn_retry even if the later views are also absent. For example, with only tvEmptyContent
      // missing, three lookups pass and id ends as tvEmptyContent.
      id = IdRes2.btn_retry;
      SuperTextView btnRetry = rootView.findViewById(id);
      if (btnRetry == null) {
        break missingId;
      }

      id = IdRes2.tipImageView;
      ImageView tipImage = rootView.findViewById(id);
      if (tipImage == null) {
        break missingId;
      }

      id = IdRes2.tipText;
      TextView tipTextView = rootView.findViewById(id);
      if (tipTextView == null) {
        break missingId;
      }

      id = IdRes2.tvEmptyContent;
      TextView tvEmptyContent = rootView.findViewById(id);
      if (tvEmptyContent == null) {
        break missingId;
      }

      // All four lookups succeeded. The root must be a ConstraintLayout, or the cast throws
      // ClassCastException.
      return new LayoutEmptyViewTeacherBinding((ConstraintLayout) rootView, btnRetry, tipImage,
          tipTextView, tvEmptyContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
