/*
 * Binds the fragment_word_error_report layout to typed view references. inflate builds the tree
 * and passes its root to bind, which resolves seven IDs in order. bind then either constructs the
 * binding or throws, naming the first missing ID. The recycler, header, submit text and wrong-word
 * text are kept as fields, while the two guidelines and the wrong-info text must be present but
 * are not stored.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brasavia.word.ViewIds;
import com.brasavia.word.Layout;
import com.brasavia.word.view.WordHeaderView;

public final class FragmentWordErrorReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to the ID eRecyclerView; headerView likewise comes from mWordHeaderView rather than
   * mHeaderView.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final WordHeaderView headerView;

  @NonNull
  public final TextView errorSubmit;

  @NonNull
  public final TextView wrongWord;

  private FragmentWordErrorReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull WordHeaderView headerView,
      @NonNull TextView errorSubmit, @NonNull TextView wrongInfo, @NonNull TextView wrongWord) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.headerView = headerView;
    this.errorSubmit = errorSubmit;
    this.wrongWord = wrongWord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWordErrorReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the root is added to it only when attachToParent is
    // true, and that happens before bind runs.
    View root = inflater.inflate(Layout.fragment_word_error_report, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires the root to be a ConstraintLayout for the cast below and all seven IDs, Guidelines
   * included, to resolve; if tv_wrong_info is absent, lookups stop there and tv_wrong_word is
   * never searched.
   */
  @NonNull
  public static FragmentWordErrorReportBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be named in the error.
    int id;
    missingId: {
      id = ViewIds.eRecyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.guideline_1;
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = ViewIds.guideline_2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = ViewIds.mWordHeaderView;
      WordHeaderView headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = ViewIds.tv_error_submit;
      TextView errorSubmit = rootView.findViewById(id);
      if (errorSubmit == null) {
        break missingId;
      }

      id = ViewIds.tv_wrong_info;
      TextView wrongInfo = rootView.findViewById(id);
      if (wrongInfo == null) {
        break missingId;
      }

      id = ViewIds.tv_wrong_word;
      TextView wrongWord = rootView.findViewById(id);
      if (wrongWord == null) {
        break missingId;
      }

      return new FragmentWordErrorReportBinding((ConstraintLayout) rootView, recyclerView,
          guideline1, guideline2, headerView, errorSubmit, wrongInfo, wrongWord);
    }
    // Reached only through a break, with id still set to the failed lookup, so the message carries
    // a name ending in id/tv_wrong_info in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentWordErrorReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }
}
