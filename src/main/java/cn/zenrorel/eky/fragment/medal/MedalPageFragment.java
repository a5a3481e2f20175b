/*
 * Shows the levels of one medal or certificate as swipeable cards, with a single bottom action
 * that changes to match the level in view. buildIntent packs the level list, the start index, a
 * level type and the medal into arguments, and onCreate reads them back to pick the starting
 * level. onViewCreated binds the views and builds the pager over the shared levels list. When a
 * swipe settles, the fragment refreshes the current level, works out the action again and posts a
 * screen-view event. A tap on the action opens either the level's share page or the identity edit
 * page, depending on the type.
 */
package cn.zenrorel.eky.fragment.medal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.profile.IdentityEditFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.medal.Medal;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.Utils;

import java.util.ArrayList;

/**
 * @desc: 展示勋章或者证书各等级的页面碎片
 */
public class MedalPageFragment extends FragmentX {

    public static final String ARG_MEDAL_LEVEL_POS = "medal_level_pos";

    public static final String ARG_MEDAL_LEVELS = "medal_levels";

    public static final String ARG_MEDAL_LEVEL_TYPE = "medal_level_type";

    public static final String ARG_MEDAL = "medal";

    @Bind(R.id.view_pager)
    ViewPager viewPager;

    @Bind(R.id.show)
    TextView show;

    @Bind(R.id.frame)
    FrameLayout frame;


    private ArrayList<Medal.Level> levels = new ArrayList<>();

    private Medal.Level level;

    private Medal medal;

    private int position;

    private String levelType;

    /**
     * The levels and the medal travel as Serializable extras. The position must be a valid index
     * into levels, because onCreate reads levels.get(position) without checking bounds.
     */
    public static Intent buildIntent(Context context, ArrayList<Medal.Level> levels, int position, String levelType, Medal medal) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_MEDAL_LEVELS, levels);
        args.putInt(ARG_MEDAL_LEVEL_POS, position);
        args.putString(ARG_MEDAL_LEVEL_TYPE, levelType);
        args.putSerializable(ARG_MEDAL, medal);
        return ContainerActivity.buildIntent(context, MedalPageFragment.class, args, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        levels = (ArrayList<Medal.Level>) Utils.getArgumentSerializable(this, ARG_MEDAL_LEVELS);
        medal = (Medal) Utils.getArgumentSerializable(this, ARG_MEDAL);
        position = Utils.getArgumentInt(this, ARG_MEDAL_LEVEL_POS, 0);
        // This needs a present, non-empty levels argument and a position inside it; a missing
        // position defaults to 0, so an empty list throws here.
        level = levels.get(position);
        // An absent type becomes "", which keeps the later equals calls off null and sends an
        // untyped page down the medal branch.
        levelType = Utils.getArgumentString(this, ARG_MEDAL_LEVEL_TYPE, "");

    }

    @Nullable
    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_medal_page, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Keeps three pages alive on each side of the current one, so nearby cards are not rebuilt
        // on short swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new Adapter());
        // The adapter is set first so the start index falls inside its count.
        viewPager.setCurrentItem(position);
        viewPager.setClipToPadding(false);
        // With clipToPadding off, the 40px side padding lets the neighbouring cards show at the
        // edges, and there is a 20px gap between pages. These values are raw pixels, not dp.
        viewPager.setPadding(40, 0, 40, 0);
        viewPager.setPageMargin(20);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //idle状态
                if (state == 0) {
                    // State 0 is the idle state, and the level is read from getCurrentItem, so it
                    // changes once per settled swipe. For example, swiping from card 0 to card 1
                    // makes level become levels.get(1).
                    level = levels.get(viewPager.getCurrentItem());
                    showVisiable();
                    new EventBuilder("").put("$title", "勋章详情").put("$screen_name", level.getName()).postViewScreenEvent();
                }
            }
        });
        // The listener only fires after a scroll, so this call sets up the action for the starting
        // level chosen in onCreate.
        showVisiable();

    }

    // 根据当前等级切换底部按钮的显示
    private void showVisiable() {
        //处理分享和认证
        if (levelType.equals("cert")) {
            //没有医师的认证,需要去认证
            if (medal != null && !medal.isDoctorCert()) {
                // For "cert" with a medal that lacks doctor certification, the action is hidden on
                // the level whose posIndex is 2 and shows "去认证" on the others. For example,
                // posIndex 1 gives a visible "去认证". A null medal, or one already certified, hides
                // it.
                if (level.getPosIndex() == 2) {
                    show.setVisibility(View.GONE);
                } else {
                    show.setVisibility(View.VISIBLE);
                    show.setText("去认证");
                }
            } else {
                show.setVisibility(View.GONE);
            }
        } else { //勋章
            // In the medal branch the text is never set, so the layout's own text shows, and only
            // on levels the user owns.
            if (level.isOwnEnable()) {
                show.setVisibility(View.VISIBLE);
            } else {
                show.setVisibility(View.GONE);
            }

        }
    }


    @OnClick(R.id.show)
    public void onViewClicked() {
        // Any type other than "cert", including the empty default, counts as a medal: it logs a
        // share event and opens the share page for the level now in view.
        if (!levelType.equals("cert")) {
            new EventBuilder("Appmedelshare").put("medal_name", level.getName()).put("share_location", "勋章主页").postEvent();
            startActivity(MedalShareLevelFragment.buildIntent(getContext(), level));
        } else {
            startActivity(IdentityEditFragment.buildIntent(getContext()));
        }
    }

    @OnClick(R.id.back)
    public void onBackClicked() {
        // Closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    /**
     * Reads the fragment's levels field directly, so the page count and contents follow that list.
     * Each page is a newly inflated view that is added to the container and returned as its own
     * key. isViewFromObject matches keys by identity, and destroyItem removes the view again.
     */
    class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            return levels.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_medal_page, null);
            Medal.Level level = levels.get(position);
            TextView desc = view.findViewById(R.id.desc);
            TextView type = view.findViewById(R.id.type);
            TextView tv_notes = view.findViewById(R.id.notes);
            desc.setText(level.getDesc());
            type.setText(level.getName());
            //未获得该等级时显示说明
            if (!level.isOwnEnable()) {
                // Levels not yet owned show their explanatory notes.
                tv_notes.setText(level.getNotes());
                tv_notes.setVisibility(View.VISIBLE);
            } else {
                // Owned "model.worker" levels show the year and win count; for example, a win
                // count of 3 becomes "…年累计获得3次该称号". Other owned levels clear the notes.
                if (level.getType().equals("model.worker")) {
                    tv_notes.setText(String.format("%s年累计获得%d次该称号", level.getYear(), level.getWinCount()));
                } else {
                    tv_notes.setText("");
                }
            }
            ImageView image = view.findViewById(R.id.image);
            // The card image is chosen from the level's own type.
            image.setImageResource(level.getDrawableId(level.getType()));
            container.addView(view);
            return view;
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
