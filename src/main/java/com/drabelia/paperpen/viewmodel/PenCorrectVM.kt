/*
 * Holds the state for correcting pen-and-paper work. The companion object is shared by every
 * instance and keeps the live dot stream, the one student's unsubmitted pen data, and a flag that
 * tells every screen to refresh after a correction. createOneData has to set penOneData before
 * correct() runs. correct() writes each paper's dot path to JSON, zips the files and uploads the
 * zip to OSS. It then passes the upload key and the page metadata to PenApi.sendWorkMessage.
 */
package com.drabelia.paperpen.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brasavia.common.config.Flags
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.TimeUtils
import com.drabelia.mkbase.utils.ZipUtil
import com.drabelia.paperpen.api.PenApi
import com.drabelia.paperpen.model.CorrectStudent
import com.drabelia.paperpen.model.Paper
import com.drabelia.paperpen.model.PenDataModel
import app.user.session.UserSession
import com.tqltech.tqlpencomm.bean.Dot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import java.io.File

class PenCorrectVM : ViewModel() {

    // 当前操作的练习
    var currentPaper: Paper? = null

    // 当前练习的完成用时
    var hwDuration: Int = 0
    /**
     * Sent as uploadType only outside teacher mode; in teacher mode correct() always sends 0.
     */
    var uploadType: Int = 1

    companion object {
        // 实时数据
        val stuDotLiveData: MutableLiveData<Dot?> =
            MutableLiveData<Dot?>()

        // 实时数据
        val realTimeDotFlow: MutableSharedFlow<Dot> = MutableSharedFlow<Dot>(
            Int.MAX_VALUE, 0
        )

        // 未提交的数据 单个笔芯
        // FIXME 这个笔只能记录一个学生，所以在切换学生的时候作业数据是被抹去
        val penOneData = MutableLiveData<PenDataModel?>()

        // 历史数据变更标记
        // 校正后通知所有地方刷新
        var paperpenCorrected = MutableLiveData<Boolean?>(false)

        /**
         * Unlike clearViewDotData, this removes every recorded paper from PaperPenVM by paper key,
         * user, student and class. It must read penOneData before it is set to null below, and it
         * uses LiveData.value, so call it on the main thread.
         */
        fun clearDotData() {
            penOneData.value?.papers?.let {
                it.keys.forEach { key ->
                    PaperPenVM.Companion.removePaper(
                        key,
                        UserSession.userId2,
                        penOneData.value?.student?.userId,
                        penOneData.value?.student?.classId
                    )
                }
            }
            stuDotLiveData.value = null
            penOneData.value = null
            realTimeDotFlow.resetReplayCache()
            PaperPenVM.Companion.realTimeDotFlow.resetReplayCache()
            PaperPenVM.Companion.currentPaper = null
        }

        /**
         * Resets only the view state and both replay caches. Papers already stored through
         * PaperPenVM are kept.
         */
        fun clearViewDotData() {
            penOneData.value = null
            PaperPenVM.Companion.realTimeDotFlow.resetReplayCache()
            PaperPenVM.Companion.currentPaper = null
            realTimeDotFlow.resetReplayCache()
            stuDotLiveData.value = null
        }

        /**
         * Replaces any existing pen data with an empty model for this student, which discards
         * unsubmitted dots for the previous one.
         */
        fun createOneData(student: CorrectStudent) {
            val data = PenDataModel()
            data.student = student
            penOneData.value = data
        }


    }

    fun getTempCorrectPaperFile(key: String): File {
        // Uses the text before the first underscore, so a key of "12_3" gives "12", and a key with
        // no underscore is used whole.
        val userId = key.split("_").firstOrNull() ?: "paper"
        val filePath =
            "${com.drabelia.mkbase.utils.AppContextHolder.context.cacheDir.absolutePath}/paper_pen/correct/${com.drabelia.mkbase.utils.TimeUtil.today()}/${userId}.json"
        // The dated directory is created here, so correct() can write files into it without
        // checking.
        com.drabelia.mkbase.utils.FileUtils.createParentDirs(filePath)
        return File(filePath)
    }

    fun clearPaperInfo() {
        currentPaper = null
        realTimeDotFlow.resetReplayCache()
    }

    /**
     * The penOneData parameter shadows the companion field. All file, upload and API work runs on
     * Dispatchers.IO, and progress callbacks are switched to Main.
     */
    suspend fun correct(penOneData: PenDataModel, progress: ((Float) -> Unit)? = null) {
        val student = penOneData.student
        withContext(Dispatchers.IO) {
            val files = ArrayList<File>()
            penOneData.papers.forEach {
                val paper = it.value
                // Only the parent directory of the temp file is used. Each paper is written there
                // as <key>.json, for example "12_3.json".
                val file = File(getTempCorrectPaperFile(it.key).parentFile, "${it.key}.json")
                file.writeText(paper.dotPath.toJson())
                files.add(file)
            }

            val zipFile = File.createTempFile("dotPath", ".zip")
            ZipUtil.zip(files, zipFile)
            // The JSON files are deleted once they are inside the zip. The zip itself is deleted
            // after the upload returns.
            files.forEach { file -> file.delete() }

            // The zip's MD5 goes into the object key, so the same content uploads to the same path
            // on the same day.
            val md5 = FileUtils.md5(zipFile)
            val flag = if (Flags.isTeacherMode()) "correct" else "answer"
            val key =
                "homework/penPaper/note/${TimeUtils.formatNow("yyyy/MM/dd/")}${UserSession.schoolId2}/${penOneData.student.userId}/${flag}_$md5.zip"
            // Each value from the upload is multiplied by 100 before it reaches the caller on the
            // main thread.
            OssHelper.uploadSuspend(key, zipFile.absolutePath, scope = this, progress = {
                withContext(Dispatchers.Main) {
                    progress?.invoke(it * 100)
                }
            })
            withContext(Dispatchers.Main) { progress?.invoke(100F) }
            zipFile.delete()

            val openapi = PenApi

            // Only codeKey, imageUrl and pageNumber of each paper are sent here, serialized to
            // JSON. The dots themselves are reached through the uploaded zip key.
            val dotPath = penOneData.papers.values.map { paper: Paper ->
                mapOf(
                    "codeKey" to paper.codeKey,
                    "imageUrl" to paper.imageUrl,
                    "pageNumber" to paper.pageNumber
                )
            }
            // 教师模式下不传用时，上传类型为0
            openapi.sendWorkMessage(
                if (Flags.isTeacherMode()) UserSession.userId2 else null,
                student.userId,
                student.classId,
                key,
                GsonUtil.toJson(dotPath),
                penOneData.relationId,
                penOneData.bookId,
                penOneData.papers.values.map { it.pageIndex },
                hwDuration = if (Flags.isTeacherMode()) null else hwDuration,
                uploadType = if (Flags.isTeacherMode()) 0 else uploadType,
                relationType = penOneData.relationType
            )
        }
    }
}
