/*
 * Takes a dot from the pen, finds the paper page it belongs to and starts the homework timer for
 * it. If the page differs from the one shown, it loads the page's background image, records the
 * page as current in the view model, and then draws any history strokes and stored dots.
 * currentPaper in PenCorrectVM is the state that decides whether any of this work is done again.
 */
package com.drabelia.paperpen

import app.user.session.UserSession
import com.brasavia.common.config.ApiUrls
import com.drabelia.mkbase.ext.handleError
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.paperpen.data.codeKeyOf
import com.drabelia.paperpen.data.isValidDot
import com.drabelia.paperpen.viewmodel.PenCorrectVM
import com.tqltech.tqlpencomm.bean.Dot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 处理笔输出的点：找到所属的本子，并切换显示。
 */
internal suspend fun PaperPenCorrectFragment.processDot(dot: Dot) {
    // Invalid dots are dropped before any lookup or UI work.
    if (!dot.isValidDot()) {
        return
    }
    val student = PenCorrectVM.Companion.penOneData.value?.student
    // A null result, which includes a failure reported to the error callback, ends processing at
    // the next line.
    val findPaper = getPaperPenVmOf().getOrPutPaper(dot.codeKeyOf(),
        UserSession.userId2, student?.userId, student?.classId) { throwable ->
        throwable.handleError()
    }
    findPaper ?: return
    // The book id is joined directly with the page key; for example, book "B1" and key "K2" give
    // "B1K2".
    bookId = "${findPaper.bookId}${findPaper.codeKey}"
    startHomeworkTimerOf(bookId, findPaper.hwDuration, findPaper)
    // A dot from a different book only switches currentPaper; no image is loaded and nothing is
    // drawn.
    if (getPenCorrectVmOf().currentPaper != null) {
        if (getPenCorrectVmOf().currentPaper?.bookId != findPaper.bookId) {
            ToastUtils.show("切换本子，暂未处理。")
            getPenCorrectVmOf().currentPaper = PenCorrectVM.Companion.penOneData.value?.getOrPut(findPaper)
            return
        }
    }
    // If the page is already shown, this dot needs no reload.
    if (getPenCorrectVmOf().currentPaper?.codeKey == findPaper.codeKey) {
        return
    }
    // This runs while the previous page is still displayed, before the canvas is cleared and the
    // new image is set.
    uploadNoteImageFor()
    // A leading slash is removed before the host is added; for example, "/img/a.png" becomes
    // "img/a.png".
    findPaper.url =findPaper.url.removePrefix("/")
    bindingOf().touchView.paintView.clear()

    bindingOf().touchView.setImage(ApiUrls.withDefaultHost(findPaper.url), "", 0f)
    // The wait lasts up to 3000 ms. On failure currentPaper is left unchanged, so a later dot for
    // this page passes the key check and tries again.
    if (!bindingOf().touchView.awaitTouchViewImageLoaded(timeoutMs = 3000L)){
        ToastUtils.show("图片加载失败")
        return
    }
    // This must be read before the assignment below; it is true only when no page was current
    // before.
    val firstIn = getPenCorrectVmOf().currentPaper == null
    getPenCorrectVmOf().currentPaper = PenCorrectVM.Companion.penOneData.value?.getOrPut(findPaper)

    //历史的笔记高清点阵地址不为空，则需要进行显示
    if (findPaper.strokeUrl.isNotEmpty()) {
        //加载历史笔数据
        loadHistoryNetDotData(findPaper.strokeUrl, findPaper.codeKey, firstIn)
    }
    // Stored dots are replayed on the main thread, and any dot whose key belongs to another page
    // is skipped.
    if (getPenCorrectVmOf().currentPaper?.dotPath?.isNotEmpty() == true) {
        withContext(Dispatchers.Main){
            getPenCorrectVmOf().currentPaper?.dotPath?.forEach lit@{ dot ->
                //需要过滤笔记
                if (findPaper.codeKey != dot.codeKeyOf()) {
                    return@lit
                }
                handleDot(dot = dot, fakePen = false)
            }
        }
    }
}
