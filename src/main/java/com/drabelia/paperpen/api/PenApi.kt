/*
 * Wraps the pen-and-paper backend calls: binding and unbinding a pen, looking up a pen by pen or
 * user, resolving an image code to a paper or a student, and sending a pen-paper work message.
 * Each method builds a request from a PenApiPaths URL and adds its parameters. It then takes the
 * first request the builder reports among get, form and JSON, pairs it with a parser class of its
 * own, and wraps it as an Awaitable. deletePen, bindPen, queryUserPen and sendWorkMessage await
 * the result; the other three return the Awaitable, so the caller must await it.
 */
package com.drabelia.paperpen.api

import app.user.session.UserSession
import com.brasavia.common.config.Flags
import com.drabelia.mkbase.http.Awaitable
import com.drabelia.mkbase.http.ResponseParser
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.http.asAwaitable
import com.drabelia.paperpen.model.CorrectStudent
import com.drabelia.paperpen.model.Paper
import com.drabelia.paperpen.model.PenCloudDevice
import j.d

object PenApi {
    /**
     * 解绑
     */
    suspend fun deletePen(penId: String?): Any {
        val builder = RxHttpBuilder.get(PenApiPaths.deleteUserPenUrl())
        builder.add("penId", penId)
        // 依次尝试构建器中已创建的请求，都没有时报错
        val awaitable = builder.getRequest()?.let { d.a(it, DeletePenPrimaryResult()) }?.asAwaitable()
            ?: builder.formRequest()?.let { d.a(it, DeletePenSecondaryResult()) }?.asAwaitable()
            ?: builder.jsonRequest()?.let { d.a(it, DeletePenTertiaryResult()) }?.asAwaitable()
            ?: throw IllegalStateException("请先使用get或postForm")
        return awaitable.await()
    }

    /**
     * 绑定
     */
    suspend fun bindPen(penId: String?, userId: String? = UserSession.getUserId2()): Any {
        val builder = RxHttpBuilder.get(PenApiPaths.saveUserPenUrl())
        builder.add("penId", penId)
        builder.add("userId", userId)
        // Uses the same get, form and JSON fallback as deletePen, each branch with its own
        // SaveUserPen parser, and awaits here, so callers get the parsed body.
        val awaitable = builder.getRequest()?.let { d.a(it, SaveUserPenPrimaryResult()) }?.asAwaitable()
            ?: builder.formRequest()?.let { d.a(it, SaveUserPenSecondaryResult()) }?.asAwaitable()
            ?: builder.jsonRequest()?.let { d.a(it, SaveUserPenTertiaryResult()) }?.asAwaitable()
            ?: throw IllegalStateException("请先使用get或postForm")
        return awaitable.await()
    }

    /**
     * 从图片编码查询作业内容
     * @param codeKey 图片编码
     * @param studentId 学生id
     * @param classId 班级id
     */
    fun queryPaperInfo(
            codeKey: String,
            teacherId: String?,
            studentId: String?,
            classId: String?,
    ): Awaitable<Paper> {
        // This method is not suspend: it only builds the request and returns the Awaitable, so the
        // call goes out only when the caller awaits it.
        val builder = RxHttpBuilder.get(PenApiPaths.queryImgInfoUrl())
        builder.add("codeKey", codeKey)
        // Null ids become empty strings here, unlike the other methods, which pass nulls straight
        // to add.
        builder.add("teacherId", teacherId ?: "")
        builder.add("studentId", studentId ?: "")
        builder.add("classId", classId ?: "")
        // userType is 1 when Flags.isTeacherMode is true and 2 otherwise, so a run with teacher
        // mode off sends userType=2.
        builder.add("userType", if (Flags.isTeacherMode) 1 else 2)
        return builder.getRequest()?.let { d.a(it, PaperInfoPrimaryResult()) }?.asAwaitable()
            ?: builder.formRequest()?.let { d.a(it, PaperInfoSecondaryResult()) }?.asAwaitable()
            ?: builder.jsonRequest()?.let { d.a(it, PaperInfoTertiaryResult()) }?.asAwaitable()
            ?: throw IllegalStateException("请先使用get或postForm")
    }

    /**
     * 查询codeKey对应的学生
     */
    suspend fun queryCorrectStudent(codeKey: String?, teaId: String?): Awaitable<CorrectStudent> {
        // Although declared suspend, it returns the Awaitable without awaiting it, so callers must
        // still await the result.
        val builder = RxHttpBuilder.get(PenApiPaths.queryUserInfoByCodeKeyUrl())
        builder.add("codeKey", codeKey)
        builder.add("teaId", teaId)
        return builder.getRequest()?.let { d.a(it, CorrectStudentPrimaryResult()) }?.asAwaitable()
            ?: builder.formRequest()?.let { d.a(it, CorrectStudentSecondaryResult()) }?.asAwaitable()
            ?: builder.jsonRequest()?.let { d.a(it, CorrectStudentTertiaryResult()) }?.asAwaitable()
            ?: throw IllegalStateException("请先使用get或postForm")
    }

    /**
     * 查询绑定的笔信息
     */
    fun queryPenCloudDevice(penId: String): Awaitable<PenCloudDevice> {
        // Like queryPaperInfo, it returns the Awaitable unawaited and suspends nothing itself.
        val builder = RxHttpBuilder.get(PenApiPaths.queryUserPenByPenIdUrl())
        builder.add("penId", penId)
        return builder.getRequest()?.let { d.a(it, PenCloudDevicePrimaryResult()) }?.asAwaitable()
            ?: builder.formRequest()?.let { d.a(it, PenCloudDeviceSecondaryResult()) }?.asAwaitable()
            ?: builder.jsonRequest()?.let { d.a(it, PenCloudDeviceTertiaryResult()) }?.asAwaitable()
            ?: throw IllegalStateException("请先使用get或postForm")
    }

    /**
     * Uses the Quaternary to Senary parsers rather than the three used by queryPenCloudDevice,
     * though both parse a PenCloudDevice, and awaits the result itself.
     */
    suspend fun queryUserPen(userId: String? = UserSession.getUserId2()): PenCloudDevice {
        val builder = RxHttpBuilder.get(PenApiPaths.queryUserPenByUserIdUrl())
        builder.add("userId", userId)
        val awaitable = builder.getRequest()?.let { d.a(it, PenCloudDeviceQuaternaryResult()) }?.asAwaitable()
            ?: builder.formRequest()?.let { d.a(it, PenCloudDeviceQuinaryResult()) }?.asAwaitable()
            ?: builder.jsonRequest()?.let { d.a(it, PenCloudDeviceSenaryResult()) }?.asAwaitable()
            ?: throw IllegalStateException("请先使用get或postForm")
        return awaitable.await()
    }

    /**
     * 发送纸笔作业消息
     * @param teaId 老师id
     * @param stuId 学生id
     * @param classId 班级id
     */
    suspend fun sendWorkMessage(teaId: String? = null,
                                stuId: String? = null,
                                classId: String? = null,
                                url: String? = null,
                                imageList: String?,
                                tbId: String? = null,
                                bookId: Int = 0,
                                pageList: List<Int> = emptyList(),
                                workJson: String? = null,
                                hwDuration: Int? = null,
                                uploadType: Int = 0,
                                relationType: Int = 0): Any {
        // Unlike the other calls, this builds a form POST. schoolId always comes from the session,
        // not the arguments, and imageList has no default, so every caller must pass it, even as
        // null.
        val builder = RxHttpBuilder.postForm(PenApiPaths.sendPenPaperWorkMessageUrl())
        builder.add("schoolId", UserSession.getSchoolId2())
        builder.add("teaId", teaId)
        builder.add("stuId", stuId)
        builder.add("classId", classId)
        builder.add("url", url)
        builder.add("imageList", imageList)
        builder.add("tbId", tbId)
        builder.add("bookId", bookId)
        builder.add("pageList", pageList)
        builder.add("workJson", workJson)
        builder.add("hwDuration", hwDuration)
        builder.add("uploadType", uploadType)
        builder.add("relationType", relationType)
        val awaitable = builder.getRequest()?.let { d.a(it, SendWorkMessagePrimaryResult()) }?.asAwaitable()
            ?: builder.formRequest()?.let { d.a(it, SendWorkMessageSecondaryResult()) }?.asAwaitable()
            ?: builder.jsonRequest()?.let { d.a(it, SendWorkMessageTertiaryResult()) }?.asAwaitable()
            ?: throw IllegalStateException("请先使用get或postForm")
        return awaitable.await()
    }

    /**
     * Each method and request kind has one empty ResponseParser subclass that only fixes the
     * parsed type, so a new endpoint needs three new classes wired into its matching branches.
     */
    class DeletePenPrimaryResult : ResponseParser<Any>()
    class DeletePenSecondaryResult : ResponseParser<Any>()
    class DeletePenTertiaryResult : ResponseParser<Any>()

    class SaveUserPenPrimaryResult : ResponseParser<Any>()
    class SaveUserPenSecondaryResult : ResponseParser<Any>()
    class SaveUserPenTertiaryResult : ResponseParser<Any>()

    class PaperInfoPrimaryResult : ResponseParser<Paper>()
    class PaperInfoSecondaryResult : ResponseParser<Paper>()
    class PaperInfoTertiaryResult : ResponseParser<Paper>()

    class CorrectStudentPrimaryResult : ResponseParser<CorrectStudent>()
    class CorrectStudentSecondaryResult : ResponseParser<CorrectStudent>()
    class CorrectStudentTertiaryResult : ResponseParser<CorrectStudent>()

    class PenCloudDevicePrimaryResult : ResponseParser<PenCloudDevice>()
    class PenCloudDeviceSecondaryResult : ResponseParser<PenCloudDevice>()
    class PenCloudDeviceTertiaryResult : ResponseParser<PenCloudDevice>()
    /**
     * These three serve queryUserPen; the three above serve queryPenCloudDevice.
     */
    class PenCloudDeviceQuaternaryResult : ResponseParser<PenCloudDevice>()
    class PenCloudDeviceQuinaryResult : ResponseParser<PenCloudDevice>()
    class PenCloudDeviceSenaryResult : ResponseParser<PenCloudDevice>()

    class SendWorkMessagePrimaryResult : ResponseParser<Any>()
    class SendWorkMessageSecondaryResult : ResponseParser<Any>()
    class SendWorkMessageTertiaryResult : ResponseParser<Any>()
}
