/*
 * Inflates or wraps the spelling item layout and confirms that it holds four child views: cl_back,
 * iv_choose, nl_back and rv_recyclerViews. inflate hands the root to bind, after attaching it to
 * the parent if asked. bind checks the ids in that order and either returns a binding around the
 * ConstraintLayout root or throws naming the first missing id.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brasavia.word.Layout;
import com.brasavia.word.ViewIds;

public final class ItemSpellingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemSpellingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBack, @NonNull ImageView ivChoose,
      @NonNull NestedScrollView nlBack, @NonNull RecyclerView rvRecyclerViews) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpellingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpellingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.item_spelling_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpellingViewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // findViewById searches rootView and all its descendants. A view that is found under an id but
    // has a different class fails at the assignment with ClassCastException rather than breaking
    // out here.
    missingId: {
      id = ViewIds.cl_back;
      ConstraintLayout clBack = rootView.findViewById(id);
      if (clBack == null) {
        break missingId;
      }

      id = ViewIds.iv_choose;
      ImageView ivChoose = rootView.findViewById(id);
      if (ivChoose == null) {
        break missingId;
      }

      id = ViewIds.nl_back;
      NestedScrollView nlBack = rootView.findViewById(id);
      if (nlBack == null) {
        break missingId;
      }

      id = ViewIds.rv_recyclerViews;
      RecyclerView rvRecyclerViews = rootView.findViewById(id);
      if (rvRecyclerViews == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root cast requires a ConstraintLayout.
      return new ItemSpellingViewBinding((ConstraintLayout) rootView, clBack, ivChoose, nlBack,
          rvRecyclerViews);
    }
    // id still holds the lookup that failed, so the message names that view's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
