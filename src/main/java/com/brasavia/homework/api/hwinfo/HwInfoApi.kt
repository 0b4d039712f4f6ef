/*
 * Wraps student homework endpoints as static Rx calls that each build a GET request, parse the
 * response into a model and emit one value. Every request shows a loading indicator, and all but
 * the autonomy-work creation also switch schedulers. The two student-homework lookups differ only
 * in how the work is identified and share the same field-by-field copy into HomeWorkListBean. The
 * autonomy calls pass the parsed object through unchanged. No state is kept between calls, and the
 * student id is read from UserInfoHelper when a request is built.
 */
package com.brasavia.homework.api.hwinfo

import com.brasavia.common.config.WebPath
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.homework.api.AutoHwInfo
import com.brasavia.homework.api.StuHwInfoModel
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.RxTransformer
import io.reactivex.Observable

class HwInfoApi {

    companion object {

        /**
         * Looks up one student homework record by its shwId and copies the server's fields into a
         * HomeWorkListBean, so callers never see the raw StuHwInfoModel.
         */
        fun getStuHwInfo(shwId: String): Observable<HomeWorkListBean> {
            return MkHttp.get(WebPath.url + "/homework/stuhomework/getStuHwInfo")
                .add("shwId", shwId)
                .asResponse(StuHwInfoModel::class.java)
                .compose(RxTransformer.showLoading())
                .compose(RxTransformer.switchSchedulers())
                .flatMap {
                    // A fresh bean is built for each response, and fields not assigned below keep
                    // the bean's own defaults. The server's id becomes shwId while workid maps
                    // separately to workId, so the two identifiers stay distinct.
                    val model = HomeWorkListBean()
                    model.shwId = it.id
                    model.workTitle = it.work_title
                    model.teaId = it.teaid
                    model.bankId = it.bankid
                    model.bankName = it.bank_name
                    model.hwType = it.hw_type
                    model.hwTypeCode = it.hw_type_code
                    model.objOrSub = it.obj_or_sub
                    model.totalScore = it.total_score
                    model.firstType = it.first_type
                    model.sendTime = it.hw_send_time
                    model.sendTimeStamp = it.endTimeStamp
                    model.anwserTime = it.anwser_time
                    model.anwserTimeStamp = it.anwserTimeStamp
                    model.endTime = it.end_time
                    model.endTimeStamp = it.endTimeStamp
                    model.isAutoSubmit = it.is_auto_submit
                    model.isRepulse = it.isRepulse
                    model.correctType = it.correct_type
                    model.correctState = it.correct_state
                    // total_rank is turned into its string form because totalLevel takes text, so
                    // a rank of 2 becomes "2".
                    model.totalLevel = it.total_rank.toString()
                    model.isSubmit = it.issubmit
                    model.classId = it.classid
                    model.isPublishAnswer = it.isPublishAnswer
                    model.isRevise = it.isRevise
                    model.reviseState = it.revise_state
                    model.workId = it.workid
                    Observable.just(model)
                }
        }

        /**
         * Uses the same mapping as getStuHwInfo, but finds the record by workId together with the
         * id that UserInfoHelper.getUserId() returns when the request is built, instead of by
         * shwId.
         */
        fun getStuSingleWorkInfo(workId:String): Observable<HomeWorkListBean> {
            return MkHttp.get(WebPath.url + "/homework/stuhomework/getStuSingleWorkInfo")
                    .add("stuId", UserInfoHelper.getUserId())
                    .add("workId", workId)
                    .asResponse(StuHwInfoModel::class.java)
                    .compose(RxTransformer.showLoading())
                    .compose(RxTransformer.switchSchedulers())
                    .flatMap {
                        // Kept field for field in step with the copy in getStuHwInfo; a new field
                        // must be copied in both places for the two lookups to return equal beans.
                        val model = HomeWorkListBean()
                        model.shwId = it.id
                        model.workTitle = it.work_title
                        model.teaId = it.teaid
                        model.bankId = it.bankid
                        model.bankName = it.bank_name
                        model.hwType = it.hw_type
                        model.hwTypeCode = it.hw_type_code
                        model.objOrSub = it.obj_or_sub
                        model.totalScore = it.total_score
                        model.firstType = it.first_type
                        model.sendTime = it.hw_send_time
                        model.sendTimeStamp = it.endTimeStamp
                        model.anwserTime = it.anwser_time
                        model.anwserTimeStamp = it.anwserTimeStamp
                        model.endTime = it.end_time
                        model.endTimeStamp = it.endTimeStamp
                        model.isAutoSubmit = it.is_auto_submit
                        model.isRepulse = it.isRepulse
                        model.correctType = it.correct_type
                        model.correctState = it.correct_state
                        model.totalLevel = it.total_rank.toString()
                        model.isSubmit = it.issubmit
                        model.classId = it.classid
                        model.isPublishAnswer = it.isPublishAnswer
                        model.isRevise = it.isRevise
                        model.reviseState = it.revise_state
                        model.workId = it.workid
                        Observable.just(model)
                    }
        }


        /**
         * Reads an autonomy homework by shwId and emits the parsed AutoHwInfo as is, since the
         * trailing flatMap only re-wraps each value.
         */
        fun getAutoHwInfo(
                shwId: String
        ): Observable<AutoHwInfo> {
            return MkHttp.get(WebPath.url + "/learningmachine/learnautonomy/getStuAutonomyWorkInfo")
                .add("shwId", shwId)
                .asResponse(AutoHwInfo::class.java)
                .compose(RxTransformer.showLoading())
                .compose(RxTransformer.switchSchedulers())
                .flatMap { Observable.just(it) }
        }


        /**
         * Calls the same endpoint as getAutoHwInfo but parses the payload directly into
         * HomeWorkListBean, without the manual copy used by the student lookups.
         */
        fun getAutonomyWorkInfo(
            shwId: String
        ): Observable<HomeWorkListBean> {
            return MkHttp.get(WebPath.url + "/learningmachine/learnautonomy/getStuAutonomyWorkInfo")
                .add("shwId", shwId)
                .asResponse(HomeWorkListBean::class.java)
                .compose(RxTransformer.showLoading())
                .compose(RxTransformer.switchSchedulers())
                .flatMap { Observable.just(it) }
        }

        /**
         * Asks the server to create an autonomy work for the current student from a node, a
         * resource and two integer labels, and emits the reply parsed as a String.
         */
        fun createAutonomyWork(
            nodeId: String,
            firstLabel: Int,
            secondLabel: Int,
            resourceId: String
        ): Observable<String> {
            return MkHttp.get(WebPath.url + "/learningmachine/learnautonomy/createAutonomyWork")
                .run {
                    add("stuId", UserInfoHelper.getUserId())
                    add("nodeId", nodeId)
                    add("resourceId", resourceId)
                    // Labels are sent as decimal text, so a firstLabel of 3 goes out as "3".
                    add("firstLabel", firstLabel.toString())
                    add("secondLabel", secondLabel.toString())
                    // asResponseTry is used here instead of asResponse, and only the loading
                    // transformer is composed, with no scheduler switch in this chain.
                    asResponseTry(String::class.java)
                        .compose(RxTransformer.showLoading())
                        .flatMap { Observable.just(it) }
                }
        }

    }

}
