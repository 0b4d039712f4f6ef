/*
 * Fetches the per-subject wrong-question figures for the current student and phase. It folds them
 * into one WrongQueState, delivered on the default schedulers.
 */
package com.brasavia.lib_wrongbook.data.repository

import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.lib_wrongbook.api.WrongBookApi
import com.brasavia.lib_wrongbook.main.bean.SubjectPieceBean
import com.brasavia.lib_wrongbook.main.bean.WrongQueState
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.utils.RxSchedulers
import io.reactivex.Observable

/**
 * 错题统计：由各科目的错题数、订正数合计而来
 */
object WrongQueStateRepository {

    fun getWrongQueState(): Observable<WrongQueState> {
        return RxHttpBuilder.get(WrongBookApi.subjectQuestionInfoUrl())
            .addParam("stuId", UserInfoHelper.getId())
            .addParam("phase", UserInfoHelper.getPhase())
            .asList(SubjectPieceBean::class.java)
            .map { list ->
                WrongQueState().apply {
                    // Sums across all subjects; an empty list leaves all three counts at zero.
                    totalCount = list.sumOf { it.totalErrorCount }
                    passCount = list.sumOf { it.errorPointCount }
                    // Derived rather than fetched: 30 in total with 12 passed leaves 18. It is set
                    // after the two sums so that it reads their results.
                    noPassCount = totalCount - passCount
                }
            }
            .compose(RxSchedulers.defaultSchedulers())
    }
}
