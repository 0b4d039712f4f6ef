/*
 * SubmitResult adds nothing to TikuSimilarSubmitResult; it only gives the type a name in this
 * package.
 */
package com.brasavia.homework.dotikuhomework.model;

import com.brasavia.lib_wrongbook.analogy.model.TikuSimilarSubmitResult;

/**
 * 保存相似题作答的返回：得分、满分与判过的答案（与错题本类似题的返回相同）。
 */
public class SubmitTikuSimilarResponse {

    public static class SubmitResult extends TikuSimilarSubmitResult {
    }
}
