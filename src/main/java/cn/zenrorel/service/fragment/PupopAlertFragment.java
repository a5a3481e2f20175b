package cn.zenrorel.service.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zenrorel.service.R;
import cn.zenrorel.service.app.FloatingCenterActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;

/**
 * Pop-up that shows an image from a URL, such as the WeChat QR code a patient scans to bind their
 * account. Closing it returns RESULT_OK, so the caller reloads what the scan may have changed.
 */
public class PupopAlertFragment extends FragmentX {
    public static final String ARG_URL = "url";

    public static Intent buildIntent(Context context, String url) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        return FloatingCenterActivity.buildIntent(context, PupopAlertFragment.class, args, "");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pupop_alert, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView image = view.findViewById(R.id.image);
        Glide.with(this).load(Utils.getArgumentString(this, ARG_URL, "")).into(image);
        view.findViewById(R.id.close).setOnClickListener(v -> {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        });
    }
}
