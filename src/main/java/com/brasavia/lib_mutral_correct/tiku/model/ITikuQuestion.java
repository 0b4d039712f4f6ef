package com.brasavia.lib_mutral_correct.tiku.model;

/**
 * 题目详情弹窗能显示的题目
 */
public interface ITikuQuestion {
}
