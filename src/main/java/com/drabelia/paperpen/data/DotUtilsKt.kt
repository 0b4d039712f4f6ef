/*
 * Extension helpers that read a pen Dot's page identity, combined position and stroke type, so
 * callers can group dots by page and hit-test them against a Paper.
 */
package com.drabelia.paperpen.data

import com.drabelia.paperpen.model.Paper
import com.drabelia.paperpen.util.UnitConverter
import com.tqltech.tqlpencomm.bean.Dot

val Dot.pageKey: String get() = "${SectionID}_${OwnerID}_${BookID}_$PageID"

val Dot.xPosition get() = UnitConverter.combineParts(x, fx)

val Dot.yPosition get() = UnitConverter.combineParts(y, fy)

/**
 * A null paper or a missing submit rectangle gives false.
 */
fun Dot.isInSubmitArea(paper: Paper?) = paper?.submitRect?.contains(xPosition, yPosition) ?: false

fun Dot.isPenDown() = type == Dot.DotType.PEN_DOWN

fun Dot.isPenMove() = type == Dot.DotType.PEN_MOVE

/**
 * The range includes both ends, 0 and 125; PaperPenHelper.P uses it to split live dots between
 * PenCorrectVM and PaperPenVM.
 */
val Dot.isValidPage get() = PageID in 0..125

fun Dot.isPenUp() = type == Dot.DotType.PEN_UP
