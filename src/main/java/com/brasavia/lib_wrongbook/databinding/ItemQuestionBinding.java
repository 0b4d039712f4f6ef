/*
 * Inflates or wraps the question list item and checks that its six required children are all
 * present before returning a binding. The children are a web-view container, two SuperTextViews
 * from the coorchice library, a count label, a divider and a touch area. Both inflate overloads
 * hand the inflated view to bind, which searches for the children in a fixed order and reports the
 * first one missing by resource name. getRoot exposes the item's ConstraintLayout to the caller
 * that adds it to a list.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;

public final class ItemQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  private ItemQuestionBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout flWebview,
      @NonNull SuperTextView tvAnalogy, @NonNull TextView tvQuestionCount,
      @NonNull SuperTextView tvReview, @NonNull View viewLine, @NonNull View viewMarkTouch) {
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by the addView below, not by the inflater, so that the returned
    // view is the item root that bind expects.
    View root = inflater.inflate(LayoutIds.item_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so it always names the child currently being searched for.
    int id;
    // The lookups run in a fixed order, and only the first failure is reported. If tv_analogy is
    // missing, id was last set to IdRes2.tv_analogy, and the four later children are never
    // searched.
    missingId: {
      id = IdRes2.fl_webview;
      FrameLayout flWebview = rootView.findViewById(id);
      if (flWebview == null) {
        break missingId;
      }

      id = IdRes2.tv_analogy;
      SuperTextView tvAnalogy = rootView.findViewById(id);
      if (tvAnalogy == null) {
        break missingId;
      }

      id = IdRes2.tv_question_count;
      TextView tvQuestionCount = rootView.findViewById(id);
      if (tvQuestionCount == null) {
        break missingId;
      }

      // tv_review must resolve to a SuperTextView. The assignment from findViewById is unchecked,
      // so a plain TextView under this ID would fail with ClassCastException.
      id = IdRes2.tv_review;
      SuperTextView tvReview = rootView.findViewById(id);
      if (tvReview == null) {
        break missingId;
      }

      id = IdRes2.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      id = IdRes2.view_mark_touch;
      View viewMarkTouch = rootView.findViewById(id);
      if (viewMarkTouch == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new ItemQuestionBinding((ConstraintLayout) rootView, flWebview, tvAnalogy,
          tvQuestionCount, tvReview, viewLine, viewMarkTouch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced, so callers
    // catching a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
