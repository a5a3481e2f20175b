/*
 * Paged image viewer that lets the user delete images and hands the remaining list back as the
 * "images" extra of the activity result. onCreate decodes the JSON list and start index from the
 * arguments, and the pager adapter renders _imageList directly. The delete button removes the
 * current image and refreshes the pager and the "n / total" title. Back, or deleting the last
 * image, finishes with RESULT_OK. _currentIndex is tracked by the page listener and marked for
 * Icepick state saving.
 */
package cn.zenrorel.eky.fragment.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class IdentityImageFragment extends FragmentX {


    @Bind(R.id.viewPager)
    ViewPager _viewPager;

    /**
     * Kept as a field so the title can later switch to the position counter.
     */
    TextView _centerView;


    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        _centerView.setText("图片详情");
        getActivity().setTitle(_centerView.getText());
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    @Override
    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("删除");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    @Override
    public void onActionBarRightClick() {

        // Removes the shown image and steps back one, e.g. size 3 at index 2 leaves index 1
        // showing "2 / 2"; at index 0 the index stays 0.
        _imageList.remove(_currentIndex);
        if (_currentIndex > 0) {
            _currentIndex--;
        }

        // With nothing left the screen closes at once, returning an empty list.
        if (_imageList.size() == 0) {
            Intent intent = new Intent();
            intent.putExtra("images", _imageList);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            // The copy guards the index, since the refresh and page change may fire the page
            // listener, which rewrites _currentIndex.
            int index = _currentIndex;
            // Combined with POSITION_NONE in the adapter, this rebuilds every page so the removed
            // image disappears.
            _viewPager.getAdapter().notifyDataSetChanged();
            _viewPager.setCurrentItem(index, false);
            _currentIndex = index;
            _centerView.setText((_currentIndex + 1) + " / " + _imageList.size());
        }
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // The current list, including any deletions, is returned on back as well.
        Intent intent = new Intent();
        intent.putExtra("images", _imageList);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private static final String ARG_INDEX = "index";
    private static final String ARG_IMAGES = "images";

    public static Intent buildPickIntent(Context context, List<Image> images, int index) {
        Bundle bundle = new Bundle();
        // The list travels as a JSON string and is decoded with the same Gson setup in onCreate.
        bundle.putString(ARG_IMAGES, GSONUtil.buildGson().toJson(images));
        bundle.putInt(ARG_INDEX, index);
        return ContainerActivity.buildIntent(context, IdentityImageFragment.class, bundle, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to an empty JSON array, so a missing argument yields an empty list rather than
        // null.
        String json = Utils.getArgumentString(this, ARG_IMAGES, "[]");
        List<Image> imageList = GSONUtil.buildGson().fromJson(json, new TypeToken<List<Image>>() {
        }.getType());
        _currentIndex = Utils.getArgumentInt(this, ARG_INDEX, 0);
        _imageList.addAll(imageList);
    }

    ArrayList<Image> _imageList = new ArrayList<>();

    @State
    int _currentIndex = 0;

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_identity_image, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this, view);
        _viewPager.setAdapter(new Adapter());

        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Called during drags with the leftmost visible page, so the index and title
                // follow the pager as it moves.
                _currentIndex = i;
                _centerView.setText((_currentIndex + 1) + " / " + _imageList.size());
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Starts on the index passed in the arguments.
        _viewPager.setCurrentItem(Utils.getArgumentInt(this, ARG_INDEX, 0));
        _centerView.setText((_currentIndex + 1) + " / " + _imageList.size());
    }


    class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            return _imageList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as gone on each notifyDataSetChanged, forcing the pager to
            // instantiate pages again after a deletion.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the single-image layout and its image view, with the error image shown as
            // placeholder while loading.
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_header_image, null);
            ImageView imageView = (ImageView) contentView.findViewById(R.id.image);
            Image image = _imageList.get(position);
            Glide.with(container.getContext())
                    .load(image.getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.drawable.error_image)
                    .into(imageView);
            // The returned view is the page key, matched by identity in isViewFromObject and
            // removed in destroyItem.
            container.addView(contentView);
            return contentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
