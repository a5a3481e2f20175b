/*
 * Shows a post's images in a swipeable pager with a one-based page counter, each image's title and
 * an author watermark, and offers a save option on long press. buildPickIntent serialises the
 * image list to JSON together with a start index and the author name; onCreate parses the list
 * into _imageList, which the pager adapter reads for its page count and content. Each page loads
 * its full-size image through Glide as a bitmap and stamps the watermark onto it before showing
 * it. A long press stores that page's URL in currentUrl and opens a single-choice screen; if its
 * result picks action 0, onActivityResult saves currentUrl on a new thread.
 */
package cn.zenrorel.community.fragment.notes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.community.R;
import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.ImageLoaderUtil;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.SaveImageRunnable;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImageDetailFragment extends FragmentX {
    private static final String ARG_IMAGES = "images";
    private static final String ARG_INDEX = "index";
    private static final String ARG_NAME = "name";
    /**
     * Filled once in onCreate; the adapter, the page listener and the initial labels all index
     * into it.
     */
    List<Image> _imageList = new ArrayList<>();


    ViewPager _viewPager;
    TextView _desc;
    TextView _currentPage;
    ImageView _titlebarBack;
    ImageLoaderUtil _imageLoaderUtil;
    /**
     * Written by the adapter's onLongClick and read in onActivityResult, so it holds the URL of
     * the image most recently long-pressed.
     */
    private String currentUrl;
    /**
     * Request code for the single-choice screen started from onLongClick; onActivityResult matches
     * on it.
     */
    private static final int REQUEST_CODE_PICK_DURATION = 0;

    public static Intent buildPickIntent(Context context, List<Image> image, int index, String authorName) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_IMAGES, GSONUtil.buildGson().toJson(image));
        arguments.putInt(ARG_INDEX, index);
        arguments.putString(ARG_NAME, authorName);

        return ContainerActivity.buildIntent(context, ImageDetailFragment.class, arguments, "");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument falls back to the JSON text for an empty array, which parses to an
        // empty list.
        String imageJson = Utils.getArgumentString(this, ARG_IMAGES, "[]");
        Type type = new TypeToken<List<Image>>() {
        }.getType();
        List<Image> images = GSONUtil.buildGson().fromJson(imageJson, type);
        _imageList.addAll(images);
        // Cancelled in onDestroy.
        _imageLoaderUtil = new ImageLoaderUtil(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        _imageLoaderUtil.cancel();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_detail, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init view
        invisibleActionBar();
        _viewPager = view.findViewById(R.id.viewPager);
        _desc = view.findViewById(R.id.desc);
        _currentPage = view.findViewById(R.id.current_page);
        _titlebarBack = view.findViewById(R.id.titlebar_back);
        _titlebarBack.setOnClickListener(v -> {
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // set callback
        _viewPager.setAdapter(new Adapter());
        // The labels are refreshed on every scroll callback with the page position reported there;
        // for position 2 of five images the counter reads "3 / 5".
        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                _currentPage.setText(position + 1 + " / " + _imageList.size());
                _desc.setText(_imageList.get(position).getTitle());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The start index from the arguments also drives the initial labels, so index 0 of four
        // images shows "1 / 4" and the first title before any scroll happens.
        _viewPager.setCurrentItem(Utils.getArgumentInt(this, ARG_INDEX, 0));
        _currentPage.setText(Utils.getArgumentInt(this, ARG_INDEX, 0) + 1 + " / " + _imageList.size());
        _desc.setText(_imageList.get(Utils.getArgumentInt(this, ARG_INDEX, 0)).getTitle());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser offers a single entry with action 0, so a returned 0 means the user chose to
        // save; the save runs on its own thread with whatever currentUrl holds at that moment.
        if (requestCode == REQUEST_CODE_PICK_DURATION) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                int position = (Integer) data.getSerializableExtra("data");
                if (position == 0) {
                    SaveImageRunnable saveImageRunnable = new SaveImageRunnable(context, currentUrl);
                    Thread thread = new Thread(saveImageRunnable);
                    thread.start();
                }
            }
        }
    }

    /**
     * Builds every page from scratch when asked and uses the page's root view as its key object,
     * which is why isViewFromObject compares identities and destroyItem removes that same view.
     */
    class Adapter extends PagerAdapter implements View.OnLongClickListener {

        @Override
        public int getCount() {
            return _imageList.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and attached to the container by hand at the end of this
            // method.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.image_detail_image, null);
            PhotoView imageView = view.findViewById(R.id.image);

            TextView mark = view.findViewById(R.id.mark);

            imageView.setOnLongClickListener(this);
            // A minimum scale of 1.0 keeps the image from being zoomed out below its fitted size.
            imageView.setMinimumScale(1.0f);


            Image img = _imageList.get(position);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
            // Loads the bitmap into a custom target rather than straight into the view, so the
            // watermark can be applied first. The spinner shows on start and hides on either
            // outcome; a failure shows the post placeholder instead. RESULT disk caching stores
            // the fitted bitmap, and the watermark combines the mark drawable with the author name
            // argument (empty string if absent).
            Glide.with(ImageDetailFragment.this)
                    .load(img.fullSizeUrlV2)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .fitCenter()
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            progressBar.setVisibility(View.GONE);
                            imageView.setImageResource(R.drawable.ic_place_holder_post);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            progressBar.setVisibility(View.GONE);
                            resource = BitmapUtil.WaterMask(resource, BitmapFactory.decodeResource(getResources(),
                                    R.drawable.ic_post_mark), Utils.getArgumentString(ImageDetailFragment.this, ARG_NAME, ""));
                            imageView.setImageBitmap(resource);

                        }

                        @Override
                        public void onStart() {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    });

            // The caption is set only when the image has a name; otherwise the layout's own text
            // stays.
            if (img.getName() != null) {
                mark.setText(img.getName());
            }
            // The tag carries the full-size URL to onLongClick, which has only the view to go on.
            imageView.setTag(img.fullSizeUrlV2);

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean onLongClick(View v) {
            // An untagged view leaves currentUrl at its previous value.
            if (v.getTag() != null) {
                currentUrl = (String) v.getTag();
            }

            final ArrayList<String> images = new ArrayList<>();
            final ArrayList<Integer> actions = new ArrayList<>();
            // The single label is the save-image option, paired with action id 0, which
            // onActivityResult checks for.
            images.add("保存图片");
            actions.add(0);
            Intent intent = SingleChoiceFragment.buildIntent(context, images, actions);
            startActivityForResult(intent, REQUEST_CODE_PICK_DURATION);
            // Returning false leaves the long click unconsumed, so the view's own long-click
            // handling can still run.
            return false;
        }
    }
}
