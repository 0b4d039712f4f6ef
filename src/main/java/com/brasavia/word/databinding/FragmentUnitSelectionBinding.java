/*
 * Binds the views of the fragment_unit_selection layout to typed references, so callers do not
 * repeat ID lookups. Either inflate overload inflates the layout and hands its root to bind. bind
 * looks up twenty-one views by ID in a fixed order and stops at the first one that is absent. If
 * all are found, the constructor receives them and keeps the root plus five views as fields.
 * Otherwise bind throws with the missing view's resource name.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.word.ViewIds;
import com.brasavia.word.Layout;
import com.brasavia.word.view.WordHeaderView;

public final class FragmentUnitSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clEmpty;

  @NonNull
  public final WordHeaderView headerView;

  @NonNull
  public final RecyclerView refreshView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView bookTitle;

  /**
   * Arguments follow the lookup order in bind, and only the root and the five public views are
   * assigned; to expose another view, add a field and an assignment here, since the value is
   * already passed in.
   */
  private FragmentUnitSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCommonly, @NonNull ConstraintLayout clEmpty,
      @NonNull ConstraintLayout clPreferably, @NonNull ConstraintLayout clWeak,
      @NonNull ImageView imageView2, @NonNull ImageView ivCommonly, @NonNull ImageView ivFirst,
      @NonNull ImageView ivSecond, @NonNull ImageView ivSmail, @NonNull ImageView ivThird,
      @NonNull ImageView ivWeak,
      @NonNull ConstraintLayout llBottom, @NonNull LinearLayout llTitle,
      @NonNull WordHeaderView headerView, @NonNull RecyclerView refreshView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textView6,
      @NonNull TextView bookTitle, @NonNull TextView tvCommonly, @NonNull TextView tvGood,
      @NonNull TextView tvWeak) {
    this.rootView = rootView;
    this.clEmpty = clEmpty;
    this.headerView = headerView;
    this.refreshView = refreshView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.bookTitle = bookTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnitSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view, so the root keeps its XML layout_ sizes.
    View root = inflater.inflate(Layout.fragment_unit_selection, parent, false);
    // parent is touched only when attachToParent is true; addView runs before bind, so a missing
    // child view throws after the root is already attached.
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout and all twenty-one IDs to resolve in its tree;
   * findViewById checks rootView itself and its descendants at any depth, and for a repeated ID it
   * returns the first match it reaches.
   */
  @NonNull
  public static FragmentUnitSelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be named in the error.
    int id;
    // Breaking out of this labeled block is the only way to reach the throw below, because
    // completing every lookup returns from inside it; the label does not clash with the later
    // String of the same name.
    missingId: {
      // Order matters only for the error: if both cl_commonly and tv_weak are absent, the message
      // names cl_commonly and the later lookups never run.
      id = ViewIds.cl_commonly;
      ConstraintLayout clCommonly = rootView.findViewById(id);
      if (clCommonly == null) {
        break missingId;
      }

      id = ViewIds.cl_empty;
      ConstraintLayout clEmpty = rootView.findViewById(id);
      if (clEmpty == null) {
        break missingId;
      }

      id = ViewIds.cl_preferably;
      ConstraintLayout clPreferably = rootView.findViewById(id);
      if (clPreferably == null) {
        break missingId;
      }

      id = ViewIds.cl_weak;
      ConstraintLayout clWeak = rootView.findViewById(id);
      if (clWeak == null) {
        break missingId;
      }

      id = ViewIds.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = ViewIds.iv_commonly;
      ImageView ivCommonly = rootView.findViewById(id);
      if (ivCommonly == null) {
        break missingId;
      }

      id = ViewIds.iv_first;
      ImageView ivFirst = rootView.findViewById(id);
      if (ivFirst == null) {
        break missingId;
      }

      id = ViewIds.iv_second;
      ImageView ivSecond = rootView.findViewById(id);
      if (ivSecond == null) {
        break missingId;
      }

      id = ViewIds.iv_smail;
      ImageView ivSmail = rootView.findViewById(id);
      if (ivSmail == null) {
        break missingId;
      }

      id = ViewIds.iv_third;
      ImageView ivThird = rootView.findViewById(id);
      if (ivThird == null) {
        break missingId;
      }

      id = ViewIds.iv_weak;
      ImageView ivWeak = rootView.findViewById(id);
      if (ivWeak == null) {
        break missingId;
      }

      id = ViewIds.ll_bottom;
      ConstraintLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = ViewIds.ll_title;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = ViewIds.mHeaderView;
      WordHeaderView headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = ViewIds.mRefreshView;
      RecyclerView refreshView = rootView.findViewById(id);
      if (refreshView == null) {
        break missingId;
      }

      id = ViewIds.mSwipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = ViewIds.textView6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = ViewIds.tv_book_title;
      TextView bookTitle = rootView.findViewById(id);
      if (bookTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_commonly;
      TextView tvCommonly = rootView.findViewById(id);
      if (tvCommonly == null) {
        break missingId;
      }

      id = ViewIds.tv_good;
      TextView tvGood = rootView.findViewById(id);
      if (tvGood == null) {
        break missingId;
      }

      id = ViewIds.tv_weak;
      TextView tvWeak = rootView.findViewById(id);
      if (tvWeak == null) {
        break missingId;
      }

      // Casting rootView raises ClassCastException if the layout root is not a ConstraintLayout,
      // even when every child lookup succeeded.
      return new FragmentUnitSelectionBinding((ConstraintLayout) rootView, clCommonly, clEmpty,
          clPreferably, clWeak, imageView2, ivCommonly, ivFirst, ivSecond, ivSmail, ivThird, ivWeak,
          llBottom, llTitle, headerView, refreshView, swipeRefreshLayout, textView6, bookTitle,
          tvCommonly, tvGood, tvWeak);
    }
    // getResourceName returns the full package:type/entry name, so a missing tv_weak gives a
    // message ending in id/tv_weak; bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentUnitSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
}
