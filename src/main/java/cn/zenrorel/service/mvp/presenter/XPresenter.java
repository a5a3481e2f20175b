/*
 * Base presenter that holds a view and its context, and wraps the subclasses' service Observables.
 */
package cn.zenrorel.service.mvp.presenter;

import android.content.Context;

import cn.zenrorel.service.mvp.View;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class XPresenter<V extends View> {
    protected V _view;
    protected Context _context;

    /**
     * Subclass constructors use _context right after super(view), so it must be set here; a null
     * view throws NullPointerException.
     */
    public XPresenter(V view) {
        addView(view);
    }

    public void addView(V view) {
        _view = view;
        _context = view.getViewContext();
    }

    public void onDestroy() {
        _view = null;
    }

    /**
     * Binds the source to the view, subscribes on the io scheduler and delivers on the main
     * thread; any error becomes a single null item, so subscribers must treat null as failure.
     */
    public <R> Observable<R> observable(Observable<R> source) {
        return source.compose(_view.<R>bindView())
                .subscribeOn(Schedulers.io())
                .onErrorReturn(throwable -> null)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
