/*
 * Lists error types as rows, each showing its typeName with a checked or unchecked mark from its
 * isSelect flag.
 */
package com.brasavia.word.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.word.R
import com.brasavia.word.model.ErrorTypeModel

class WordErrorAdapter : BaseQuickAdapter<ErrorTypeModel, BaseViewHolder>(R.layout.item_word_error) {

    override fun convert(helper: BaseViewHolder, item: ErrorTypeModel) {
        helper.setText(R.id.tv_error_type, item.typeName)
            .setImageResource(
                R.id.iv_error_select,
                if (item.isSelect) R.drawable.choose_ed else R.drawable.choose
            )
    }
}
