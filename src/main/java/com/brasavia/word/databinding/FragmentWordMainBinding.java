/*
 * Binds the fragment_word_main layout to typed fields. inflate inflates the layout and hands the
 * root to bind, which checks eleven IDs in sequence and throws on the first absent one, naming it.
 * The constructor keeps the root and four views: two ConstraintLayouts, the WordHeaderView and the
 * WordTabLayout. cl_bottom, the FrameLayout, the BookSelectGuideView, two ImageViews and two
 * TextViews must exist but are not kept.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.word.ViewIds;
import com.brasavia.word.Layout;
import com.brasavia.word.view.BookSelectGuideView;
import com.brasavia.word.view.WordHeaderView;
import com.brasavia.word.view.WordTabLayout;

public final class FragmentWordMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout headerTitleLayout;

  @NonNull
  public final ConstraintLayout selectBookLayout;

  /**
   * Uses the mHeaderView ID, as the unit selection binding does; lookups are scoped to this root,
   * so the two do not interfere.
   */
  @NonNull
  public final WordHeaderView headerView;

  @NonNull
  public final WordTabLayout wordTab;

  /**
   * To expose one of the unstored views, add a field and an assignment here; its value is already
   * passed in.
   */
  private FragmentWordMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout headerTitleLayout,
      @NonNull ConstraintLayout selectBookLayout, @NonNull FrameLayout fragmentContent,
      @NonNull ImageView ivChange, @NonNull ImageView ivHeaderTitle,
      @NonNull BookSelectGuideView guideView, @NonNull WordHeaderView headerView,
      @NonNull TextView stvHeaderTitle, @NonNull TextView stvName,
      @NonNull WordTabLayout wordTab) {
    this.rootView = rootView;
    this.headerTitleLayout = headerTitleLayout;
    this.selectBookLayout = selectBookLayout;
    this.headerView = headerView;
    this.wordTab = wordTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWordMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent for layout params only; with attachToParent false, the caller must
    // add the returned root.
    View root = inflater.inflate(Layout.fragment_word_main, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If mGuideView is absent, the six checks before it pass, id is left as ViewIds.mGuideView, and
   * the break skips straight to the throw.
   */
  @NonNull
  public static FragmentWordMainBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be named in the error.
    int id;
    missingId: {
      id = ViewIds.cl_bottom;
      ConstraintLayout clBottom = rootView.findViewById(id);
      if (clBottom == null) {
        break missingId;
      }

      id = ViewIds.cl_header_title;
      ConstraintLayout headerTitleLayout = rootView.findViewById(id);
      if (headerTitleLayout == null) {
        break missingId;
      }

      id = ViewIds.cl_select_book;
      ConstraintLayout selectBookLayout = rootView.findViewById(id);
      if (selectBookLayout == null) {
        break missingId;
      }

      id = ViewIds.fragment_content;
      // findViewById's generic result is cast at assignment, so if fragment_content is not a
      // FrameLayout, this line fails with ClassCastException rather than the missing-view error.
      FrameLayout fragmentContent = rootView.findViewById(id);
      if (fragmentContent == null) {
        break missingId;
      }

      id = ViewIds.iv_change;
      ImageView ivChange = rootView.findViewById(id);
      if (ivChange == null) {
        break missingId;
      }

      id = ViewIds.iv_header_title;
      ImageView ivHeaderTitle = rootView.findViewById(id);
      if (ivHeaderTitle == null) {
        break missingId;
      }

      id = ViewIds.mGuideView;
      BookSelectGuideView guideView = rootView.findViewById(id);
      if (guideView == null) {
        break missingId;
      }

      id = ViewIds.mHeaderView;
      WordHeaderView headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = ViewIds.stv_header_title;
      TextView stvHeaderTitle = rootView.findViewById(id);
      if (stvHeaderTitle == null) {
        break missingId;
      }

      id = ViewIds.stv_name;
      TextView stvName = rootView.findViewById(id);
      if (stvName == null) {
        break missingId;
      }

      id = ViewIds.word_tab;
      WordTabLayout wordTab = rootView.findViewById(id);
      if (wordTab == null) {
        break missingId;
      }

      // Casting rootView fails with ClassCastException if the layout root is not a
      // ConstraintLayout.
      return new FragmentWordMainBinding((ConstraintLayout) rootView, clBottom, headerTitleLayout,
          selectBookLayout, fragmentContent, ivChange, ivHeaderTitle, guideView, headerView,
          stvHeaderTitle, stvName, wordTab);
    }
    // Resolves the failed ID to its full resource name for the message; bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentWordMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
}
