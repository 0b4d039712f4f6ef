/*
 * Wraps the fragment_notication_interactive layout: a LinearLayout root with a CustomRadioGroup, a
 * NoScrollViewPager and a CommonHeaderView title. The inflate overloads funnel into bind, which
 * looks up the three children in order. bind throws a NullPointerException naming the first id not
 * found under the root.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.CustomRadioGroup;
import com.brasavia.common.view.NoScrollViewPager;
import com.brasavia.lib_schoolmessage.R;

public final class FragmentNoticationInteractiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentNoticationInteractiveBinding(@NonNull LinearLayout rootView,
      @NonNull CustomRadioGroup mCustomRadioGroup, @NonNull NoScrollViewPager mViewPager,
      @NonNull CommonHeaderView rlTitle) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoticationInteractiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoticationInteractiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root rather than parent, which is
    // what bind needs. parent still supplies layout params, and it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_notication_interactive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoticationInteractiveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mCustomRadioGroup;
      CustomRadioGroup mCustomRadioGroup = rootView.findViewById(id);
      if (mCustomRadioGroup == null) {
        break missingId;
      }

      id = R.id.mViewPager;
      NoScrollViewPager mViewPager = rootView.findViewById(id);
      if (mViewPager == null) {
        break missingId;
      }

      // rl_title is assigned to a CommonHeaderView here, so the layout must declare that id on a
      // view of that class, or the assignment fails with a ClassCastException.
      id = R.id.rl_title;
      CommonHeaderView rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      return new FragmentNoticationInteractiveBinding((LinearLayout) rootView, mCustomRadioGroup,
          mViewPager, rlTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
