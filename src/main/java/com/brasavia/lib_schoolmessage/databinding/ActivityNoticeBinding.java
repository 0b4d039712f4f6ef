/*
 * Binds the activity_notice layout. bind looks up the header, the read popup, the refresh list and
 * the subject popup by id, in that order, and returns a binding holding them plus the LinearLayout
 * root. The first lookup that returns null stops the search and raises an error naming that id, so
 * a layout missing any of the four never yields a partial binding.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.recyclerview.RefreshRecyclerView;
import com.brasavia.lib_schoolmessage.home.notice.view.NoticeReadPopView;
import com.brasavia.lib_schoolmessage.home.notice.view.SubjectPopView;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

public final class ActivityNoticeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final CommonHeaderView headerView;

    @NonNull
    public final NoticeReadPopView readPopView;

    @NonNull
    public final RefreshRecyclerView refreshView;

    @NonNull
    public final SubjectPopView subjectPopView;

    private ActivityNoticeBinding(@NonNull LinearLayout rootLayout, @NonNull CommonHeaderView headerView,
            @NonNull NoticeReadPopView readPopView, @NonNull RefreshRecyclerView refreshRecyclerView,
            @NonNull SubjectPopView subjectPopView) {
        this.rootLayout = rootLayout;
        this.headerView = headerView;
        this.readPopView = readPopView;
        this.refreshView = refreshRecyclerView;
        this.subjectPopView = subjectPopView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    /**
     * Inflation goes through bind, so the same missing-view check applies; root must be non-null
     * when attachToRoot is true.
     */
    @NonNull
    public static ActivityNoticeBinding inflateAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(LayoutIds.activity_notice, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * id is reassigned before each lookup, so after a break out of the labeled block it still
     * holds the id that failed. For example, with the header present and read_pop_view absent, id
     * equals ViewIds.read_pop_view and the message carries that resource name.
     */
    @NonNull
    public static ActivityNoticeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ViewIds.ch_header;
            CommonHeaderView headerView = (CommonHeaderView) rootView.findViewById(id);
            if (headerView == null) {
                break missingId;
            }

            id = ViewIds.read_pop_view;
            NoticeReadPopView readPopView = (NoticeReadPopView) rootView.findViewById(id);
            if (readPopView == null) {
                break missingId;
            }

            id = ViewIds.refreshView;
            RefreshRecyclerView refreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(id);
            if (refreshRecyclerView == null) {
                break missingId;
            }

            id = ViewIds.subject_pop_view;
            SubjectPopView subjectPopView = (SubjectPopView) rootView.findViewById(id);
            if (subjectPopView == null) {
                break missingId;
            }

            // Reached only when all four views were found; the cast requires the root to be a
            // LinearLayout.
            return new ActivityNoticeBinding((LinearLayout) rootView, headerView, readPopView,
                    refreshRecyclerView, subjectPopView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
