/*
 * Wraps the inflated fragment_pen_guide layout: a LinearLayout root with a CommonHeaderView, two
 * ImageViews and a SuperTextView. bind looks up the four children in a fixed order and stops at
 * the first missing one, throwing a NullPointerException that names its id. Only the header and
 * the start-search view become public fields; both inflate methods go through bind.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.brasavia.common.view.CommonHeaderView;
import com.jlwx.student.R;

public final class FragmentPenGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The header is found under id cl_header, not under an id matching the field name.
   */
  @NonNull
  public final CommonHeaderView header;

  /**
   * The start-search view is found under id stv_start_search. It is public and final, so callers
   * read it directly but cannot replace it.
   */
  @NonNull
  public final SuperTextView startSearch;

  private FragmentPenGuideBinding(@NonNull LinearLayout rootView,
      @NonNull CommonHeaderView header, @NonNull ImageView ivFirstTitle,
      @NonNull ImageView ivSecondTitle, @NonNull SuperTextView startSearch) {
    this.rootView = rootView;
    this.header = header;
    this.startSearch = startSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPenGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPenGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pen_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPenGuideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the written order, so if both iv_firstTitle and iv_secondTitle are absent,
    // only iv_firstTitle is reported.
    missingId: {
      CommonHeaderView header = rootView.findViewById(R.id.cl_header);
      if (header == null) {
        id = R.id.cl_header;
        break missingId;
      }
      ImageView ivFirstTitle = rootView.findViewById(R.id.iv_firstTitle);
      if (ivFirstTitle == null) {
        id = R.id.iv_firstTitle;
        break missingId;
      }
      ImageView ivSecondTitle = rootView.findViewById(R.id.iv_secondTitle);
      if (ivSecondTitle == null) {
        id = R.id.iv_secondTitle;
        break missingId;
      }
      SuperTextView startSearch = rootView.findViewById(R.id.stv_start_search);
      if (startSearch == null) {
        id = R.id.stv_start_search;
        break missingId;
      }
      // The root is cast to LinearLayout only after every lookup succeeds, so a missing child is
      // reported before a wrongly typed root.
      return new FragmentPenGuideBinding((LinearLayout) rootView, header, ivFirstTitle,
          ivSecondTitle, startSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
