/*
 * Loads question-bank content into homework question beans and submits a student's answer to a
 * similar question. Each static load method picks a question id that still has no stem and
 * requests it through RxHttpBuilder. It passes the first result to a matching fill method, which
 * writes escaped HTML stems, JSON tag and quality strings and web models into the beans, then asks
 * the pager adapter to redraw. The instance side is created only through start: it shows a loading
 * view, uploads any local answer images one at a time through OssHelper, posts the answer record,
 * and reports the outcome through SubmitCallback. String helpers escape text for embedding in
 * script code, and a KeyValueStore caches detail models by work id.
 */
package com.brasavia.homework.dotikuhomework.preview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.homework.dohomework.filleva.bean.FillEvaStuAnswerBean;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dotikuhomework.adapter.TikuHWReportQuesViewPageAdapter;
import com.brasavia.homework.dotikuhomework.adapter.TikuHomeWorkQuesViewPageAdapter;
import com.brasavia.homework.dotikuhomework.model.JYTikuModel.JYTiKuQuesModel;
import com.brasavia.homework.dotikuhomework.model.SubmitTikuSimilarResponse;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TiKuQuesModel;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TiKuQuesModelResponse;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TiKuSmallQuesBean;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TikuQuesTagIdsBean;
import com.brasavia.homework.dotikuhomework.model.TikuQuesQualityModel;
import com.brasavia.homework.dotikuhomework.model.TikuQuesTagIdsModel;
import com.brasavia.homework.dotikuhomework.model.TikuSimilar.TiKuSimilarQuesItemModel;
import com.brasavia.homework.dotikuhomework.model.TikuWebObjQuesModel;
import com.brasavia.homework.dotikuhomework.model.XueKeModel.XkwTiKuDataModel;
import com.brasavia.homework.dotikuhomework.model.XueKeModel.XkwTiKuQuesModel;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.http.RxHttpBuilder;
import com.drabelia.mkbase.oss.OssCallback;
import com.drabelia.mkbase.oss.OssHelper;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.KeyValueStore;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.FileUtils;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.view.CommonLoadView;

import app.config.flags.ApiUrls;
import io.reactivex.functions.Action;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each instance serves one submission. Its fields are set once in the constructor and never
 * reassigned, so every new submission goes through a fresh start call.
 */
public class TikuSimilarSubmitHelper {
    /**
     * Used only by the UserInfoHelper.getUserInfo lookups in submitAnswers, which supply the
     * student and school ids.
     */
    private Context context;
    private HomeWorkListBean workList;
    private HomeWorkInfoBean workInfo;
    /**
     * Sent as oldQuestionId in the saved record and also built into every image upload path, so
     * images for different original questions get different remote paths.
     */
    private String oldQuestionId;
    /**
     * Both read and written during a submission: uploadImages stores the remote path and resId on
     * each image entry, and submitAnswers writes stureslist before reading every record field for
     * the post.
     */
    private TiKuSimilarQuesItemModel similarItem;
    /**
     * May be null; every path that reports to it checks for null first, so a null callback
     * silently drops the outcome.
     */
    private SubmitCallback callback;

    /**
     * Private so that start is the only way to build a helper, which guarantees startSubmit runs
     * right after construction.
     */
    private TikuSimilarSubmitHelper(Context context, HomeWorkListBean workList, HomeWorkInfoBean workInfo, String oldQuestionId, TiKuSimilarQuesItemModel similarItem, SubmitCallback callback) {
        this.context = context;
        this.workList = workList;
        this.workInfo = workInfo;
        this.oldQuestionId = oldQuestionId;
        this.similarItem = similarItem;
        this.callback = callback;
    }

    /**
     * Passes the parsed server result straight through; the loading view is closed by the
     * completion action in submitAnswers, not here.
     */
    private void notifySuccess(SubmitTikuSimilarResponse.SubmitResult result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * Forwards only the throwable's localized message, which Java allows to be null for exceptions
     * created without a message.
     */
    private void notifyFailure(Throwable throwable) {
        if (callback != null) {
            callback.onError(throwable.getLocalizedMessage());
        }
    }

    /**
     * Report-side twin of fillJyQuestion: it fills one small question from a Jy model and redraws
     * it on the report adapter. The big-question bean is accepted but not read.
     */
    public static void fillReportJyQuestion(
            TikuHWReportQuesViewPageAdapter quesAdapter,
            JYTiKuQuesModel jyTiKuQuesModel,
            HomeWorkBigQuesBean model,
            HomeWorkSmallQuesBean smallQuesItem, int fragIndex, int vpIndex) {
        // The content goes into both stem fields without escapeContent, unlike the Tiku and Xkw
        // fill methods, so it keeps its raw quotes and line breaks.
        String html = jyTiKuQuesModel.getContent();
        // The third argument is true here and false in fillJyQuestion; that flag is the only
        // difference between the two web models.
        smallQuesItem.setQuestionWebModel(new TikuWebObjQuesModel(smallQuesItem, jyTiKuQuesModel, true));
        smallQuesItem.setQuestionStem(html);
        smallQuesItem.setQuestionStemHtml(html);
        // Tag ids and quality data are stored as JSON strings on the bean rather than as objects,
        // so later readers must parse them back.
        smallQuesItem.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(jyTiKuQuesModel)));
        smallQuesItem.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(jyTiKuQuesModel)));
        // Redraws a single page identified by fragment index and pager index; the homework adapter
        // uses refreshSmallQuesAt for the same job.
        quesAdapter.refreshSmallQues(fragIndex, vpIndex);
    }

    /**
     * Fills one small question from a Jy model for the homework pager: web model, raw HTML stems,
     * tag and quality JSON, then a single-page redraw.
     */
    public static void fillJyQuestion(
            TikuHomeWorkQuesViewPageAdapter quesAdapter,
            JYTiKuQuesModel jyTiKuQuesModel,
            HomeWorkBigQuesBean model,
            HomeWorkSmallQuesBean smallQuesItem, int fragIndex, int vpIndex) {
        String html = jyTiKuQuesModel.getContent();
        smallQuesItem.setQuestionWebModel(new TikuWebObjQuesModel(smallQuesItem, jyTiKuQuesModel, false));
        smallQuesItem.setQuestionStem(html);
        smallQuesItem.setQuestionStemHtml(html);
        smallQuesItem.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(jyTiKuQuesModel)));
        smallQuesItem.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(jyTiKuQuesModel)));
        quesAdapter.refreshSmallQuesAt(fragIndex, vpIndex);
    }

    /**
     * Fetches a Jy question for one small question and fills it once it arrives. The context and
     * big-question arguments only pass through, and nothing happens when no id qualifies.
     */
    public static void loadJyQuestion(Context context, TikuHomeWorkQuesViewPageAdapter quesAdapter, HomeWorkListBean workList,
                                      HomeWorkBigQuesBean model,
                                      HomeWorkSmallQuesBean smallQuesItem, int fragIndex, int vpIndex) {
        // The id is used only when exactly one of id and stem is non-empty. Example: id q1 with
        // empty stem gives q1, so it loads. Id q1 with a stem gives false, so it skips as already
        // filled. An empty id with a stem yields the empty id and also skips.
        String quesId = !TextUtils.isEmpty(smallQuesItem.getQuestionId()) != !TextUtils.isEmpty(smallQuesItem.getQuestionStem()) ? smallQuesItem.getQuestionId() : "";
        if (!TextUtils.isEmpty(quesId)) {
            // The bank id is sent as subjectId and the teacher id as userId.
            RxHttpBuilder reqTs = RxHttpBuilder.get(ApiUrls.getQuestionUrl());
            reqTs.add("id", quesId);
            reqTs.add("subjectId", workList.getBankId());
            reqTs.add("userId", workList.getTeaId());
            // A null body shows the empty-question toast and leaves the bean untouched, so a later
            // call will request the same id again because its stem is still empty.
            reqTs.toObject(JYTiKuQuesModel.class)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(res -> {
                        if (res != null) {
                            fillJyQuestion(quesAdapter, res, model, smallQuesItem, fragIndex, vpIndex);
                        } else {
                            ToastUtils.show("获取题目为空");
                        }
                    }, throwable -> ToastUtils.show(throwable.getLocalizedMessage()));
        }
    }

    /**
     * Same id rule and request as loadJyQuestion; only the fill target differs, going to the
     * report adapter through fillReportJyQuestion.
     */
    public static void loadJyReportQuestion(Context context, TikuHWReportQuesViewPageAdapter quesAdapter, HomeWorkListBean workList,
                                            HomeWorkBigQuesBean model,
                                            HomeWorkSmallQuesBean smallQuesItem, int fragIndex, int vpIndex) {
        // Loads only when the id is set and the stem is still empty; see the worked cases in
        // loadJyQuestion.
        String quesId = !TextUtils.isEmpty(smallQuesItem.getQuestionId()) != !TextUtils.isEmpty(smallQuesItem.getQuestionStem()) ? smallQuesItem.getQuestionId() : "";
        if (!TextUtils.isEmpty(quesId)) {

            RxHttpBuilder reqTs = RxHttpBuilder.get(ApiUrls.getQuestionUrl());
            reqTs.add("id", quesId);
            reqTs.add("subjectId", workList.getBankId());
            reqTs.add("userId", workList.getTeaId());
            reqTs.toObject(JYTiKuQuesModel.class)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(res -> {
                        if (res != null) {
                            fillReportJyQuestion(quesAdapter, res, model, smallQuesItem, fragIndex, vpIndex);
                        } else {
                            ToastUtils.show("获取题目为空");
                        }
                    }, throwable -> ToastUtils.show(throwable.getLocalizedMessage()));
        }
    }

    /**
     * Fills Tiku content for the report pager, either for a whole big question or for one small
     * question. When showReportAnswer is set, the HTML comes from TiKuHtmlBuilder using
     * isPublishAnswer and tag and quality strings become empty JSON objects. Otherwise the model's
     * own HTML and tag data are used.
     */
    public static void fillReportTikuQuestion(int isPublishAnswer, boolean showReportAnswer, TikuHWReportQuesViewPageAdapter quesAdapter,
                                              TiKuQuesModel baseModel,
                                              boolean fillBigQues,
                                              HomeWorkBigQuesBean model,
                                              HomeWorkSmallQuesBean smallQuesItem, int fragIndex, int vpIndex) {
        String webHtml;
        String detailHtml;
        // Big-question mode: q_html becomes the stem and html the detail stem, and the
        // small-question argument is not used.
        if (fillBigQues) {
            webHtml = baseModel.getQ_html();
            detailHtml = baseModel.getHtml();
            if (model.isObjQues()) {
                // Small question i is paired with qs entry i by position, so qs must hold at least
                // as many entries as the big question's small list; otherwise get(i) throws
                // IndexOutOfBoundsException.
                for (int i = 0; i < model.getSmallQuesList().size(); i++) {
                    HomeWorkSmallQuesBean smallQuesBean = model.getSmallQuesList().get(i);
                    TiKuSmallQuesBean smallQuesBean1 = baseModel.getQs().get(i);
                    // Each child stem is escaped before storing, so the stem and stem-HTML fields
                    // hold identical escaped text.
                    String stem = escapeContent(smallQuesBean1.getQ_html());
                    smallQuesBean.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(smallQuesBean1)));
                    smallQuesBean.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(smallQuesBean1)));
                    smallQuesBean.setQuestionStem(stem);
                    smallQuesBean.setQuestionStemHtml(stem);
                }
            }
            // Escaping happens after the child loop because only the big question's own strings
            // are handled here; children were escaped individually above.
            webHtml = escapeContent(webHtml);
            detailHtml = escapeContent(detailHtml);
            model.setQuestionStem(webHtml);
            model.setQuestionStemHtml(detailHtml);
            model.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(baseModel)));
            model.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(baseModel)));
            // Reloads the whole fragment, since every small question under the big one may have
            // changed.
            quesAdapter.reloadItem(fragIndex);
        } else {
            // Small-question mode. In report mode the multi-question HTML replaces both strings,
            // so web and detail show the same answer-bearing markup.
            webHtml = baseModel.getQ_html();
            if (showReportAnswer) {
                detailHtml = TiKuHtmlBuilder.buildMultiQuesHtml(isPublishAnswer, baseModel);
                webHtml = detailHtml;
            } else {
                detailHtml = baseModel.getHtml();
            }
            // Objective items with sub-questions are rebuilt from per-question HTML. The typeId
            // check later needs a non-null typeId, because equals is called on it.
            if (smallQuesItem.getSmallSubQuesList() != null && smallQuesItem.getSmallSubQuesList().size() > 0 && smallQuesItem.isObjQues()) {
                if (showReportAnswer) {
                    webHtml = TiKuHtmlBuilder.buildQuesHtml(isPublishAnswer, baseModel);
                } else {
                    webHtml = baseModel.getHtml();
                }
                // Collapses underline tags that wrap only whitespace, such as <u> </u>, into five
                // underscores so blanks stay visible; this is a regex replace, unlike the literal
                // replace calls further down.
                webHtml = webHtml.replaceAll("<u>\\s*</u>", "_____");

                // Sub-question i is paired with qs entry i, so qs must be at least as long as the
                // sub list.
                for (int i = 0; i < smallQuesItem.getSmallSubQuesList().size(); i++) {
                    HomeWorkSmallQuesBean _item = smallQuesItem.getSmallSubQuesList().get(i);
                    TiKuSmallQuesBean quesBean = baseModel.getQs().get(i);
                    String stem;
                    if (showReportAnswer) {
                        // The $$ stripping has to follow escapeContent, because the literal it
                        // removes is the escaped form \$\$ that escapeContent produces; raw $$
                        // would survive it.
                        stem = escapeContent(TiKuHtmlBuilder.buildSmallQuesHtml(isPublishAnswer, quesBean, baseModel));
                        // 题型不是 7 时去掉转义后的公式分隔符
                        if (!smallQuesItem.getTypeId().equals("7")) {
                            String latex = "\\$\\$";
                            stem = stem.replace(latex, "");
                        }
                        // Report mode stores empty JSON objects instead of tag and quality data
                        // for each sub-question.
                        _item.setTikuQuesTagIdsStr("{}");
                        _item.setTikuQuesQualityStr("{}");
                    } else {
                        stem = escapeContent(quesBean.getQ_html());
                        _item.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(quesBean)));
                        _item.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(quesBean)));
                    }

                    _item.setQuestionStem(stem);
                    _item.setQuestionStemHtml(stem);
                }
                // Both strings now hold the same objective HTML, so the detail view matches the
                // web view.
                detailHtml = webHtml;
            }
            // Escape first, then strip: the replace below targets the escaped delimiter \$\$, so
            // reversing the order would leave the delimiters in place.
            webHtml = escapeContent(webHtml);
            detailHtml = escapeContent(detailHtml);
            // Only type 7 keeps the delimiters; every other type loses them in both the web and
            // detail stems.
            if (!smallQuesItem.getTypeId().equals("7")) {
                String latex = "\\$\\$";
                detailHtml = detailHtml.replace(latex, "");
                webHtml = webHtml.replace(latex, "");
            }
            smallQuesItem.setQuestionStem(webHtml);
            smallQuesItem.setQuestionStemHtml(detailHtml);
            // Mirrors the sub-question rule: empty JSON objects in report mode, real tag and
            // quality data otherwise.
            if (showReportAnswer) {
                smallQuesItem.setTikuQuesTagIdsStr("{}");
                smallQuesItem.setTikuQuesQualityStr("{}");
            } else {
                smallQuesItem.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(baseModel)));
                smallQuesItem.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(baseModel)));
            }

            // Redraws only the page at fragIndex and vpIndex, not the whole fragment.
            quesAdapter.refreshSmallQues(fragIndex, vpIndex);
        }
    }

    /**
     * Homework-pager counterpart of fillReportTikuQuestion. Instead of storing escaped stems on
     * children, it gives each child a TikuWebObjQuesModel built from unescaped HTML, and its
     * report mode uses preview HTML from TiKuHtmlBuilder.buildQuesPreviewHtml.
     */
    public static void fillTikuQuestion(
            boolean showReportAnswer,
            TikuHomeWorkQuesViewPageAdapter quesAdapter,
            TiKuQuesModel baseModel,
            boolean fillBigQues,
            HomeWorkBigQuesBean model,
            HomeWorkSmallQuesBean smallQuesItem, int fragIndex, int vpIndex) {
        if (fillBigQues) {
            String webHtml = baseModel.getQ_html();
            String detailHtml = baseModel.getHtml();
            if (model.isObjQues()) {
                // Children get only a web model and tag and quality strings, and their stem fields
                // are left unchanged. qs must hold at least as many entries as the small-question
                // list.
                for (int i = 0; i < model.getSmallQuesList().size(); i++) {
                    HomeWorkSmallQuesBean smallQuesBean = model.getSmallQuesList().get(i);
                    TiKuSmallQuesBean smallQuesBean1 = baseModel.getQs().get(i);
                    String html = smallQuesBean1.getQ_html();
                    TikuWebObjQuesModel quesModel = new TikuWebObjQuesModel(smallQuesBean, html, smallQuesBean1, false, showReportAnswer);
                    smallQuesBean.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(smallQuesBean1)));
                    smallQuesBean.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(smallQuesBean1)));
                    smallQuesBean.setQuestionWebModel(quesModel);
                }
            }
            // The big question's own tag and quality come from the whole model, not from any
            // single child.
            model.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(baseModel)));
            model.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(baseModel)));
            webHtml = escapeContent(webHtml);
            detailHtml = escapeContent(detailHtml);
            model.setQuestionStem(webHtml);
            model.setQuestionStemHtml(detailHtml);
            // Reloads the whole fragment so every child of the big question picks up its new web
            // model.
            quesAdapter.reloadQues(fragIndex);
        } else {
            String webHtml = baseModel.getQ_html();
            String detailHtml = baseModel.getHtml();
            // Objective small question: qs must be non-empty, because entry 0 is read before any
            // size check.
            if (smallQuesItem.isObjQues()) {
                TiKuSmallQuesBean smallQuesBean = baseModel.getQs().get(0);
                boolean fillEva = smallQuesItem.isFillEva();
                // In report mode the preview combines the whole model with its first small
                // question, using the fill-evaluation flag of this item.
                if (showReportAnswer) {
                    webHtml = TiKuHtmlBuilder.buildQuesPreviewHtml(baseModel, smallQuesBean, fillEva);
                    detailHtml = webHtml;
                }
                // With sub-questions, the preview is rebuilt from the model alone (null small
                // question), and each sub-question gets its own preview below.
                if (smallQuesItem.getSmallSubQuesList() != null && smallQuesItem.getSmallSubQuesList().size() > 0) {
                    if (showReportAnswer) {
                        detailHtml = TiKuHtmlBuilder.buildQuesPreviewHtml(baseModel, null, smallQuesItem.isFillEva());
                        webHtml = detailHtml;
                    }

                    // Sub-question i uses qs entry i, so qs must be at least as long as the sub
                    // list.
                    for (int i = 0; i < smallQuesItem.getSmallSubQuesList().size(); i++) {
                        HomeWorkSmallQuesBean _item = smallQuesItem.getSmallSubQuesList().get(i);
                        TiKuSmallQuesBean quesBean = baseModel.getQs().get(i);
                        // Report mode builds a preview from the single small question with no
                        // parent model; otherwise the plain q_html is used.
                        String html = showReportAnswer ? TiKuHtmlBuilder.buildQuesPreviewHtml(null, quesBean, smallQuesItem.isFillEva()) : quesBean.getQ_html();
                        TikuWebObjQuesModel quesModel = new TikuWebObjQuesModel(
                                _item,
                                html,
                                quesBean,
                                false,
                                showReportAnswer
                        );
                        _item.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(quesBean)));
                        _item.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(quesBean)));
                        _item.setQuestionWebModel(quesModel);
                    }
                } else {
                    // Without sub-questions, the item's web model shows detailHtml, which in
                    // report mode is the preview built above.
                    String html = detailHtml;
                    TiKuSmallQuesBean quesBean = baseModel.getQs().get(0);
                    TikuWebObjQuesModel quesModel = new TikuWebObjQuesModel(
                            smallQuesItem,
                            html,
                            quesBean,
                            false,
                            showReportAnswer
                    );
                    smallQuesItem.setQuestionWebModel(quesModel);
                }
            } else {
                // Non-objective report mode always passes 0 as the publish flag, whereas the
                // report fill method forwards the homework's isPublishAnswer.
                if (showReportAnswer) {
                    detailHtml = TiKuHtmlBuilder.buildMultiQuesHtml(0, baseModel);
                    webHtml = detailHtml;
                }
                String html = detailHtml;
                TiKuSmallQuesBean quesBean = baseModel.getQs().get(0);
                TikuWebObjQuesModel quesModel = new TikuWebObjQuesModel(
                        smallQuesItem,
                        html,
                        quesBean,
                        false,
                        showReportAnswer
                );
                smallQuesItem.setQuestionWebModel(quesModel);
            }
            // Escaping comes after every web model is built, so the web models keep raw HTML while
            // the two stem fields hold escaped text.
            webHtml = escapeContent(webHtml);
            detailHtml = escapeContent(detailHtml);
            smallQuesItem.setQuestionStem(webHtml);
            smallQuesItem.setQuestionStemHtml(detailHtml);
            // Tag and quality for the small question come from the whole model, even when
            // sub-questions also received per-question data above.
            smallQuesItem.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(baseModel)));
            smallQuesItem.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(baseModel)));
            quesAdapter.refreshSmallQuesAt(fragIndex, vpIndex);
        }
    }


    /**
     * Loads Tiku content for the homework pager. The lint suppression covers the discarded
     * Disposable returned by subscribe, so requests are not cancelled when the screen goes away.
     */
    @SuppressLint("CheckResult")
    public static void loadTikuQuestion(Context context, TikuHomeWorkQuesViewPageAdapter quesAdapter,
                                        HomeWorkListBean workList,
                                        HomeWorkBigQuesBean model,
                                        HomeWorkSmallQuesBean smallQuesItem,
                                        int fragIndex,
                                        int vpIndex) {
        // The big question wins: if its id is set and its stem empty, the whole big question is
        // fetched. The small question is considered only when the big id is empty. Example: big id
        // b1 with a stem already set makes the first test false and the else-if false too, so
        // nothing loads even if the small question lacks a stem.
        String quesId = "";
        boolean isBig = true;
        boolean hasBig = !TextUtils.isEmpty(model.getQuestionId());
        boolean hasBigStem = !TextUtils.isEmpty(model.getQuestionStem());
        if (hasBig != hasBigStem) {
            quesId = model.getQuestionId();
            isBig = true;
        } else if (TextUtils.isEmpty(model.getQuestionId())) {
            boolean hasSmall = !TextUtils.isEmpty(smallQuesItem.getQuestionId());
            boolean hasSmallStem = !TextUtils.isEmpty(smallQuesItem.getQuestionStem());
            if (hasSmall != hasSmallStem) {
                quesId = smallQuesItem.getQuestionId();
                isBig = false;
            }
        }
        // Nothing qualifies, either because everything is already filled or because there are no
        // ids, so no request is made.
        if (TextUtils.isEmpty(quesId)) {
            return;
        }
        boolean fillBigQues = isBig;
        // Homework type codes 104, 110 and 112 use batch endpoints that return lists, and every
        // other code uses the single-question endpoint. Only the batch branches fill with
        // showReportAnswer set to true.
        if (TextUtils.equals(workList.getHwTypeCode(), "104") || TextUtils.equals(workList.getHwTypeCode(), "110")
                || TextUtils.equals(workList.getHwTypeCode(), "112")) {
            if (TextUtils.equals(workList.getHwTypeCode(), "104") || TextUtils.equals(workList.getHwTypeCode(), "112")) {
                // Codes 104 and 112 send the id as qIds together with bank id and the current user
                // id from UserInfoHelper.getUserId.
                RxHttpBuilder reqTs = RxHttpBuilder.get(ApiUrls.getQuestionInfoBatchUrl());
                reqTs.add("qIds", quesId);
                reqTs.add("subId", workList.getBankId());
                reqTs.add("stuId", UserInfoHelper.getUserId());
                reqTs.toList(TiKuQuesModelResponse.DataBean.class)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(res -> {
                            if (res != null && res.size() > 0) {
                                // Only the first list entry is used; an empty or null list shows
                                // the empty-question toast.
                                fillTikuQuestion(true, quesAdapter, res.get(0).getData(), fillBigQues, model, smallQuesItem, fragIndex, vpIndex);
                            } else {
                                ToastUtils.show("获取题目为空");
                            }
                        }, throwable -> ToastUtils.show(throwable.getLocalizedMessage()));
            } else {
                // Code 110 sends only the id as queIds, with no subject or student parameters.
                RxHttpBuilder reqTs = RxHttpBuilder.get(ApiUrls.getDtQuestionBatchUrl());
                reqTs.add("queIds", quesId);
                reqTs.toList(TiKuQuesModelResponse.DataBean.class)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(res -> {
                            if (res != null && res.size() > 0) {
                                fillTikuQuestion(true, quesAdapter, res.get(0).getData(), fillBigQues, model, smallQuesItem, fragIndex, vpIndex);
                            } else {
                                ToastUtils.show("获取题目为空");
                            }
                        }, throwable -> ToastUtils.show(throwable.getLocalizedMessage()));
            }
        } else {
            // Other codes send the id as questionId; the result is wrapped one level deeper, so
            // the model is read as res.getData().getData().
            RxHttpBuilder reqTs = RxHttpBuilder.get(ApiUrls.getQuesInfosUrl());
            reqTs.add("questionId", quesId);
            reqTs.add("subId", workList.getBankId());
            // Falls back to an empty student id when no user info is stored, so the request is
            // still sent.
            reqTs.add("stuId", UserInfoHelper.getUserInfo(context) != null ? UserInfoHelper.getUserInfo(context).getData().getId() : "");
            reqTs.toResponse(TiKuQuesModelResponse.DataContentBean.class)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(res -> {
                        if (res != null && res.getData() != null) {
                            TiKuQuesModel question = res.getData().getData();
                            // Code 105 passes the question through TiKuHtmlBuilder.fixQuesHtml
                            // before the fill reads its HTML.
                            if (TextUtils.equals(workList.getHwTypeCode(), "105")) {
                                TiKuHtmlBuilder.fixQuesHtml(question);
                            }
                            fillTikuQuestion(false, quesAdapter, question, fillBigQues, model, smallQuesItem, fragIndex, vpIndex);
                        } else {
                            ToastUtils.show("获取题目为空");
                        }
                    }, throwable -> ToastUtils.show(throwable.getLocalizedMessage()));
        }


    }

    /**
     * Report-pager counterpart of loadTikuQuestion, with the same id selection and type-code
     * routing. For codes 104 and 112 it chains two more requests that attach extra resource data
     * to the fetched question before filling.
     */
    public static void loadTikuReportQuestion(Context context, TikuHWReportQuesViewPageAdapter quesAdapter, HomeWorkListBean workList,
                                              HomeWorkBigQuesBean model,
                                              HomeWorkSmallQuesBean smallQuesItem, int fragIndex, int vpIndex) {
        String quesId = "";
        boolean isBig = true;
        boolean hasBig = !TextUtils.isEmpty(model.getQuestionId());
        boolean hasBigStem = !TextUtils.isEmpty(model.getQuestionStem());
        if (hasBig != hasBigStem) {
            quesId = model.getQuestionId();
            isBig = true;
        } else if (TextUtils.isEmpty(model.getQuestionId())) {
            boolean hasSmall = !TextUtils.isEmpty(smallQuesItem.getQuestionId());
            boolean hasSmallStem = !TextUtils.isEmpty(smallQuesItem.getQuestionStem());
            if (hasSmall != hasSmallStem) {
                quesId = smallQuesItem.getQuestionId();
                isBig = false;
            }
        }
        if (TextUtils.isEmpty(quesId)) {
            return;
        }
        boolean fillBigQues = isBig;

        if (TextUtils.equals(workList.getHwTypeCode(), "104") || TextUtils.equals(workList.getHwTypeCode(), "110")
                || TextUtils.equals(workList.getHwTypeCode(), "112")) {
            if (TextUtils.equals(workList.getHwTypeCode(), "104") || TextUtils.equals(workList.getHwTypeCode(), "112")) {
                // Logs two school configuration flags for diagnosis; their values do not change
                // the requests below.
                LogUtils.logTag("showReportKnowledge", SchoolConfigHelper.isCode079Equal1());
                LogUtils.logTag("showReportQuestion", SchoolConfigHelper.isCode081Equal1());

                // 先取题目，再按知识点和资源 id 补充资源信息
                RxHttpBuilder reqTs = RxHttpBuilder.get(ApiUrls.getQuestionInfoBatchUrl());
                reqTs.add("qIds", quesId);
                reqTs.add("subId", workList.getBankId());
                reqTs.add("stuId", UserInfoHelper.getUserId());
                // The first flatMap attaches point-resource relations, the second attaches file
                // info to each url entry, and both pass the same list object along after mutating
                // its first entry in place. A failure in any of the three requests reaches the
                // error consumer, so the question stays unfilled and a toast appears.
                reqTs.toList(TiKuQuesModelResponse.DataBean.class).compose(RxSchedulers.applySchedulers()).flatMap(list -> {
                    if (list.size() > 0) {
                        List<String> tagIds = new ArrayList<>();
                        // Tag ids that equal the empty string are skipped; the remaining ids are
                        // joined with commas, for example t1 and t3 become t1,t3.
                        for (TikuQuesTagIdsBean quesTagIdsBean : list.get(0).getData().getTag_ids()) {
                            if (!quesTagIdsBean.getId().equals("")) {
                                tagIds.add(quesTagIdsBean.getId());

                            }
                        }
                        // With no usable tag ids, the relation request is skipped and the list
                        // passes through unchanged.
                        if (tagIds.isEmpty()) {
                            return Observable.just(list);
                        }
                        String tagIdsJoin = TextUtils.join(",", tagIds);
                        RxHttpBuilder tagsBuilder = RxHttpBuilder.get(ApiUrls.getPointResourceRelationUrl());
                        tagsBuilder.add("pointId", tagIdsJoin);
                        tagsBuilder.add("schoolId", UserInfoHelper.getSchoolId());
                        // The relation result is stored on the first question through setGgbInfo,
                        // and the stream continues with the original list.
                        return tagsBuilder.toList(TiKuQuesModel.ResInfo.class).compose(RxSchedulers.applySchedulers()).flatMap(resInfos -> {
                            TiKuQuesModel data = list.get(0).getData();
                            data.setGgbInfo(resInfos);
                            return Observable.just(list);
                        });
                    } else {
                        return Observable.just(list);
                    }
                }).flatMap(list -> {
                    if (list.size() > 0) {
                        List<String> ids = new ArrayList<>();
                        for (TiKuQuesModel.UrlBean urlBean : list.get(0).getData().getUrl()) {
                            if (!urlBean.getResourceId().equals("")) {
                                ids.add(urlBean.getResourceId());
                            }
                        }

                        if (ids.isEmpty()) {
                            return Observable.just(list);
                        }
                        String url = TextUtils.join(",", ids);
                        RxHttpBuilder resInfoBuilder = RxHttpBuilder.get(ApiUrls.getResourceFileListUrl());
                        resInfoBuilder.add("ids", url);
                        // Each url entry is matched to file info by equal id. With duplicate ids
                        // in the response, the last match wins, because the loop keeps
                        // overwriting.
                        return resInfoBuilder.toList(TiKuQuesModel.TitleInfo.class).compose(RxSchedulers.applySchedulers()).flatMap(titleInfos -> {

                            TiKuQuesModel data = list.get(0).getData();
                            for (TiKuQuesModel.UrlBean urlBean : data.getUrl()) {
                                for (TiKuQuesModel.TitleInfo titleInfo : titleInfos) {
                                    if (urlBean.getResourceId().equals(titleInfo.getId())) {
                                        urlBean.setResInfo(titleInfo);
                                    }
                                }
                            }
                            // Emits the same list that came in, now carrying the attached resource
                            // info.
                            return Observable.just(list);

                        });
                    } else {
                        return Observable.just(list);
                    }

                }).subscribe(res -> {
                    if (res != null && res.size() > 0) {
                        fillReportTikuQuestion(workList.getIsPublishAnswer(), true, quesAdapter, res.get(0).getData(), fillBigQues, model, smallQuesItem, fragIndex, vpIndex);
                    } else {
                        ToastUtils.show("获取题目为空");
                    }
                }, throwable -> ToastUtils.show(throwable.getLocalizedMessage())).isDisposed();

            } else {
                // Code 110 skips the resource enrichment and fills straight from the batch result,
                // still in report mode.
                RxHttpBuilder reqTs = RxHttpBuilder.get(ApiUrls.getDtQuestionBatchUrl());
                reqTs.add("queIds", quesId);
                reqTs.toList(TiKuQuesModelResponse.DataBean.class)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(res -> {
                            if (res != null && res.size() > 0) {
                                fillReportTikuQuestion(workList.getIsPublishAnswer(), true, quesAdapter, res.get(0).getData(), fillBigQues, model, smallQuesItem, fragIndex, vpIndex);
                            } else {
                                ToastUtils.show("获取题目为空");
                            }
                        }, throwable -> ToastUtils.show(throwable.getLocalizedMessage())).isDisposed();
            }
        } else {
            // Other codes fill with report mode off; code 105 first runs fixQuesHtml on the nested
            // question model.
            RxHttpBuilder reqTs = RxHttpBuilder.get(ApiUrls.getQuesInfosUrl());
            reqTs.add("questionId", quesId);
            reqTs.add("subId", workList.getBankId());
            reqTs.add("stuId", UserInfoHelper.getUserInfo(context) != null ? UserInfoHelper.getUserInfo(context).getData().getId() : "");
            reqTs.toResponse(TiKuQuesModelResponse.DataContentBean.class)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(res -> {
                        if (res != null && res.getData() != null) {
                            if (TextUtils.equals(workList.getHwTypeCode(), "105")) {
                                TiKuHtmlBuilder.fixQuesHtml(res.getData().getData());
                            }
                            fillReportTikuQuestion(workList.getIsPublishAnswer(), false, quesAdapter, res.getData().getData(), fillBigQues, model, smallQuesItem, fragIndex, vpIndex);
                        } else {
                            ToastUtils.show("获取题目为空");
                        }
                    }, throwable -> ToastUtils.show(throwable.getLocalizedMessage()));
        }
    }

    /**
     * Fills one small question from an Xkw model for the homework pager. The big-question argument
     * is not read. The stem fields always get the escaped question body, while web models receive
     * the model itself.
     */
    public static void fillXkwQuestion(
            TikuHomeWorkQuesViewPageAdapter quesAdapter,
            XkwTiKuDataModel model,
            HomeWorkBigQuesBean bigModel,
            HomeWorkSmallQuesBean model1, int fragIndex, int vpIndex) {
        //Detail Html
        String htmlDetailNew = model.getQuesBody();
        // Sub-questions are handled only for objective items with a non-empty sub list; everything
        // else gets a single web model on the item itself.
        if (model1.isObjQues() && model1.getSmallSubQuesList() != null && model1.getSmallSubQuesList().size() > 0) {
            for (int i = 0; i < model1.getSmallSubQuesList().size(); i++) {
                HomeWorkSmallQuesBean _item = model1.getSmallSubQuesList().get(i);
                // Every sub-question is given the same whole Xkw model with the last flag true, so
                // any per-sub split is left to TikuWebObjQuesModel.
                TikuWebObjQuesModel quesModel = new TikuWebObjQuesModel(_item, model, false, true);
                // Tag and quality data for each sub-question come from the whole model, not from
                // per-sub data.
                _item.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(model)));
                _item.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(model)));
                _item.setQuestionWebModel(quesModel);
            }
        } else {
            // Both flags are false for the single-item case, unlike the sub-question case, where
            // the last flag is true.
            TikuWebObjQuesModel quesModel = new TikuWebObjQuesModel(model1, model, false, false);
            model1.setQuestionWebModel(quesModel);
        }
        // Escaped once and stored in both stem fields, so web and detail stems are identical.
        htmlDetailNew = escapeContent(htmlDetailNew);
        model1.setQuestionStem(htmlDetailNew);
        model1.setQuestionStemHtml(htmlDetailNew);
        model1.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(model)));
        model1.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(model)));
        quesAdapter.refreshSmallQuesAt(fragIndex, vpIndex);
    }

    /**
     * Identical to fillXkwQuestion except that it redraws through the report adapter's
     * refreshSmallQues.
     */
    public static void fillXkwReportQuestion(
            TikuHWReportQuesViewPageAdapter quesAdapter,
            XkwTiKuDataModel model,
            HomeWorkBigQuesBean bigModel,
            HomeWorkSmallQuesBean model1, int fragIndex, int vpIndex) {
        //Detail Html
        String htmlDetailNew = model.getQuesBody();
        if (model1.isObjQues() && model1.getSmallSubQuesList() != null && model1.getSmallSubQuesList().size() > 0) {
            for (int i = 0; i < model1.getSmallSubQuesList().size(); i++) {
                HomeWorkSmallQuesBean _item = model1.getSmallSubQuesList().get(i);
                TikuWebObjQuesModel quesModel = new TikuWebObjQuesModel(_item, model, false, true);
                _item.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(model)));
                _item.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(model)));
                _item.setQuestionWebModel(quesModel);
            }
        } else {
            TikuWebObjQuesModel quesModel = new TikuWebObjQuesModel(model1, model, false, false);
            model1.setQuestionWebModel(quesModel);
        }
        htmlDetailNew = escapeContent(htmlDetailNew);
        model1.setQuestionStem(htmlDetailNew);
        model1.setQuestionStemHtml(htmlDetailNew);
        model1.setTikuQuesTagIdsStr(GsonUtil.toJson(new TikuQuesTagIdsModel(model)));
        model1.setTikuQuesQualityStr(GsonUtil.toJson(new TikuQuesQualityModel(model)));
        quesAdapter.refreshSmallQues(fragIndex, vpIndex);
    }

    /**
     * Fetches an Xkw question for one small question only; big-question ids are never considered
     * here.
     */
    public static void loadXkwReportQuestion(Context context, TikuHWReportQuesViewPageAdapter quesAdapter, HomeWorkListBean workList,
                                             HomeWorkBigQuesBean model,
                                             HomeWorkSmallQuesBean smallQuesItem, int fragIndex, int vpIndex) {
        // Same exclusive-or rule as the Jy loaders: a request is made only when the id is set and
        // the stem is still empty.
        String quesId = !TextUtils.isEmpty(smallQuesItem.getQuestionId()) != !TextUtils.isEmpty(smallQuesItem.getQuestionStem()) ? smallQuesItem.getQuestionId() : "";
        if (!TextUtils.isEmpty(quesId)) {

            RxHttpBuilder reqTs = RxHttpBuilder.get(ApiUrls.getXkwQuestionInfoUrl());
            // The id is sent as xkwIds and the list's first entry is unwrapped with getDataModel.
            reqTs.add("xkwIds", quesId);
            reqTs.toList(XkwTiKuQuesModel.class)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(res -> {
                        if (res != null && res.size() > 0) {
                            fillXkwReportQuestion(quesAdapter, res.get(0).getDataModel(), model, smallQuesItem, fragIndex, vpIndex);
                        } else {
                            ToastUtils.show("获取题目为空");
                        }
                    }, throwable -> ToastUtils.show(throwable.getLocalizedMessage()));
        }
    }

    /**
     * Homework-pager counterpart of loadXkwReportQuestion, with the same request, filling through
     * fillXkwQuestion.
     */
    public static void loadXkwQuestion(Context context, TikuHomeWorkQuesViewPageAdapter quesAdapter, HomeWorkListBean workList,
                                       HomeWorkBigQuesBean model,
                                       HomeWorkSmallQuesBean smallQuesItem, int fragIndex, int vpIndex) {
        String quesId = !TextUtils.isEmpty(smallQuesItem.getQuestionId()) != !TextUtils.isEmpty(smallQuesItem.getQuestionStem()) ? smallQuesItem.getQuestionId() : "";
        if (!TextUtils.isEmpty(quesId)) {

            RxHttpBuilder reqTs = RxHttpBuilder.get(ApiUrls.getXkwQuestionInfoUrl());
            reqTs.add("xkwIds", quesId);
            reqTs.toList(XkwTiKuQuesModel.class)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(res -> {
                        if (res != null && res.size() > 0) {
                            fillXkwQuestion(quesAdapter, res.get(0).getDataModel(), model, smallQuesItem, fragIndex, vpIndex);
                        } else {
                            ToastUtils.show("获取题目为空");
                        }
                    }, throwable -> ToastUtils.show(throwable.getLocalizedMessage()));
        }
    }

    /**
     * Closes every loading view before reporting, so an error never leaves the saving overlay on
     * screen; this is the failure path for uploads and for the save request.
     */
    private void showError(String string) {
        CommonLoadView.dismissAllViews();
        if (callback != null) {
            callback.onError(string);
        }
    }

    public static String removeEditableAttr(String text) {
        if (!TextUtils.isEmpty(text)) {
            text = text.replace("contenteditable\\u003d\\\"true\\\"", "");
        }
        return text;
    }

    /**
     * Widens the listed column classes to col-xs-12 so those blocks take the full row. The input
     * must be non-null, since replace is called on it directly.
     */
    public static String toFullWidthColumns(String text) {
        text = text.replace("col-xs-6", "col-xs-12");
        text = text.replace("col-xs-3", "col-xs-12");
        text = text.replace("col-xs-4", "col-xs-12");
        return text;
    }

    /**
     * Escapes text for embedding in a quoted script string and turns newlines into <br>. The input
     * must be non-null. Example: a'b, then a newline, then $$x$$ becomes a\'b<br>\$\$x\$\$.
     */
    public static String escapeContent(String text) {
        // Backslashes are doubled first, so the backslashes added by the later steps are not
        // doubled again.
        text = text.replace("\\", "\\\\");
        text = text.replace("'", "\\'");
        text = text.replace("\n", "<br>");
        // $$ becomes \$\$ with literal backslashes; the fill methods later remove exactly this
        // escaped form for every type except 7.
        text = text.replace("$$", "\\$\\$");
        text = text.replace("\"", "\\\"");
        text = text.replace("\r", "");
        text = text.replace("\t", "");
        return text;
    }

    /**
     * Escapes only single quotes, and turns null or empty input into an empty string, so callers
     * never receive null.
     */
    public static String escapeSingleQuote(String text) {
        if (!TextUtils.isEmpty(text)) {
            text = text.replace("'", "\\'");
        } else {
            text = "";
        }
        return text;
    }


    /**
     * Stores the detail model as JSON in the TikuQuesHelper store under the work id, replacing any
     * earlier entry; parseDetailCache reads the same store and key.
     */
    public static void saveDetailCache(String workId, HomeWorkDetailModel detailModel) {
        KeyValueStore keyValueStore = KeyValueStore.getInstance("TikuQuesHelper");
        keyValueStore.put(workId, GsonUtil.toJson(detailModel));
    }

    /**
     * The only entry point for a submission: it builds a helper from the arguments and starts it
     * at once. The caller gets no handle, so all results arrive through the callback.
     */
    public static void start(
            Context context,
            HomeWorkListBean workList,
            HomeWorkInfoBean workInfo,
            String oldQuestionId,
            TiKuSimilarQuesItemModel model,
            SubmitCallback callback) {
        TikuSimilarSubmitHelper helper = new TikuSimilarSubmitHelper(context, workList, workInfo, oldQuestionId, model, callback);
        helper.startSubmit();
    }

    /**
     * Builds and posts the similar-question record. For non-objective items, the uploaded image
     * urls are gathered first and the save is refused when there are none.
     */
    private void submitAnswers() {
        // Objective items skip image handling; their answers are already on the record.
        if (!similarItem.isObjQues()) {
            List<String> urls = new ArrayList<>();
            for (HomeWorkAnswerResBean item : similarItem.getStuSimilarRecords().getAnswerResListWithAdd()) {
                if (!item.isAddButton() && !TextUtils.isEmpty(item.getUrl())) {
                    urls.add(item.getUrl());
                }
            }
            // Urls are joined with commas, for example u1 and u2 become u1,u2. With no url at all,
            // the error is reported and nothing is posted.
            if (urls.size() > 0) {
                similarItem.getStuSimilarRecords().setStureslist(TextUtils.join(",", urls));
            } else {
                showError("没有图片提交");
                return;
            }
        }

        // Every record field is sent as a string; numeric type, score and student score are
        // converted with String.valueOf.
        RxHttpBuilder builder = RxHttpBuilder.post(ApiUrls.getSaveSimilarRecordUrl());
        builder.add("workId", workInfo.getWorkId());
        builder.add("oldQuestionId", oldQuestionId);
        builder.add("questionId", similarItem.getQueId());
        // Student and school ids fall back to empty strings when no user info is stored, so the
        // post is still sent.
        builder.add("stuId", UserInfoHelper.getUserInfo(context) != null ? UserInfoHelper.getUserInfo(context).getData().getId() : "");
        builder.add("schoolId", UserInfoHelper.getUserInfo(context) != null ? UserInfoHelper.getUserInfo(context).getData().getSchoolid() : "");
        builder.add("teaId", workList.getTeaId());
        builder.add("subjectId", workList.getBankId());
        builder.add("typeId", String.valueOf(similarItem.getTypeid()));
        builder.add("typeName", similarItem.getTypename());
        builder.add("answer", similarItem.getStuSimilarRecords().getAnswer());
        builder.add("stuAnswer", similarItem.getStuSimilarRecords().getStuAnswer());
        // The student answer map is sent as JSON next to the plain answer strings.
        builder.add("stuAnswerList", GsonUtil.toJson(similarItem.getStuSimilarRecords().getStuAnswerMap()));
        builder.add("stureslist", similarItem.getStuSimilarRecords().getStureslist());
        builder.add("score", String.valueOf(similarItem.getStuSimilarRecords().getScore()));
        builder.add("stuScore", String.valueOf(similarItem.getStuSimilarRecords().getStuScore()));
        // Success goes to the callback and errors go through showError, which closes the loading
        // view. The completion action closes it after a successful stream.
        builder.toObject(SubmitTikuSimilarResponse.SubmitResult.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(res -> notifySuccess(res),
                        throwable -> showError(throwable.getLocalizedMessage()),
                        new Action() {
                            // Runs when the stream completes, not on error, which is why the error
                            // path closes the loading views itself.
                            @Override
                            public void run() {
                                CommonLoadView.dismissAllViews();
                            }
                        });
    }

    /**
     * Escapes single quotes and, unless returnString is set, wraps the result in single quotes.
     * Example: it's gives 'it\'s', or it\'s with returnString. Null or empty input always returns
     * two quote characters, even when returnString is true.
     */
    public static String quoteForJs(String s, boolean returnString) {
        if (!TextUtils.isEmpty(s)) {
            if (!returnString) {
                return String.format("'%s'", s.replace("'", "\\'"));
            } else {
                return s.replace("'", "\\'");
            }
        }
        // Reached only for null or empty input, whichever flag was passed.
        return "''";
    }


    /**
     * Short names exist only for ids 1, 8 and 2; any other id falls back to the generic name.
     */
    public static String getSimpleTypeName(int typeId) {
        switch (typeId) {
            case 1:
                return "多选题";
            case 8:
                return "单选题";
            case 2:
                return "判断题";
        }
        return "小题";
    }

    /**
     * Adds names for ids 7, 3 and 6 on top of the three in getSimpleTypeName; ids 1, 8 and 2
     * return the same strings in both methods.
     */
    public static String getTypeName(int typeId) {
        switch (typeId) {
            case 7:
                return "智批题";
            case 1:
                return "多选题";
            case 8:
                return "单选题";
            case 2:
                return "判断题";
            case 3:
                return "填空题";
            case 6:
                return "简答题";
        }
        return "小题";
    }

    /**
     * Uploads answer images one at a time, moving to the next index only after the current upload
     * succeeds, and calls submitAnswers once the index passes the end of the list. A missing file
     * or a failed upload stops the chain, so nothing is posted.
     */
    private void uploadImages(int index) {
        if (similarItem.getStuSimilarRecords().getAnswerResListWithAdd() != null
                && similarItem.getStuSimilarRecords().getAnswerResListWithAdd().size() > index) {
            HomeWorkAnswerResBean item = similarItem.getStuSimilarRecords().getAnswerResListWithAdd().get(index);
            // Entries that already have a url, or that are the add button, are skipped, so a
            // retried submission does not upload the same image twice.
            if (!TextUtils.isEmpty(item.getUrl()) || item.isAddButton()) {
                uploadImages(index + 1);
                return;
            }
            // The file is checked on disk before upload, so a deleted local image is reported
            // instead of being sent.
            if (FileUtils.isFileExists(item.getPath())) {
                String suffix = FileUtils.getFileExtension(item.getPath());
                // The remote path includes the image index, so images of the same question get
                // distinct paths.
                String uploadPath = ApiUrls.buildIndexedUploadPath(suffix, workInfo.getShwId(), oldQuestionId, index);
                OssHelper.uploadAsyncToDefault(uploadPath, item.getPath(), new OssCallback() {
                    @Override
                    public void onFailure(String msg) {
                        showError(msg);
                    }

                    @Override
                    public void onSuccess() {
                        // The entry records its remote path and resId before the chain moves on,
                        // so submitAnswers later finds the url and a retry skips this image.
                        item.setUrl(uploadPath);
                        item.setResId("100");
                        uploadImages(index + 1);
                    }

                    @Override
                    public void onProgress(float progress) {

                    }
                });
            } else {
                // The message uses 1-based numbering, so index 0 is reported as image 1.
                int page = index + 1;
                showError("第 " + page + " 张图片不存在，请删除重新添加");
            }
        } else {
            // Runs when the index is past the end, including when the list is null or empty;
            // submitAnswers then reports that there are no images.
            submitAnswers();
        }
    }

    /**
     * Shows the saving overlay first; every later exit closes it, either through showError or
     * through the completion action of the save request.
     */
    private void startSubmit() {
        // Objective answers are posted directly, while other answers go through the image upload
        // chain, which ends in the same submitAnswers.
        CommonLoadView.showWithTip("保存中，请稍等。");
        if (similarItem.isObjQues()) {
            submitAnswers();
        } else {
            uploadImages(0);
        }
    }

    /**
     * Checks whether a similar question is fully answered. Objective items with web models need an
     * answer in every model. Everything else, including objective items whose model list is null,
     * is judged by the size of the image list.
     */
    public static boolean isAnswerComplete(TiKuSimilarQuesItemModel itemModel) {
        if (itemModel.isObjQues() && itemModel.getQuestionWebModelList() != null) {
            for (TikuWebObjQuesModel quesModel : itemModel.getQuestionWebModelList()) {
                // For type 7 the stored answer is JSON for a fill-evaluation answer; a null parse,
                // a missing list or an empty list all count as unanswered.
                if (itemModel.getTypeid() == 7) {
                    FillEvaStuAnswerBean stuAnswerBean = GsonUtil.fromJson(quesModel.getStuAnswer(), FillEvaStuAnswerBean.class);
                    if (stuAnswerBean == null || stuAnswerBean.getAnswer() == null || stuAnswerBean.getAnswer().isEmpty()) {
                        return false;
                    }
                    // 每一空都要有作答
                    Iterator<FillEvaStuAnswerBean.AnswerBean> iterator = stuAnswerBean.getAnswer().iterator();
                    while (iterator.hasNext()) {
                        if (TextUtils.isEmpty(iterator.next().getStuAnswer())) {
                            return false;
                        }
                    }
                    // Skips the plain-string check below, because the per-blank check has already
                    // passed for this model.
                    continue;
                }
                if (TextUtils.isEmpty(quesModel.getStuAnswer())) {
                    return false;
                }
            }
        } else {
            // At least two entries are required; a list of size 0 or 1 returns false.
            if (itemModel.getStuSimilarRecords().getAnswerResListWithAdd().size() <= 1) {
                return false;
            }
        }
        // Also reached for an objective item whose model list is empty, since the loop then has
        // nothing to reject.
        return true;
    }

    /**
     * Reads the JSON stored by saveDetailCache for the work id and parses it back; the result is
     * marked nullable, so callers must handle a missing or unparsable entry.
     */
    @Nullable
    public static HomeWorkDetailModel parseDetailCache(String workId) {
        KeyValueStore keyValueStore = KeyValueStore.getInstance("TikuQuesHelper");
        String content = keyValueStore.getString(workId);
        return GsonUtil.fromJson(content, HomeWorkDetailModel.class);
    }

    /**
     * Implemented by callers of start. Validation, upload and request failures all arrive as
     * onError with a message string; onSuccess carries the parsed save result.
     */
    public interface SubmitCallback {
        void onError(String message);

        void onSuccess(SubmitTikuSimilarResponse.SubmitResult result);
    }
}
