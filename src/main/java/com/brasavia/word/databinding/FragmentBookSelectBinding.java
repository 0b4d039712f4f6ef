/*
 * Turns the fragment_book_select layout into a typed binding object and exposes six of its views
 * as public fields. These are the empty-state layout, two TagView rows, the header, the
 * RecyclerView and the SwipeRefreshLayout that wraps it. bind looks up nine ids in turn and throws
 * with the first missing one's resource name. Only when all nine are found does it call the
 * constructor, which copies the chosen views into the fields.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.word.ViewIds;
import com.brasavia.word.Layout;
import com.brasavia.word.view.TagView;
import com.brasavia.word.view.WordHeaderView;

public final class FragmentBookSelectBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under the cl_empty id; a caller can toggle its visibility to show the empty state.
     */
    @NonNull
    public final ConstraintLayout emptyLayout;

    /**
     * Filled from the ll_grade id, which is a TagView despite its prefix.
     */
    @NonNull
    public final TagView gradeTags;

    @NonNull
    public final WordHeaderView headerView;

    /**
     * The RecyclerView found under the mRefreshView id.
     */
    @NonNull
    public final RecyclerView refreshView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Filled from the ll_press id. The field is declared after swipeRefreshLayout but is assigned
     * in the constructor's parameter order.
     */
    @NonNull
    public final TagView pressTags;

    /**
     * Assigns six of the ten arguments to fields. selectLayout, imageView2 and textView6 are
     * required by bind but not kept. gradeTags and pressTags are adjacent TagView parameters, so
     * swapping them in the bind call would compile yet swap the two fields.
     */
    private FragmentBookSelectBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull ConstraintLayout emptyLayout, @NonNull LinearLayout selectLayout,
                                      @NonNull ImageView imageView2, @NonNull TagView gradeTags,
                                      @NonNull TagView pressTags, @NonNull WordHeaderView headerView,
                                      @NonNull RecyclerView refreshView,
                                      @NonNull SwipeRefreshLayout swipeRefreshLayout,
                                      @NonNull TextView textView6) {
        this.rootView = rootView;
        this.emptyLayout = emptyLayout;
        this.gradeTags = gradeTags;
        this.pressTags = pressTags;
        this.headerView = headerView;
        this.refreshView = refreshView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBookSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBookSelectBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching returns the layout root for bind.
        // Attaching happens only when asked, and then needs a non-null parent.
        View root = inflater.inflate(Layout.fragment_book_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBookSelectBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block, leaving its id for the error message.
        int id;
        missingId:
        {
            id = ViewIds.cl_empty;
            ConstraintLayout clEmpty = rootView.findViewById(id);
            if (clEmpty == null) {
                break missingId;
            }

            // In this layout cl_select is a LinearLayout, whereas the dialog_begin_ques binding
            // reads the same id as a ConstraintLayout. Each lookup's type must match the view in
            // its own layout.
            id = ViewIds.cl_select;
            LinearLayout clSelect = rootView.findViewById(id);
            if (clSelect == null) {
                break missingId;
            }

            id = ViewIds.imageView2;
            ImageView imageView2 = rootView.findViewById(id);
            if (imageView2 == null) {
                break missingId;
            }

            // findViewById is generic, so the assignment performs an unchecked cast. A view with
            // this id that is not a TagView fails with ClassCastException here rather than with
            // the missing-view error.
            id = ViewIds.ll_grade;
            TagView llGrade = rootView.findViewById(id);
            if (llGrade == null) {
                break missingId;
            }

            id = ViewIds.ll_press;
            TagView llPress = rootView.findViewById(id);
            if (llPress == null) {
                break missingId;
            }

            id = ViewIds.mHeaderView;
            WordHeaderView mHeaderView = rootView.findViewById(id);
            if (mHeaderView == null) {
                break missingId;
            }

            id = ViewIds.mRefreshView;
            RecyclerView mRefreshView = rootView.findViewById(id);
            if (mRefreshView == null) {
                break missingId;
            }

            id = ViewIds.mSwipeRefreshLayout;
            SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(id);
            if (mSwipeRefreshLayout == null) {
                break missingId;
            }

            id = ViewIds.textView6;
            TextView textView6 = rootView.findViewById(id);
            if (textView6 == null) {
                break missingId;
            }

            // The arguments follow the constructor's order. For example, llGrade lands in
            // gradeTags and llPress in pressTags.
            return new FragmentBookSelectBinding((ConstraintLayout) rootView, clEmpty, clSelect,
                    imageView2, llGrade, llPress, mHeaderView, mRefreshView, mSwipeRefreshLayout,
                    textView6);
        }
        // id still holds the last id assigned before the break, which is the view whose lookup
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
