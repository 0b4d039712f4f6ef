/*
 * Gives typed access to the views of the wrong-word book screen, built from
 * Layout.fragment_wrong_word_book. The inflate overloads build the tree and pass its root to bind.
 * bind looks up twenty-two child views by id and throws on the first one missing. These include
 * ConstraintLayout groups and guidelines, a SwipeRefreshLayout, a SuperTextView, and the project's
 * SortArrowView, WordSearchView and WordHeaderView. Once all are found, the private constructor
 * stores the root and sixteen views as fields. The footer, header container, two guidelines,
 * select-all label and top view are required but not kept.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.brasavia.word.Layout;
import com.brasavia.word.ViewIds;
import com.brasavia.word.view.SortArrowView;
import com.brasavia.word.view.WordHeaderView;
import com.brasavia.word.view.WordSearchView;

public final class FragmentWrongWordBookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSelectAll;

  /**
   * Filled from ViewIds.emRecyclerView, just as wordHeaderView and swipeRefreshLayout come from
   * mWordHeaderView and mSwipeRefreshLayout, so these field names don't track the layout ids
   * exactly.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * groupFirst and groupSecond are ConstraintLayout Groups. Setting a Group's visibility applies
   * it to every view the Group references, so each one switches a set of views together.
   */
  @NonNull
  public final Group groupFirst;

  @NonNull
  public final Group groupSecond;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivSelectAll;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final WordHeaderView wordHeaderView;

  @NonNull
  public final SortArrowView saLetterSort;

  @NonNull
  public final SortArrowView saSortTime;

  @NonNull
  public final SuperTextView stvLearning;

  @NonNull
  public final WordSearchView svSearchBar;

  @NonNull
  public final TextView tvDeleteWord;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvLetterSort;

  @NonNull
  public final TextView tvSortTime;

  /**
   * Argument order mirrors bind's lookup order. Only the sixteen exposed views are copied, so
   * exposing another view means adding both its lookup in bind and an assignment here.
   */
  private FragmentWrongWordBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFoot, @NonNull ConstraintLayout clHeader,
      @NonNull ConstraintLayout clSelectAll, @NonNull RecyclerView recyclerView,
      @NonNull Group groupFirst, @NonNull Group groupSecond, @NonNull Guideline guideline1,
      @NonNull Guideline guideline3, @NonNull ImageView ivSearch, @NonNull ImageView ivSelectAll,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull WordHeaderView wordHeaderView,
      @NonNull SortArrowView saLetterSort, @NonNull SortArrowView saSortTime,
      @NonNull SuperTextView stvLearning, @NonNull WordSearchView svSearchBar,
      @NonNull TextView tvDeleteWord, @NonNull TextView tvEdit, @NonNull TextView tvLetterSort,
      @NonNull TextView tvSelectAll, @NonNull TextView tvSortTime, @NonNull View viewTop) {
    this.rootView = rootView;
    this.clSelectAll = clSelectAll;
    this.recyclerView = recyclerView;
    this.groupFirst = groupFirst;
    this.groupSecond = groupSecond;
    this.ivSearch = ivSearch;
    this.ivSelectAll = ivSelectAll;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.wordHeaderView = wordHeaderView;
    this.saLetterSort = saLetterSort;
    this.saSortTime = saSortTime;
    this.stvLearning = stvLearning;
    this.svSearchBar = svSearchBar;
    this.tvDeleteWord = tvDeleteWord;
    this.tvEdit = tvEdit;
    this.tvLetterSort = tvLetterSort;
    this.tvSortTime = tvSortTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWrongWordBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it. parent is
   * always passed to inflate, so layout params are generated from it even when not attaching.
   */
  @NonNull
  public static FragmentWrongWordBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.fragment_wrong_word_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing, the root is already in parent when the
    // exception is thrown.
    return bind(root);
  }

  /**
   * Example: if sv_search_bar is missing, the first fifteen lookups pass and the block exits with
   * id = ViewIds.sv_search_bar, so the exception reports that id's resource name. findViewById
   * searches rootView and its descendants, so an id used twice in the tree yields whichever match
   * the search finds first.
   */
  @NonNull
  public static FragmentWrongWordBookBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.cl_foot;
      ConstraintLayout clFoot = rootView.findViewById(id);
      if (clFoot == null) {
        break missingId;
      }

      id = ViewIds.cl_header;
      ConstraintLayout clHeader = rootView.findViewById(id);
      if (clHeader == null) {
        break missingId;
      }

      id = ViewIds.cl_select_all;
      ConstraintLayout clSelectAll = rootView.findViewById(id);
      if (clSelectAll == null) {
        break missingId;
      }

      id = ViewIds.emRecyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.group_first;
      Group groupFirst = rootView.findViewById(id);
      if (groupFirst == null) {
        break missingId;
      }

      id = ViewIds.group_second;
      Group groupSecond = rootView.findViewById(id);
      if (groupSecond == null) {
        break missingId;
      }

      id = ViewIds.guideline_1;
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = ViewIds.guideline_3;
      Guideline guideline3 = rootView.findViewById(id);
      if (guideline3 == null) {
        break missingId;
      }

      id = ViewIds.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = ViewIds.iv_select_all;
      ImageView ivSelectAll = rootView.findViewById(id);
      if (ivSelectAll == null) {
        break missingId;
      }

      id = ViewIds.mSwipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = ViewIds.mWordHeaderView;
      WordHeaderView wordHeaderView = rootView.findViewById(id);
      if (wordHeaderView == null) {
        break missingId;
      }

      id = ViewIds.sa_letter_sort;
      SortArrowView saLetterSort = rootView.findViewById(id);
      if (saLetterSort == null) {
        break missingId;
      }

      id = ViewIds.sa_sort_time;
      SortArrowView saSortTime = rootView.findViewById(id);
      if (saSortTime == null) {
        break missingId;
      }

      id = ViewIds.stv_learning;
      // findViewById's generic return is cast to the declared type on assignment. A view under
      // stv_learning that is not a SuperTextView therefore raises ClassCastException here, not the
      // missing-view error.
      SuperTextView stvLearning = rootView.findViewById(id);
      if (stvLearning == null) {
        break missingId;
      }

      id = ViewIds.sv_search_bar;
      WordSearchView svSearchBar = rootView.findViewById(id);
      if (svSearchBar == null) {
        break missingId;
      }

      id = ViewIds.tv_delete_word;
      TextView tvDeleteWord = rootView.findViewById(id);
      if (tvDeleteWord == null) {
        break missingId;
      }

      id = ViewIds.tv_edit;
      TextView tvEdit = rootView.findViewById(id);
      if (tvEdit == null) {
        break missingId;
      }

      id = ViewIds.tv_letter_sort;
      TextView tvLetterSort = rootView.findViewById(id);
      if (tvLetterSort == null) {
        break missingId;
      }

      id = ViewIds.tv_select_all;
      TextView tvSelectAll = rootView.findViewById(id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = ViewIds.tv_sort_time;
      TextView tvSortTime = rootView.findViewById(id);
      if (tvSortTime == null) {
        break missingId;
      }

      id = ViewIds.view_top;
      // viewTop is typed as plain View, so any view class carrying view_top satisfies this check.
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a ConstraintLayout.
      return new FragmentWrongWordBookBinding((ConstraintLayout) rootView, clFoot, clHeader,
          clSelectAll, recyclerView, groupFirst, groupSecond, guideline1, guideline3, ivSearch,
          ivSelectAll, swipeRefreshLayout, wordHeaderView, saLetterSort, saSortTime, stvLearning,
          svSearchBar, tvDeleteWord, tvEdit, tvLetterSort, tvSelectAll, tvSortTime, viewTop);
    }
    // Reached only through a break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
