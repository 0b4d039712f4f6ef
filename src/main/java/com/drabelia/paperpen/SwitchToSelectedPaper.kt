/*
 * Shows the paper picked from penOneData's list. It follows the same switch path as dot
 * processing: a different book only updates currentPaper, the same page does nothing, and
 * otherwise it loads the image, sets the page as current, and redraws history and stored dots.
 * Unlike dot processing, it does not upload a note or start a timer.
 */
package com.drabelia.paperpen

import com.brasavia.common.config.ApiUrls
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.paperpen.data.codeKeyOf
import com.drabelia.paperpen.viewmodel.PenCorrectVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 切换到当前选中的本子：加载底图，并显示历史笔迹。
 */
internal suspend fun PaperPenCorrectFragment.switchToSelectedPaper() {
    val papers = PenCorrectVM.Companion.penOneData.value ?: return
    // An index of -1 or one past the end returns early; with 3 papers, indexes 0 to 2 pass.
    if (papers.selectIndex >= papers.papers.values.size || papers.selectIndex == -1) {
        return
    }
    // The index selects from the map's values in iteration order.
    val findSelectPaper = papers.papers.values.toList().get(papers.selectIndex)
    //如果当前选择的列表和原来行的本子不一致
    if (getPenCorrectVmOf().currentPaper != null && getPenCorrectVmOf().currentPaper?.bookId != findSelectPaper.bookId){
        // A different book only updates currentPaper, without loading the image.
        ToastUtils.show("切换本子，暂未处理。")
        getPenCorrectVmOf().currentPaper = PenCorrectVM.Companion.penOneData.value?.getOrPut(findSelectPaper)
        return
    }
    // The page is already displayed, so there is nothing to redo.
    if (getPenCorrectVmOf().currentPaper?.codeKey == findSelectPaper.codeKey) {
        return
    }

    // The leading slash is stripped so that the host join does not produce a double slash.
    findSelectPaper.url =findSelectPaper.url.removePrefix("/")
    bindingOf().touchView.paintView.clear()

    bindingOf().touchView.setImage(ApiUrls.withDefaultHost(findSelectPaper.url), "", 0f)
    // If the load fails, currentPaper keeps its old value, so selecting this page again retries.
    if (!bindingOf().touchView.awaitTouchViewImageLoaded(timeoutMs = 3000L)){
        ToastUtils.show("图片加载失败")
        return
    }
    // Computed before currentPaper is replaced; true only on the first page shown.
    val firstIn = getPenCorrectVmOf().currentPaper == null
    getPenCorrectVmOf().currentPaper = PenCorrectVM.Companion.penOneData.value?.getOrPut(findSelectPaper)

    //历史的笔记高清点阵地址不为空，则需要进行显示
    if (findSelectPaper.strokeUrl.isNotEmpty()) {
        //加载历史笔数据
        loadHistoryNetDotData(findSelectPaper.strokeUrl, findSelectPaper.codeKey, firstIn)
    }
    // Stored dots are replayed on the main thread, and only dots carrying this page's key are
    // drawn.
    if (getPenCorrectVmOf().currentPaper?.dotPath?.isNotEmpty() == true) {
        withContext(Dispatchers.Main){
            getPenCorrectVmOf().currentPaper?.dotPath?.forEach lit@{ dot ->
                //需要过滤笔记
                if (findSelectPaper.codeKey != dot.codeKeyOf()) {
                    return@lit
                }
                handleDot(dot = dot, fakePen = false)
            }
        }
    }

}
