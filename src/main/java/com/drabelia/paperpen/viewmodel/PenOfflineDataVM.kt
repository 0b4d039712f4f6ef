/*
 * Tracks offline pen-data uploads. The companion object holds the shared upload state, the
 * progress, and an unbounded replay flow of offline dots. clearDotData restores the defaults. Each
 * instance keeps only the current paper.
 */
package com.drabelia.paperpen.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.drabelia.paperpen.model.Paper
import com.drabelia.paperpen.model.UploadState
import com.tqltech.tqlpencomm.bean.Dot
import kotlinx.coroutines.flow.MutableSharedFlow

class PenOfflineDataVM : ViewModel() {

    companion object {

        // 整个上传过程的状态
        val penOffLineDataState = MutableLiveData(UploadState.default)

        // 上传进度
        val penOffLineDataProgress = MutableLiveData(0)

        // 离线笔迹数据
        val penDataFlow: MutableSharedFlow<Dot> = MutableSharedFlow(Int.MAX_VALUE, 0)

        /**
         * Uses postValue, so it is safe to call from a background thread, but the reset values
         * reach observers later on the main thread.
         */
        fun clearDotData() {
            penDataFlow.resetReplayCache()
            // 回归默认
            penOffLineDataState.postValue(UploadState.default)
            penOffLineDataProgress.postValue(0)
        }
    }

    // 当前操作的练习
    var currentPaper: Paper? = null

    // 清空页面信息
    fun clearPaperInfo() {
        currentPaper = null
    }
}
