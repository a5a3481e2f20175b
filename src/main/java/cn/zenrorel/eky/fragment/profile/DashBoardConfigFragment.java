/*
 * Lets the user edit two dashboard selections on two tabs and save them. onViewCreated builds two
 * DashBoardListFragment pages, with ConfigType 0 and ConfigType 1, and shows them in a ViewPager
 * linked to a TabLayout. The right action-bar button reads each page's selection by index. It
 * packs them with the user's job, version and role names and posts them through the ConfigFetcher
 * kept in Data. That Data is saved as instance data, so a recreated fragment reuses it. The
 * fetcher is attached only between onResume and onPause, and onData stores the returned map as the
 * user's home config and closes with RESULT_OK.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.Role;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.system.DashBoardConfig;
import cn.zenrorel.service.fetcher.stock.ConfigFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DashBoardConfigFragment extends FragmentX implements Fetcher.View<DataWrapper<ResponseData>> {

    /**
     * Index equals pager position: entry 0 is posted as "main" and entry 1 as "dashboard", so the
     * order built in onViewCreated must not change.
     */
    List<DashBoardListFragment> _fragments = new ArrayList<>();
    /**
     * Restored from instance data in onViewCreated, so a recreated fragment keeps the same
     * ConfigFetcher and any request in flight.
     */
    Data _data;
    /**
     * Its length sets the pager's page count, and getItem indexes _fragments with the same
     * positions, so both must hold two entries.
     */
    public static String[] titles = new String[]{
            "我常用的",
            "工作统计",
    };

    /**
     * Argument key for the starting tab index; buildPickIntent writes it and onViewCreated reads
     * it, defaulting to 0.
     */
    public static final String TYPE_NOMAL = "_type";
    @Bind(R.id.tabLayout)
    TabLayout _tabLayout;
    @Bind(R.id.view_pager)
    ViewPager _viewPager;

    /**
     * Opens this fragment inside ContainerActivity; for example, type 1 starts on the second tab.
     */
    public static Intent buildPickIntent(Context context, int type){
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_NOMAL, type);
        return ContainerActivity.buildIntent(context,DashBoardConfigFragment.class, bundle, "");
    }

    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("常用设置");
        // The activity title is set to the same text as the custom centre view.
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("完成");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    /**
     * Closing here sets no result, so the caller sees RESULT_OK only after a successful save in
     * onData.
     */
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        SassUser user = Session.getInstance(getContext()).getSassUser();
        ConfigFetcher.PostDashboardConfig config = new ConfigFetcher.PostDashboardConfig();
        ConfigFetcher.Config userDashConfig = new ConfigFetcher.Config();
        // Ids are sent as strings in the page's selection order; this needs both pages to be in
        // _fragments, which onViewCreated ensures.
        for (DashBoardConfig item : _fragments.get(0).getSelectConfigs()){
            userDashConfig.ids.add(String.valueOf(item.getId()));
        }
        userDashConfig.parentType = "main";
        config.userConfig.add(userDashConfig);

        ConfigFetcher.Config userWorkConfig = new ConfigFetcher.Config();
        for (DashBoardConfig item : _fragments.get(1).getSelectConfigs()){
            userWorkConfig.ids.add(String.valueOf(item.getId()));
        }
        userWorkConfig.parentType = "dashboard";
        config.userConfig.add(userWorkConfig);

        // Job, SaaS version and every role name go along with both id lists.
        config.job = user.getProvider().getJob();
        config.version = user.getSaasVersion();
        for (Role role : user.getRoles()){
            config.roles.add(role.getName());
        }

        // The answer arrives asynchronously in onData; the progress dialog stays up until then.
        _data.configFetcher.postDashboardConfig(user.getTenantId(), user.getId(), config);
        showProgressDialog(R.string.loading);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching here and detaching in onPause means the fetcher calls onData only while this
        // fragment is resumed.
        _data.configFetcher.takeView(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        _data.configFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_dashboard_manage, null);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this, view);
        // A new Data is created and saved only when no earlier Data was restored.
        Object o = restoreInstanceData();
        if(o instanceof Data)
            _data = (Data) o;
        if(_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
        }

        // The ConfigType argument tells each page which list pair to load: 0 loads the dashboard
        // lists and 1 loads the works lists.
        DashBoardListFragment fragment1 = new DashBoardListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("ConfigType", 0);
        fragment1.setArguments(bundle1);
        _fragments.add(fragment1);

        DashBoardListFragment fragment2 = new DashBoardListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("ConfigType", 1);
        fragment2.setArguments(bundle2);
        _fragments.add(fragment2);

        _viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return _fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                if (item instanceof DashBoardListFragment) {
                    _fragments.set(position, (DashBoardListFragment) item);
                }
                return item;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each tab switch is reported as an analytics event.
                onEvent("revisit_change_tab");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        _tabLayout.setTabMode(TabLayout.MODE_FIXED);
        _tabLayout.setupWithViewPager(_viewPager);
        // A limit of 2 keeps both pages alive while the user switches between the two tabs.
        _viewPager.setOffscreenPageLimit(2);
        // A missing argument gives 0, the first tab.
        int type = Utils.getArgumentInt(this, TYPE_NOMAL, 0);
        _viewPager.setCurrentItem(type);
    }

    @Override
    public void onData(Fetcher<DataWrapper<ResponseData>> fetcher, DataWrapper<ResponseData> data) {
        // The dialog closes in every case, but the screen finishes only when the response and its
        // payload are both non-null; otherwise it stays open with no message.
        dismissProgressDialog();
        if(data.data != null && data.data.getData() != null) {
            SassUser sassUser = Session.getInstance(getContext()).getSassUser();
            // The payload is stored unchecked as a raw Map and saved back to the Session.
            sassUser.setHomeConfig((Map)data.data.getData());
            Session.getInstance(getContext()).setSassUser(sassUser);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Holder kept across recreation through saveInstanceData and restoreInstanceData.
     */
    static class Data {
        ConfigFetcher configFetcher;

        Data(Context context) {
            configFetcher = new ConfigFetcher(context);
        }
    }

}
