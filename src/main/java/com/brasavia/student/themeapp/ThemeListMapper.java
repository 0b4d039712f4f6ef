/*
 * Stateless singleton RxJava mapper. apply casts its input to a List, so any other input throws
 * ClassCastException, and it returns that same list object.
 */
package com.brasavia.student.themeapp;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * 把主题应用列表交给 AppThemeHelper 处理后原样返回。
 */
public final class ThemeListMapper implements Function {
    public static final ThemeListMapper INSTANCE = new ThemeListMapper();

    private ThemeListMapper() {
    }

    @Override
    public final Object apply(Object value) {
        List themeApps = (List) value;
        AppThemeHelper.identityList(themeApps);
        return themeApps;
    }
}
