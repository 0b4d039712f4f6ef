/*
 * Extension checks that classify pen dots. codeKeyOf, codeKey and toPaperKey all return the dot's
 * pageKey. Each boolean check combines isValidDot with isValidPage, isPenDown or isInSubmitArea.
 * belongsToPaper and isSplitDot both reduce to isInSubmitArea, so they agree for any dot and
 * paper.
 */
package com.drabelia.paperpen.data

import com.drabelia.paperpen.model.Paper
import com.tqltech.tqlpencomm.bean.Dot

/*
 * 点的分类：纸上的每一页由点阵里的地址（区号、拥有者、本号、页号）区分。
 * 页号 0..125 是编码卡（学生码等），其余页是作业纸。
 */

/** 点所在页的编码，与作业纸的 codeKey 相同，例如 "1_2_3_200" */
fun Dot.codeKeyOf(): String = pageKey

val Dot.codeKey: String get() = codeKeyOf()

/** 查询作业纸用的键 */
fun Dot.toPaperKey(): String = codeKeyOf()

/** 力度不小于 0、本号和页号不为负的点才有效 */
fun Dot.isValidDot(): Boolean = force >= 0 && BookID >= 0 && PageID >= 0

/** 学生码：写在编码卡上的点 */
val Dot.isStudentCode: Boolean get() = isValidPage

/** 写在作业纸上的点 */
fun Dot.isPaperPenDot(): Boolean = isValidDot() && !isValidPage

/** 点在编码卡上的点 */
fun Dot.isPaperCodeDot(): Boolean = isValidDot() && isStudentCode

/** 一笔的落笔点带着所在页的编码，用来查学生或作业纸 */
val Dot.isCodeDot: Boolean get() = isValidDot() && isPenDown()

/** 点落在作业纸自己的框（提交区）内 */
fun belongsToPaper(dot: Dot, paper: Paper?): Boolean = dot.isInSubmitArea(paper)

/** 在提交区落笔即提交 */
fun isSubmitDot(dot: Dot): Boolean = dot.isPenDown()

/** 提交区的点只作分隔，结束当前一份作答 */
fun isSplitDot(dot: Dot, paper: Paper?): Boolean = dot.isInSubmitArea(paper)
