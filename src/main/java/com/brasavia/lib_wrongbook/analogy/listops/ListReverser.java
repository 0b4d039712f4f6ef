/*
 * As an RxJava Function, passes each list to SimilarQuesManager.onRelativePageLoaded and returns
 * that same list; INSTANCE is the only instance.
 */
package com.brasavia.lib_wrongbook.analogy.listops;

import io.reactivex.functions.Function;

import java.util.List;

public final class ListReverser implements Function<List, List> {
    public static final ListReverser INSTANCE = new ListReverser();

    private ListReverser() {}

    @Override
    public List apply(List it) {
        SimilarQuesManager.onRelativePageLoaded(it);
        return it;
    }
}
