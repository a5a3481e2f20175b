// Stand-in for RxJava 2's Consumer, adapted so the app's RxJava 1 Observables accept it as an Action1.
package io.reactivex.functions;

import rx.exceptions.Exceptions;
import rx.functions.Action1;

public interface Consumer<T> extends Action1<T> {
    void accept(T t) throws Exception;

    @Override
    default void call(T t) {
        try {
            accept(t);
        } catch (Exception e) {
            throw Exceptions.propagate(e);
        }
    }
}
