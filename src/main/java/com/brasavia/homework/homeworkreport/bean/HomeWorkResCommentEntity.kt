/*
 * Describes one image or audio resource together with its comment JSON.
 */
package com.brasavia.homework.homeworkreport.bean

import com.drabelia.mkbase.utils.GsonUtil

class HomeWorkResCommentEntity(
    //2：图片，3：音频
    var resType: Int,
    var title: String,
    var url: String,
    var comment: String = "",
    var duration: Int = 0,
) {
    var commentBean: HomeWorkCommentBean? = null
        get() {
            if (null == field) {
                // The parse runs once and is cached, so a later change to comment is not reparsed;
                // unparseable text yields an empty bean.
                field = GsonUtil.fromJson(comment, HomeWorkCommentBean::class.java) ?: HomeWorkCommentBean()
            }
            return field
        }

    /**
     * Degrees added by the pager's rotateItem, in steps of 90.
     */
    var rotation = 0f
    fun isImage() = resType == 2 || resType == 8
    fun isAudio() = resType == 3 || resType == 9
}
