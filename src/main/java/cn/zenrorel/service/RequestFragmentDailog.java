/*
 * Full-screen loading fragment, hosted in FloatingCenterActivity, that runs one request described
 * by a serializable RequestOperation and then closes its activity. buildIntent packs the operation
 * into the arguments, and onCreate reads it back. onViewCreated starts a looping Lottie animation,
 * asks the operation for a Fetcher and calls request on it. The fetcher reaches this view only
 * while it is resumed: onResume attaches it with takeView(this) and onPause detaches it. onData
 * gives non-null data to the operation's response, which can call callBack to finish. A null
 * result finishes the activity at once.
 */
package cn.zenrorel.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FloatingCenterActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import icepick.Icepick;

import java.io.Serializable;

public class RequestFragmentDailog extends FragmentX implements Fetcher.View<DataWrapper> {
    public static final String ARG_OPERATION = "operation";
    RequestOperation _requestOperation;
    Fetcher _fetcher;
    LottieAnimationView _lottieAnimationView;
    /**
     * Set after the first response. If the fragment resumes again after data has arrived, onResume
     * finishes the activity instead of waiting.
     */
    boolean needFinish = false;

    public static Intent buildIntent(Context context, RequestOperation operation) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_OPERATION, operation);
        return FloatingCenterActivity.buildIntent(context, RequestFragmentDailog.class, arguments, "");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        _requestOperation = (RequestOperation) Utils.getArgumentSerializable(this, ARG_OPERATION);
    }

    @Override
    public void onResume() {
        super.onResume();
        // _fetcher is set in onViewCreated, which runs before onResume. A fetcher created on the
        // first pass is therefore attached on every resume, including the first.
        if (_fetcher != null) {
            _fetcher.takeView(this);
        }
        if (needFinish) {
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (_fetcher != null) {
            // Detaching stops results from reaching this fragment while it is paused.
            _fetcher.takeView(null);
        }
    }

    @Override
    protected void updateStarBar() {
        SystemBarTintManager systemBarTintManager = new SystemBarTintManager(getActivity());
        systemBarTintManager.setStatusBarTintEnabled(true);
        systemBarTintManager.setNavigationBarTintEnabled(true);
        systemBarTintManager.setTintColor(getResources().getColor(R.color.color_alpha_40));
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means root layout attributes that need a parent are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_animation_loading, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        _lottieAnimationView = (LottieAnimationView) view.findViewById(R.id.progress);
        // The animation asset loads asynchronously, so the composition is set and started in the
        // callback rather than here.
        LottieComposition.Factory.fromAssetFileName(context, "pull_down.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                _lottieAnimationView.setComposition(composition);
                // The animation loops while the request is running.
                _lottieAnimationView.loop(true);
                _lottieAnimationView.resumeAnimation();
            }
        });
        // Without an operation no fetcher is created, so the lifecycle methods skip attaching and
        // detaching.
        if (_requestOperation != null) {
            _fetcher = _requestOperation.getFetcher(getContext());
            // The fetcher is stored before request is called, so onResume can attach it.
            _requestOperation.request(_fetcher);
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper res) {
        // Only a non-null payload reaches the operation's response.
        if (res.data != null) {
            if (_requestOperation != null) {
                _requestOperation.response(this, fetcher, res);
            }
        } else {
            getActivity().finish();
        }
        needFinish = true;
    }

    /**
     * Serializable because it travels through the intent extras via putSerializable, so every
     * field of an implementation must be serializable as well.
     */
    public interface RequestOperation<T extends Fetcher> extends Serializable {
        Fetcher getFetcher(Context context);

        void request(T fetcher);

        void response(RequestFragmentDailog dailog, Fetcher<DataWrapper> fetcher, DataWrapper res);
    }

    /**
     * Lets the operation close the host activity from inside response.
     */
    public void callBack() {
        getActivity().finish();
    }

}
