/*
 * Wraps the inflated item_function_item layout: a ConstraintLayout root holding an ImageView at
 * iv_icon and an AppCompatTextView at tv_name. bind looks up the icon first and then the name,
 * throwing a NullPointerException that names the first missing id. The finished binding exposes
 * only its root.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jlwx.student.R;

public final class ItemFunctionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Stores only the root; bind supplies the two children after confirming both exist.
   */
  private ItemFunctionItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFunctionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFunctionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; attachToParent true relies on a non-null parent for the
    // manual addView.
    View root = inflater.inflate(R.layout.item_function_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFunctionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      ImageView ivIcon = rootView.findViewById(R.id.iv_icon);
      if (ivIcon == null) {
        id = R.id.iv_icon;
        break missingId;
      }
      // The view at tv_name must be an AppCompatTextView or a subclass of it; a plain TextView
      // there throws ClassCastException on this assignment.
      AppCompatTextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        id = R.id.tv_name;
        break missingId;
      }
      // The root is cast to ConstraintLayout only after both lookups succeed.
      return new ItemFunctionItemBinding((ConstraintLayout) rootView, ivIcon, tvName);
    }
    // getResourceName turns the id of the first failed lookup into its package:type/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
