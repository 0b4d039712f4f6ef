/*
 * Wraps the inflated item_function_classroom layout: a FrameLayout root holding an ImageView at id
 * cl_classroom. bind throws a NullPointerException naming cl_classroom if that view is missing;
 * otherwise it returns a binding that exposes only the root.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jlwx.student.R;

public final class ItemFunctionClassroomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Stores only the root. The ImageView parameter is filled only after bind's lookup succeeds.
   */
  private ItemFunctionClassroomBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView clClassroom) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFunctionClassroomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFunctionClassroomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach stays false gives the root layout params matching the parent's
    // type, without changing which view is returned.
    View root = inflater.inflate(R.layout.item_function_classroom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFunctionClassroomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Despite the cl prefix, the view at cl_classroom must be an ImageView. The generic result
      // of findViewById is cast on assignment, so a different widget type throws
      // ClassCastException rather than the missing-view error.
      ImageView clClassroom = rootView.findViewById(R.id.cl_classroom);
      if (clClassroom == null) {
        id = R.id.cl_classroom;
        break missingId;
      }

      // The FrameLayout cast of the root happens only after the child is found.
      return new ItemFunctionClassroomBinding((FrameLayout) rootView, clClassroom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
