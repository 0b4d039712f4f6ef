/*
 * Binds the layout_fragment_user_header layout: a ConstraintLayout root with one image view and
 * four text views that must all be present. inflate creates the tree, optionally attaches it, and
 * passes it to bind. bind finds each child by id in order and throws on the first absent one. Only
 * the root is stored, and getRoot returns it.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jlwx.student.R;

public final class LayoutFragmentUserHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LayoutFragmentUserHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivHeader, @NonNull TextView tvClassName, @NonNull TextView tvSchoolName,
      @NonNull TextView tvUpheader, @NonNull TextView tvUserName) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentUserHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentUserHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fragment_user_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentUserHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups search the whole subtree under rootView, so each view may sit at any depth, not
      // only as a direct child.
      ImageView ivHeader = rootView.findViewById(R.id.iv_header);
      if (ivHeader == null) {
        id = R.id.iv_header;
        break missingId;
      }
      TextView tvClassName = rootView.findViewById(R.id.tv_class_name);
      if (tvClassName == null) {
        id = R.id.tv_class_name;
        break missingId;
      }
      TextView tvSchoolName = rootView.findViewById(R.id.tv_school_name);
      if (tvSchoolName == null) {
        id = R.id.tv_school_name;
        break missingId;
      }
      TextView tvUpheader = rootView.findViewById(R.id.tv_upheader);
      if (tvUpheader == null) {
        id = R.id.tv_upheader;
        break missingId;
      }
      TextView tvUserName = rootView.findViewById(R.id.tv_user_name);
      if (tvUserName == null) {
        id = R.id.tv_user_name;
        break missingId;
      }
      // Reached only after all five lookups succeed. The cast fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new LayoutFragmentUserHeaderBinding((ConstraintLayout) rootView, ivHeader, tvClassName,
          tvSchoolName, tvUpheader, tvUserName);
    }
    // For example, if tv_school_name is absent, the earlier ivHeader and tvClassName checks pass
    // and id becomes R.id.tv_school_name. That view's resource name then ends up in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
