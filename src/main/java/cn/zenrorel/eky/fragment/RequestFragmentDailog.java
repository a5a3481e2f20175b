/*
 * A floating screen that runs one request described by a serializable RequestOperation while a
 * looping progress animation plays. The operation arrives in the arguments; onViewCreated asks it
 * for a fetcher and starts the request. onResume and onPause attach and detach this fragment as
 * the fetcher's view. onData either hands a non-empty result to the operation's response or
 * finishes at once, and marks the screen so the next resume finishes it.
 */
package cn.zenrorel.eky.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.service.app.FloatingCenterActivity;
import cn.zenrorel.eky.R;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import icepick.Icepick;

import java.io.Serializable;

public class RequestFragmentDailog extends FragmentX implements Fetcher.View<DataWrapper> {

    Fetcher _fetcher;
    RequestOperation _requestOperation;
    public static final String ARG_OPERATION = "operation";

    /**
     * The operation is stored serialized under ARG_OPERATION, so every implementation must be
     * serializable, including any objects it holds.
     */
    public static Intent buildIntent(Context context, RequestOperation operation) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_OPERATION, operation);
        return FloatingCenterActivity.buildIntent(context, RequestFragmentDailog.class, bundle, "");
    }


    // 收到onData之后再回到此页面时需要finish
    boolean needFinish = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores Icepick-saved fields before the operation is read from the arguments.
        Icepick.restoreInstanceState(this, savedInstanceState);

        _requestOperation = (RequestOperation) Utils.getArgumentSerializable(this, ARG_OPERATION);

    }

    @Override
    public void onResume() {
        super.onResume();
        // _fetcher is null until onViewCreated has run with an operation, so nothing is attached
        // before then.
        if (_fetcher != null) {
            _fetcher.takeView(this);
        }
        /**
         * 流程已经操作完成后再次显示此页面的时候需要结束掉
         */
        if (needFinish) {
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (_fetcher != null) {
            // Clearing the view on pause pairs with takeView(this) in onResume.
            _fetcher.takeView(null);
        }
    }

    @Override
    protected void updateStarBar() {
        SystemBarTintManager barTintManager = new SystemBarTintManager(getActivity());
        barTintManager.setStatusBarTintEnabled(true);
        barTintManager.setNavigationBarTintEnabled(true);

        barTintManager.setTintColor(getResources().getColor(R.color.appt_view_divider_color_vertical));
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_switch_office, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        LottieComposition.Factory.fromAssetFileName(context,
                "pull_down.json",
                new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(final LottieComposition composition) {
                        _lottieAnimationView.setComposition(composition);
                        // The animation loops while the request is running.
                        _lottieAnimationView.loop(true);
                        _lottieAnimationView.resumeAnimation();
                    }
                });

        // With no operation in the arguments, no request starts and only the animation shows.
        if (_requestOperation != null) {
            _fetcher = _requestOperation.getFetcher(getContext());
            _requestOperation.request(_fetcher);
        }
    }

    @Override
    public void onData(cn.zenrorel.service.app.Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // An empty payload closes the screen instead of calling response.
        if (data.data != null) {
            if (_requestOperation != null) {
                _requestOperation.response(this, fetcher, data);
            }
        } else {
            getActivity().finish();
        }


        // Set in both branches, so if this screen is resumed again after response, onResume
        // finishes it.
        needFinish = true;
    }

    /**
     * Lets a RequestOperation close this screen from within response.
     */
    public void callBack () {
        getActivity().finish();
    }

    @Bind(R.id.progress)
    LottieAnimationView _lottieAnimationView;

    /**
     * request receives the fetcher that getFetcher returned; response gets this dialog so it can
     * call callBack.
     */
    public interface RequestOperation<T extends Fetcher> extends Serializable {
        Fetcher getFetcher(Context context);
        void request(T fetcher);
        void response(RequestFragmentDailog dialog, Fetcher<DataWrapper> fetcher, DataWrapper data);
    }
}
