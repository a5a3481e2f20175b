/*
 * Shows an image for the user to crop and returns the cropped result to the caller. The source
 * path arrives as a fragment argument, is kept in _patch across state saves, and is given to
 * ClipImageLayout once the views are bound. Confirm clips the image, passes the bitmap to
 * BitmapUtil.compressImageBitmap, and returns the string it gives under CLIP_IMAGE_PATCH with
 * RESULT_OK. Cancel finishes without setting a result.
 */
package cn.zenrorel.eky.fragment.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.ClipImage.ClipImageLayout;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.Utils;

import icepick.State;

public class ClipImageFragment extends FragmentX {
    /**
     * Key for the incoming argument only; callers read the result with CLIP_IMAGE_PATCH instead.
     */
    private static final String ARG_IMAGE_PATCH = "image_url";
    public static final String CLIP_IMAGE_PATCH = "patch";

    @State                                       String _patch;
    @Bind(R.id.id_clipImageLayout) ClipImageLayout _clipImageLayout;

    public static Intent buildIntent(Context context, String patch) {
        Bundle data = new Bundle();
        data.putString(ARG_IMAGE_PATCH, patch);
        Intent intent = ContainerActivity.buildIntent(context, ClipImageFragment.class, data, "");
        return intent;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments on every create, defaulting to an empty string when the argument
        // is absent.
        _patch = Utils.getArgumentString(this, ARG_IMAGE_PATCH, "");
    }

    @Override protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clip_image, null);
        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        _clipImageLayout.setImageDrawable(_patch);
    }

    @OnClick(R.id.cancel)
    public void onCanelClicked() {
        getActivity().finish();
    }

    @OnClick(R.id.confirm)
    public void ononfirmClicked() {
        // The cropped bitmap comes from the layout's current crop, so confirm must run after
        // onViewCreated has bound and loaded it.
        Bitmap bitmap = _clipImageLayout.clip();
        String patch  = BitmapUtil.compressImageBitmap(getContext(), bitmap);
        Intent intent = new Intent();
        intent.putExtra(CLIP_IMAGE_PATCH, patch);

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

}
