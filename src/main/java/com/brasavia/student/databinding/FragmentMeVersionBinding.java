/*
 * Wraps the inflated fragment_me_version layout: a ConstraintLayout root holding a TextView with
 * id tv_versionName. inflate creates the views and passes them to bind. bind confirms the text
 * view exists before building the object and otherwise throws a NullPointerException naming the
 * missing id.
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

public final class FragmentMeVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentMeVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull TextView tvVersionName) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_me_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeVersionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    ConstraintLayout root = (ConstraintLayout) rootView;

    int id;
    // A failed lookup breaks out of this labeled block with id set, skipping the return and
    // falling through to the error path.
    missingId: {
      TextView tvVersionName = rootView.findViewById(R.id.tv_versionName);
      if (tvVersionName == null) {
        id = R.id.tv_versionName;
        break missingId;
      }

      return new FragmentMeVersionBinding((ConstraintLayout) rootView, root, tvVersionName);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception
    // message shows a readable id instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
