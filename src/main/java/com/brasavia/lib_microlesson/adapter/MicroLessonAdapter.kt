/*
 * Binds each MicroLessonModel into one list row, showing its title, creation time and teacher
 * name.
 */
package com.brasavia.lib_microlesson.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.lib_microlesson.LayoutIds
import com.brasavia.lib_microlesson.MicroLessonIds
import com.brasavia.lib_microlesson.model.MicroLessonModel

class MicroLessonAdapter : BaseQuickAdapter<MicroLessonModel, BaseViewHolder>(LayoutIds.item_mirco_lesson) {
    override fun convert(helper: BaseViewHolder, item: MicroLessonModel) {
        // setGone shows the teacher name only when it is non-empty. The time keeps only the first
        // 16 characters of createTime, so createTime must be at least 16 long or substring throws.
        helper.setText(MicroLessonIds.tv_work_title, item.title)
                .setGone(MicroLessonIds.tv_tea_name, item.teaName.isNotEmpty())
                .setText(MicroLessonIds.tv_micro_create_time, item.createTime.substring(0, 16))
                .setText(MicroLessonIds.tv_tea_name, item.teaName)
    }
}
