/*
 * Calls SimilarQuesManager.onBrushPageLoaded with each list it receives as an RxJava Function,
 * then passes that same list on; INSTANCE is its sole instance.
 */
package com.brasavia.lib_wrongbook.analogy.listops;

import io.reactivex.functions.Function;

import java.util.List;

public final class ListSorter implements Function<List, List> {
    public static final ListSorter INSTANCE = new ListSorter();

    private ListSorter() {}

    @Override
    public List apply(List it) {
        SimilarQuesManager.onBrushPageLoaded(it);
        return it;
    }
}
