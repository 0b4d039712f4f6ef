/*
 * As an RxJava Function, passes each list to SimilarQuesManager.onTikuPageLoaded and returns that
 * same list; INSTANCE is the only instance.
 */
package com.brasavia.lib_wrongbook.analogy.listops;

import io.reactivex.functions.Function;

import java.util.List;

public final class ListDeduplicator implements Function<List, List> {
    public static final ListDeduplicator INSTANCE = new ListDeduplicator();

    private ListDeduplicator() {}

    @Override
    public List apply(List it) {
        SimilarQuesManager.onTikuPageLoaded(it);
        return it;
    }
}
