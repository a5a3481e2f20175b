/*
 * Delays loadData until the view exists and the fragment is visible to the user, and runs it once.
 * It also keeps the first created view: onCreateView returns that view on later calls, and
 * onViewCreated runs onMyViewCreated only for it.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrorel.service.app.FragmentX;

/**
 * 辅助懒加载
 *
 */
public abstract class LazyFragment extends FragmentX {

    private View mView;

    protected abstract void onMyViewCreated(View view, Bundle savedInstanceState);

    private boolean isFirst = true;
    private boolean isViewCreated = false;

    /**
     * All three conditions must hold, so whichever of setUserVisibleHint(true) and onViewCreated
     * comes last starts the load, and isFirst stops any later call.
     */
    private void lazyLoad() {
        if (isViewCreated && isFirst && getUserVisibleHint()) {
            loadData();
            isFirst = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept view is returned as it is, so the view is not inflated again when the fragment's
        // view is recreated.
        if (mView != null) return mView;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Later calls with the kept view skip setup, so onMyViewCreated and the visibility check
        // run once per fragment.
        if (mView == null) {
            mView = view;
            onMyViewCreated(view, savedInstanceState);
            isViewCreated = true;
            lazyLoad();
        }
    }
}
