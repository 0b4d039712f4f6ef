/*
 * Keeps one shared, paged list of similar questions and loads more pages through RxJava HTTP
 * requests. A caller first sets the question context with setQuestionListBean, which resets the
 * page counter and clears the cached list. loadSimilarQues then picks a request by whether that
 * context is null and, if it is not, by its hwTypeCode. Each response advances the page and
 * appends its items to similarQuesItemModels in a map step; doOnNext then fills each item's
 * stuSimilarRecords with submission data, correct answers and a total score. The getters derived
 * from the context supply both request parameters and record fields, so the context must be set
 * before a load for them to apply.
 */
package com.brasavia.lib_wrongbook.analogy.listops

import android.text.TextUtils
import androidx.annotation.IntRange
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.lib_wrongbook.analogy.model.TiKuSimilarQuesItemModel
import com.brasavia.lib_wrongbook.analogy.model.TikuWebObjQuesModel
import com.brasavia.lib_wrongbook.api.WrongBookApi
import com.brasavia.lib_wrongbook.list.bean.QuestionListBean
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.utils.GsonUtil
import io.reactivex.Observable

/**
 * A Kotlin object, so the paging state and the cached list are a single process-wide copy shared
 * by all callers.
 */
object SimilarQuesManager {
    /**
     * Exposes the singleton as a static field, so Java callers can write
     * SimilarQuesManager.instance.
     */
    @JvmField
    val instance = this
    /**
     * Null means no homework question is selected; in that state loads go to the question-bank
     * endpoints and modeCode returns "107".
     */
    private var questionListBean: QuestionListBean? = null
    private var subjectId = ""
    private var bookId = ""
    private var chapter = ""
    /**
     * Holds every page appended since the last setQuestionListBean. The items are the same objects
     * that doOnNext later mutates, so records filled there are visible through this list.
     */
    val similarQuesItemModels = arrayListOf<TiKuSimilarQuesItemModel>()
    /**
     * Computed on each read, so it follows the latest setQuestionListBean call: "107" without a
     * context, "100" with one.
     */
    val modeCode: String
        get() = if (questionListBean == null) {
            "107"
        } else {
            "100"
        }
    /**
     * When the bean's hw_type_code is null, "101" matches neither "103" nor "104", so
     * requestRelatedQuesList falls to its default similar-question branch.
     */
    val hwTypeCode: String
        get() = questionListBean?.hw_type_code ?: "101"
    val workId: String
        get() = questionListBean?.work_id ?: ""
    val questionId2: String
        get() = questionListBean?.question_id ?: ""
    /**
     * Prefers the bean's subject_id and otherwise uses the private subjectId field.
     */
    val subjectId2: String
        get() = questionListBean?.subject_id ?: subjectId
    val teaId: String
        get() = questionListBean?.tea_id ?: ""
    /**
     * Next page number to request, counting from 1. setQuestionListBean resets it, and each page
     * received advances it by one.
     */
    private var page = 1

    /**
     * Clearing the list and resetting page together keeps the page number in line with what is
     * cached. For example, after two pages page is 3, and a new question restarts at 1.
     */
    fun setQuestionListBean(question: QuestionListBean?) {
        questionListBean = question
        page = 1
        similarQuesItemModels.clear()
    }

    /**
     * Returns null instead of throwing when index is past the last loaded item, for example index
     * 5 when only one 5-item page is loaded.
     */
    fun getSimilarQuesAt(@IntRange(from = 0) index: Int): TiKuSimilarQuesItemModel? {
        return similarQuesItemModels.getOrNull(index)
    }

    /**
     * 一页题目到达：页码前进，题目追加到已加载的列表
     */
    @JvmStatic
    fun onBrushPageLoaded(list: List<TiKuSimilarQuesItemModel>) = onPageLoaded(list)

    /**
     * Delegates to the same onPageLoaded step; the three entry points differ only in name.
     */
    @JvmStatic
    fun onRelativePageLoaded(list: List<TiKuSimilarQuesItemModel>) = onPageLoaded(list)

    @JvmStatic
    fun onTikuPageLoaded(list: List<TiKuSimilarQuesItemModel>) = onPageLoaded(list)

    /**
     * Increments page before appending, so a page with zero items still moves the counter on.
     */
    private fun onPageLoaded(list: List<TiKuSimilarQuesItemModel>) {
        page++
        similarQuesItemModels.addAll(list)
    }

    /**
     * 获取相似题目列表，未设置题目时获取题库题目列表
     */
    fun loadSimilarQues(): Observable<List<TiKuSimilarQuesItemModel>> {
        // Only the question-bank path works without a context; requestRelatedQuesList would
        // otherwise return an error.
        return if (questionListBean == null) {
            requestSimilarQuesList()
        } else {
            requestRelatedQuesList()
        }
    }

    /**
     * 获取题库数据
     */
    private fun requestSimilarQuesList(): Observable<List<TiKuSimilarQuesItemModel>> {
        // isPhaseOne only selects the endpoint. Both branches send the same parameters and ask for
        // five items per page.
        return (if (UserInfoHelper.isPhaseOne()) {
            RxHttpBuilder.get(WrongBookApi.brushQuestionListUrl())
                .addParam("userId", UserInfoHelper.getId2())
                .addParam("subjectId", subjectId)
                .addParam("bookId", bookId)
                .addParam("idList", chapter)
                .addParam("page", page.toString())
                .addParam("limit", "5")
        } else {
            RxHttpBuilder.get(WrongBookApi.exerciseQuestionListUrl())
                .addParam("userId", UserInfoHelper.getId2())
                .addParam("subjectId", subjectId)
                .addParam("bookId", bookId)
                .addParam("idList", chapter)
                .addParam("page", page.toString())
                .addParam("limit", "5")
        }).asList(TiKuSimilarQuesItemModel::class.java)
            .map {
                // Runs before doOnNext, so the page counter moves and the items are cached even if
                // the later filling step throws. For example, a response to page 1 leaves page at
                // 2 for the next call.
                page++
                similarQuesItemModels.addAll(it)
                it
            }
            .doOnNext {
                // Items whose stuSimilarRecords already carry a questionId count as submitted and
                // keep their stored record fields. All other items get the fields a submission
                // needs from the current context.
                for (i in it) {
                    // 是否已经提交
                    i.stuSimilarRecords.isSubmit = !TextUtils.isEmpty(i.stuSimilarRecords.questionId)
                    // 未提交则填充提交所需的数据
                    if (!i.stuSimilarRecords.isSubmit) {
                        // workId, questionId2 and teaId read the context getters, so with no
                        // context set they are empty strings here.
                        i.stuSimilarRecords.workId = workId
                        i.stuSimilarRecords.oldQuestionId = questionId2
                        i.stuSimilarRecords.questionId = i.queId
                        i.stuSimilarRecords.stuId = UserInfoHelper.getId2()
                        i.stuSimilarRecords.teaId = teaId
                        i.stuSimilarRecords.subjectId = subjectId2
                        // These !! calls throw when stuSimilarQues is null. Inside doOnNext,
                        // RxJava delivers that exception to the subscriber as onError.
                        i.stuSimilarRecords.typeId = i.stuSimilarQues!!.typeid.toString()
                        i.stuSimilarRecords.typeName = i.stuSimilarQues!!.typename
                    }
                    // 是否是客观题
                    if (i.isObjQues) {
                        // Gets one entry per sub-question, in qs order, so the JSON answer list
                        // lines up with sub-question indices.
                        val ansList = mutableListOf<String>()
                        // 计算得分
                        var scoreTotal = 0f
                        val tikuWebObjQuesModels = mutableListOf<TikuWebObjQuesModel>()
                        // Worked example: two sub-questions scored "2" and "3" give scoreTotal
                        // 5.0, which is stored as "5.0".
                        for ((index, q) in i.stuSimilarQues!!.qs.withIndex()) {
                            scoreTotal += q.score.toFloat()
                            // Per-sub-question answers are keyed by the index as a string ("0",
                            // "1", …). A missing or empty entry falls back to the record's single
                            // stuAnswer.
                            var stuAns = i.stuSimilarRecords.stuAnswerMap[index.toString()]
                            if (TextUtils.isEmpty(stuAns)) {
                                stuAns = i.stuSimilarRecords.stuAnswer
                            }
                            // 构造显示用的数据 TikuWebObjQuesModel
                            tikuWebObjQuesModels.add(
                                TikuWebObjQuesModel(i.stuSimilarQues, q, stuAns, i.stuSimilarRecords.isSubmit).apply {
                                    // With at most one sub-question, the display model takes the
                                    // whole question's HTML as its stem; with more, stem keeps
                                    // whatever the constructor set.
                                    if (i.stuSimilarQues!!.qs.size <= 1) {
                                        stem = i.stuSimilarQues!!.getRealHtml()
                                    }
                                }
                            )
                            // 答案字段
                            if (q.ans is String) {
                                // A non-String ans still adds an empty string, so the list length
                                // always equals qs.size.
                                ansList.add(q.ans.toString())
                            } else {
                                ansList.add("")
                            }
                        }
                        // qs 为小题，每个小题对应一条显示数据
                        i.questionWebModelList = tikuWebObjQuesModels
                        // 设置正确答案
                        i.stuSimilarRecords.answer = GsonUtil.jsonCreate(ansList)
                        // 总分
                        i.stuSimilarRecords.score = scoreTotal.toString()
                    }
                }
            }
    }

    /**
     * 根据作业类型获取相似题目
     */
    private fun requestRelatedQuesList(): Observable<List<TiKuSimilarQuesItemModel>> {
        // Guards direct calls; loadSimilarQues only reaches this method with a context set.
        if (questionListBean == null) {
            return Observable.error(Throwable("u mast init Question"))
        }
        return when {
            // For "103", items come from the relative-question endpoint. Their answers and score
            // are read from jyeooSimilarQues rather than computed from sub-questions.
            TextUtils.equals(hwTypeCode, "103") -> {
                RxHttpBuilder.get(WrongBookApi.relativeQuestionUrl())
                    .addParam("teaId", teaId)
                    .addParam("stuId", UserInfoHelper.getId2())
                    .addParam("subjectId", subjectId2)
                    .addParam("id", questionId2)
                    .addParam("page", page.toString())
                    .addParam("limit", "5")
                    .asList(TiKuSimilarQuesItemModel::class.java)
                    .map {
                        page++
                        similarQuesItemModels.addAll(it)
                        it
                    }
                    .doOnNext {
                        for (i in it) {
                            i.stuSimilarRecords.isSubmit = !TextUtils.isEmpty(i.stuSimilarRecords.questionId)
                            if (!i.stuSimilarRecords.isSubmit) {
                                i.stuSimilarRecords.workId = workId
                                i.stuSimilarRecords.oldQuestionId = questionId2
                                i.stuSimilarRecords.questionId = i.queId
                                i.stuSimilarRecords.stuId = UserInfoHelper.getId2()
                                i.stuSimilarRecords.teaId = teaId
                                i.stuSimilarRecords.subjectId = subjectId2
                                // Type fields come from the item itself here, not from
                                // stuSimilarQues as in the other two request paths.
                                i.stuSimilarRecords.typeId = i.typeid.toString()
                                i.stuSimilarRecords.typeName = i.typename
                            }
                            // 答案
                            i.stuSimilarRecords.answer = GsonUtil.jsonCreate(i.jyeooSimilarQues!!.Answers)
                            // 分数
                            i.stuSimilarRecords.score = i.jyeooSimilarQues!!.Score
                        }
                    }
            }
            // For "104", a single empty page is emitted without any request, so page and the
            // cached list stay unchanged.
            TextUtils.equals(hwTypeCode, "104") -> {
                Observable.just<List<TiKuSimilarQuesItemModel>>(ArrayList())
            }
            else -> RxHttpBuilder.get(WrongBookApi.similarQuestionUrl())
                .addParam("stuId", UserInfoHelper.getId2())
                .addParam("subId", subjectId2)
                .addParam("questionId", questionId2)
                .addParam("page", page.toString())
                .addParam("limit", "5")
                .asList(TiKuSimilarQuesItemModel::class.java)
                .map {
                    // Same caching step as the other paths. Note that this branch sends the
                    // subject as subId and the question as questionId, whereas the "103" branch
                    // sends subjectId and id.
                    page++
                    similarQuesItemModels.addAll(it)
                    it
                }
                .doOnNext {
                    for (i in it) {
                        i.stuSimilarRecords.isSubmit = !TextUtils.isEmpty(i.stuSimilarRecords.questionId)
                        if (!i.stuSimilarRecords.isSubmit) {
                            i.stuSimilarRecords.workId = workId
                            i.stuSimilarRecords.oldQuestionId = questionId2
                            i.stuSimilarRecords.questionId = i.queId
                            i.stuSimilarRecords.stuId = UserInfoHelper.getId2()
                            i.stuSimilarRecords.teaId = teaId
                            i.stuSimilarRecords.subjectId = subjectId2
                            i.stuSimilarRecords.typeId = i.stuSimilarQues!!.typeid.toString()
                            i.stuSimilarRecords.typeName = i.stuSimilarQues!!.typename
                        }
                        // 是否是客观题
                        if (i.isObjQues) {
                            val ansList = mutableListOf<String>()
                            // 计算得分
                            var scoreTotal = 0f
                            val tikuWebObjQuesModels = mutableListOf<TikuWebObjQuesModel>()
                            // Same per-sub-question scoring and answer collection as the
                            // question-bank path.
                            for ((index, q) in i.stuSimilarQues!!.qs.withIndex()) {
                                scoreTotal += q.score.toFloat()
                                var stuAns = i.stuSimilarRecords.stuAnswerMap[index.toString()]
                                if (TextUtils.isEmpty(stuAns)) {
                                    stuAns = i.stuSimilarRecords.stuAnswer
                                }
                                // 构造显示用的数据 TikuWebObjQuesModel
                                tikuWebObjQuesModels.add(
                                    TikuWebObjQuesModel(i.stuSimilarQues, q, stuAns, i.stuSimilarRecords.isSubmit)
                                        .apply {
                                            // The single-sub-question stem here is the raw html
                                            // field, whereas the question-bank path uses
                                            // getRealHtml().
                                            if (i.stuSimilarQues!!.qs.size <= 1) {
                                                stem = i.stuSimilarQues!!.html
                                            }
                                        }
                                )
                                // 答案字段
                                if (q.ans is String) {
                                    ansList.add(q.ans.toString())
                                } else {
                                    ansList.add("")
                                }
                            }
                            // qs 为小题，每个小题对应一条显示数据
                            i.questionWebModelList = tikuWebObjQuesModels
                            // 设置正确答案
                            i.stuSimilarRecords.answer = GsonUtil.jsonCreate(ansList)
                            // 总分
                            i.stuSimilarRecords.score = scoreTotal.toString()
                        }
                    }
                }
        }
    }
}
