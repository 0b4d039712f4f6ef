/*
 * Gives typed access to the views of the word settings screen, built from
 * Layout.fragment_word_setting. The inflate overloads build the tree and hand its root to bind.
 * bind looks up fifteen child views by id and throws on the first one missing, calling the private
 * constructor only when all are found. The constructor keeps six of those views as public fields
 * plus the root, so the rest are only checked for presence.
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

public final class FragmentWordSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCollectWord;

  @NonNull
  public final ConstraintLayout clWrongWord;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final TextView tvLearnDay;

  @NonNull
  public final TextView tvLearnWord;

  @NonNull
  public final TextView tvName;

  /**
   * Receives the views in bind's lookup order and stores only the root and the six public fields,
   * so a binding always comes from a complete layout.
   */
  private FragmentWordSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCollectWord, @NonNull ConstraintLayout clHeader,
      @NonNull ConstraintLayout clUserInfo, @NonNull ConstraintLayout clWrongWord,
      @NonNull ImageView imgArrow, @NonNull ImageView imgCollectArrow,
      @NonNull ImageView ivCollectWord, @NonNull ImageView ivHeader,
      @NonNull ImageView ivWrongWord, @NonNull TextView tvCollectTitle,
      @NonNull TextView tvLearnDay, @NonNull TextView tvLearnWord,
      @NonNull TextView tvName, @NonNull TextView tvTitle, @NonNull View view1) {
    this.rootView = rootView;
    this.clCollectWord = clCollectWord;
    this.clWrongWord = clWrongWord;
    this.ivHeader = ivHeader;
    this.tvLearnDay = tvLearnDay;
    this.tvLearnWord = tvLearnWord;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWordSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it. parent
   * is still passed to inflate so the root gets layout params suited to it.
   */
  @NonNull
  public static FragmentWordSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.fragment_word_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  /**
   * Example: if cl_userInfo is absent, the first two lookups succeed and id is left at
   * ViewIds.cl_userInfo, so the thrown message names that id. A layout missing several views
   * reports only the earliest one in this order.
   */
  @NonNull
  public static FragmentWordSettingBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.cl_collect_word;
      ConstraintLayout clCollectWord = rootView.findViewById(id);
      if (clCollectWord == null) {
        break missingId;
      }

      id = ViewIds.cl_header;
      ConstraintLayout clHeader = rootView.findViewById(id);
      if (clHeader == null) {
        break missingId;
      }

      id = ViewIds.cl_userInfo;
      ConstraintLayout clUserInfo = rootView.findViewById(id);
      if (clUserInfo == null) {
        break missingId;
      }

      id = ViewIds.cl_wrong_word;
      ConstraintLayout clWrongWord = rootView.findViewById(id);
      if (clWrongWord == null) {
        break missingId;
      }

      id = ViewIds.img_arrow;
      ImageView imgArrow = rootView.findViewById(id);
      if (imgArrow == null) {
        break missingId;
      }

      id = ViewIds.img_collect_arrow;
      ImageView imgCollectArrow = rootView.findViewById(id);
      if (imgCollectArrow == null) {
        break missingId;
      }

      id = ViewIds.iv_collect_word;
      ImageView ivCollectWord = rootView.findViewById(id);
      if (ivCollectWord == null) {
        break missingId;
      }

      id = ViewIds.iv_header;
      ImageView ivHeader = rootView.findViewById(id);
      if (ivHeader == null) {
        break missingId;
      }

      id = ViewIds.iv_wrong_word;
      ImageView ivWrongWord = rootView.findViewById(id);
      if (ivWrongWord == null) {
        break missingId;
      }

      id = ViewIds.tv_collect_title;
      TextView tvCollectTitle = rootView.findViewById(id);
      if (tvCollectTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_learn_day;
      TextView tvLearnDay = rootView.findViewById(id);
      if (tvLearnDay == null) {
        break missingId;
      }

      id = ViewIds.tv_learn_word;
      TextView tvLearnWord = rootView.findViewById(id);
      if (tvLearnWord == null) {
        break missingId;
      }

      id = ViewIds.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // view1 is looked up as plain View, so any view class carrying this id passes the check.
      id = ViewIds.view1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if bind is handed a root of another
      // type.
      return new FragmentWordSettingBinding((ConstraintLayout) rootView, clCollectWord, clHeader,
          clUserInfo, clWrongWord, imgArrow, imgCollectArrow, ivCollectWord, ivHeader, ivWrongWord,
          tvCollectTitle, tvLearnDay, tvLearnWord, tvName, tvTitle, view1);
    }
    // Reached only after a break, when id names the missing view. getResourceName converts it to a
    // readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
