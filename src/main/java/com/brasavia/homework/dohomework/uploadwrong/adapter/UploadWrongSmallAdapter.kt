/*
 * Shows a big question's small questions as numbered chips. A chip is drawn red when its smallId
 * is in the big question's selectSmallList and white otherwise. toggleSelect edits that list on
 * the bean itself, so the selection lives in the model rather than in the adapter. bindBigQues
 * must run before any bind or toggle.
 */
package com.brasavia.homework.dohomework.uploadwrong.adapter

import android.graphics.Color
import app.homework.base.IdRes
import app.layout.LayoutIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean
import com.drabelia.mkbase.ext.parseColor

class UploadWrongSmallAdapter :
    BaseQuickAdapter<HomeWorkSmallQuesBean, BaseViewHolder>(LayoutIds.item_upload_wrong_small) {

    /**
     * Because this is lateinit, convert or toggleSelect throws if bindBigQues has not yet been
     * called.
     */
    private lateinit var bigQues: HomeWorkBigQuesBean

    override fun convert(helper: BaseViewHolder, item: HomeWorkSmallQuesBean) {
        val superTextView = helper.setText(IdRes.stv_small_title, item.sort.toString())
            .getView<SuperTextView>(IdRes.stv_small_title)

        // The chip colour is worked out again on every bind from the shared list, so rebinding
        // always reflects the current selection.
        if (bigQues.selectSmallList.contains(item.smallId)) {
            superTextView.setSolid(parseColor("#F56C6C"))
            superTextView.setStrokeColor(parseColor("#DE6854"))
            superTextView.setTextColor(Color.WHITE)
        } else {
            superTextView.setSolid(Color.WHITE)
            superTextView.setStrokeColor(parseColor("#EFEFEF"))
            superTextView.setTextColor(Color.parseColor("#A6AAB4"))
        }
    }

    /**
     * The index i must be the adapter position of the chip with this smallId, because only that
     * item is redrawn. Calling it twice with the same id removes the id again.
     */
    fun toggleSelect(smallId: String, i: Int) {
        if (bigQues.selectSmallList.contains(smallId)) {
            bigQues.selectSmallList.remove(smallId)
        } else {
            bigQues.selectSmallList.add(smallId)
        }
        notifyItemChanged(i)
    }

    fun bindBigQues(bigQues: HomeWorkBigQuesBean) {
        this.bigQues = bigQues
        // The big question is stored before replaceData so that the convert calls it triggers read
        // the new selection list.
        replaceData(bigQues.smallQuesList)
    }
}
