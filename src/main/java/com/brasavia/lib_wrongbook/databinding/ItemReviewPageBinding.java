/*
 * Binds the review page item, whose root is a RelativeLayout holding a web-view container, two
 * answer rows, an answer RecyclerView, an expand toggle and an answer count. inflate creates the
 * layout and passes it to bind, which resolves each of the six children by ID in turn. bind stops
 * at the first one not found and throws with that child's resource name. Only the root is kept,
 * through getRoot.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;

public final class ItemReviewPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  private ItemReviewPageBinding(@NonNull RelativeLayout root, @NonNull FrameLayout flWebview,
      @NonNull LinearLayout llAnswerInfo, @NonNull LinearLayout llGraspChoose,
      @NonNull RecyclerView rvAnswerList, @NonNull SuperTextView stvExpandAnswer,
      @NonNull TextView tvAnswerCount) {
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemReviewPageBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent and no attachment, so the returned root is left
    // standalone for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReviewPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value as the page's own RelativeLayout.
    // Attaching here would make the inflater return the parent, and the lookups in bind would then
    // start from the wrong view.
    View root = inflater.inflate(LayoutIds.item_review_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReviewPageBinding bind(@NonNull View rootView) {
    // Carries the ID of the child being searched for, which the code after the block turns into
    // the error message.
    int id;
    missingId: {
      id = IdRes2.fl_webview;
      FrameLayout flWebview = rootView.findViewById(id);
      if (flWebview == null) {
        break missingId;
      }

      id = IdRes2.ll_answer_info;
      LinearLayout llAnswerInfo = rootView.findViewById(id);
      if (llAnswerInfo == null) {
        break missingId;
      }

      id = IdRes2.ll_grasp_choose;
      LinearLayout llGraspChoose = rootView.findViewById(id);
      if (llGraspChoose == null) {
        break missingId;
      }

      // rv_answer_list must be an androidx RecyclerView. The assignment is unchecked, and a view
      // of another class under this ID would throw ClassCastException.
      id = IdRes2.rv_answer_list;
      RecyclerView rvAnswerList = rootView.findViewById(id);
      if (rvAnswerList == null) {
        break missingId;
      }

      id = IdRes2.stv_expand_answer;
      SuperTextView stvExpandAnswer = rootView.findViewById(id);
      if (stvExpandAnswer == null) {
        break missingId;
      }

      id = IdRes2.tv_answer_count;
      TextView tvAnswerCount = rootView.findViewById(id);
      if (tvAnswerCount == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed, which requires the root element to be a
      // RelativeLayout.
      return new ItemReviewPageBinding((RelativeLayout) rootView, flWebview, llAnswerInfo,
          llGraspChoose, rvAnswerList, stvExpandAnswer, tvAnswerCount);
    }
    // For example, if ll_grasp_choose is absent, both earlier children resolved and the message
    // names ll_grasp_choose.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
