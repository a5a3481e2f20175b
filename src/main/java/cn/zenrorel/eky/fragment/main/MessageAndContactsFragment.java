/*
 * Shows a messages page and a contacts page in a ViewPager linked to a TabLayout, plus a drop-down
 * menu on the right icon whose two actions are carried out by the messages page. Both pages are
 * created in onCreate. The adapter's instantiateItem then swaps the fields for whatever instances
 * the child FragmentManager hands back, so the menu acts on the page the pager actually holds.
 * Each menu action first checks that this page is added.
 */
package cn.zenrorel.eky.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.pop.ActionRightMenuPop;
import cn.zenrorel.service.app.FragmentX;

import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;

public class MessageAndContactsFragment extends FragmentX {

    /**
     * Built in onCreate and replaced in instantiateItem; getItem returns it only when the manager
     * has no page for position 0.
     */
    private NewMessageFragment mNewMessageFragment;
    private ContactsFragment mContactsFragment;

    /**
     * Rebuilt on each onViewCreated, so a recreated view gets a fresh menu.
     */
    private ActionRightMenuPop mPop;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNewMessageFragment = new NewMessageFragment();
        mContactsFragment = new ContactsFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        invisibleActionBar();

        mPop = new ActionRightMenuPop(getContext());
        mPop.initConfig(Arrays.asList(
                new ActionRightMenuPop.Config(0, "扫一扫"),
                new ActionRightMenuPop.Config(0, "发起群聊")
        ));
        // Menu index 1 starts a group chat; every other index scans. Both go through
        // `mNewMessageFragment` and are skipped unless it is added and attached.
        mPop.setOnItemClick((i, config) -> {
            if (i == 1) {
                if (mNewMessageFragment.isAdded()) {
                    mNewMessageFragment.createGroupChat();
                }
            } else {
                if (mNewMessageFragment.isAdded()) {
                    mNewMessageFragment.scan();
                }
            }
        });
        // The menu drops down below the tapped right-hand icon.
        view.findViewById(R.id.iv_right).setOnClickListener(v -> mPop.showAsDropDown(v));

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The pages are child fragments, so this fragment's child manager tracks them and restores
        // them along with it.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // The tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_and_contacts, null);
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Called only when the manager has no fragment for the position. Positions other than 0
         * and 1 return null, and a getCount of 2 keeps those from being asked.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: {
                    return mNewMessageFragment;
                }
                case 1: {
                    return mContactsFragment;
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The manager may hand back a restored page; keep the fields on the live instance.
            Object item = super.instantiateItem(container, position);
            // Only positions 0 and 1 exist, and each is cast to its page type; a different
            // fragment type at either position would throw ClassCastException.
            if (position == 0) {
                mNewMessageFragment = (NewMessageFragment) item;
            } else if (position == 1) {
                mContactsFragment = (ContactsFragment) item;
            }
            return item;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The tab titles read messages and contacts, and any other position gets an empty
            // title.
            switch (position) {
                case 0: {
                    return "消息";
                }
                case 1: {
                    return "通讯录";
                }
            }
            return "";
        }
    }
}
