/*
 * Binds the fragment_pen_image layout, whose root is a LinearLayout, and exposes its
 * CommonHeaderView as the one public field besides the root. inflate and inflateWithParent inflate
 * the layout and hand the root to bind, which throws if cl_header cannot be found.
 */
package com.drabelia.paperpen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.CommonHeaderView;
import com.drabelia.paperpen.LayoutIds;
import com.drabelia.paperpen.ViewIds;

public final class FragmentPenImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final CommonHeaderView header;

  private FragmentPenImageBinding(@NonNull LinearLayout rootLayout,
      @NonNull CommonHeaderView header) {
    this.rootLayout = rootLayout;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentPenImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static FragmentPenImageBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachParent) {
    // attachToRoot is false so the returned view is the layout root. addView below attaches it
    // only when asked, and then needs a non-null parent.
    final View view = inflater.inflate(LayoutIds.fragment_pen_image, parent, false);
    if (attachParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentPenImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.cl_header;
      CommonHeaderView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentPenImageBinding((LinearLayout) rootView, header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
