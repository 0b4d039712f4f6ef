/*
 * Inflates or wraps the wb_do_tiku_hw_smallques_stem layout, rooted in a FrameLayout. It checks
 * for a small-question container, a nested scroll view, answer and score texts, an image list and
 * a micro-lesson view. inflate creates the tree and passes it to bind. bind checks ten child ids
 * in a fixed order and throws with the first missing id's name. On success the binding holds only
 * the root, which getRoot returns. Several ids match the big-question stem binding, including
 * btn_moreQues, tv_score and layout_myanswer.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brasavia.lib_microlesson.view.MicroLessonView;
import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;

public final class WbDoTikuHwSmallquesStemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private WbDoTikuHwSmallquesStemBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnMoreQues, @NonNull MicroLessonView clMicroLesson,
      @NonNull RelativeLayout myAnswerLayout, @NonNull RecyclerView imageRecyclerView,
      @NonNull FrameLayout smallQuesWebView, @NonNull NestedScrollView svContent,
      @NonNull TextView tvMyAnswerTitle, @NonNull TextView tvObjAnswer, @NonNull TextView tvScore,
      @NonNull TextView tvSimQuesTip) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WbDoTikuHwSmallquesStemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbDoTikuHwSmallquesStemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent for layout params but never attaches there. addView runs only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(LayoutIds.wb_do_tiku_hw_smallques_stem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbDoTikuHwSmallquesStemBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be named in the exception.
    int id;
    // The order below fixes which id is reported. With sv_content and tv_score both absent, the
    // break after sv_content leaves id at sv_content, so that is the name in the exception.
    missingId: {
      id = IdRes2.btn_moreQues;
      Button btnMoreQues = rootView.findViewById(id);
      if (btnMoreQues == null) {
        break missingId;
      }

      id = IdRes2.cl_micro_lesson;
      MicroLessonView clMicroLesson = rootView.findViewById(id);
      if (clMicroLesson == null) {
        break missingId;
      }

      id = IdRes2.layout_myanswer;
      RelativeLayout myAnswerLayout = rootView.findViewById(id);
      if (myAnswerLayout == null) {
        break missingId;
      }

      id = IdRes2.recyclerViewImg;
      RecyclerView imageRecyclerView = rootView.findViewById(id);
      if (imageRecyclerView == null) {
        break missingId;
      }

      id = IdRes2.smallQuesWebView;
      FrameLayout smallQuesWebView = rootView.findViewById(id);
      if (smallQuesWebView == null) {
        break missingId;
      }

      id = IdRes2.sv_content;
      // The view at sv_content must be a NestedScrollView; another class fails the assignment with
      // ClassCastException, not the missing-view message.
      NestedScrollView svContent = rootView.findViewById(id);
      if (svContent == null) {
        break missingId;
      }

      id = IdRes2.tv_my_answer_title;
      TextView tvMyAnswerTitle = rootView.findViewById(id);
      if (tvMyAnswerTitle == null) {
        break missingId;
      }

      id = IdRes2.tv_obj_answer;
      TextView tvObjAnswer = rootView.findViewById(id);
      if (tvObjAnswer == null) {
        break missingId;
      }

      id = IdRes2.tv_score;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = IdRes2.tv_sim_ques_tip;
      TextView tvSimQuesTip = rootView.findViewById(id);
      if (tvSimQuesTip == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root. It is checked only after all ten children have been
      // found.
      return new WbDoTikuHwSmallquesStemBinding((FrameLayout) rootView, btnMoreQues, clMicroLesson,
          myAnswerLayout, imageRecyclerView, smallQuesWebView, svContent, tvMyAnswerTitle, tvObjAnswer,
          tvScore, tvSimQuesTip);
    }
    // getResourceName converts the int id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
