/*
 * Base fragment that combines RxLifecycle binding, a per-instance data holder and visibility
 * callbacks. Each lifecycle override forwards to InstanceDataHolder.Impl with a stub whose
 * onDestroyInstanceData calls back into this class. Through that shared helper, subclasses save
 * and restore data and get their sequence number. isVisible is updated from both
 * setUserVisibleHint and onHiddenChanged, and showing a hidden fragment also recolours the system
 * bars.
 */
package cn.zenrorel.service.app;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.zenrorel.service.R;
import cn.zenrorel.service.mvp.View;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class SimpleFragmentX<T> extends RxFragment implements View,
        WithSequenceNumber,
        InstanceDataHolder<T> {

    /**
     * Passed to every Impl call so that the helper acts on this fragment's state; its one callback
     * goes to the overridable onDestroyInstanceData.
     */
    private final InstanceDataHolder.Stub _stub = new InstanceDataHolder.Stub() {
        @Override
        public void onDestroyInstanceData() {
            SimpleFragmentX.this.onDestroyInstanceData();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InstanceDataHolder.Impl.onCreate(_stub, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        InstanceDataHolder.Impl.onSaveInstanceState(_stub, outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        InstanceDataHolder.Impl.onStart(_stub);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        InstanceDataHolder.Impl.onDetach(_stub);
    }

    @Override
    public T restoreInstanceData() {
        // Unchecked cast: the caller gets whatever the helper returns for this stub, treated as T.
        return (T) InstanceDataHolder.Impl.restoreInstanceData(_stub);
    }

    @Override
    public void saveInstanceData(T data) {
        InstanceDataHolder.Impl.saveInstanceData(_stub, data);
    }

    @Override
    public short getSequenceNumber() {
        return InstanceDataHolder.Impl.getSequenceNumber(_stub);
    }

    /**
     * The method's type parameter T hides the class's T; the transformer it returns is bound to
     * this fragment's lifecycle.
     */
    @Override
    public <T> LifecycleTransformer<T> bindView() {
        return bindToLifecycle();
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }
    protected boolean isVisible;
    /**
     * isCreate starts false and is never set to true in this class, so setUserVisibleHint calls
     * onFragmentDisVisible unless a subclass sets it.
     */
    protected boolean isCreate = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onFragmentVisible runs only when isCreate and the hint are both true; any other
        // combination calls onFragmentDisVisible.
        if (isCreate && isVisibleToUser) {
            onFragmentVisible();
        } else {
            onFragmentDisVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            //更新当前fragment的状态栏颜色
            updateStarBar();
            onFragmentVisible();
            isVisible = true;
        }else {
            isVisible = false;
        }
    }

    /**
     * 当Fragment可见时调用
     */
    protected void onFragmentVisible() {
        isVisible = true;
    }

    /**
     * 当Fragment不可见时调用
     */
    protected void onFragmentDisVisible() {
        isVisible = false;
    }

    /**
     * fragment改变 状态栏颜色
     */
    protected void updateStarBar() {
        // Returns early when the fragment is detached or its activity is already destroyed, since
        // the tint manager needs a live activity.
        if (getActivity() == null || getActivity().isDestroyed()){
            return;
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.statusbar_gray));
    }

    public void onDestroyInstanceData() {
    }
}
