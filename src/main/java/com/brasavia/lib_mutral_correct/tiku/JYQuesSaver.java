/*
 * An RxJava mapping step that records each JYTiKuQuesModel passing through in TikuQuestionCache
 * under a fixed key, then emits the same model unchanged.
 */
package com.brasavia.lib_mutral_correct.tiku;

import com.brasavia.lib_mutral_correct.tiku.model.JYTiKuQuesModel;

import io.reactivex.functions.Function;

public final class JYQuesSaver implements Function {
    public final String key;

    public JYQuesSaver(String key) {
        this.key = key;
    }

    @Override
    public final Object apply(Object input) {
        String key = this.key;
        JYTiKuQuesModel model = (JYTiKuQuesModel)input;
        TikuQuestionCache.wrapJingYouQues(key, model);
        return model;
    }
}
