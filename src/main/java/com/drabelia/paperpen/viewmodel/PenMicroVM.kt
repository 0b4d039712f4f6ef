/*
 * Holds process-wide state for pen-and-paper micro homework in the companion object. The flags,
 * the current lesson, the returned answers and the subject id live there. Instances keep only the
 * current paper. clearDotData stops recording and empties both this flow and PaperPenVM's flow.
 * clearHomeWorkData drops the lesson and the answers.
 */
package com.drabelia.paperpen.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brasavia.common.data.entities.HomeWorkLesson
import com.drabelia.paperpen.model.Paper
import com.tqltech.tqlpencomm.bean.Dot
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * 作业微机
 *
 */
class PenMicroVM : ViewModel() {


    companion object {
        //是否是学生端笔纸联动
        var isPaperPen:Boolean=false
        //是否是我的作业笔纸联动
        var isPaperPenWork:Boolean=false
        var typeId: Int =0

        var hyType:Int = 0
        // 实时数据
        val realTimeDotFlow: MutableSharedFlow<Dot> = MutableSharedFlow(Int.MAX_VALUE, 0)

        // 是否记录数据
        val recordMicroData: MutableLiveData<Boolean?> = MutableLiveData(false)

        //是否是从报告进入
        var fromReport: Boolean = false

        // 当前作业信息
        var lesson: HomeWorkLesson? = null

        // 回传的作答
        var studentAnswer = listOf<String>()

        // 学科id
        var subjectId: String = ""

        /**
         * Sets LiveData.value, so it must be called on the main thread.
         */
        fun clearDotData() {
            recordMicroData.value = false
            realTimeDotFlow.resetReplayCache()
            PaperPenVM.Companion.realTimeDotFlow.resetReplayCache()
            PaperPenVM.Companion.currentPaper = null
        }

        fun clearHomeWorkData() {
            studentAnswer = listOf()
            lesson = null
        }
    }


    // 当前操作的练习
    private var currentPaper: Paper? = null


    /**
     * The flow is in the companion object, so resetting it here also empties the replay for every
     * other instance.
     */
    fun clearPaperInfo() {
        realTimeDotFlow.resetReplayCache()
        currentPaper = null
    }

    fun getCurrentPaper(): Paper? {
        return this.currentPaper
    }

    fun setCurrentPaper(currentPaper: Paper?) {
        this.currentPaper = currentPaper
    }

}
