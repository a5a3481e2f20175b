/*
 * Contract presenters use to get an Android context and an RxLifecycle transformer tied to the
 * view's lifecycle.
 */
package cn.zenrorel.service.mvp;

import android.content.Context;

import com.trello.rxlifecycle.LifecycleTransformer;

public interface View {

    /**
     * 获取上下文
     *
     * @return
     */
    Context getViewContext();

    /**
     * 设置rxjava生命周期
     *
     * @param <T>
     * @return
     */
    <T> LifecycleTransformer<T> bindView();
}
