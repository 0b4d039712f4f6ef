/*
 * Inflates or wraps the study question item layout and confirms that it holds an image view, a
 * header container and three question text views. inflate inflates with attach off, adds the root
 * to the given parent if asked, and passes it to bind. bind checks the five ids in order and
 * returns a binding around the ConstraintLayout root, or throws naming the first missing one.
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
import androidx.viewbinding.ViewBinding;

import com.brasavia.word.Layout;
import com.brasavia.word.ViewIds;

public final class ItemStudyQuesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only reachable from bind, after every lookup has succeeded.
   */
  private ItemStudyQuesBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivChoose,
      @NonNull ConstraintLayout llHeadInfo, @NonNull TextView tvQuesFirst,
      @NonNull TextView tvQuesSecond, @NonNull TextView tvQuesWord) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStudyQuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStudyQuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the parent must be non-null, since the root is added to it right
    // after inflation.
    View root = inflater.inflate(Layout.item_study_ques, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStudyQuesBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A missing iv_choose is reported even if later ids are also absent, because the first null
    // lookup breaks out at once.
    missingId: {
      id = ViewIds.iv_choose;
      ImageView ivChoose = rootView.findViewById(id);
      if (ivChoose == null) {
        break missingId;
      }

      id = ViewIds.ll_head_info;
      ConstraintLayout llHeadInfo = rootView.findViewById(id);
      if (llHeadInfo == null) {
        break missingId;
      }

      id = ViewIds.tv_ques_first;
      TextView tvQuesFirst = rootView.findViewById(id);
      if (tvQuesFirst == null) {
        break missingId;
      }

      id = ViewIds.tv_ques_second;
      TextView tvQuesSecond = rootView.findViewById(id);
      if (tvQuesSecond == null) {
        break missingId;
      }

      id = ViewIds.tv_ques_word;
      TextView tvQuesWord = rootView.findViewById(id);
      if (tvQuesWord == null) {
        break missingId;
      }

      return new ItemStudyQuesBinding((ConstraintLayout) rootView, ivChoose, llHeadInfo,
          tvQuesFirst, tvQuesSecond, tvQuesWord);
    }
    // Runs only after a break; id holds the failed lookup, which is resolved to its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
