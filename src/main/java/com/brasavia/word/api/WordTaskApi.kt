/*
 * Wraps word-task endpoints as suspend functions that must run inside a coroutine. Each one builds
 * an RxHttpBuilder for a URL from WordApiUrls and adds form parameters, usually the current
 * student's id from UserInfoHelper plus the caller's arguments. It then awaits the response
 * through awaitObject. awaitObject picks whichever request kind the builder produced and pairs it
 * with one of three empty parser subclasses declared at the bottom, one per request kind, all
 * typed to the value the call returns. It throws IllegalStateException when the builder yields no
 * request.
 */
package com.brasavia.word.api

import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.word.model.BookInfoModel
import com.brasavia.word.model.BookLessonModel
import com.brasavia.word.model.BookStatisticModel
import com.brasavia.word.model.CollectStateModel
import com.brasavia.word.model.PublishModel
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.http.ResponseParser
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.http.asAwaitable

import j.d_2

/**
 * Stateless. User identity is read from UserInfoHelper inside each apply block, so every request
 * carries whoever is logged in at the moment of the call.
 */
object WordTaskApi {
    /**
     * 取消收藏
     */
    suspend fun cancelCollectWord(word: String?): Any =
        RxHttpBuilder.create(WordApiUrls.cancelCollectWordUrl()).apply {
            // The word argument is sent under the key wordIds here, while collectWord sends it
            // under wordId.
            this.addParam("studentId", UserInfoHelper.getId2())
            this.addParam("wordIds", word)
        }.awaitObject(CancelCollectWordGetType(), CancelCollectWordPostFormType(), CancelCollectWordBodyType())

    /**
     * 收藏
     */
    suspend fun collectWord(word: String?): Any =
        RxHttpBuilder.create(WordApiUrls.collectWordUrl()).apply {
            this.addParam("studentId", UserInfoHelper.getId2())
            this.addParam("wordId", word)
        }.awaitObject(CollectWordGetType(), CollectWordPostFormType(), CollectWordBodyType())

    /**
     * 获取课本信息
     */
    suspend fun getBookInfo(clazzLevel: String?, subjectId: String?, publisherId: String?) =
        RxHttpBuilder.create(WordApiUrls.getBookListUrl()).apply {
            // phase is not a parameter; it is taken from the logged-in user, and the caller
            // supplies only class level, subject and publisher.
            this.addParam("phase", UserInfoHelper.getPhase2())
            this.addParam("clazzLevel", clazzLevel)
            this.addParam("subjectId", subjectId)
            this.addParam("publisherId", publisherId)
        }.awaitObject(BookInfoGetType(), BookInfoPostFormType(), BookInfoBodyType())

    /**
     * 获取出版社信息
     */
    suspend fun getPublishList() =
        RxHttpBuilder.create(WordApiUrls.getPublishListUrl()).apply {
            // The user's phase is the only parameter sent.
            this.addParam("phase", UserInfoHelper.getPhase2())
        }.awaitObject(PublishListGetType(), PublishListPostFormType(), PublishListBodyType())


    /**
     * 获取课次报告
     */
    suspend fun getBookStatistic(bookId: String?) =
        RxHttpBuilder.create(WordApiUrls.getStuBookStatisticUrl()).apply {
            // The result is a List of BookStatisticModel, fixed by the type argument of the
            // BookStatistic parsers.
            this.addParam("studentId", UserInfoHelper.getId2())
            this.addParam("bookId", bookId)
        }.awaitObject(BookStatisticGetType(), BookStatisticPostFormType(), BookStatisticBodyType())


    /**
     * 获取收藏状态列表
     */
    suspend fun getCollectStateList(wordIds: String?) =
        RxHttpBuilder.create(WordApiUrls.getWordCollectStateUrl()).apply {
            // wordIds is a single string, not a list, and the response parses to a List of
            // CollectStateModel.
            this.addParam("studentId", UserInfoHelper.getId2())
            this.addParam("wordIds", wordIds)
        }.awaitObject(CollectStateGetType(), CollectStatePostFormType(), CollectStateBodyType())

    /**
     * 保存课时缓存
     */
    suspend fun insertCommonCatch(model: BookLessonModel?) =
        RxHttpBuilder.create(WordApiUrls.insertCommonCatchUrl()).apply {
            // This endpoint takes the user id under uId rather than studentId.
            this.addParam("uId", UserInfoHelper.getId2())
            // appType is a fixed literal, not derived from the user or the model.
            this.addParam("appType", "602")
            // The whole model is serialized with toJson and sent as one string. The safe call
            // passes null when model is null.
            this.addParam("catchList", model?.toJson())
        }.awaitObject(InsertCommonCatchGetType(), InsertCommonCatchPostFormType(), InsertCommonCatchBodyType())

    /**
     * 题目上报
     */
    suspend fun reportWrongQuestion(word: String?, questionId: String?, wrongType: String) =
        RxHttpBuilder.create(WordApiUrls.reportWrongQuestionUrl()).apply {
            // Unlike the student endpoints, this report sends four identity fields: id, real name,
            // user name and school name, all read at call time.
            this.addParam("userId", UserInfoHelper.getId2())
            this.addParam("realName", UserInfoHelper.getRealname2())
            this.addParam("userName", UserInfoHelper.getUserName())
            this.addParam("schoolName", UserInfoHelper.getSchoolName())
            this.addParam("word", word)
            this.addParam("questionId", questionId)
            // wrongType is the only non-nullable argument of this call.
            this.addParam("wrongType", wrongType)
        }.awaitObject(ReportWrongQuestionGetType(), ReportWrongQuestionPostFormType(), ReportWrongQuestionBodyType())

    /**
     * 设置单词掌握状态
     */
    suspend fun getQuestionListByWordIds(wordsIds: String?) =
        RxHttpBuilder.create(WordApiUrls.setWordMasterStateUrl()).apply {
            this.addParam("studentId", UserInfoHelper.getId2())
            this.addParam("wordIds", wordsIds)
        }.awaitObject(QuestionListGetType(), QuestionListPostFormType(), QuestionListBodyType())

    /**
     * 课时报告数量
     */
    suspend fun getLessonStatisticCount(bookId: String, unitId: String, lessonId: String) =
        RxHttpBuilder.create(WordApiUrls.stuLessonStatisticCountUrl()).apply {
            // All four ids are non-null Strings here. The LessonCount parsers yield a String, so
            // this call returns it unconverted.
            this.addParam("studentId", UserInfoHelper.getId2())
            this.addParam("bookId", bookId)
            this.addParam("unitId", unitId)
            this.addParam("lessonId", lessonId)
        }.awaitObject(LessonCountGetType(), LessonCountPostFormType(), LessonCountBodyType())

    /**
     * 依次尝试 get、postForm、postBody 请求，用对应的解析器等待结果
     */
    private suspend fun <T : Any> RxHttpBuilder.awaitObject(
        getParser: ResponseParser<T>,
        postFormParser: ResponseParser<T>,
        postBodyParser: ResponseParser<T>
    ): T {
        // The order matters. getRequest is checked first, then postFormRequest, then
        // postBodyRequest. The first non-null request goes to d_2.a with the parser of the same
        // kind, then to asAwaitable. A null at any step of a branch falls through to the next
        // branch. Example: a builder that produced only a post-form request skips the get branch
        // and uses postFormParser. If all three branches end in null, the throw fires.
        val awaitable = getRequest()?.let { d_2.a(it, getParser) }?.asAwaitable()
            ?: postFormRequest()?.let { d_2.a(it, postFormParser) }?.asAwaitable()
            ?: postBodyRequest()?.let { d_2.a(it, postBodyParser) }?.asAwaitable()
            ?: throw IllegalStateException("请先使用get或postForm")
        // Suspends until the awaitable yields its value, then returns it as T.
        return awaitable.await()
    }


    /**
     * These empty subclasses fix ResponseParser's type argument. awaitObject requires all three
     * parsers to share T, so each trio must use the same type.
     */
    class CancelCollectWordBodyType : ResponseParser<Any>()
    class CancelCollectWordGetType : ResponseParser<Any>()
    class CancelCollectWordPostFormType : ResponseParser<Any>()

    class CollectWordBodyType : ResponseParser<Any>()
    class CollectWordGetType : ResponseParser<Any>()
    class CollectWordPostFormType : ResponseParser<Any>()

    /**
     * The BookInfo trio yields BookInfoModel, which becomes getBookInfo's return type.
     */
    class BookInfoBodyType : ResponseParser<BookInfoModel>()
    class BookInfoGetType : ResponseParser<BookInfoModel>()
    class BookInfoPostFormType : ResponseParser<BookInfoModel>()

    class PublishListBodyType : ResponseParser<PublishModel>()
    class PublishListGetType : ResponseParser<PublishModel>()
    class PublishListPostFormType : ResponseParser<PublishModel>()

    /**
     * The list type argument makes getBookStatistic return a List rather than a single model.
     */
    class BookStatisticBodyType : ResponseParser<List<BookStatisticModel>>()
    class BookStatisticGetType : ResponseParser<List<BookStatisticModel>>()
    class BookStatisticPostFormType : ResponseParser<List<BookStatisticModel>>()

    class CollectStateBodyType : ResponseParser<List<CollectStateModel>>()
    class CollectStateGetType : ResponseParser<List<CollectStateModel>>()
    class CollectStatePostFormType : ResponseParser<List<CollectStateModel>>()

    /**
     * Like the collect trios, these yield Any, so callers receive an untyped result.
     */
    class InsertCommonCatchBodyType : ResponseParser<Any>()
    class InsertCommonCatchGetType : ResponseParser<Any>()
    class InsertCommonCatchPostFormType : ResponseParser<Any>()

    class ReportWrongQuestionBodyType : ResponseParser<Any>()
    class ReportWrongQuestionGetType : ResponseParser<Any>()
    class ReportWrongQuestionPostFormType : ResponseParser<Any>()

    class QuestionListBodyType : ResponseParser<Any>()
    class QuestionListGetType : ResponseParser<Any>()
    class QuestionListPostFormType : ResponseParser<Any>()

    /**
     * A String type argument makes getLessonStatisticCount return a String.
     */
    class LessonCountBodyType : ResponseParser<String>()
    class LessonCountGetType : ResponseParser<String>()
    class LessonCountPostFormType : ResponseParser<String>()
}
