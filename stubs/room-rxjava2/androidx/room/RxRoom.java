// Stand-in for Room's RxJava 2 glue, RxRoom (room-rxjava2 2.4.x is not served on Maven Central).
package androidx.room;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class RxRoom {
    public static final Object NOTHING = new Object();

    /** Emits once at subscription and again whenever one of the tables changes. */
    public static Observable<Object> createObservable(final RoomDatabase database, final String... tableNames) {
        return Observable.create(emitter -> {
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    emitter.onNext(NOTHING);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
            emitter.onNext(NOTHING);
        });
    }

    /** The query's result now and after every change of the tables, run on the database's query executor. */
    public static <T> Observable<T> createObservable(final RoomDatabase database, final boolean inTransaction,
                                                     final String[] tableNames, final Callable<T> callable) {
        Scheduler scheduler = Schedulers.from(inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor());
        final Maybe<T> maybe = Maybe.fromCallable(callable);
        return createObservable(database, tableNames)
                .subscribeOn(scheduler)
                .unsubscribeOn(scheduler)
                .observeOn(scheduler)
                .flatMapMaybe(o -> maybe);
    }
}
