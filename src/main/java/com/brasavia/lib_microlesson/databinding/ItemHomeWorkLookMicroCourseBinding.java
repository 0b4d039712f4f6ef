/*
 * Binds the item_home_work_look_micro_course layout, which is inflated straight into a parent
 * supplied by the caller rather than into a root of its own. bind checks stv_add_micro_course,
 * tv_micro_count and tv_micro_title in that order. It keeps the SuperTextView as a public field,
 * and the parent serves as the binding's root.
 */
package com.brasavia.lib_microlesson.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.brasavia.lib_microlesson.MicroLessonIds;
import com.brasavia.lib_microlesson.LayoutIds;

import java.util.Objects;

public final class ItemHomeWorkLookMicroCourseBinding implements ViewBinding {
    /**
     * Typed as plain View because bind accepts any view here without a cast; after inflate, this
     * is the parent ViewGroup.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final SuperTextView stvAddMicroCourse;

    private ItemHomeWorkLookMicroCourseBinding(@NonNull View rootView,
                                               @NonNull SuperTextView stvAddMicroCourse, @NonNull TextView tvMicroCount,
                                               @NonNull TextView tvMicroTitle) {
        this.rootView = rootView;
        this.stvAddMicroCourse = stvAddMicroCourse;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }


    @NonNull
    public static ItemHomeWorkLookMicroCourseBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing ID is reported.
        int id;
        missingId:
        {
            id = MicroLessonIds.stv_add_micro_course;
            SuperTextView stvAddMicroCourse = rootView.findViewById(id);
            if (stvAddMicroCourse == null) {
                break missingId;
            }

            id = MicroLessonIds.tv_micro_count;
            TextView tvMicroCount = rootView.findViewById(id);
            if (tvMicroCount == null) {
                break missingId;
            }

            id = MicroLessonIds.tv_micro_title;
            TextView tvMicroTitle = rootView.findViewById(id);
            if (tvMicroTitle == null) {
                break missingId;
            }

            // rootView is passed through without a cast, so any View whose tree holds the three
            // IDs can be bound.
            return new ItemHomeWorkLookMicroCourseBinding(rootView, stvAddMicroCourse,
                    tvMicroCount, tvMicroTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    @NonNull
    public static ItemHomeWorkLookMicroCourseBinding inflate(@NonNull LayoutInflater inflater,
                                                             @NonNull ViewGroup parent) {
        // A null parent fails here with a NullPointerException whose message is parent, before any
        // inflation happens. The two-argument inflate then adds the layout's contents to parent,
        // and bind searches parent for the three views.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(LayoutIds.item_home_work_look_micro_course, parent);
        return bind(parent);
    }

}
