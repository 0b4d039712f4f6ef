/*
 * Binds the feedback layout's views for typed access. Both inflate methods inflate
 * activity_feedback and pass its root to bind. bind looks up six required children by id in a
 * fixed order and either builds the binding or throws NullPointerException naming the first id it
 * did not find. Because the constructor is private, every instance comes from bind, so all fields
 * are non-null once it returns.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.CommonHeaderView;
import com.jlwx.student.R;

/**
 * Binding for activity_feedback: the header, the opinion text with its counter, the image grid
 * with its counter and the submit button.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot. bind casts the layout root to LinearLayout, so a
   * root of any other type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonHeaderView commonHeaderView;

  @NonNull
  public final EditText edtOpinion;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvImageCount;

  @NonNull
  public final TextView tvOpinionCount;

  @NonNull
  public final TextView tvSubmit;

  private ActivityFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull CommonHeaderView commonHeaderView, @NonNull EditText edtOpinion,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvImageCount,
      @NonNull TextView tvOpinionCount, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.commonHeaderView = commonHeaderView;
    this.edtOpinion = edtOpinion;
    this.recyclerView = recyclerView;
    this.tvImageCount = tvImageCount;
    this.tvOpinionCount = tvOpinionCount;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view separately, because inflating with attach set
    // to true would return the parent instead of the layout root. attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup record its id and jump past the constructor to
    // the throw below. Only when all six views are found does the method return.
    missingId: {
      CommonHeaderView commonHeaderView = rootView.findViewById(R.id.common_header_view);
      if (commonHeaderView == null) {
        id = R.id.common_header_view;
        break missingId;
      }
      EditText edtOpinion = rootView.findViewById(R.id.edt_opinion);
      if (edtOpinion == null) {
        id = R.id.edt_opinion;
        break missingId;
      }
      RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        id = R.id.recyclerView;
        break missingId;
      }
      TextView tvImageCount = rootView.findViewById(R.id.tv_image_count);
      if (tvImageCount == null) {
        id = R.id.tv_image_count;
        break missingId;
      }
      TextView tvOpinionCount = rootView.findViewById(R.id.tv_opinion_count);
      if (tvOpinionCount == null) {
        id = R.id.tv_opinion_count;
        break missingId;
      }
      TextView tvSubmit = rootView.findViewById(R.id.tv_submit);
      if (tvSubmit == null) {
        id = R.id.tv_submit;
        break missingId;
      }
      return new ActivityFeedbackBinding((LinearLayout) rootView, commonHeaderView, edtOpinion,
          recyclerView, tvImageCount, tvOpinionCount, tvSubmit);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
