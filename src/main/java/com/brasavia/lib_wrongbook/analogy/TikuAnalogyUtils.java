/*
 * Static helpers for the similar-question practice flow. Several rewrite strings so question HTML
 * and answers can be placed inside web-view scripts, and one maps a type id to a Chinese label. An
 * Rx transformer submits one answered question: it uploads local answer images to OSS on the io
 * scheduler and joins their URLs into the record. It then posts the record with ids read from
 * SimilarQuesManager.instance and delivers the server result on the main thread while a loading
 * view is shown.
 */
package com.brasavia.lib_wrongbook.analogy;

import android.content.Context;
import android.text.TextUtils;

import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.lib_wrongbook.DialogTags;
import com.brasavia.lib_wrongbook.analogy.listops.SimilarQuesManager;
import com.brasavia.lib_wrongbook.analogy.model.HomeWorkAnswerResBean;
import com.brasavia.lib_wrongbook.analogy.model.TiKuSimilarQuesItemModel;
import com.brasavia.lib_wrongbook.analogy.model.TikuSimilarSubmitResult;
import com.brasavia.lib_wrongbook.api.WrongBookApi;
import com.drabelia.mkbase.http.RxHttpBuilder;
import com.drabelia.mkbase.oss.OssHelper;
import com.drabelia.mkbase.utils.FileUtils;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.view.CommonLoadView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class TikuAnalogyUtils {

    /**
     * 修复富文本中的栅格布局
     */
    public static String fixColumnClasses(String html) {
        // Null or empty input gives an empty string, never null. Each of the three column classes
        // is widened to col-xs-12, so "col-xs-6" becomes "col-xs-12".
        if (TextUtils.isEmpty(html)) return "";
        String fix1 = html.replace("col-xs-6", "col-xs-12");
        String fix2 = fix1.replace("col-xs-3", "col-xs-12");
        return fix2.replace("col-xs-4", "col-xs-12");
    }

    /**
     * 转义脚本中的特殊字符
     */
    public static String escapeForScript(String text) {
        if (TextUtils.isEmpty(text)) return "";
        // Backslashes must be doubled before quotes are escaped, or the backslash added in front
        // of each quote would be doubled as well. For example, a'b\c becomes a\'b\\c, and a line
        // break becomes <br>.
        String e1 = text.replace("\\", "\\\\");
        String e2 = e1.replace("'", "\\'");
        return e2.replace("\n", "<br>");
    }

    /**
     * 清除 LaTeX 公式标记
     */
    public static String cleanFormulaHtml(String html) {
        return TextUtils.isEmpty(html) ? "" : html.replace("$$", "").replace("'fbox'", "'口'");
    }

    /**
     * 转义单引号
     */
    public static String escapeSingleQuote(String text) {
        // Meant for values placed inside a single-quoted JavaScript string. Unlike
        // escapeForScript, it leaves backslashes and line breaks unchanged.
        return TextUtils.isEmpty(text) ? "" : text.replace("'", "\\'");
    }

    /**
     * 提交相似题目的统一操作流程
     */
    public static io.reactivex.ObservableTransformer<TiKuSimilarQuesItemModel, TikuSimilarSubmitResult> submitSimilarQuestion(Context context) {
        // The loading view appears as soon as the transformer is built, not when it is subscribed.
        // doFinally at the end dismisses it on success, error or disposal.
        CommonLoadView.showWithTip("保存中，请稍等。");
        return upStream -> upStream
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(model -> {
                    // Objective questions carry no images and go straight to the save request.
                    if (model.isObjQues()) {
                        return Observable.just(model);
                    }
                    List<String> urls = new ArrayList<>();
                    // number is the item's 0-based position in the list, add-button entries
                    // included. It feeds the OSS path and, plus one, the error text. For example,
                    // the list [uploaded image, add button, local image] uploads the local image
                    // with number 2.
                    int number = 0;
                    for (HomeWorkAnswerResBean bean : model.getStuSimilarRecords().getAnswerResListWithAdd()) {
                        if (bean.isAddButton()) {
                            ++number;
                            continue;
                        }
                        // Only items without a URL are uploaded; an item uploaded earlier just
                        // contributes its existing URL.
                        if (TextUtils.isEmpty(bean.getUrl())) {
                            if (!FileUtils.isFileExists(bean.getPath())) {
                                return Observable.error(new Throwable("第 " + (++number) + " 张图片不存在，请删除重新添加"));
                            }
                            String imgPath = FileUtils.getFileName(bean.getPath());
                            String url = DialogTags.getOssPath(
                                imgPath,
                                SimilarQuesManager.instance.getWorkId(),
                                SimilarQuesManager.instance.getQuestionId2(),
                                number
                            );
                            try {
                                // The upload blocks this io-scheduler thread until it finishes. On
                                // success the item's URL and resId are set, so a repeated submit
                                // skips it and AnswerImageViewAdapter hides its delete icon.
                                OssHelper.Companion.uploadSyncToDefault(url, bean.getPath());
                                bean.setUrl(url);
                                bean.setResId("100");
                            } catch (Exception e) {
                                return Observable.error(new Throwable("图片上传失败"));
                            }
                        }
                        urls.add(bean.getUrl());
                        ++number;
                    }
                    // A list that holds only add-button entries collects no URLs and ends in this
                    // error.
                    if (urls.isEmpty()) {
                        return Observable.error(new Throwable("没有图片提交"));
                    }
                    // URLs are stored comma-separated, for example "u1,u2".
                    model.getStuSimilarRecords().setStureslist(TextUtils.join(",", urls));
                    return Observable.just(model);
                })
                .flatMap(model -> {
                    // Both objective and subjective questions reach this request. stuAnswerList is
                    // the per-sub-question answer map as JSON, keyed by the page index that
                    // TikuSimilarSmallQuesViewPageAdapter writes.
                    RxHttpBuilder builder = RxHttpBuilder.postForm(WrongBookApi.saveSimilarRecordUrl());
                    builder.add("workId", SimilarQuesManager.instance.getWorkId());
                    builder.add("oldQuestionId", SimilarQuesManager.instance.getQuestionId2());
                    builder.add("questionId", model.getQueId());
                    builder.add("stuId", UserInfoHelper.getId2());
                    builder.add("teaId", SimilarQuesManager.instance.getTeaId());
                    builder.add("subjectId", SimilarQuesManager.instance.getSubjectId2());
                    builder.add("typeId", String.valueOf(model.getTypeid()));
                    builder.add("typeName", model.getTypename());
                    builder.add("answer", model.getStuSimilarRecords().getAnswer());
                    builder.add("stuAnswer", model.getStuSimilarRecords().getStuAnswer());
                    builder.add("stuAnswerList", GsonUtil.toJson(model.getStuSimilarRecords().getStuAnswerMap()));
                    builder.add("stureslist", model.getStuSimilarRecords().getStureslist());
                    builder.add("score", model.getStuSimilarRecords().getScore());
                    builder.add("stuScore", model.getStuSimilarRecords().getStuScore());
                    builder.add("exerciseType", SimilarQuesManager.instance.getModeCode());
                    return builder.asResponse2(TikuSimilarSubmitResult.class);
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(CommonLoadView::dismissAllViews);
    }

    /**
     * 获取题型名称
     */
    public static String getQuestionTypeName(int typeId) {
        // Any id outside the six listed falls back to the generic label 小题.
        switch (typeId) {
            case 3: return "填空题";
            case 8: return "单选题";
            case 2: return "判断题";
            case 1: return "多选题";
            case 6: return "简答题";
            case 7: return "智批题";
            default: return "小题";
        }
    }
}
