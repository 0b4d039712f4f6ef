/*
 * Builds the full endpoint URLs for question bank, homework, autonomous-learning, statistics and
 * account requests by adding a fixed path to a base address, and builds relative storage paths for
 * uploaded answer files. Most getters join their path to the shared common config's baseUrl(),
 * either through getBaseUrl or by calling it directly, which gives the same result. The
 * resource-file and point-resource getters use getKklBaseUrl instead, which picks a host through
 * EnvironmentSwitcher. No URL is cached, so a change of environment at runtime shows up in the
 * next URL built.
 */
package app.config.flags;

import android.text.TextUtils;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.drabelia.mkbase.utils.TimeUtils;

import java.io.File;
import java.util.UUID;

/**
 * Holds only static methods and no fields, so calls can be made in any order from any caller.
 */
public class ApiUrls {
    
    /**
     * 获取相关习题 url
     */
    public static String getRelativeQuestionsUrl() {
        // Each path begins with "/", so it is appended to the base as is, with no separator added.
        return getBaseUrl() + "/questionbank/jyeooques/getRelativeQuesByStu";
    }

    /**
     * 获取题目的url
     */
    public static String getQuestionUrl() {
        return getBaseUrl() + "/questionbank/jyeooques/getQues";
    }

    /**
     * 获取题目的url
     */
    public static String getQuesInfosUrl() {
        return getBaseUrl() + "/questionbank/17question/getQuesInfos";
    }

    /**
     * 相似题 url
     */
    public static String getSimilarQuestionUrl() {
        return getBaseUrl() + "/questionbank/17question/similarQuestionByStu";
    }

    /**
     * The common config class has the same simple name as this one, so it is written fully
     * qualified instead of imported. It is looked up again on every call.
     */
    private static String getBaseUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl();
    }

    /**
     * 获取云端的资源文件列表 url
     */
    public static String getResourceFileListUrl() {
        return getKklBaseUrl() + "/resource/file/getResourceFileListByIds";
    }

    /**
     * 获取关联资源列表 url
     */
    public static String getPointResourceRelationUrl() {
        return getKklBaseUrl() + "/ptask/pointResourceRelation/listRes";
    }

    // 按当前环境选择资源服务地址
    private static String getKklBaseUrl() {
        // The checks run in order: the server check wins over the test check, and any other
        // environment falls back to whatever getCurrentUrl() returns at that moment.
        return     EnvironmentSwitcher.isServerUrl()
                ? "https://resource-service.example"
                : EnvironmentSwitcher.isTestUrl()
                ? "https://resource-service-test.example"
                : EnvironmentSwitcher.getCurrentUrl();
    }

    /**
     * 获取自主学习任务试卷
     */
    public static String getAutonomyWorkUrl() {
        return getBaseUrl() + "/learningmachine/learnautonomy/stuDoAutonomyWork";
    }

    /**
     * 获取自主学习答题分析
     */
    public static String getAutonomyWorkReportUrl() {
        return getBaseUrl() + "/learningmachine/learnautonomy/getAutonomyWorkReport";
    }

    /**
     * 提交自主学习结果
     */
    public static String getSubmitAutonomyWorkUrl() {
        return getBaseUrl() + "/learningmachine/learnautonomy/stuSubmitAutonomyWork";
    }

    // ------ 我的作业列表

    /**
     * 作业列表
     */
    public static String getStuWorkListUrl() {
        return getBaseUrl() + "/homework/stuhomework/getStuWorkList";
    }

    /**
     * 历史作业列表
     */
    public static String getHistoryHomeWorkListUrl() {
       return getBaseUrl() + "/homeworkstatic/analysis/getHistoryStuHomeWorkList";
    }

    // ------ 作答

    /**
     * 提交作业 url
     */
    public static String getSubmitHomeworkUrl() {
        return getBaseUrl() + "/homework/stuhomework/stuSubmitHomework";
    }

    /**
     * 提交订正 url
     */
    public static String getSubmitReviseUrl() {
        return getBaseUrl() + "/homework/stuhomework/stuSubmitRevise";
    }

    /**
     * 提交作业 url（TK）
     */
    public static String getSubmitHomeworkTkUrl() {
        return getBaseUrl() + "/homework/stuhomework/stuSubmitHomework_TK";
    }

    /**
     * 提交订正 url（TK）
     */
    public static String getSubmitReviseTkUrl() {
        return getBaseUrl() + "/homework/stuhomework/stuSubmitRevise_TK";
    }

    /**
     * 获取作业试卷 url
     */
    public static String getDoHomeworkUrl() {
        return getBaseUrl() + "/homework/stuhomework/stuDoHomework";
    }

    /**
     * 获取作业试卷 url（TK）
     */
    public static String getDoHomeworkTkUrl() {
        return getBaseUrl() + "/homework/stuhomework/stuDoHomework_TK";
    }

    /**
     * 上传文件
     *
     * @param suffix 后缀
     */
    public static String buildUploadPath(String suffix, String shwId) {
        // TextUtils.isEmpty is true for both null and "", and either one becomes the placeholder
        // "shwid" so the directory segment is never blank. For example, suffix "jpg" gives
        // homework/<yyyy>/<MM>/<dd>/shwid/<random UUID>_<millis>.jpg, and the random UUID keeps
        // two calls in the same millisecond apart.
        if(TextUtils.isEmpty(shwId))shwId = "shwid";
        return "homework" + File.separator +
                TimeUtils.getNowString("yyyy") + File.separator +
                TimeUtils.getNowString("MM") + File.separator +
                TimeUtils.getNowString("dd") + File.separator +
                shwId + File.separator +
                UUID.randomUUID() + "_" +
                System.currentTimeMillis() + "." +
                suffix;
    }

    /**
     * Uses the same date and shwId layout as buildUploadPath, but names the file from workAnswerId
     * and index instead of a UUID. Answer "a7" at index 2 with suffix "png" gives
     * .../a7_2_<millis>.png. workAnswerId is not defaulted, so a null value is written into the
     * name as the text "null".
     */
    public static String buildIndexedUploadPath(String suffix, String shwId, String workAnswerId, int index) {
        if(TextUtils.isEmpty(shwId))shwId = "shwid";
        return "homework" + File.separator +
                TimeUtils.getNowString("yyyy") + File.separator +
                TimeUtils.getNowString("MM") + File.separator +
                TimeUtils.getNowString("dd") + File.separator +
                shwId + File.separator +
                workAnswerId + "_" + index + "_" +
                System.currentTimeMillis() + "." +
                suffix;
    }

    public static String getCheckPassUrl() {
        return getBaseUrl() + "/base/register/checkPass";
    }

    // ------ 统计表现

    /**
     * 获取单次作业表现 URL
     */
    public static String getStuWorkStatsUrl() {
        // The statistics and later getters call the common baseUrl() directly, which resolves to
        // the same base as getBaseUrl.
        return  com.brasavia.common.config.ApiUrls.baseUrl() + "/homework/statsanalysis/getStuWorkStats";
    }

    /**
     * 获取作业优秀试卷
     */
    public static String getWorkExcellentListUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/homework/stuhomework/getWorkExcellentList";
    }

    /**
     * 获取高分列表
     */
    public static String getHighScoreListUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/homework/stuhomework/getHighScoreList";
    }

    /**
     * 获取答题统计
     */
    public static String getAnswerStaticUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/homework/statsanalysis/getAnswerStatic";
    }

    /**
     * 获取学年列表接口
     */
    public static String getSchoolYearListUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/homeworkstatic/common/getSchoolYearList";
    }

    /**
     * 获取知识点  URL
     */
    public static String getKnowledgePointAnalysisUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/homeworkstatic/analysis/getKnowledgePointAnalysis";
    }

    /**
     * 获取作业质量
     */
    public static String getWorkQualityStatUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/homeworkstatic/analysis/getWorkQualityStat";
    }

    // ------ 其他

    /**
     * xkw获取习题
     */
    public static String getXkwQuestionInfoUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/questionbank/xkw/getXkwQuesInfo";
    }

    //相似题记录保存接口
    public static String getSaveSimilarRecordUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/homework/stuhomework/saveStuSimilarRecord";
    }

    /**
     * 批量获取题目信息
     */
    public static String getQuestionInfoBatchUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/testbank/TBQuestion/getQuestionInfoBatch";
    }

    public static String getDtQuestionBatchUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/testbank/DtQuestion/getDtQuestionBatch";
    }

    /**
     * 删除已上传的作答文件
     */
    public static String getDeleteWorkResourceUrl(){
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/homework/stuhomework/deleteStuWorkResource";
    }

    /**
     * Like getCheckPassUrl, this account endpoint sits under the "/base" path on the same base as
     * the homework endpoints.
     */
    public static String getModifyPasswordUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/base/baselogin/modifyPassWord";
    }
}
