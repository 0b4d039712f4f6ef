/*
 * Confirm callback for the delete dialog, written as a Kotlin Function0 so the dialog helper can
 * run it. It deletes the clicked answer through the owning adapter.
 */
package com.brasavia.homework.dohomework.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

class DeleteConfirmAction implements Function0<Unit> {

    private final DeleteClickListener clickListener;

    DeleteConfirmAction(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Unit invoke() {
        clickListener.adapter.deleteAnswer(clickListener.bean);
        return null;
    }
}
