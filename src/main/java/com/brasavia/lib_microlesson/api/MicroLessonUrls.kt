/*
 * Builds the two list endpoint URLs by appending fixed paths to the session host prefix, which is
 * read again on each call.
 */
package com.brasavia.lib_microlesson.api

import app.user.session.AppSession

object MicroLessonUrls {
    fun getStudentListUrl(): String {
        return AppSession.getRelHostHasPrefix() + "/homework/stuhomework/getStuQuesMicroCourseList"
    }

    fun getCommonListUrl(): String {
        return AppSession.getRelHostHasPrefix() + "/homework/teahomework/getCommonQuesMicroCourseList"
    }
}
