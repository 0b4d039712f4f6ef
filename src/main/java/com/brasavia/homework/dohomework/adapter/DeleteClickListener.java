/*
 * Click handler for an answer image's delete button. It asks for confirmation in a message dialog,
 * and on confirm DeleteConfirmAction calls the adapter's deleteAnswer with the bound answer.
 */
package com.brasavia.homework.dohomework.adapter;

import android.view.View;

import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.drabelia.mkbase.view.PopupDialogs;

class DeleteClickListener implements View.OnClickListener {

    /**
     * Package-private so that DeleteConfirmAction can reach the adapter and the bean through this
     * listener.
     */
    final HomeWorkQuestionItemImageViewAdapt adapter;
    final HomeWorkAnswerResBean bean;

    DeleteClickListener(HomeWorkQuestionItemImageViewAdapt adapter, HomeWorkAnswerResBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {

        PopupDialogs.showMessageDialog(adapter.context, "删除后不可恢复，确定删除吗？", "确定", new DeleteConfirmAction(this));

    }
}
