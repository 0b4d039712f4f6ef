/*
 * Wraps the inflated fragment_me_logout layout, whose root must be a FrameLayout holding a
 * SuperTextView with id tv_title. Both inflate methods end in bind, which can also be called on a
 * view inflated elsewhere. bind looks up the title view and throws a NullPointerException naming
 * the id if it is absent.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.jlwx.student.R;

public final class FragmentMeLogoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  private FragmentMeLogoutBinding(@NonNull FrameLayout root, @NonNull FrameLayout frameLayout,
      @NonNull SuperTextView tvTitle) {
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMeLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater builds layout params of the parent's type. With
    // attach false it returns the layout root rather than the parent, which is what bind needs.
    // Attaching is done by hand, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_me_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeLogoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    FrameLayout frameLayout = (FrameLayout) rootView;

    int id;
    // A failed lookup breaks out of this labeled block with id set, skipping the constructor and
    // reaching the error path below.
    missingId: {
      SuperTextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }

      return new FragmentMeLogoutBinding((FrameLayout) rootView, frameLayout, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
