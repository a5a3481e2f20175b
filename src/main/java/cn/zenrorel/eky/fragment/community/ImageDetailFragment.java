/*
 * Shows a swipeable, zoomable pager over a list of images, starting at a given index, with a
 * counter in the action bar and each image's title below. buildPickIntent turns the list into JSON
 * and puts it in the arguments with the index; onCreate parses the list back and creates the
 * ImageLoaderUtil that onDestroy cancels. Each page loads its full-size image with Glide into a
 * PhotoView and shows a progress bar until the load ends. A long press stores the image's tag in
 * currentUrl and opens a one-option choice screen; choosing option 0 saves that URL's image on a
 * new thread.
 */
package cn.zenrorel.eky.fragment.community;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.eky.util.ImageLoaderUtil;
import cn.zenrorel.eky.util.SaveImageRunnable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImageDetailFragment extends FragmentX {

    private static final String ARG_INDEX = "index";
    private static final String ARG_IMAGES = "images";


    /**
     * Request code for the choice screen opened by a long press; onActivityResult reacts only to
     * this code.
     */
    private final static int REQUEST_CODE_PICK_DURATION = 0;

    /**
     * The images travel as one JSON string built by GSONUtil's Gson; onCreate reverses this with a
     * TypeToken. The index is stored as given.
     */
    public static Intent buildPickIntent(Context context, List<Image> images, int index) {
        Bundle args = new Bundle();

        args.putString(ARG_IMAGES, GSONUtil.buildGson().toJson(images));
        args.putInt(ARG_INDEX, index);
        return ContainerActivity.buildIntent(context, ImageDetailFragment.class, args, "");

    }

    @Bind(R.id.viewPager)
    ViewPager _viewPager;

    /**
     * Filled once in onCreate; the page count, the counter and the caption all read from it.
     */
    List<Image> _imageList = new ArrayList<>();
    @Bind(R.id.desc)
    TextView _desc;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    /**
     * Kept so that onViewCreated and the page listener can update the counter; it is assigned when
     * the action bar center view is created.
     */
    TextView _centerView;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        _centerView.setText("图片详情");
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        ImageDetailFragment.this.getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String images = Utils.getArgumentString(this, ARG_IMAGES, "[]");

        // The TypeToken keeps the List<Image> element type, so Gson builds Image objects rather
        // than generic maps.
        List<Image> imageList = GSONUtil.buildGson().fromJson(images, new TypeToken<List<Image>>() {
        }.getType());
        _imageList.addAll(imageList);
        _imageLoaderUtil = new ImageLoaderUtil(getContext());
    }

    /**
     * Tag of the last long-pressed image, used by onActivityResult when saving; it stays null
     * until a tagged view is long-pressed.
     */
    private String currentUrl;
    @Override
    public void onDestroy() {
        super.onDestroy();

        _imageLoaderUtil.cancel();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_detail, null);
    }

    ImageLoaderUtil _imageLoaderUtil;

    /**
     * setCurrentItem jumps to the index argument, then the counter and caption are set directly,
     * since the listener updates them only in onPageScrolled. For example, index 2 of 5 images
     * shows 3 / 5 and that image's title.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this, view);
        _viewPager.setAdapter(new Adapter());

        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The counter is 1-based: position 0 of 4 images shows 1 / 4. It follows the
                // position reported by each scroll callback.
                _centerView.setText(position + 1 + " / " + _imageList.size() + "");
                _desc.setText(_imageList.get(position).getTitle());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The index argument defaults to 0; the same value feeds the counter and caption below.
        _viewPager.setCurrentItem(Utils.getArgumentInt(this, ARG_INDEX, 0));
        _centerView.setText(Utils.getArgumentInt(this, ARG_INDEX, 0) + 1 + " / " + _imageList.size() + "");
        _desc.setText(_imageList.get(Utils.getArgumentInt(this, ARG_INDEX, 0)).getTitle());
    }


    /**
     * Makes one page view per image; each page's key object is its view, so isViewFromObject
     * compares by identity.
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

            View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_header_image, null);
            final PhotoView imageView = (PhotoView) view.findViewById(R.id.image);
            imageView.setOnLongClickListener(this);
            // Limits zooming out to scale 1.0.
            imageView.setMinimumScale(1.0f);
            Image image = _imageList.get(position);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
            // Glide is tied to this fragment and loads fullSizeUrlV2, caching the transformed
            // result on disk and fitting it centered. The target shows the progress bar on start
            // and hides it on success or failure; a failed load shows a placeholder.
            Glide.with(ImageDetailFragment.this).load(image.fullSizeUrlV2).diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .fitCenter().into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    progressBar.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.ic_place_holder_post);
                }

                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    progressBar.setVisibility(View.GONE);
                    imageView.setImageDrawable(resource);
                }

                @Override
                public void onStart() {
                    progressBar.setVisibility(View.VISIBLE);
                }


            });

            // onLongClick reads this tag back as the URL to save.
            imageView.setTag(image.getUrl() + "/full-size");

            // The page view must be added to the container here; destroyItem removes it when the
            // pager discards the page.
            container.addView(view);

            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Stores the pressed view's tag, then opens the choice screen with one label mapped to
         * value 0. Returning false leaves the long press unconsumed.
         */
        @Override
        public boolean onLongClick(View v) {
            if (v.getTag() != null) {
                currentUrl = (String) v.getTag();
            }

            ArrayList<String> showStringList = new ArrayList<>();
            ArrayList postFirstList = new ArrayList<>();
            showStringList.add("保存影像");
            postFirstList.add(0);


            Intent intent = SingleChoiceFragment.buildIntent(context, showStringList, postFirstList);
            startActivityForResult(intent, REQUEST_CODE_PICK_DURATION);
            return false;
        }
    }

    /**
     * On RESULT_OK from the choice screen, reads the chosen value from the data extra. Value 0
     * runs SaveImageRunnable for currentUrl on a new thread rather than the main thread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_DURATION && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Integer dur = (Integer) data.getSerializableExtra("data");

                if (dur == 0) {
                    //保存
                    SaveImageRunnable runnable = new SaveImageRunnable(context, currentUrl);
                    new Thread(runnable).start();
                }
            }
        }
    }
}
