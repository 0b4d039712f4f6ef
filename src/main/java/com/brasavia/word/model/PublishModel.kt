/*
 * Groups lists of subjects, class levels and publishers. Each list starts as an empty ArrayList,
 * so it is never null before being filled. Only clazz_level_list is typed mutable, which allows
 * changes in place.
 */
package com.brasavia.word.model

class PublishModel {

    var subject: List<SubjectListBean> = ArrayList()
    var clazz_level_list: MutableList<ClazzLevelListBean> = ArrayList()
    var all_publisher_list: List<AllPublishListBean> = ArrayList()

    class SubjectListBean {
        var subjectId: String = ""
        var subjectName: String = ""
    }

    class ClazzLevelListBean {
        var name: String = ""
        var clazz_level: String = ""

    }

    class AllPublishListBean {
        var grade: String = ""
        var subject: String = ""
        var publisher_id: String = ""
        var publisher_name: String = ""
        var clazzType: String = ""

    }
}
