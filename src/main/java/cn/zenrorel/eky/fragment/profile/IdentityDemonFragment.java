/*
 * Full-screen viewer for one image whose URL comes from the fragment arguments. onCreate reads the
 * URL and a size bound, onViewCreated binds the views and starts a Glide load into the PhotoView,
 * and the progress bar is hidden whether the load succeeds or fails. Tapping the photo finishes
 * the hosting activity.
 */
package cn.zenrorel.eky.fragment.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@Route(path = "/profile/IdentityDemonFragment")
public class IdentityDemonFragment extends FragmentX {
    /**
     * Argument key shared by buildIntent and onCreate.
     */
    private final static String IMG_URL = "url";

    public static Intent buildIntent(Context context, String url){
        Bundle bundle = new Bundle();
        bundle.putString(IMG_URL, url);
        return ContainerActivity.buildIntent(context,IdentityDemonFragment.class, bundle,"");
    }

    @Bind(R.id.image)
    PhotoView _image;

    @Bind(R.id.progress)
    DelayedProgressBar _progress;

    private int _boundSize;

    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Point displaySize = Utils.getDisplaySize(getContext());
        // Twice the smaller screen side, e.g. 1080 by 1920 gives 2160, used below as the square
        // size Glide decodes to.
        _boundSize = Math.min(displaySize.x, displaySize.y) * 2;
        // With no arguments the URL stays null and is passed to Glide as is.
        if(getArguments()!=null){
            url = getArguments().getString(IMG_URL);
        }
    }
    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(getContext(), R.layout.fragment_header_image,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before loadFullImage, because the load callbacks use _image and _progress.
        ButterKnife.bind(this,view);
        loadFullImage(url);
        _image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                if(getActivity()!=null) {
                    getActivity().finish();
                }
            }
        });
    }

    void loadFullImage(String url) {

        // Of the two diskCacheStrategy calls the later, NONE, replaces the earlier, so the decoded
        // image is not written to disk; override plus fitCenter keep it within _boundSize on each
        // side.
        Glide.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .override(_boundSize, _boundSize)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .fitCenter()
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // Shows whatever error drawable Glide hands over and stops the progress
                        // bar, so the screen does not keep spinning.
                        super.onLoadFailed(e, errorDrawable);
                        _progress.hide();
                        _image.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        _progress.hide();
                        _image.setImageDrawable(glideDrawable);
                    }
                });


    }
}
