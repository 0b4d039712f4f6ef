/*
 * Builds a view binding for the item_function_title layout. inflate creates the layout and hands
 * it to bind, which checks that the tv_title view exists and wraps the root ConstraintLayout;
 * getRoot then returns that root.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jlwx.student.R;

public final class ItemFunctionTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemFunctionTitleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFunctionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFunctionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params from the
    // parent without adding the view. The view is added below only when attachToParent is true,
    // and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.item_function_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFunctionTitleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }
      return new ItemFunctionTitleBinding((ConstraintLayout) rootView, tvTitle);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
