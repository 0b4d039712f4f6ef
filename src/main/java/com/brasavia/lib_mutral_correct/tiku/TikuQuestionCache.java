/*
 * loadQuestion builds a key from the type and the id and returns a cached question at once.
 * Otherwise it picks a request shape by type, unwraps the reply to one question, stores it under
 * the key and emits it. The static map is shared by every caller, and this class never removes
 * entries from it.
 */
package com.brasavia.lib_mutral_correct.tiku;

import android.text.TextUtils;

import com.brasavia.lib_mutral_correct.api.ApiUrls;
import com.brasavia.lib_mutral_correct.tiku.model.ITikuQuestion;
import com.brasavia.lib_mutral_correct.tiku.model.JYTiKuQuesModel;
import com.brasavia.lib_mutral_correct.tiku.model.SubjectQuesModel;
import com.brasavia.lib_mutral_correct.tiku.model.TiKuQuesModel;
import com.drabelia.mkbase.http.RxHttpBuilder;
import com.drabelia.mkbase.utils.RxSchedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * 题目详情：按作业题库类型取题，取过的题留在内存里
 */
public class TikuQuestionCache {
    /**
     * The synchronizedMap wrapper makes each single get and put hold one lock while it runs.
     */
    private static final Map<String, ITikuQuestion> CACHE = Collections.synchronizedMap(new HashMap<>());

    /**
     * 103 菁优，108 学科网，104/112 题库批量（带学生），110 老版题库，其余 17 题库
     */
    public static Observable<ITikuQuestion> loadQuestion(String questionId, String questionType, String userId,
                                                         String classId, String sourceType) {
        // The type and id together form the key: type 108 with id 42 gives 108_42, so the same id
        // under two types is cached twice.
        String key = questionType + "_" + questionId;
        ITikuQuestion cached = CACHE.get(key);
        if (cached != null) {
            // A hit emits immediately on subscribe and skips the compose step applied to network
            // requests below.
            return Observable.just(cached);
        }
        Observable<? extends ITikuQuestion> request;
        if (TextUtils.equals("103", questionType)) {
            RxHttpBuilder builder = RxHttpBuilder.get(ApiUrls.getQuesUrl());
            builder.addParam("id", questionId);
            builder.addParam("subjectId", classId);
            builder.addParam("userId", sourceType);
            JYQuesSaver saver = new JYQuesSaver(key);
            request = builder.toObject(JYTiKuQuesModel.class).map(m -> (JYTiKuQuesModel) saver.apply(m));
        } else if (TextUtils.equals("108", questionType)) {
            RxHttpBuilder builder = RxHttpBuilder.get(ApiUrls.getXkwQuesInfoUrl());
            builder.addParam("xkwIds", questionId);
            request = builder.toList(SubjectQuesModel.class).map(list -> save(key, first(list)));
        } else if (TextUtils.equals("104", questionType) || TextUtils.equals("112", questionType)) {
            RxHttpBuilder builder = RxHttpBuilder.get(ApiUrls.getQuestionInfoBatchUrl());
            builder.addParam("qIds", questionId);
            builder.addParam("subId", classId);
            builder.addParam("stuId", userId);
            request = builder.toList(TiKuQuesBean.class).map(list -> save(key, first(list).data));
        } else if (TextUtils.equals("110", questionType)) {
            RxHttpBuilder builder = RxHttpBuilder.get(ApiUrls.getDtQuestionBatchUrl());
            builder.addParam("queIds", questionId);
            request = builder.toList(TiKuQuesBean.class).map(list -> save(key, first(list).data));
        } else {
            RxHttpBuilder builder = RxHttpBuilder.get(ApiUrls.getQuesInfosUrl());
            builder.addParam("questionId", questionId);
            builder.addParam("subId", classId);
            builder.addParam("stuId", userId);
            // This reply nests one level deeper than the batch lists: the body's data holds a bean
            // whose own data is the question.
            request = builder.asBean(TiKuQuesContent.class).map(content -> save(key, content.data.data));
        }
        return request.map(q -> (ITikuQuestion) q).compose(RxSchedulers.applySchedulers());
    }

    /**
     * An exception thrown inside map reaches subscribers as onError, so an empty reply ends the
     * load with this message and caches nothing.
     */
    private static <T> T first(List<T> list) {
        if (list == null || list.isEmpty()) {
            throw new IllegalStateException("获取题目为空");
        }
        return list.get(0);
    }

    /**
     * Returns its argument so saving fits inside map while keeping the concrete type.
     */
    private static <T extends ITikuQuestion> T save(String key, T question) {
        CACHE.put(key, question);
        return question;
    }

    /**
     * Puts the model into the shared cache under the key exactly as given, replacing any existing
     * entry.
     */
    static void wrapJingYouQues(String key, JYTiKuQuesModel model) {
        CACHE.put(key, model);
    }

    /**
     * 放进 js 单引号字符串里
     */
    static String escapeForJs(String content) {
        if (content == null) {
            return "";
        }
        // Backslashes are doubled first so that the ones added for quotes and newlines aren't
        // doubled again. For example, it's becomes it\'s, a line break becomes backslash-n, and
        // carriage returns are dropped.
        return content.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "");
    }

    static class TiKuQuesBean {
        TiKuQuesModel data;
    }

    static class TiKuQuesContent {
        TiKuQuesBean data;
    }
}
