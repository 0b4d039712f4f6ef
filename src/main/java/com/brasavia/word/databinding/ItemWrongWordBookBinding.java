/*
 * Wraps item_wrong_word_book, whose root is a SwipeLayout. inflate builds the tree, and bind
 * requires eleven child views, including a Guideline and a TextView with ID delete, and also
 * passes the root itself as the root argument. The binding keeps only the SwipeLayout root.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brasavia.word.Layout;
import com.brasavia.word.ViewIds;
import com.brasavia.word.swipelayout.SwipeLayout;

public final class ItemWrongWordBookBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  /**
   * When built by bind, rootView and root are the same SwipeLayout.
   */
  private ItemWrongWordBookBinding(@NonNull SwipeLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clWord,
      @NonNull TextView delete, @NonNull Guideline guideline1, @NonNull ImageView ivCount,
      @NonNull ImageView ivRadio, @NonNull ImageView ivSelect, @NonNull SwipeLayout root,
      @NonNull TextView tvCountSort, @NonNull TextView tvMean, @NonNull TextView tvWord,
      @NonNull TextView tvWordMore) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWrongWordBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWrongWordBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(Layout.item_wrong_word_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWrongWordBookBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the alphabetical order of the ID names, with the root cast placed where
    // "root" falls; the first missing view in that order is the one reported.
    missingId: {
      id = ViewIds.cl_content;
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = ViewIds.cl_word;
      ConstraintLayout clWord = rootView.findViewById(id);
      if (clWord == null) {
        break missingId;
      }

      id = ViewIds.delete;
      TextView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = ViewIds.guideline_1;
      // Guideline is a View subclass, so findViewById returns it like any other child and it must
      // be present by ID.
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = ViewIds.iv_count;
      ImageView ivCount = rootView.findViewById(id);
      if (ivCount == null) {
        break missingId;
      }

      id = ViewIds.iv_radio;
      ImageView ivRadio = rootView.findViewById(id);
      if (ivRadio == null) {
        break missingId;
      }

      id = ViewIds.iv_select;
      ImageView ivSelect = rootView.findViewById(id);
      if (ivSelect == null) {
        break missingId;
      }

      // The cast sits between lookups: a layout missing any of the seven views above reports that
      // ID, while one that has them all but a root other than SwipeLayout throws
      // ClassCastException here.
      SwipeLayout root = (SwipeLayout) rootView;

      id = ViewIds.tv_count_sort;
      TextView tvCountSort = rootView.findViewById(id);
      if (tvCountSort == null) {
        break missingId;
      }

      id = ViewIds.tv_mean;
      TextView tvMean = rootView.findViewById(id);
      if (tvMean == null) {
        break missingId;
      }

      id = ViewIds.tv_word;
      TextView tvWord = rootView.findViewById(id);
      if (tvWord == null) {
        break missingId;
      }

      id = ViewIds.tv_word_more;
      TextView tvWordMore = rootView.findViewById(id);
      if (tvWordMore == null) {
        break missingId;
      }

      // This cast yields the same object as root above.
      return new ItemWrongWordBookBinding((SwipeLayout) rootView, clContent, clWord, delete,
          guideline1, ivCount, ivRadio, ivSelect, root, tvCountSort, tvMean, tvWord, tvWordMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
