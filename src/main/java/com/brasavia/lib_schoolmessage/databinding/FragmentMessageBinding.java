/*
 * Wraps the fragment_message layout, a LinearLayout root holding a frame container, a back image,
 * a title bar and a title text. Both inflate overloads end in bind, and bind can also take a view
 * inflated elsewhere. bind checks each required child id and fails with the resource name of the
 * first one it cannot find.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brasavia.lib_schoolmessage.R;

public final class FragmentMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentMessageBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull ImageView ivBack, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply the root's layout params while
    // the call still returns the inflated root, not parent. Attaching is done by hand below, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id first, so a break leaves id holding the first missing child. Children
    // are checked in the order fl_container, iv_back, rl_title, tv_title.
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a LinearLayout.
      return new FragmentMessageBinding((LinearLayout) rootView, flContainer, ivBack, rlTitle,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
