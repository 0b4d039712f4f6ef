/*
 * A confirmation popup that deletes a list of word ids through one HTTP request. selectAll decides
 * both the title text and the endpoint: cancelCollectWordUrl when true, setWordMasterStateUrl
 * otherwise. Confirming sends the student id and the comma-joined ids. On success it posts
 * "deleteWord" through WordCacheHelper and closes. On failure the error goes to handleError and
 * the dialog stays open.
 */
package com.brasavia.word.pop

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.word.adapter.WrongWordBookAdapter
import com.brasavia.word.api.WordApiUrls
import com.brasavia.word.helper.WordCacheHelper
import com.drabelia.mkbase.ext.handleError
import com.drabelia.mkbase.ext.isNotDisposed
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.utils.RxSchedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import razerdp.basepopup.BasePopupWindow

@SuppressLint("SetTextI18n")
class WordDeleteDialog(
    context: Context,
    mAdapter: WrongWordBookAdapter,
    private val wordList: ArrayList<String>,
    private val selectAll: Boolean
) : BasePopupWindow(context),View.OnClickListener {
    init {
        setPopupGravity(Gravity.CENTER)
        findViewById<TextView>(com.brasavia.word.ViewIds.tv_cancle).setOnClickListener(this)
        findViewById<TextView>(com.brasavia.word.ViewIds.tv_sure).setOnClickListener(this)
        val tv = findViewById<TextView>(com.brasavia.word.ViewIds.tv_delete_title)
        if(selectAll){
            tv.text = "确定删除选中的单词吗？"
        }else{
            tv.text = "确定删除选中的错词吗？"
        }
    }


    /**
     * Keeps the running request so that repeated taps on confirm can be ignored.
     */
    private var disposable: Disposable? = null


    private fun deleteWords(){
        // A second tap does nothing while the previous subscription is still live.
        if(disposable.isNotDisposed())return
        // For example, ["12", "34"] becomes "12,34".
        val wordIds = TextUtils.join(",",wordList)
        val request = RxHttpBuilder.factory.create(
            if(selectAll) WordApiUrls.cancelCollectWordUrl() else WordApiUrls.setWordMasterStateUrl()
        ).addParam("studentId", UserInfoHelper.getId2())
            .addParam("wordIds", wordIds)
            .asResponse2(Any::class.java)
            .compose(RxSchedulers.applySchedulers())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The message is posted before dismiss, so listeners are notified even though the
                // popup closes right after.
                WordCacheHelper.postMessage("deleteWord")
                dismiss()
            }, {
                // No dismiss here, so the user can tap confirm again or cancel.
                it.handleError()
            })
        disposable = request
    }

    override fun onClick(v: View) {
        when(v.id){
            com.brasavia.word.ViewIds.tv_sure -> deleteWords()
            com.brasavia.word.ViewIds.tv_cancle -> dismiss()
        }
    }

    fun showDialog() {
        super.showPopupWindow()
    }

    override fun onCreateContentView(): View {
        return createPopupById(com.brasavia.word.Layout.dialog_delete_word)
    }

}
