/*
 * Inflates or wraps the wb_do_tiku_hw_bigques_stem layout, whose root is a RelativeLayout. Under
 * it sit a big-question container, a small-question pager, an image list, answer, score and title
 * texts, a micro-lesson view and a title group. inflate builds the tree and passes it to bind.
 * bind requires eighteen child views, checked in a fixed order, and throws naming the first absent
 * id. On success, twelve of the views become public fields and getRoot returns the RelativeLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brasavia.lib_microlesson.view.MicroLessonView;
import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;
import com.brasavia.lib_wrongbook.view.CanScrollIn2ViewPager;

public final class WbDoTikuHwBigquesStemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MicroLessonView clMicroLesson;

  /**
   * A ConstraintLayout Group sets the visibility of the views it references together, yet it is
   * found by id like any other view.
   */
  @NonNull
  public final Group groupTitle;

  @NonNull
  public final FrameLayout layoutBigQues;

  /**
   * This field is filled from the id layout_myanswer, not from an id matching its name.
   */
  @NonNull
  public final RelativeLayout myAnswerLayout;

  /**
   * Filled from layout_smallQues.
   */
  @NonNull
  public final ConstraintLayout smallQuesLayout;

  /**
   * Filled from recyclerViewImg.
   */
  @NonNull
  public final RecyclerView imageRecyclerView;

  /**
   * The view at smallViewPager must be a CanScrollIn2ViewPager, or the assignment in bind fails
   * with ClassCastException before the null check.
   */
  @NonNull
  public final CanScrollIn2ViewPager smallViewPager;

  /**
   * Filled from switchlayout, with a lower-case l.
   */
  @NonNull
  public final RelativeLayout switchLayout;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvObjAnswer;

  @NonNull
  public final TextView tvSimQuesTip;

  @NonNull
  public final TextView tvTitle;

  private WbDoTikuHwBigquesStemBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout bigQuesWebView, @NonNull Button btnMoreQues,
      @NonNull MicroLessonView clMicroLesson, @NonNull Group groupTitle,
      @NonNull FrameLayout layoutBigQues, @NonNull RelativeLayout myAnswerLayout,
      @NonNull ConstraintLayout smallQuesLayout, @NonNull RecyclerView imageRecyclerView,
      @NonNull CanScrollIn2ViewPager smallViewPager,
      @NonNull RelativeLayout switchLayout, @NonNull TextView tvIndex,
      @NonNull TextView tvMyAnswerTitle, @NonNull TextView tvObjAnswer, @NonNull TextView tvScore,
      @NonNull TextView tvSimQuesTip, @NonNull TextView tvTitle, @NonNull View viewBg,
      @NonNull View vH) {
    this.rootView = rootView;
    this.clMicroLesson = clMicroLesson;
    this.groupTitle = groupTitle;
    this.layoutBigQues = layoutBigQues;
    this.myAnswerLayout = myAnswerLayout;
    this.smallQuesLayout = smallQuesLayout;
    this.imageRecyclerView = imageRecyclerView;
    this.smallViewPager = smallViewPager;
    this.switchLayout = switchLayout;
    this.tvIndex = tvIndex;
    this.tvObjAnswer = tvObjAnswer;
    this.tvSimQuesTip = tvSimQuesTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WbDoTikuHwBigquesStemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbDoTikuHwBigquesStemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. Attaching happens below, and only when
    // asked, which requires a non-null parent.
    View root = inflater.inflate(LayoutIds.wb_do_tiku_hw_bigques_stem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbDoTikuHwBigquesStemBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be named in the exception.
    int id;
    // The lookup order decides which id a failure reports. For example, if both group_title and
    // tv_score are missing, the break after group_title fires first, so the message names
    // group_title and the later lookups never run.
    missingId: {
      // The id is bigQuesWebView, but it is looked up as a FrameLayout, so any FrameLayout at that
      // id satisfies bind.
      id = IdRes2.bigQuesWebView;
      FrameLayout bigQuesWebView = rootView.findViewById(id);
      if (bigQuesWebView == null) {
        break missingId;
      }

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

      id = IdRes2.group_title;
      Group groupTitle = rootView.findViewById(id);
      if (groupTitle == null) {
        break missingId;
      }

      id = IdRes2.layout_bigQues;
      FrameLayout layoutBigQues = rootView.findViewById(id);
      if (layoutBigQues == null) {
        break missingId;
      }

      id = IdRes2.layout_myanswer;
      RelativeLayout myAnswerLayout = rootView.findViewById(id);
      if (myAnswerLayout == null) {
        break missingId;
      }

      id = IdRes2.layout_smallQues;
      ConstraintLayout smallQuesLayout = rootView.findViewById(id);
      if (smallQuesLayout == null) {
        break missingId;
      }

      id = IdRes2.recyclerViewImg;
      RecyclerView imageRecyclerView = rootView.findViewById(id);
      if (imageRecyclerView == null) {
        break missingId;
      }

      id = IdRes2.smallViewPager;
      CanScrollIn2ViewPager smallViewPager = rootView.findViewById(id);
      if (smallViewPager == null) {
        break missingId;
      }

      id = IdRes2.switchlayout;
      RelativeLayout switchLayout = rootView.findViewById(id);
      if (switchLayout == null) {
        break missingId;
      }

      id = IdRes2.tv_index;
      TextView tvIndex = rootView.findViewById(id);
      if (tvIndex == null) {
        break missingId;
      }

      // tv_my_answer_title, tv_score, view_bg and view_h, like bigQuesWebView and btn_moreQues,
      // must be present for bind to return, though the binding exposes no field for them.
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

      id = IdRes2.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // view_bg and view_h are typed as plain View, so any widget class at those ids passes.
      id = IdRes2.view_bg;
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      id = IdRes2.view_h;
      View vH = rootView.findViewById(id);
      if (vH == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException here, after all child checks have passed.
      return new WbDoTikuHwBigquesStemBinding((RelativeLayout) rootView, bigQuesWebView, btnMoreQues,
          clMicroLesson, groupTitle, layoutBigQues, myAnswerLayout, smallQuesLayout,
          imageRecyclerView, smallViewPager, switchLayout, tvIndex, tvMyAnswerTitle, tvObjAnswer,
          tvScore, tvSimQuesTip, tvTitle, viewBg, vH);
    }
    // getResourceName yields the full package:type/entry name of the id that failed.
    // Resources.NotFoundException results if the id is not known.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
