/*
 * Inflates the fragment_list layout and verifies four required children, one of which is an
 * included title bound by ItemSelectTitleViewBinding. bind looks them up in order:
 * cl_select_title, common_title, mRecyclerView and mSwipeRefreshLayout. At the first one not
 * found, it throws a NullPointerException naming it. Only the root LinearLayout is stored.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;

public final class FragmentListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The nested binding and the child views arrive already checked, yet only the root is kept.
     */
    private FragmentListBinding(@NonNull LinearLayout rootView, @NonNull ItemSelectTitleViewBinding clSelectTitle, @NonNull CommonHeaderView commonTitle, @NonNull RecyclerView mRecyclerView, @NonNull SwipeRefreshLayout mSwipeRefreshLayout) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentListBinding inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.fragment_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return FragmentListBinding.bind(root);
    }

    @NonNull
    public static FragmentListBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = IdRes2.cl_select_title;
            final View clSelectTitle = rootView.findViewById(id);
            if (clSelectTitle != null) {
                // The nested bind runs as soon as the included view is found, before the other
                // three lookups, and receives that included view as its own root.
                final ItemSelectTitleViewBinding binding_clSelectTitle = ItemSelectTitleViewBinding
                        .bind(clSelectTitle);

                id = IdRes2.common_title;
                final CommonHeaderView commonTitle = rootView.findViewById(id);
                if (commonTitle != null) {
                    id = IdRes2.mRecyclerView;
                    final RecyclerView mRecyclerView = rootView.findViewById(id);
                    if (mRecyclerView != null) {
                        id = IdRes2.mSwipeRefreshLayout;
                        final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(id);
                        if (mSwipeRefreshLayout != null) {
                            // The root must be a LinearLayout for this cast to succeed.
                            return new FragmentListBinding((LinearLayout) rootView,
                                    binding_clSelectTitle,
                                    commonTitle, mRecyclerView, mSwipeRefreshLayout);
                        }
                    }
                }
            }
        }
        // Example: with cl_select_title and common_title found but mRecyclerView missing, id
        // equals IdRes2.mRecyclerView and the message carries its resource name.
        final String missingId;
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateView(inflater, null, false);
    }
}
