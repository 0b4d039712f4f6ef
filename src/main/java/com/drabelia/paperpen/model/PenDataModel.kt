/*
 * Collects one student's pen answers across pages. papers maps a codeKey to its Paper, and each
 * incoming dot goes to the matching page's dotPath. The book, duration, type and relation id
 * getters read the first paper in insertion order on every call, falling back to 0 or empty when
 * there are none. Pages must be added with getOrPut before addDot, because dots for an absent page
 * are dropped.
 */
package com.drabelia.paperpen.model

import androidx.annotation.Keep

import com.drabelia.paperpen.data.codeKeyOf
import com.drabelia.paperpen.data.isPenDown
import com.drabelia.paperpen.data.isPenMove
import com.drabelia.paperpen.data.isPenUp
import com.tqltech.tqlpencomm.bean.Dot

@Keep
class PenDataModel {
    /**
     * 当前作业的作业ID标识
     */
    var bookId: Int = 0
        get() {
            field = papers.values.firstOrNull()?.bookId ?: 0
            return field
        }
        private set

    /**
     * 当前作业的作答时长 单位：秒
     */
    var hwDuration = 0
        get() {
            field = papers.values.firstOrNull()?.hwDuration ?: 0
            return field
        }

    /**
     * 作业的类型
     */
    var relationType: Int = 0
        get() {
            field = papers.values.firstOrNull()?.relationType ?: 0
            return field
        }
        private set

    /**
     * 当前作业的作业标识
     */
    var relationId: String = ""
        get() {
            field = papers.values.firstOrNull()?.relationId ?: ""
            return field
        }
        private set

    /**
     * 当前作答人
     */
    var student: CorrectStudent = CorrectStudent()

    /**
     * 笔迹上传状态
     */
    var uploadState = UploadState.default

    /**
     * 笔迹上传进度
     */
    var uploadProgress = 0

    /**
     * 当前笔记的批注数据，按codeKey存放每一页
     */
    val papers = mutableMapOf<String, Paper>()

    /**
     * 记录当前视图被选中的页下标
     */
    var selectIndex = -1

    /**
     * 由作答人姓名和各页页码生成的标题
     */
    var title: String = ""
        get() {
            // Example: the default student with pages 1 and 2 gives "未知学生  1页，2页".
            field = "${student.userName}  ${papers.values.map { "${it.pageIndex}页" }.joinToString("，")}"
            return field
        }
        private set

    /**
     * Keeps the first Paper stored for a codeKey; a later paper with the same key is ignored and
     * the stored one is returned.
     */
    fun getOrPut(paper: Paper) = papers.getOrPut(paper.codeKey) { paper }

    fun addDot(dot: Dot) {
        papers[dot.codeKeyOf()]?.dotPath?.let {
            // A stroke list only starts at a down point; move or up dots arriving first are
            // discarded.
            if (it.isEmpty()) {
                if (dot.isPenDown()) it.add(dot)
            } else if (dot.isPenDown()) {
                when {
                    it.last().isPenMove() -> it.add(dot)
                    // 上一点为落笔或抬笔时，先把上一点标为抬笔再追加
                    it.last().isPenDown() || it.last().isPenUp() -> {
                        // The previous dot itself is retyped to up and appended again, closing the
                        // earlier stroke before the new down point.
                        it.add(it.last().apply { type = Dot.DotType.PEN_UP })
                        it.add(dot)
                    }
                }
            } else if (dot.isPenUp() || dot.isPenMove()) {
                when {
                    // 上一点为移动点时，先以落笔类型追加，再恢复原类型追加
                    it.last().isPenMove() -> {
                        val type = dot.type
                        it.add(dot.apply { this.type = Dot.DotType.PEN_DOWN })
                        dot.type = type
                        it.add(dot)
                    }
                    it.last().isPenDown() || it.last().isPenUp() -> it.add(dot)
                }
            }
        }
    }
}
