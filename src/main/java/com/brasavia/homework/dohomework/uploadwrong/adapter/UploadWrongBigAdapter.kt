/*
 * Renders each big question as one row whose layout depends on the step type given at
 * construction. For "TYPE_DO_STEP_1" the row shows the title and the small questions' sort
 * numbers. For any other type it hands the item, info bean, type and select callback to an
 * embedded UploadWrongBigView.
 */
package com.brasavia.homework.dohomework.uploadwrong.adapter

import app.homework.base.IdRes
import app.layout.LayoutIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean
import com.brasavia.homework.dohomework.view.UploadWrongBigView

class UploadWrongBigAdapter(
    list: List<HomeWorkBigQuesBean>?,
    private val infoBean: HomeWorkInfoBean,
    private val type: String,
    private val selectCallBack: (() -> Unit)? = null
) : BaseQuickAdapter<HomeWorkBigQuesBean, BaseViewHolder>(LayoutIds.item_upload_wrong_big, list) {
    override fun convert(helper: BaseViewHolder, item: HomeWorkBigQuesBean) {
        // The two setGone calls use opposite conditions, so exactly one of the embedded view and
        // the plain question group is visible for each row.
        helper.setGone(IdRes.uw_big_view, type != "TYPE_DO_STEP_1")
            .setGone(IdRes.ll_question_group, type == "TYPE_DO_STEP_1")
        if (type == "TYPE_DO_STEP_1") {
            helper.setText(IdRes.tv_question_title, item.title)
                .setText(
                    IdRes.tv_question_content,
                    item.smallQuesList.joinToString(" , ") { smallBean -> smallBean.sort.toString() })
        } else {
            helper.getView<UploadWrongBigView>(IdRes.uw_big_view).apply {
                // The callback is set again on every bind because the holder's view can be reused
                // for another item.
                setSelectCallBack(this@UploadWrongBigAdapter.selectCallBack)
                bindData(
                    item,
                    infoBean,
                    type
                )
            }
        }
    }
}
