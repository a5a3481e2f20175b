/*
 * Shows a paged introduction: a ViewPager holds one page per image pair plus a blank final page,
 * and a RadioGroup gets one indicator button per image. onPageSelected is the hub. It runs at view
 * creation, on resume and on each page change, and it checks the matching indicator and sets the
 * enter label. When the blank last page is reached, it calls onNextClicked, which notifies the
 * host activity and writes a setting. The enter button advances the pager one page at a time, so
 * repeated taps end on that blank page.
 */
package cn.zenrorel.eky.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.app.OnFragmentWidgetEventListener;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.Settings;

import java.util.ArrayList;

public class IntroduceFragment extends FragmentX {

    @Bind(R.id.pager)
    ViewPager _pager;
    @Bind(R.id.page_indicator)
    RadioGroup _pageIndicator;
    @Bind(R.id.enter)
    TextView _enter;
    @Bind(R.id.next)
    TextView _next;

    /**
     * IMAGES and IMAGES_SUB are read at the same position, so both need the same number of
     * entries. IMAGES.length also sets the indicator count and the page count.
     */
    private static final int IMAGES[] = new int[]{
            R.drawable.intro1,
            R.drawable.intro2,
            R.drawable.intro3,
    };

    private static final int IMAGES_SUB[] = new int[]{
            R.drawable.bg_intro_buttom1,
            R.drawable.bg_intro_buttom2,
            R.drawable.bg_intro_buttom3,
    };

    private static final String TITLES[] = new String[]{
        "口腔人的移动诊室",
            "口腔专业社区",
            "日程(预约/随访)管理"
    };

    private static final String SUB_TITLES[] = new String[]{
        "全面支持个人及企业用户:工作、学习、社交...",
            "分享病例、看直播、找培训、大牛面对面...",
            "执业辅助工具、支持多人协作(企业用户)"
    };

    /**
     * Holds pages passed to destroyItem. instantiateItem takes back the most recently added one
     * before it inflates a new page.
     */
    private ArrayList<View> _pagePool = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_introduce, container, false);
        ButterKnife.bind(this, root);
        // The loop value is unused. Each pass inflates one indicator item straight into the
        // RadioGroup, so child i of the group lines up with page i.
        for (int index : IMAGES) {
            inflater.inflate(R.layout.intro_page_indicator_item, _pageIndicator, true);
        }
        _pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One extra position for the blank closing page: with three images the count is 4,
                // positions 0 to 2 show images and position 3 is blank.
                return IMAGES.length + 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(final ViewGroup container, final int position) {
                View page;
                if (position < IMAGES.length) {
                    // Taking from the end of the list avoids shifting the remaining pooled pages.
                    if (_pagePool.size() > 0) {
                        page = _pagePool.remove(_pagePool.size() - 1);
                    } else {
                        page = LayoutInflater.from(getContext()).inflate(R.layout.introduce_page, container, false);
                    }
                    ImageView image = (ImageView) page.findViewById(R.id.image);
                    image.setImageResource(IMAGES[position]);
                    ImageView sub = (ImageView) page.findViewById(R.id.image_buttom);
                    sub.setImageResource(IMAGES_SUB[position]);
                    container.addView(page);
                } else {
                    // Blank trailing page; reaching it finishes the introduction
                    page = new View(getContext());
                    page.setBackgroundColor(0xffffffff);
                }
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The object is the view returned by instantiateItem, which is why
                // isViewFromObject can compare by identity.
                View page = (View) object;
                container.removeView(page);
                _pagePool.add(page);
            }
        });
        // With 4 pages the farthest distance is 3, so a limit of 4 keeps every created page
        // attached instead of destroying pages during swipes.
        _pager.setOffscreenPageLimit(4);

        // Initial sync for position 0 before any page-change callback fires: the first indicator
        // is checked and the enter view gets the ordinary next-page label.
        onPageSelected(0);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the indicator and enter text to match the item the pager is showing.
        onPageSelected(_pager.getCurrentItem());
    }

    @OnPageChange(R.id.pager)
    void onPageSelected(int index) {
        for (int i = 0; i < _pageIndicator.getChildCount(); i++) {
            RadioButton btn = (RadioButton) _pageIndicator.getChildAt(i);
            btn.setChecked(i == index);
        }
        // With count 4, index 3 (blank) calls onNextClicked, index 2 (last image) gets the
        // finishing label, and indexes 0 and 1 get the next-page label. At index 3 no indicator
        // matches, so every button ends up unchecked.
        if (index == _pager.getAdapter().getCount() - 1) {
            onNextClicked();
        } else if (index == _pager.getAdapter().getCount() - 2) {
            _enter.setText("立即体验");
        } else {
            _enter.setText("下一页");
        }
    }

    /**
     * Both paths here pass _enter's id to the listener: the next button and reaching the blank
     * page. If the activity does not implement the listener, nothing is sent and the setting is
     * not written.
     */
    @OnClick(R.id.next)
    void onNextClicked() {
        FragmentActivity activity = getActivity();
        if (activity instanceof OnFragmentWidgetEventListener) {
            ((OnFragmentWidgetEventListener) activity).onClicked(this, _enter.getId());
            Settings.getInstance(getContext()).shouldDisplayIntroduce(true);
        }
    }

    @OnClick(R.id.enter)
    void onEnterClicked() {
        // Moves one page forward. From the last image this lands on the blank page, and selecting
        // it then calls onNextClicked through onPageSelected.
        _pager.setCurrentItem(_pager.getCurrentItem() + 1);
    }

}
