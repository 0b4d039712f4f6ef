/*
 * Clears cached homework answers by delegating to SubmitHomeWorkHelper.clearCachedSubmits.
 */
package com.brasavia.homework.dohomework.helper;

/**
 * 清理作答缓存（正在提交和自动提交失败待重试的作业除外）。
 */
public class HomeworkCacheHelper {

    public static void clearCache() {
        SubmitHomeWorkHelper.clearCachedSubmits();
    }
}
