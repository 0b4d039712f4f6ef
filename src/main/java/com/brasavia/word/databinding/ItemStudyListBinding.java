/*
 * Inflates or wraps the study list item layout and verifies that it contains twenty-two named
 * child views. These include the app's own keyboard and spelling views, a swipe-refresh container,
 * a recycler view and a guideline. Both inflate overloads reach bind, after inflating with attach
 * off and adding the root to the parent only on request. bind checks the ids one after another in
 * the listed order and stops at the first absent one, throwing an exception that names it. When
 * all are found it returns a binding that keeps only the ConstraintLayout root, later returned by
 * getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.brasavia.word.Layout;
import com.brasavia.word.ViewIds;
import com.brasavia.word.view.EnglishKeyboardView;
import com.brasavia.word.view.SpellingView;

public final class ItemStudyListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Private constructor reachable only through bind, so each instance stands for a layout whose
   * full set of child views was found.
   */
  private ItemStudyListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEnglishSelection, @NonNull ConstraintLayout clPronunciation,
      @NonNull ConstraintLayout clSpell, @NonNull EnglishKeyboardView customKeyboard,
      @NonNull Guideline guideline1, @NonNull ImageView ivListen, @NonNull ImageView ivRadio,
      @NonNull ImageView ivSpellWord, @NonNull View line1, @NonNull ConstraintLayout llHeadInfo,
      @NonNull SwipeRefreshLayout mSwipeRefreshLayout, @NonNull RecyclerView rvRecyclerView,
      @NonNull SuperTextView stvFirstWrong, @NonNull SuperTextView stvWrong,
      @NonNull SpellingView svSpell, @NonNull TextView tvFirstMean, @NonNull TextView tvFirstTitle,
      @NonNull TextView tvNext, @NonNull TextView tvPronunciation, @NonNull TextView tvSecondMean,
      @NonNull TextView tvSecondTitle, @NonNull TextView tvWords) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStudyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStudyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach off lets it provide layout params for the inflated root; with
    // a null parent no such params come from a parent.
    View root = inflater.inflate(Layout.item_study_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStudyListBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The block is left early by a break on the first lookup that returns null. That skips the
    // constructor call and lands on the throw with id still set to that lookup, so a layout
    // missing both cl_spell and tv_words reports cl_spell.
    missingId: {
      id = ViewIds.cl_english_selection;
      ConstraintLayout clEnglishSelection = rootView.findViewById(id);
      if (clEnglishSelection == null) {
        break missingId;
      }

      id = ViewIds.cl_pronunciation;
      ConstraintLayout clPronunciation = rootView.findViewById(id);
      if (clPronunciation == null) {
        break missingId;
      }

      id = ViewIds.cl_spell;
      ConstraintLayout clSpell = rootView.findViewById(id);
      if (clSpell == null) {
        break missingId;
      }

      // The id must resolve to an EnglishKeyboardView; a view of another class under this id fails
      // with ClassCastException on this assignment instead of taking the missing-view path.
      id = ViewIds.custom_keyboard;
      EnglishKeyboardView customKeyboard = rootView.findViewById(id);
      if (customKeyboard == null) {
        break missingId;
      }

      // Even the Guideline, which only positions other views, is required: removing it from the
      // layout makes bind throw.
      id = ViewIds.guideline_1;
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = ViewIds.iv_listen;
      ImageView ivListen = rootView.findViewById(id);
      if (ivListen == null) {
        break missingId;
      }

      id = ViewIds.iv_radio;
      ImageView ivRadio = rootView.findViewById(id);
      if (ivRadio == null) {
        break missingId;
      }

      id = ViewIds.iv_spell_word;
      ImageView ivSpellWord = rootView.findViewById(id);
      if (ivSpellWord == null) {
        break missingId;
      }

      id = ViewIds.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = ViewIds.ll_head_info;
      ConstraintLayout llHeadInfo = rootView.findViewById(id);
      if (llHeadInfo == null) {
        break missingId;
      }

      id = ViewIds.mSwipeRefreshLayout;
      SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(id);
      if (mSwipeRefreshLayout == null) {
        break missingId;
      }

      id = ViewIds.rv_recyclerView;
      RecyclerView rvRecyclerView = rootView.findViewById(id);
      if (rvRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.stv_first_wrong;
      SuperTextView stvFirstWrong = rootView.findViewById(id);
      if (stvFirstWrong == null) {
        break missingId;
      }

      id = ViewIds.stv_wrong;
      SuperTextView stvWrong = rootView.findViewById(id);
      if (stvWrong == null) {
        break missingId;
      }

      // The same type rule as for the keyboard applies here: the id must resolve to a SpellingView
      // or the assignment throws ClassCastException.
      id = ViewIds.sv_spell;
      SpellingView svSpell = rootView.findViewById(id);
      if (svSpell == null) {
        break missingId;
      }

      id = ViewIds.tv_first_mean;
      TextView tvFirstMean = rootView.findViewById(id);
      if (tvFirstMean == null) {
        break missingId;
      }

      id = ViewIds.tv_first_title;
      TextView tvFirstTitle = rootView.findViewById(id);
      if (tvFirstTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_next;
      TextView tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      id = ViewIds.tv_pronunciation;
      TextView tvPronunciation = rootView.findViewById(id);
      if (tvPronunciation == null) {
        break missingId;
      }

      id = ViewIds.tv_second_mean;
      TextView tvSecondMean = rootView.findViewById(id);
      if (tvSecondMean == null) {
        break missingId;
      }

      id = ViewIds.tv_second_title;
      TextView tvSecondTitle = rootView.findViewById(id);
      if (tvSecondTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_words;
      TextView tvWords = rootView.findViewById(id);
      if (tvWords == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout root; other root types throw ClassCastException
      // here.
      return new ItemStudyListBinding((ConstraintLayout) rootView, clEnglishSelection,
          clPronunciation, clSpell, customKeyboard, guideline1, ivListen, ivRadio, ivSpellWord,
          line1, llHeadInfo, mSwipeRefreshLayout, rvRecyclerView, stvFirstWrong, stvWrong, svSpell,
          tvFirstMean, tvFirstTitle, tvNext, tvPronunciation, tvSecondMean, tvSecondTitle, tvWords);
    }
    // getResourceName turns the failing numeric id into its full resource name for the message,
    // and the failure surfaces as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
